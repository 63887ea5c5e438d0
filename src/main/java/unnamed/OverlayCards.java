package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

/** The cards the overlay asks with: a title, an optional message and a row of buttons. */
public final class OverlayCards {
    private OverlayCards() {
    }

    /** A card in a padded frame; [buttons] are added right-aligned in order. */
    public static FrameLayout card(OverlayController controller, OverlayTheme theme, String title, String message, TextView... buttons) {
        PhoneA11yService context = controller.service;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtils.dpToPx(context, 16);
        column.setPadding(pad, pad, pad, DensityUtils.dpToPx(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dpToPxF(context, 20.0F));
        background.setColor(theme.backgroundColor);
        background.setStroke(DensityUtils.dpToPx(context, 1), theme.strokeColor);
        column.setBackground(background);
        TextView heading = new TextView(context);
        heading.setText(title);
        heading.setTextSize(15.0F);
        heading.setTextColor(theme.textPrimary);
        heading.setTypeface(Typeface.DEFAULT_BOLD);
        column.addView(heading);
        if (message != null && message.length() > 0) {
            TextView body = new TextView(context);
            body.setText(message);
            body.setTextSize(14.0F);
            body.setTextColor(theme.textSecondary);
            body.setPadding(0, DensityUtils.dpToPx(context, 6), 0, 0);
            column.addView(body);
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.END);
        for (TextView button : buttons) {
            row.addView(button);
        }
        column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout layout = new FrameLayout(context);
        int outer = DensityUtils.dpToPx(context, 6);
        layout.setPadding(outer, outer, outer, outer);
        layout.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
