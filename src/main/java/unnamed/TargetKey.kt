package unnamed

/**
 * The view key of a target: its view id with the label it carried. Targets without a view id have
 * no key, so they are told apart by label and confirmation alone.
 */
data class TargetKey(val viewId: String, val label: String) {
    companion object {
        @JvmStatic
        fun of(label: String, viewId: String?): TargetKey? =
            viewId?.takeIf { it.isNotBlank() }?.let { TargetKey(it, label) }
    }
}
