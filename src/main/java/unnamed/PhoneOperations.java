/*
 * Declares the phone operations a caller can drive: observing the screen, opening apps, performing
 * actions, collecting results, resolving targets and waiting on runtime state. Several overloads
 * take a Function0 check and one or two Function1 listeners alongside the request.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface PhoneOperations {

    void acceptVisualObservation(String str);

    Availability availability();

    RuntimeWaitResult awaitRuntime(RuntimeWaitState runtimeWaitState);

    CollectResult collect(String str, int i, int i2, String str2, Function0 check, Function1 listener);

    CollectResult collect(String str, int i, int i2, String str2, Function0 check, Function1 listener, Function1 listener2);

    TargetCoordinates coordinateTarget(TapGesture tapGesture);

    String foregroundPackage();

    AppState getScreen();

    ScreenSnapshot observe(boolean z, boolean z2);

    ScreenSnapshot observe(boolean z, boolean z2, boolean z3);

    ActionResult2 open(AppIdentity2 appIdentity);

    default ActionResult2 open(AppIdentity2 appIdentity, Function0 check) {
        // check must return a non-null Boolean. When it is false, no app is opened and a failed
        // ActionResult2 tells the user, in Chinese, that phone actions stopped for this round and
        // will resume next round after confirming again.
        if (!((Boolean) check.invoke())) {
            return new ActionResult2(false, "你停止了本轮手机操作，本轮不再执行手机动作；下一轮会恢复，届时会重新向你确认", null, false, null, null, false, null, false, null, false, 4092);
        }
        return open(appIdentity);
    }

    ActionResult2 perform(ActionRequest2 actionRequest, Function0 check);

    ActionResult2 perform(ActionRequest2 actionRequest, Function0 check, Function1 listener);

    ActionResult2 perform(ActionRequest2 actionRequest, Function0 check, Function1 listener, Function1 listener2);

    ToolCallResult prepareFocusInput(String str) throws Exception;

    ToolCallResult resolveTarget(String str, int i);

    RuntimeFrame runtimeBaseline();

    RuntimeFrame runtimeFrame(String str);

    TextSource target(String str, int i);

    VisualScope visualScope(String str);

    RuntimeWaitResult withRuntimeWait(RuntimeWaitState runtimeWaitState, Function0 check);
}
