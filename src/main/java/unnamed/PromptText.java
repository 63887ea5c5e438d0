package unnamed;

import android.content.Context;

import io.github.taldafen.dsh_app.R;

/** Titles of a prompt: by its stage, and with the chat that asked when it came from one. */
public final class PromptText {
    private PromptText() {
    }

    /** The stage's title, without who asked (the lock screen's public version). */
    public static String resolve(Context context, ApprovalStage stage) {
        switch (stage) {
            case REVIEW:
                return LocaleUtils.getString(context, R.string.phone_prompt_review_title);
            case HANDOFF:
                return LocaleUtils.getString(context, R.string.overlay_handoff_reason);
            default:
                return LocaleUtils.getString(context, R.string.overlay_confirm_title);
        }
    }

    /** The stage's title, or "Request from <origin>" for a prompt that a chat session asked. */
    public static String title(Context context, RequestConfig config) {
        if (config.origin != null) {
            return LocaleUtils.getFormattedString(context, R.string.overlay_confirm_title_source, config.origin);
        }
        return resolve(context, config.stage);
    }

    /** The label of a prompt's choice, as its notification action and in-app button show it. */
    public static String choiceLabel(Context context, PermissionAction choice) {
        int labelRes;
        switch (choice) {
            case ALLOW_ONCE:
                labelRes = 2131624311;
                break;
            case ALLOW_APP:
                labelRes = 2131624310;
                break;
            case ALLOW_VISUAL:
                labelRes = 2131624312;
                break;
            case REJECT:
                labelRes = 2131624319;
                break;
            case OPEN:
                labelRes = 2131624318;
                break;
            case LATER:
                labelRes = 2131624316;
                break;
            case STOP:
                labelRes = 2131624325;
                break;
            default:
                labelRes = 2131624314;
                break;
        }
        return LocaleUtils.getString(context, labelRes);
    }
}
