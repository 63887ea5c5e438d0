package unnamed;

/** Something the agent asks the system to do through an intent: an alarm, a timer, an event, a call, a message, a share, a route or a settings page. */
public interface LaunchAction {
}
