package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;

/** What the capsule, the panel and the ball show for the task at one moment. */
public final class StatusModel {
    public final String title;
    public final StatusLook look;
    public final boolean paused;
    public final boolean stopped;
    public final boolean actionable;
    public final boolean hasWarnings;
    public final CharSequence warnings;
    public final String notice;
    public final List steps;
    public final String subtitle;
    public final Long startedAt;
    public final Drawable icon;
    public final String detail;

    public StatusModel(String title, StatusLook look, boolean paused, boolean stopped, boolean actionable, boolean hasWarnings,
            CharSequence warnings, String notice, List steps, String subtitle, Long startedAt, Drawable icon, String detail) {
        this.title = title;
        this.look = look;
        this.paused = paused;
        this.stopped = stopped;
        this.actionable = actionable;
        this.hasWarnings = hasWarnings;
        this.warnings = warnings;
        this.notice = notice;
        this.steps = steps;
        this.subtitle = subtitle;
        this.startedAt = startedAt;
        this.icon = icon;
        this.detail = detail;
    }
}
