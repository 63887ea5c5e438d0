/*
 * Wraps three Android platform calls in static helpers: a task description from a label and color,
 * a network requirement on a job, and short-edge display cutout layout for a window.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.net.NetworkRequest;
import android.view.WindowManager;

public abstract class PlatformHelpers {

  public static ActivityManager.TaskDescription createTaskDescription(int color, String label) {
    // Icon resource 0 means the description carries no icon.
    ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(label, 0, color);

    return description;
  }

  public static void requireNetwork(JobInfo.Builder job, NetworkRequest network) {
    job.setRequiredNetwork(network);
  }

  public static void enableCutoutMode(WindowManager.LayoutParams attr) {
    attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
  }


}
