package io.github.taldafen.dsh_app.phone.selfcheck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import io.github.taldafen.dsh_app.R;

/**
 * The synthetic target screen of the phone-control self-check. DisplayLaunchTask starts it on the
 * display under test with the session token "dsh-selfcheck-c1:<key>"; the check then reads its
 * views by id (phone_selfcheck_target_{marker,counter,button,edit,pattern,phase}) and taps, types
 * and scrolls on them.
 */
public final class PhoneSelfCheckTargetActivity extends Activity {
    static final String TOKEN_PREFIX = "dsh-selfcheck-c1:";

    public TextView markerView;
    public TextView counterView;
    public TextView phaseView;
    public EditText editView;
    public View patternView;
    public Button button;
    public int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);

        // The marker's content description names the run, e.g. key "r1" gives "dsh-c1:r1".
        markerView = new TextView(this);
        markerView.setId(R.id.phone_selfcheck_target_marker);
        String key = sessionKey(getIntent());
        markerView.setText(key != null ? key : "");
        markerView.setContentDescription(key != null ? "dsh-c1:" + key : null);
        column.addView(markerView);

        counterView = new TextView(this);
        counterView.setId(R.id.phone_selfcheck_target_counter);
        counterView.setText(String.valueOf(count));
        column.addView(counterView);

        phaseView = new TextView(this);
        phaseView.setId(R.id.phone_selfcheck_target_phase);
        phaseView.setText("0");
        column.addView(phaseView);

        // Each tap on the button counts once in the counter.
        button = new Button(this);
        button.setId(R.id.phone_selfcheck_target_button);
        button.setText("OK");
        button.setOnClickListener(v -> counterView.setText(String.valueOf(++count)));
        column.addView(button);

        editView = new EditText(this);
        editView.setId(R.id.phone_selfcheck_target_edit);
        editView.setSingleLine(true);
        column.addView(editView, new LinearLayout.LayoutParams(-1, -2));

        patternView = new View(this);
        patternView.setId(R.id.phone_selfcheck_target_pattern);
        patternView.setBackgroundColor(Color.rgb(0x20, 0x80, 0xe0));
        patternView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        column.addView(patternView, new LinearLayout.LayoutParams(-1, pad * 8));

        setContentView(column);
    }

    /** The session key carried by the launch intent, without its "dsh-selfcheck-c1:" prefix. */
    static String sessionKey(Intent intent) {
        if (intent == null || Build.VERSION.SDK_INT < 29) {
            return null;
        }
        String token = intent.getIdentifier();
        return token != null && token.startsWith(TOKEN_PREFIX) ? token.substring(TOKEN_PREFIX.length()) : null;
    }
}
