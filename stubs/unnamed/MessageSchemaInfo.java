// Stands in for protobuf-lite's MessageInfo (com.google.protobuf, not served): the field layout of
// a generated message, which its dispatch(3) (BUILD_MESSAGE_INFO) gives.
package unnamed;

public interface MessageSchemaInfo {
}
