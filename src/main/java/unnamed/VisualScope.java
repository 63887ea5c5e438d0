package unnamed;

/**
 * The visual scope a confirmation or a coordinate target is bound to: an approval for what is
 * seen holds only while the screen's scope is the same one. Scopes compare by identity.
 */
public final class VisualScope {
}
