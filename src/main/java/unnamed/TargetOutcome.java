package unnamed;

/**
 * What matching a remembered target against the current screen gives: the one target
 * (SingleTarget), several or uncertain (AmbiguousTarget), a changed label in its place
 * (ReplacedLabel), or nothing (NoTarget).
 */
public interface TargetOutcome {
}
