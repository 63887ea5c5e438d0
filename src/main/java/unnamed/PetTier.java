package unnamed;

public final class PetTier {
    public final int min;
    public final String anim;

    public PetTier(int i, String str) {
        this.min = i;
        this.anim = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PetTier) {
                PetTier petTier = (PetTier) obj;
                if (this.min == petTier.min && this.anim.equals(petTier.anim)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.anim.hashCode() + (Integer.hashCode(this.min) * 31);
    }

    @Override
    public final String toString() {
        return "PetTier(min=" + this.min + ", anim=" + this.anim + ")";
    }
}
