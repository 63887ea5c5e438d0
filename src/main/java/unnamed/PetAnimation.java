/*
 * Value class describing one sprite-sheet animation: name, sheet, frame size, column count, a
 * FloatRect box, a list of PetFrame entries and a loop flag. The constructor sums a per-frame
 * field into totalDuration once, and frameCount derives a row count from the highest frame row.
 * equals, hashCode and toString cover all eight constructor fields but not the derived
 * totalDuration.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class PetAnimation {

    public final String name;
    public final String sheet;
    public final int frameWidth;
    public final int frameHeight;
    public final int columns;
    public final FloatRect box;
    public final boolean loop;
    public final ArrayList frames;
    public final long totalDuration;

    public PetAnimation(
        String name,
        String sheet,
        int frameWidth,
        int frameHeight,
        int columns,
        FloatRect box,
        ArrayList frames,
        boolean loop) {

        this.name = name;
        this.sheet = sheet;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = columns;
        this.box = box;
        // The list is stored as given, not copied, so later changes to it show up in equals and
        // frameCount but not in totalDuration.
        this.frames = frames;
        this.loop = loop;

        // totalDuration is the sum of each PetFrame's column field, added into a long. For
        // example, frames with values 100, 150 and 100 give 350, and an empty list gives 0.
        int size = frames.size();
        long sum = 0;
        for (int i = 0; i < size; i++) {
            sum += ((PetFrame) frames.get(i)).column;
        }
        this.totalDuration = sum;
    }

    /**
     * Scans every frame for the largest row and returns it plus one. For example, rows 0, 2 and 1
     * give 3. An empty list returns 1, never 0.
     */
    public final int frameCount() {
        Iterator iterator = this.frames.iterator();
        Integer num;
        if (!iterator.hasNext()) {
            num = null;
        } else {
            num = ((PetFrame) iterator.next()).row;
            while (iterator.hasNext()) {
                Integer num2 = ((PetFrame) iterator.next()).row;
                if (((Comparable) num).compareTo((Object) num2) < 0) {
                    num = num2;
                }
            }
        }
        if (num != null) {
            return num + 1;
        }
        return 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PetAnimation) {
                PetAnimation that = (PetAnimation) other;
                // The frames are compared with ArrayList.equals, so order matters and each
                // PetFrame's own equals decides whether elements match.
                if (this.name.equals(that.name)
                        && this.sheet.equals(that.sheet)
                        && this.frameWidth == that.frameWidth
                        && this.frameHeight == that.frameHeight
                        && this.columns == that.columns
                        && this.box.equals(that.box)
                        && this.frames.equals(that.frames)
                        && this.loop == that.loop) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order equals checks them, with multiplier 31 at each step.
        // The loop flag is added last, with no further multiply.
        int nameHash = this.name.hashCode();
        int sheetHash = IdGenerator.mixString(nameHash * 31, 31, this.sheet);
        int frameWidthHash = Failures.mixInt(this.frameWidth, sheetHash, 31);
        int frameHeightHash = Failures.mixInt(this.frameHeight, frameWidthHash, 31);
        int columnsHash = Failures.mixInt(this.columns, frameHeightHash, 31);
        int boxHash = (this.box.hashCode() + columnsHash) * 31;
        int framesHash = (this.frames.hashCode() + boxHash) * 31;
        return Boolean.hashCode(this.loop) + framesHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = IdGenerator.builderOf("PetAnimation(name=", this.name, ", sheet=", this.sheet, ", frameW=");
        IdGenerator.appendFields(sb, this.frameWidth, ", frameH=", this.frameHeight, ", cols=");
        sb.append(this.columns);
        sb.append(", box=");
        sb.append(this.box);
        sb.append(", frames=");
        sb.append(this.frames);
        sb.append(", loop=");
        sb.append(this.loop);
        sb.append(")");
        return sb.toString();
    }
}
