/*
 * Immutable value holding two size lists and three maximum frame rates, compared and hashed over
 * all five fields. bestSizes must be non-null, because equals and hashCode call methods on it
 * directly. bestSizesForStreamUseCase may be null: equals compares it through Objects2.equal and
 * hashCode gives it a hash of 0. The lists are stored as given.
 */
package unnamed;

import java.util.List;

public final class BestSizesAndMaxFpsForConfigs {
    public final List bestSizes;
    public final List bestSizesForStreamUseCase;
    public final int maxFpsForBestSizes;
    public final int maxFpsForStreamUseCase;
    public final int maxFpsForAllSizes;

    public BestSizesAndMaxFpsForConfigs(List list, List list2, int i, int i2, int i3) {
        this.bestSizes = list;
        this.bestSizesForStreamUseCase = list2;
        this.maxFpsForBestSizes = i;
        this.maxFpsForStreamUseCase = i2;
        this.maxFpsForAllSizes = i3;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Identity returns true at once; otherwise the other object must be the same class
            // with all five fields equal.
            return (obj instanceof BestSizesAndMaxFpsForConfigs) && this.bestSizes.equals(((BestSizesAndMaxFpsForConfigs) obj).bestSizes) && Objects2.equal(this.bestSizesForStreamUseCase, ((BestSizesAndMaxFpsForConfigs) obj).bestSizesForStreamUseCase) && this.maxFpsForBestSizes == ((BestSizesAndMaxFpsForConfigs) obj).maxFpsForBestSizes && this.maxFpsForStreamUseCase == ((BestSizesAndMaxFpsForConfigs) obj).maxFpsForStreamUseCase && this.maxFpsForAllSizes == ((BestSizesAndMaxFpsForConfigs) obj).maxFpsForAllSizes;
        }
        return true;
    }

    public final int hashCode() {
        // Each field is folded in with a factor of 31; a null stream-use-case list adds 0 before
        // the next multiply.
        int hashCode = this.bestSizes.hashCode() * 31;
        List list = this.bestSizesForStreamUseCase;
        return Integer.hashCode(this.maxFpsForAllSizes) + HashUtils.combineInt(this.maxFpsForStreamUseCase, HashUtils.combineInt(this.maxFpsForBestSizes, (hashCode + (list == null ? 0 : list.hashCode())) * 31, 31), 31);
    }

    public final String toString() {
        return "BestSizesAndMaxFpsForConfigs(bestSizes=" + this.bestSizes + ", bestSizesForStreamUseCase=" + this.bestSizesForStreamUseCase + ", maxFpsForBestSizes=" + this.maxFpsForBestSizes + ", maxFpsForStreamUseCase=" + this.maxFpsForStreamUseCase + ", maxFpsForAllSizes=" + this.maxFpsForAllSizes + ")";
    }
}
