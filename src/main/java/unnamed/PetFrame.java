package unnamed;

public final class PetFrame {
    public final int row;
    public final int column;

    public PetFrame(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PetFrame)) {
            return false;
        }
        PetFrame other = (PetFrame) obj;
        if (this.row != other.row) {
            return false;
        }
        return this.column == other.column;
    }

    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(this.row) * 31;
        return Integer.hashCode(this.column) + hash;
    }

    @Override
    public final String toString() {
        return new StringBuilder("PetFrame(cell=").append(this.row).append("").append(this.column).append(")").toString();
    }
}
