package unnamed;

import java.util.List;

/** OCR ran: the recognized lines (OcrLine), in reading order. */
public final class Recognized implements OcrOutcome {
    public final List lines;

    public Recognized(List lines) {
        lines.getClass();
        this.lines = lines;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Recognized && ((Recognized) o).lines.equals(lines);
    }

    @Override
    public int hashCode() {
        return lines.hashCode();
    }

    @Override
    public String toString() {
        return "Recognized(lines=" + lines + ")";
    }
}
