package unnamed;

/** Which source a camera request parameter comes from; parameters set by the app use DEFAULT. */
public enum ControlSource {
    DEFAULT,
}
