package unnamed;

/** A protobuf message whose fields a schema writes. */
public interface MessageSchema {
}
