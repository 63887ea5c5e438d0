/*
 * One comparator class covering three strategies chosen by kind. Kind 0 holds an array of key
 * selectors, kind 1 a Measurer, and any other kind a TaggedLogger used while ordering output
 * configs by codec type. The comparators field holds whichever object that strategy needs, and
 * compare casts it to match.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.media.MediaCodec;

import java.util.Comparator;

public final class MultiComparator2 implements Comparator {
    public final int kind;
    public final Object comparators;

    public MultiComparator2(int i, Object obj) {
        this.kind = i;
        this.comparators = obj;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Compares key by key with a nullable-aware comparison and returns the first
                // nonzero result. An empty selector array makes every pair equal.
                Function1[] selectors = (Function1[]) this.comparators;
                for (Function1 selector : selectors) {
                    int result = ValidationUtils.compareNullable((Comparable) selector.invoke(obj), (Comparable) selector.invoke(obj2));
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
            case 1:
                Measurer measurer = (Measurer) this.comparators;
                // Larger measures sort first. With measures 5 and 3, the result is 3 minus 5, so
                // the first object comes first.
                return measurer.measure(obj2) - measurer.measure(obj);
            default:
                TaggedLogger logger = (TaggedLogger) this.comparators;
                OutputConfig outputConfig = (OutputConfig) obj;
                OutputConfig outputConfig2 = (OutputConfig) obj2;
                // The logger is only null-checked here and plays no part in the ordering.
                logger.getClass();
                // MediaCodec first, then other codecs, then external and software ones
                Class cls = outputConfig.codec.type;
                int rank = cls != MediaCodec.class ? (cls == ExternalCodec.class || cls == SoftwareCodec.class) ? 0 : 1 : 2;
                Class cls2 = outputConfig2.codec.type;
                int rank2;
                if (cls2 == MediaCodec.class) {
                    rank2 = 2;
                } else if (cls2 != ExternalCodec.class && cls2 != SoftwareCodec.class) {
                    rank2 = 1;
                } else {
                    rank2 = 0;
                }
                // A MediaCodec type ranks 2, ExternalCodec or SoftwareCodec ranks 0, and any other
                // type ranks 1. A MediaCodec config against a SoftwareCodec one gives 0 minus 2,
                // placing the MediaCodec config first.
                return rank2 - rank;
        }
    }
}
