package unnamed;

/**
 * The result of evaluating a plan condition against the screen: Satisfied, Unsatisfied, or
 * AmbiguousResult when a target matched several elements.
 */
public interface ActionResult {
}
