/*
 * Function-reference object for SemaphoreSegments.createSegment, shared through INSTANCE.
 */
package unnamed;

public final class SemaphoreSegmentCreator extends FunctionReferenceBase implements BinaryFunction {
    public static final SemaphoreSegmentCreator INSTANCE = new SemaphoreSegmentCreator(2, SemaphoreSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public SemaphoreSegmentCreator(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // invoke unboxes the first argument to a long, takes the second as the previous segment,
        // and builds a new SemaphoreSegment from them with 0 as its third argument.
        long j = ((Number) p0).longValue();
        SemaphoreSegment prev = (SemaphoreSegment) p1;
        int i = SemaphoreSegments.LIMIT;
        return new SemaphoreSegment(j, prev, 0);
    }
}
