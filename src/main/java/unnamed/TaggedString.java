/*
 * String-labelled constant with an integer kind. toString shows the label for kinds 0, 1 and 2,
 * wraps kind 8 in angle brackets, and uses Object's form otherwise. The two join methods put the
 * label between the items of an iterator. parse builds a kind-5 instance from header bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class TaggedString {
    /**
     * The constants share kinds in pairs, so kind alone does not tell NONE from FULL.
     */
    public static final TaggedString NONE = new TaggedString("NONE", 0, false);
    public static final TaggedString FULL = new TaggedString("FULL", 0, false);
    public static final TaggedString FLAT = new TaggedString("FLAT", 1, false);
    public static final TaggedString HALF_OPENED = new TaggedString("HALF_OPENED", 1, false);
    public static final TaggedString FOLD = new TaggedString("FOLD", 2, false);
    public static final TaggedString HINGE = new TaggedString("HINGE", 2, false);
    public final int kind;
    public String label;

    public TaggedString(String str, int kind) {
        this.kind = kind;
        // str.getClass() throws NullPointerException for a null label before it is stored.
        switch (kind) {
            case 6:
                str.getClass();
                this.label = str;
                return;
            default:
                str.getClass();
                this.label = str;
                return;
        }
    }

    /** Appends the elements' strings to the builder, this label between each two. */
    public final StringBuilder appendTo(StringBuilder builder, Iterator parts) {
        if (parts.hasNext()) {
            builder.append(String.valueOf(parts.next()));
            while (parts.hasNext()) {
                builder.append(this.label);
                builder.append(String.valueOf(parts.next()));
            }
        }
        return builder;
    }

    public static TaggedString parse(ParsableByteArray data) {
        data.skipBytes(2);
        int i = data.readUnsignedByte();
        // j is the upper seven bits of the first byte read. i2 joins that byte's lowest bit, as
        // bit 5, with the top five bits of the next byte, so it ranges from 0 to 63.
        int j = i >> 1;
        int i2 = ((data.readUnsignedByte() >> 3) & 0x1f) | ((i & 1) << 5);
        String str = "";
        // Only j of 4, 5, 7, 8, 9 or 10 yields an instance; any other value returns null. For
        // example, j = 9 and i2 = 5 give dvav.09.05.
        if (j == 4 || j == 5 || j == 7 || j == 8) {
            str = "";
        } else if (j == 9) {
            str = "dvav";
        } else if (j != 10) {
            return null;
        }
        return new TaggedString(str + (j < 10 ? ".0" : ".") + j + (i2 < 10 ? ".0" : ".") + i2, 5, false);
    }

    public void appendJoined(StringBuilder parts, Iterator r) {
        try {
            if (r.hasNext()) {
                Object next = r.next();
                Objects.requireNonNull(next);
                ((Appendable) parts).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                while (r.hasNext()) {
                    ((Appendable) parts).append((CharSequence) this.label);
                    Object next2 = r.next();
                    Objects.requireNonNull(next2);
                    ((Appendable) parts).append(next2 instanceof CharSequence ? (CharSequence) next2 : next2.toString());
                }
            }
        } catch (IOException e) {
            // An IOException from the Appendable is logged, not rethrown, which leaves the builder
            // partly filled.
            Logger3.log(e);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return this.label;
            case 1:
                return this.label;
            case 2:
                return this.label;
            case 8:
                return "<" + this.label + ">";
            default:
                return super.toString();
        }
    }

    /**
     * kind 4 with the label left null; toString then falls back to Object's form.
     */
    public TaggedString() {
        this.kind = 4;
    }

    public TaggedString(String str, int kind, boolean flag) {
        this.kind = kind;
        this.label = str;
    }
}
