package io.github.taldafen.dsh_app.phone.selfcheck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.github.taldafen.dsh_app.R;
import unnamed.PatternView;
import unnamed.SelfCheckRequest;
import unnamed.SelfCheckSession;

/**
 * The synthetic target screen of the phone-control self-check (profile targetC2). DisplayLaunchTask
 * starts it on the display under test with the session token "dsh-selfcheck-c1:<key>"; it joins the
 * open session of that key, and the check then reads its views by id
 * (phone_selfcheck_target_{marker,counter,button,edit,pattern,phase}), taps, types and scrolls on
 * them, and captures its pattern, whose phase TaskCallable advances. A launch for no open session
 * closes at once.
 */
public final class PhoneSelfCheckTargetActivity extends Activity {
    static final String TOKEN_PREFIX = "dsh-selfcheck-c1:";

    public TextView markerView;
    public TextView counterView;
    public TextView phaseView;
    public EditText editView;
    public PatternView patternView;
    public Button button;
    public ScrollView scrollView;
    public int count;
    /** The session's request this activity joined, or null. */
    public SelfCheckRequest selfCheckSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = sessionKey(getIntent());
        SelfCheckRequest request = SelfCheckRequest.forKey(key);
        if (request == null) {
            finish();
            return;
        }
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);

        // The marker's content description names the run, e.g. key "r1" gives "dsh-c1:r1".
        markerView = text(R.id.phone_selfcheck_target_marker, key);
        markerView.setContentDescription("dsh-c1:" + key);
        column.addView(markerView);
        counterView = text(R.id.phone_selfcheck_target_counter, String.valueOf(count));
        column.addView(counterView);
        phaseView = text(R.id.phone_selfcheck_target_phase, "0");
        column.addView(phaseView);

        // Each tap on the button counts once in the counter.
        button = new Button(this);
        button.setId(R.id.phone_selfcheck_target_button);
        button.setText("OK");
        button.setOnClickListener(v -> counterView.setText(String.valueOf(++count)));
        column.addView(button);

        // The field's text is large enough for the check's OCR to read it from a frame.
        editView = new EditText(this);
        editView.setId(R.id.phone_selfcheck_target_edit);
        editView.setSingleLine(true);
        editView.setTextColor(Color.BLACK);
        editView.setTextSize(40);
        column.addView(editView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        patternView = new PatternView(this, key);
        column.addView(patternView, new LinearLayout.LayoutParams(-1, pad * 10));

        // Room below, so that the screen scrolls.
        column.addView(new View(this), new LinearLayout.LayoutParams(-1, getResources().getDisplayMetrics().heightPixels * 2));

        scrollView = new ScrollView(this);
        scrollView.addView(column);
        setContentView(scrollView);

        selfCheckSession = request;
    }

    /** The target is shown once its window is on the display: the session's check may then read it. */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (selfCheckSession == null) {
            return;
        }
        SelfCheckSession session = selfCheckSession.session;
        synchronized (session.lock) {
            session.activity = this;
            session.targetReady = true;
            session.displayId = getDisplay() != null ? getDisplay().getDisplayId() : -1;
            session.lock.notifyAll();
        }
    }

    private TextView text(int id, String value) {
        TextView view = new TextView(this);
        view.setId(id);
        view.setText(value);
        view.setTextColor(Color.BLACK);
        return view;
    }

    /** Back first takes a scrolled screen back to its top; at the top it closes the screen as usual. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && scrollView != null && scrollView.getScrollY() > 0) {
            scrollView.scrollTo(0, 0);
            // A fling still running from the scroll ends there too.
            scrollView.fling(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selfCheckSession != null) {
            SelfCheckSession session = selfCheckSession.session;
            synchronized (session.lock) {
                if (session.activity == this) {
                    session.activity = null;
                }
                session.lock.notifyAll();
            }
        }
    }

    /** The session key carried by the launch intent, without its "dsh-selfcheck-c1:" prefix. */
    static String sessionKey(Intent intent) {
        if (intent == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        String token = intent.getIdentifier();
        return token != null && token.startsWith(TOKEN_PREFIX) ? token.substring(TOKEN_PREFIX.length()) : null;
    }
}
