package unnamed;

/** Gives the message info (the layout of fields) of protobuf message classes it supports. */
public interface InfoFactory {
    boolean isSupported(Class messageType);

    Object messageInfoFor(Class messageType);
}
