package unnamed;

/** Writes a message's fields through a writer. */
public interface WriteSchema {
    void writeTo(MessageSchema message, TaggedHolder writer);
}
