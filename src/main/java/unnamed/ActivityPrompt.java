package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Shows one showing of a prompt inside the app's activity, as a dialog whose buttons are the
 * prompt's choices (at most three); a choice answers the prompt, closing the dialog otherwise leaves it dismissed. Gives
 * what closes the dialog again, or null when the showing no longer holds its prompt.
 */
public final class ActivityPrompt implements Function1 {
    public final Activity activity;

    public ActivityPrompt(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        final PermissionRequest2 request = (PermissionRequest2) value;
        RequestConfig config = request.manager.config;
        final List<PermissionAction> choices = config.choices();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(PromptText.title(activity, config))
                .setMessage(config.text)
                .setOnCancelListener(shown -> request.respond(PromptResult.DISMISSED));
        // The first choice is the positive button, the last the negative one, a third the neutral.
        for (int i = 0; i < choices.size(); i++) {
            final PermissionAction choice = choices.get(i);
            String label = PromptText.choiceLabel(activity, choice);
            android.content.DialogInterface.OnClickListener answer =
                    (shown, which) -> request.respond(ProbeReceiver.resultOf(choice.name()));
            if (i == 0) {
                builder.setPositiveButton(label, answer);
            } else if (i == choices.size() - 1) {
                builder.setNegativeButton(label, answer);
            } else {
                builder.setNeutralButton(label, answer);
            }
        }
        final AlertDialog dialog = builder.create();
        if (!request.tryAcquire()) {
            return null;
        }
        dialog.show();
        return new Function0() {
            @Override
            public Object invoke() {
                request.release();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                return Unit.INSTANCE;
            }
        };
    }
}
