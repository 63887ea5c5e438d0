/*
 * Message type with two int bit fields that registers its shared default instance with
 * ProtoLiteMessage when the class loads. dynamicMethod dispatches on method minus one: 0 yields
 * byte 1, 2 message info, 3 a fresh instance, 4 a builder, 5 the default instance, and anything
 * else null.
 */
package unnamed;

public final class SharePayloadMessage extends ProtoLiteMessage {
	private static final SharePayloadMessage DEFAULT_INSTANCE = new SharePayloadMessage();
	
	private int			bitField0;
	private int			bitField1;
	
	static {
		Class<SharePayloadMessage>			GENERATED	= SharePayloadMessage.class;
		SharePayloadMessage					CONTEXT		= SharePayloadMessage.DEFAULT_INSTANCE;
		ProtoLiteMessage.registerDefaultInstance(GENERATED, CONTEXT);
	}
	
	@Override
	public final Object dynamicMethod(final int method, final ProtoLiteMessage obj) {
		//@formatter:off
		return switch (method - 1) {
			case    0 -> (byte)1;
			case    2 -> new ProtoMessageInfo(SharePayloadMessage.DEFAULT_INSTANCE, "", new Object[] { "", "" });
			case    3 -> new SharePayloadMessage();
			case    4 -> new LiteBuilder(SharePayloadMessage.DEFAULT_INSTANCE);
			case    5 -> SharePayloadMessage.DEFAULT_INSTANCE;
			default   -> null;
		};
		//@formatter:on
	}
}
