package unnamed

/**
 * A screen element that an action is aimed at, as the agent named it: the screen and element id
 * it was read under, its role and label, the app it belongs to, whether it is a password, secret,
 * editable or search field, its view id and input label, and the recorded selector that finds it
 * again (with the packages that selector was read in).
 */
data class TextSource(
    @JvmField val screen: String,
    @JvmField val id: Int,
    @JvmField val role: String,
    @JvmField val label: String,
    @JvmField val packageName: String? = null,
    @JvmField val app: String? = null,
    @JvmField val password: Boolean = false,
    @JvmField val secret: Boolean = false,
    @JvmField val editable: Boolean = false,
    @JvmField val viewId: String? = null,
    @JvmField val inputLabel: String? = null,
    @JvmField val search: Boolean = false,
    @JvmField val selectorRecordable: Boolean? = null,
    @JvmField val selectorResolved: SkillNode? = null,
    @JvmField val selectorResolvedRecordable: Boolean? = null,
    @JvmField val selectorReadPackages: Set<String> = emptySet(),
)
