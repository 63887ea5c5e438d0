package unnamed;

import android.graphics.Bitmap;

/** A bitmap together with its rotation. */
public final class BitmapFrame {

  public final Bitmap bitmap;

  public final int rotationDegrees;

  public BitmapFrame(Bitmap bitmap, int rotationDegrees) {
    this.bitmap = bitmap;
    this.rotationDegrees = rotationDegrees;
  }
}
