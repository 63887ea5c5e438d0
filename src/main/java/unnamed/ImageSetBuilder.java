/*
 * Holds two lazily created serializers and builds the stream configurations to try for a pair of
 * sizes.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ImageSetBuilder {

    public static final LazyValue firstSerializer = new LazyValue(new DissolveAction(18));
    public static final LazyValue secondSerializer = new LazyValue(new DissolveAction(19));

    /**
     * Returns two combinations in this order, each with a PRIV stream at privSize and the default
     * option: the first paired with JPEG at jpegSize, the second with JPEG_R at the same size.
     */
    public static ArrayList buildCandidateSets(SizeSpec privSize, SizeSpec jpegSize) {
        ArrayList arrayList = new ArrayList();
        ConfigCombination combination = new ConfigCombination();
        StreamOption option = StreamOptions.DEFAULT;
        combination.addConfig(SharingStrategy.create(ImageFormat.PRIV, privSize, option));
        combination.addConfig(SharingStrategy.create(ImageFormat.JPEG, jpegSize, option));
        arrayList.add(combination);
        ConfigCombination combination2 = new ConfigCombination();
        combination2.addConfig(SharingStrategy.create(ImageFormat.PRIV, privSize, option));
        combination2.addConfig(SharingStrategy.create(ImageFormat.JPEG_R, jpegSize, option));
        arrayList.add(combination2);
        return arrayList;
    }
}
