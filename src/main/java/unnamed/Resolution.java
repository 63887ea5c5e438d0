package unnamed;

/**
 * What resolving a plan target against a screen frame gives: the one element found
 * (FoundElement), several candidates (Candidates), or nothing (NoMatch).
 */
public interface Resolution {
}
