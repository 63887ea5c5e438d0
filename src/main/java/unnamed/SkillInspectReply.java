package unnamed;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Answers an inspectSkillReplay call once the runtime checked the skill bundle (on the main
 * thread). The answer is "stale" when the plug-in's session, the control state's version or the
 * lease changed meanwhile; a failed check is rejected with its reason in lower case ("manifest").
 */
public final class SkillInspectReply implements Function1 {
    public final ResultCallback5 result;
    public final KeepStateOwner plugin;
    public final ConstantFactory handle;
    public final long version;
    public final EngineLease lease;
    public final Object token;

    public SkillInspectReply(ResultCallback5 result, KeepStateOwner plugin, ConstantFactory handle, long version, EngineLease lease, Object token) {
        this.result = result;
        this.plugin = plugin;
        this.handle = handle;
        this.version = version;
        this.lease = lease;
        this.token = token;
    }

    @Override
    public final Object invoke(Object outcome) {
        long current;
        ControlState state = plugin.control.state;
        synchronized (state) {
            current = state.version;
        }
        if (plugin.sessionHandle != handle || current != version
                || !DshRuntime.RUN_TOKEN.getInstance(plugin.appContext).isLeaseCurrent(lease)) {
            result.success(KeepStateOwner.rejectedResult("stale"));
        } else if (outcome instanceof VerificationResult) {
            result.success(KeepStateOwner.rejectedResult(((VerificationResult) outcome).reason.name().toLowerCase(Locale.ROOT)));
        } else {
            result.success(outcome);
        }
        return Unit.INSTANCE;
    }
}
