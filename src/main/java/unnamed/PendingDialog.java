/*
 * Pairs an Activity with the future that carries a dialog's result. The dialog field starts null
 * and is assigned later, outside the constructor.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.concurrent.CompletableFuture;

public final class PendingDialog {
    public final Activity activity;
    public final CompletableFuture result;
    public AlertDialog dialog;

    public PendingDialog(Activity activity, CompletableFuture completableFuture) {
        this.activity = activity;
        this.result = completableFuture;
    }
}
