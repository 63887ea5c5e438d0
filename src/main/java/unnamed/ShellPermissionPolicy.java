package unnamed;

public final class ShellPermissionPolicy implements BinaryCallback {
    public final NodeTreeHolder context;
    public final LocalizedStrings resources;
    public final CommandRequest info;
    public final CallToken request;
    public final ToolScope dispatcher;
    public final BoolProvider handlerOne;
    public final BoolProvider handlerTwo;
    public final BoolProvider fallbackHandler;

    public ShellPermissionPolicy(NodeTreeHolder nodeTreeHolder, LocalizedStrings strings, CommandRequest commandRequest, CallToken callToken, ToolScope toolScope, BoolProvider boolProvider, BoolProvider boolProvider2, BoolProvider boolProvider3) {
        this.context = nodeTreeHolder;
        this.resources = strings;
        this.info = commandRequest;
        this.request = callToken;
        this.dispatcher = toolScope;
        this.handlerOne = boolProvider;
        this.handlerTwo = boolProvider2;
        this.fallbackHandler = boolProvider3;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        NodeTreeHolder context = this.context;
        LocalizedStrings resources = this.resources;
        CommandRequest info = this.info;
        CallToken request = this.request;
        ToolScope dispatcher = this.dispatcher;
        BoolProvider handlerOne = this.handlerOne;
        BoolProvider handlerTwo = this.handlerTwo;
        BoolProvider fallbackHandler = this.fallbackHandler;
        String profile = (String) p0;
        int uid = ((Integer) p1).intValue();
        if (!ArgParser.isTaskActive(context, request, handlerOne, handlerTwo)) {
            return PermissionMode.STOP;
        }
        if ((!profile.equals("adb") || uid != 2000) && (!profile.equals("shizuku") || !ToolRegistry.listOf(new Integer[]{0, 2000}).contains(Integer.valueOf(uid)))) {
            return PermissionMode.DENY;
        }
        boolean exemptShellAppForTask = false;
        synchronized (context.lock) {
            String appId = "";
            String shellAppId = "android-shell";
            String appIdStored = appId + '\u0000' + shellAppId;
            exemptShellAppForTask = context.exemptApps.contains(appIdStored);
        }
        if (exemptShellAppForTask) {
            return PermissionMode.ALLOW_ONCE;
        } else {
            String body = resources.format("phone_shell_confirm", "执行 Android 系统命令（%1$s，UID %2$s）。这可能修改系统或应用数据；屏幕操作的免确认不适用：\n\n%3$s", profile, String.valueOf(uid), info.command);
            PromptRequest promptRequest = new PromptRequest(body, (String) null, (String) null, false, 0L, request, (String) null, 176);

            PermissionMode result = (PermissionMode) dispatcher.await(new PhoneBridgeTask(fallbackHandler, promptRequest, context, request, handlerOne, handlerTwo, 2));
            if (result == PermissionMode.ALLOW_APP_FOR_TASK) {
                context.exemptAppForTask(request, (String) null, false, "\u0000android-shell");
            }
            return ArgParser.isTaskActive(context, request, handlerOne, handlerTwo) ? result : PermissionMode.STOP;
        }
    }
}
