package unnamed;

import android.content.Context;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Answers a "stop" call once the recording was finished in the background: the WAV bytes on
 * success; a failure is reported with code 100 and answered as an "audio" error.
 */
public final class FinishCallback implements Function1<Object, Object> {
    public final VoiceRecognitionPlugin plugin;
    public final VoiceEnvironment environment;
    public final ResultCallback5 result;
    public final int kind;

    public FinishCallback(VoiceRecognitionPlugin plugin, VoiceEnvironment environment, ResultCallback5 result, int kind) {
        this.plugin = plugin;
        this.environment = environment;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object outcome) {
        if (Result.isFailure_impl(outcome)) {
            Context appContext = this.plugin.appContext;
            if (appContext == null) {
                Equality.throwUninitialized("appContext");
                throw null;
            }
            VoiceDiagnostics.report(appContext, this.environment, 100, "record", Result.exceptionOrNull_impl(outcome));
            this.result.error("audio", "could not finish recording", Collections.singletonMap("code", 100));
        } else {
            this.result.success(outcome);
        }
        return Unit.INSTANCE;
    }
}
