/*
 * Builds protobuf-lite messages, handing a message's default instance to the base class.
 */
package unnamed;

public final class LiteBuilder extends GeneratedMessageBase {
  public LiteBuilder(GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
