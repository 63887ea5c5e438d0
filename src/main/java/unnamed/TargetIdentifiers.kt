package unnamed

/** Self-check target ids (owner, run, step nonce) are canonical UUIDs, like owner scopes. */
object TargetIdentifiers {
    fun isValid(id: String): Boolean = OwnerPolicy.isValid(id)
}
