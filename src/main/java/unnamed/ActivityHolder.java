/*
 * Holds an activity and its layout callback. The layoutHint argument is not stored, and presenter
 * starts null.
 */
package unnamed;

import android.app.Activity;

public final class ActivityHolder {

  public WindowLayoutInfo2 presenter;
  public final Activity activity;
  public final LayoutCallback callback;

  public ActivityHolder(Activity activity, LayoutHint layoutHint, LayoutCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }
}
