package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The card the accessibility overlay shows for one showing of a prompt: its title, its text and
 * a button per choice; a button answers the prompt with its choice.
 */
public final class ConfirmCards {
    private ConfirmCards() {
    }

    public static View create(Context context, final PermissionRequest2 request) {
        RequestConfig config = request.manager.config;
        int pad = DensityUtils.dpToPx(context, 16);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xF0202124);
        background.setCornerRadius(DensityUtils.dpToPx(context, 20));
        card.setBackground(background);
        TextView title = new TextView(context);
        title.setText(PromptText.title(context, config));
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(16.0F);
        card.addView(title);
        TextView text = new TextView(context);
        text.setText(config.text);
        text.setTextColor(0xE6FFFFFF);
        card.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        List<PermissionAction> choices = config.choices();
        for (final PermissionAction choice : choices) {
            Button button = new Button(context);
            button.setText(PromptText.choiceLabel(context, choice));
            button.setOnClickListener(clicked -> request.respond(ProbeReceiver.resultOf(choice.name())));
            buttons.addView(button, new LinearLayout.LayoutParams(0, -2, 1.0F));
        }
        card.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return card;
    }
}
