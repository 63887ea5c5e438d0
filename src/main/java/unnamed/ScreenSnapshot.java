/*
 * Immutable value describing one screen reading: its id, text, app label and package, flags,
 * optional image bytes with their MIME type, two package sets, and a focus object. The main
 * constructor requires text and both sets to be non-null. A mask-taking constructor fills
 * defaults. The static `copy` rebuilds a snapshot, keeping or replacing selected fields. `equals`,
 * `hashCode` and `toString` cover all twelve fields.
 */
package unnamed;

import kotlin.collections.EmptySet;

import java.util.Arrays;
import java.util.Set;

/** Describes the current screen content. */
public final class ScreenSnapshot {
  public final String id;
  public final String text;
  public final String appLabel;
  public final String packageName;
  public final boolean secure;

  public final boolean poorTree;
  public final byte[] image;
  public final String imageMime;
  public final Set readPackages;
  public final Object focus;
  public final Set imageReadPackages;
  public final boolean hidden;

  public ScreenSnapshot(String snapshotId, String text, String appLabel, String packageName, boolean secure, boolean poorTree, byte[] imageBytes, String imageMimeType, Set readPackages, Object focusWindow, Set imageReadPackages, boolean hidden) {
    // `getClass()` throws NullPointerException on null. Text and both sets must therefore be
    // present, and `hashCode` relies on the two sets being non-null.
    text.getClass();
    readPackages.getClass();
    imageReadPackages.getClass();
    this.id = snapshotId;
    this.text = text;
    this.appLabel = appLabel;
    this.packageName = packageName;
    this.secure = secure;
    this.poorTree = poorTree;
    this.image = imageBytes;
    this.imageMime = imageMimeType;
    this.readPackages = readPackages;
    this.focus = focusWindow;
    this.imageReadPackages = imageReadPackages;
    this.hidden = hidden;
  }

  // A set bit in mask replaces the matching argument with its default value.
  public ScreenSnapshot(String id, String text, String appLabel, String packageName, boolean poorTree, byte[] image, String imageMime, Set readPackages, Object focus, Set imageReadPackages, boolean hidden, int mask) {
    // This form has no `secure` parameter and always passes false. Mask bits below 32 are ignored.
    // For example, mask 0x60 gives poorTree false and image null, and every other field is taken
    // from the arguments. `EmptySet.INSTANCE` is Kotlin's shared empty set.
    this(id, text, appLabel, packageName, false, (32 & mask) != 0 ? false : poorTree, (64 & mask) != 0 ? null : image, (128 & mask) != 0 ? null : imageMime, (256 & mask) != 0 ? EmptySet.INSTANCE : readPackages, (512 & mask) != 0 ? null : focus, (1024 & mask) != 0 ? EmptySet.INSTANCE : imageReadPackages, (mask & 2048) != 0 ? false : hidden);
  }

  // A set bit in mask keeps the snapshot's own value; a clear bit takes the argument, or null where none is passed.
  public static ScreenSnapshot copy(ScreenSnapshot screenSnapshot, String text, boolean secure, Set readPackages, int mask) {
    // `id`, `appLabel`, `packageName`, `poorTree`, `imageReadPackages` and `hidden` are always
    // copied. For example, mask 0x12 keeps text and secure, takes the readPackages argument, and
    // sets image, imageMime and focus to null. With bit 2 or 0x100 clear, a null text or set
    // argument fails the constructor's null check.
    return new ScreenSnapshot(screenSnapshot.id,
        (mask & 2) != 0 ? screenSnapshot.text : text,
        screenSnapshot.appLabel, screenSnapshot.packageName,
        (mask & 0x10) != 0 ? screenSnapshot.secure : secure,
        screenSnapshot.poorTree,
        (mask & 0x40) != 0 ? screenSnapshot.image : null,
        (mask & 0x80) != 0 ? screenSnapshot.imageMime : null,
        (mask & 0x100) != 0 ? screenSnapshot.readPackages : readPackages,
        (mask & 0x200) != 0 ? screenSnapshot.focus : null,
        screenSnapshot.imageReadPackages, screenSnapshot.hidden);
  }

  /** The display this screen was read on, from its id's prefix letter. */
  public final AppState getScreen() {
    return AppState.Companion.fromId(id);
  }

  public final String getAppLabel() {
    return appLabel;
  }

  public final String getImageMime() {
    return imageMime;
  }

  public final Set getImageReadPackages() {
    return imageReadPackages;
  }

  public final boolean isPoorTree() {
    return poorTree;
  }

  @Override
  public final boolean equals(Object o) {
    // Booleans are compared with `==`; every other field goes through `Equality.areEqual`, in
    // declaration order.
    if (this == o) return true;
    if (!(o instanceof ScreenSnapshot)) return false;
    ScreenSnapshot that = (ScreenSnapshot) o;
    if (!Equality.areEqual(id, that.id)) return false;
    if (!Equality.areEqual(text, that.text)) return false;
    if (!Equality.areEqual(appLabel, that.appLabel)) return false;
    if (!Equality.areEqual(packageName, that.packageName)) return false;
    if (secure != that.secure) return false;
    if (poorTree != that.poorTree) return false;
    if (!Equality.areEqual(image, that.image)) return false;
    if (!Equality.areEqual(imageMime, that.imageMime)) return false;
    if (!Equality.areEqual(readPackages, that.readPackages)) return false;
    if (!Equality.areEqual(focus, that.focus)) return false;
    if (!Equality.areEqual(imageReadPackages, that.imageReadPackages)) return false;
    return hidden == that.hidden;
  }

  @Override
  public final int hashCode() {
    // Fields are folded in `equals` order with multiplier 31, and a null optional field adds 0.
    int result = IdGenerator.addHash(id.hashCode() * 31, 31, text);
    String appLabel = this.appLabel;
    result = (result + (appLabel == null ? 0 : appLabel.hashCode())) * 31;
    String packageName = this.packageName;
    result = (result + (packageName == null ? 0 : packageName.hashCode())) * 31;
    result = Failures.addHash(Failures.addHash(result, 31, secure), 31, poorTree);
    byte[] bytes = image;
    // `Arrays.hashCode` hashes by content, so separate arrays holding equal bytes give the same
    // hash.
    result = (result + (bytes == null ? 0 : Arrays.hashCode(bytes))) * 31;
    String mime = imageMime;
    result = (result + (mime == null ? 0 : mime.hashCode())) * 31;
    result = (readPackages.hashCode() + result) * 31;
    Object focusWindow = focus;
    result = (result + (focusWindow != null ? focusWindow.hashCode() : 0)) * 31;
    result = (imageReadPackages.hashCode() + result) * 31;
    // The last field is added without a further multiply by 31.
    return Boolean.hashCode(hidden) + result;
  }

  @Override
  public final String toString() {
    // `Arrays.toString` lists the bytes themselves and yields "null" when there is no image.
    String contents = Arrays.toString(image);
    StringBuilder sb = IdGenerator.newBuilder("ScreenSnapshot(id=", id, ", text=", text, ", appLabel=");
    IdGenerator.appendFields(sb, appLabel, ", packageName=", packageName, ", secure=");
    Failures.appendFields(sb, secure, ", poorTree=", poorTree, ", image=");
    IdGenerator.appendFields(sb, contents, ", imageMime=", imageMime, ", readPackages=");
    sb.append(readPackages);
    sb.append(", focus=");
    sb.append(focus);
    sb.append(", imageReadPackages=");
    sb.append(imageReadPackages);
    sb.append(", hidden=");
    sb.append(hidden);
    sb.append(")");
    return sb.toString();
  }
}
