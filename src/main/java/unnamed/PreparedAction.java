package unnamed;

import java.util.List;

/**
 * A tool call checked and made ready by {@link PhoneActionExecutor#executeAction}: its name and
 * arguments, the call's token, the screens it touches, the launch it makes (open and intent) and
 * the app it aims at. A background open keeps the task of the background display it opened.
 */
public final class PreparedAction {
    public final String tool;
    public final ToolArgs args;
    public final TaskOwner token;
    public final List screens;
    public final TargetIntent launch;
    public final AppInfo app;
    public volatile Object backgroundTask;

    public PreparedAction(String tool, ToolArgs args, TaskOwner token, List screens, TargetIntent launch, AppInfo app) {
        this.tool = tool;
        this.args = args;
        this.token = token;
        this.screens = screens;
        this.launch = launch;
        this.app = app;
    }
}
