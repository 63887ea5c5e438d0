package unnamed;

/** One recognized line of text and its bounds in screen pixels. */
public final class OcrLine {
    public final String text;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public OcrLine(String text, int left, int top, int right, int bottom) {
        text.getClass();
        this.text = text;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OcrLine)) return false;
        OcrLine other = (OcrLine) o;
        return text.equals(other.text) && left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }

    @Override
    public int hashCode() {
        return (((text.hashCode() * 31 + left) * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public String toString() {
        return "Line(text=" + text + ", left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ")";
    }
}
