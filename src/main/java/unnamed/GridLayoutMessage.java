/*
 * Message type that exposes its behaviour through `dispatch`, keyed by small integer codes. A
 * default instance is created and registered with `ProtoMessage` when the class loads. `dispatch`
 * returns that instance, fresh instances, a wrapper around it, or a `ProtoMessageInfo` describing
 * its layout.
 */
package unnamed;

public final class GridLayoutMessage extends ProtoMessage {
  private static final GridLayoutMessage DEFAULT_INSTANCE;

  static {
    GridLayoutMessage gridLayoutMessage = new GridLayoutMessage();
    DEFAULT_INSTANCE = gridLayoutMessage;
    ProtoMessage.registerDefault(GridLayoutMessage.class, gridLayoutMessage);
  }

  private int bitField;
  private float minHeight;
  private float maxHeight;
  private float minWidth;
  private float maxWidth;
  private float spacingX;
  private float spacingY;
  private LayoutSpec layout;
  private int columnCount;
  private int rowCount;
  private float padding;

  @Override
  public final Object dispatch(int method, ProtoMessage default_instance) {
    // Codes start at 1, so code 1 is case 0. Codes outside 1 to 6 fall through to null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        // Thirteen entries; positions 5 and 7 hold the two `ProtoInfo` verifiers and the others
        // are strings.
        Object[] objects = {"", "", "", "", "", ProtoInfo.firstVerifier, "", ProtoInfo.secondVerifier, "", "", "", "", ""};
        GridLayoutMessage grid_layout_message = DEFAULT_INSTANCE;
        return new ProtoMessageInfo(grid_layout_message, "", objects);
      case 3:
        return new GridLayoutMessage();
      case 4:
        return new ProtoWrapper(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
    }
    return null;
  }
}
