/*
 * Handles a result map in one of two ways, chosen by mode. Mode 0 sends the map to the phone
 * control's event listeners. Then, when the map carries a draft from a task and no activity is
 * resumed, it posts the draft's display text back through the prompt manager's timeout gate. Any
 * other mode hands the map to the typed factory.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.Result;
import kotlin.Unit;

public final class ResultDispatcher3 implements Runnable {

    public final int mode;
    public final PhoneControl _this;
    public final Map result;

    public ResultDispatcher3(PhoneControl phoneControl, Map map, int i) {
        this.mode = i;
        this._this = phoneControl;
        this.result = map;
    }

    @Override
    public final void run() {
        int i = this.mode;

        PhoneControl obj2 = this._this;
        Map map = this.result;

        switch (i) {
            case 0:

                Map map2 = map;
                Map map3 = null;
                // Each listener is called inside its own try, so a listener that throws is
                // reported and the rest still run.
                for (Function1 listener : obj2.eventListeners) {
                    try {
                        listener.invoke(map2);
                        Result.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable th) {
                        Failures.report(th);
                    }

                }
                Object draft = map2.get("draft");
                Map map4 = draft instanceof Map ? (Map) draft : null;
                // Only a draft that is itself a Map and holds a "from" Map can lead to a post.
                // Other shapes are skipped without error.
                if (map4 != null) {
                    Object obj3 = map4.get("from");
                    if (obj3 instanceof Map) {
                        map3 = (Map) obj3;
                    }

                    Map fromBox = map3;
                    // The post happens only when no activity is resumed.
                    if (fromBox != null && !ActivityTracker.hasResumedActivity()) {
                        PhoneGate phoneGate = obj2.promptManager.onTimeout;
                        Object obj4 = fromBox.get("taskId");
                        // These getClass() calls throw NullPointerException when taskId, sessionId
                        // or display is missing. taskId must be a Long, not an Integer, or the
                        // cast throws.
                        obj4.getClass();

                        long taskId = (Long) obj4;
                        Object obj5 = fromBox.get("sessionId");
                        obj5.getClass();

                        String sessionId = (String) obj5;
                        Object obj6 = map4.get("display");
                        obj6.getClass();

                        String display = (String) obj6;
                        phoneGate.getClass();
                        phoneGate.postResult(taskId, sessionId, null, display);
                    }
                }
                return;

            default:

                // Every mode other than 0 takes this branch.
                obj2.typedFactory.createFromHandle(map);
                return;
        }

    }
}
