package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.concurrent.CompletableFuture;

public final class PendingDialog {
    public final Activity a;
    public final CompletableFuture b;
    public AlertDialog c;

    public PendingDialog(Activity activity, CompletableFuture completableFuture) {
        this.a = activity;
        this.b = completableFuture;
    }
}
