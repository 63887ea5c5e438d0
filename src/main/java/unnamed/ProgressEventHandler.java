/*
 * Routes configuration maps to one of two targets, chosen by kind at construction. Kind 0 treats
 * the target as a DshService and turns progress maps into an install-notification percentage. Any
 * other kind forwards the whole map to an EventSinkFactory's success.
 */
package unnamed;

import android.app.NotificationManager;
import android.os.Handler;

import io.github.taldafen.dsh_app.runtime.DshService;

import java.util.Map;

public final class ProgressEventHandler implements ConfigListener {
    public final int kind;
    public final Object target;

    public ProgressEventHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onConfigured(Map map) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    DshService service = (DshService) target;
                    Handler handler = DshService.mainHandler;
                    // Kind 0 handles only maps whose type is progress; any other map is ignored.
                    if (Equality.areEqual(map.get("type"), "progress")) {
                        Object done = map.get("done");
                        boolean isNumber = done instanceof Number;
                        Number doneNumber = null;
                        Number doneNumber1;
                        if (isNumber) {
                            doneNumber1 = (Number) done;
                        } else {
                            doneNumber1 = null;
                        }
                        // A done or total that is missing or not a Number counts as 0.
                        long doneValue = doneNumber1 != null ? doneNumber1.longValue() : 0L;
                        Object totalObject = map.get("total");
                        if (totalObject instanceof Number) {
                            doneNumber = (Number) totalObject;
                        }
                        long totalValue;
                        if (doneNumber != null) {
                            totalValue = doneNumber.longValue();
                        } else {
                            totalValue = 0L;
                        }
                        int progress;
                        // The percentage is done*100/total in integer math, then passed to
                        // MathUtils.clamp with 0 and 100: done 37 of total 50 gives 74. A total of
                        // 0 or less yields -1.
                        if (totalValue > 0L) {
                            progress = MathUtils.clamp((int) (doneValue * 100L / totalValue), 0, 100);
                        } else {
                            progress = -1;
                        }
                        // lastJobId holds the last percentage shown, so a repeated value posts
                        // nothing. Only a change re-posts notification 3080, which replaces the
                        // earlier one.
                        if (progress != service.lastJobId) {
                            service.lastJobId = progress;
                            Object systemService = service.getSystemService("notification");
                            systemService.getClass();
                            NotificationManager manager = (NotificationManager) systemService;
                            Handler handler2 = DshService.mainHandler;
                            manager.notify(3080, RuntimeNotifications.installNotification(progress, service, service.upgrade));
                        }
                    }
                    return;
                }
            default:
                ((EventSinkFactory) target).success(map);
                return;
        }
    }
}
