package unnamed;

/** The kind of an element on screen: an item, an input field or a list. */
public enum ActionType {
    ITEM, INPUT, LIST
}
