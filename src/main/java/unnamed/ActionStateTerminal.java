package unnamed;

/** An action state after which the action changes no more. */
public interface ActionStateTerminal extends ActionState {
}
