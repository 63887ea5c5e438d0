package unnamed;

/** A plan condition (expect/until): exists, gone, app, changed, text_equals, any, all. */
public interface Condition {
}
