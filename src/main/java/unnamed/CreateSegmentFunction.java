/*
 * Function object standing for ChannelSegments.createSegment: given a segment id and the previous
 * segment, invoke builds the next ChannelSegmentNode linked after it with the same owner.
 */
package unnamed;

import java.util.Objects;

public final class CreateSegmentFunction extends FunctionReferenceBase implements BinaryFunction {
    public static final CreateSegmentFunction createSegmentRef;

    static {
        createSegmentRef = new CreateSegmentFunction(2, ChannelSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);
    }

    @Override
    public Object invoke(Object id, Object previous) {
        Number segmentId = (Number) id;
        ChannelSegmentNode prev = (ChannelSegmentNode) previous;
        // Reading the field makes sure ChannelSegments is initialized
        ChannelSegmentNode defaultSegment = ChannelSegments.DEFAULT_SEGMENT;
        // Throws NullPointerException if previous or its owner is null; an id of any boxed Number
        // type is narrowed with longValue.
        return new ChannelSegmentNode(segmentId.longValue(), prev, Objects.requireNonNull(prev.owner), 0);
    }

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
