/*
 * Packs many small callbacks into one Function1: each instance holds a kind number and one
 * captured object, and invoke switches on the kind, casts the captured object and the argument to
 * the types that branch expects, then runs it. The branches cover file writes, starting and
 * stopping foreground services, completing futures, listing accessibility actions, view animation
 * and socket timeouts. Most branches return Unit; some return a boolean, list, integer or other
 * value instead. Any kind without its own case, such as 29, falls to the socket-timeout default.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.app.Notification;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import io.github.taldafen.dsh_app.companion.CompanionAlwaysOnService;
import io.github.taldafen.dsh_app.phone.CompanionScreenProjectionService;
import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;
import io.github.taldafen.dsh_app.phone.background.BackgroundTargetMatch;
import io.github.taldafen.dsh_app.phone.background.Element;
import io.github.taldafen.dsh_app.phone.background.IPrivilegedDisplay;
import io.github.taldafen.dsh_app.runtime.DshService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LambdaDispatcher implements Function1 {
    /**
     * Selects the branch in invoke; it must match the captured object's type, or the cast in that
     * branch throws ClassCastException.
     */
    public final int kind;
    public final Object captured;

    /**
     * Keeps only the target; the source argument is not stored. Kind 24 resumes the target with
     * null when invoked.
     */
    public LambdaDispatcher(ResumeTarget target, ResumeSource source) {
        this.kind = 24;
        this.captured = target;
    }

    @Override
    public final Object invoke(Object first) {
        int i = this.kind;
        Object obj = this.captured;
        switch (i) {
            case 0: {
                LastRecordStore store = (LastRecordStore) obj;
                byte[] bArr = (byte[]) first;
                File directory = (File) store.directory;
                // The argument bytes go to last.tmp in the store's directory.
                File tempFile = new File(directory, "last.tmp");
                kotlin.io.FilesKt.writeBytes(tempFile, bArr);
                // Written to a temp file first, then moved over last.txt
                if (tempFile.renameTo(new File(directory, "last.txt"))) {
                    return Unit.INSTANCE;
                }
                // A failed rename is passed to Logger2 and the branch returns null instead of
                // Unit.
                Logger2.fail();
                return null;
            }
            case 1:
                // Renders one element of a collection's string form; an element that is the
                // collection itself prints a placeholder, so the rendering does not recurse into
                // itself.
                return first == (java.util.Collection) obj ? "(this Collection)" : String.valueOf(first);
            case 2: {
                BackgroundProtection protection = (BackgroundProtection) obj;
                boolean enabled = (Boolean) first;
                DshService service = protection.service;
                // Returns false both when there is no service and when applying protection throws;
                // the service's ongoing flag changes only after a successful apply.
                boolean succeeded = false;
                if (service != null) {
                    try {
                        // The flag goes to showForeground together with a freshly built runtime
                        // notification for the service.
                        service.showForeground(RuntimeNotifications.runtimeNotification(service, DshRuntime.RUN_TOKEN.getInstance(service)), enabled);
                        service.ongoing = enabled;
                        succeeded = true;
                    } catch (Throwable th) {
                        Failures.failure(th);
                    }
                }
                return succeeded;
            }
            // Runs the captured no-argument function and ignores the argument.
            case 6:
                ((Function0) obj).invoke();
                return Unit.INSTANCE;
            case 8: {
                Service service = (CompanionAlwaysOnService) obj;
                boolean detach = (Boolean) first;
                // True detaches the notification so it outlives the foreground state; false
                // removes it with the foreground state.
                service.stopForeground(detach ? Service.STOP_FOREGROUND_DETACH : Service.STOP_FOREGROUND_REMOVE);
                return Unit.INSTANCE;
            }
            case 9: {
                Long l = (Long) first;
                MethodChannel channel = ((NoticePlugin) obj).channel;
                if (channel != null) {
                    // Sends the epoch under method noticeSignal with no result callback.
                    Map map = Collections.singletonMap("epoch", l);
                    channel.invokeMethod("noticeSignal", map, null);
                    return Unit.INSTANCE;
                }
                // With no channel set, nothing is sent; throwUninitialized is called and the
                // branch throws.
                Equality.throwUninitialized("channel");
                throw null;
            }
            case 10: {
                CompanionScreenProjectionService service = (CompanionScreenProjectionService) obj;
                Notification notification = (Notification) first;
                // From Android Q the start goes through AndroidCompat; older versions call
                // startForeground directly with a fixed notification id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AndroidCompat.startProjectionForeground(service, notification);
                } else {
                    service.startForeground(1129270608, notification);
                }
                return Unit.INSTANCE;
            }
            case 30: {
                // The always-on service stops: its notification stays, detached, while it still
                // shows lines that open a task; otherwise it goes with the service.
                CompanionAlwaysOnService service = (CompanionAlwaysOnService) obj;
                boolean linesLeft = (Boolean) first;
                service.stopForeground(linesLeft ? Service.STOP_FOREGROUND_DETACH : Service.STOP_FOREGROUND_REMOVE);
                return Unit.INSTANCE;
            }
            case 12: {
                TransformInput sink = (TransformInput) obj;
                Throwable th = (Throwable) first;
                // Completes the sink from a completion cause: a cancellation cancels it, any other
                // throwable fails it, and null completes it normally with a null value.
                if (th != null) {
                    if (th instanceof CancellationException) {
                        sink.setCancelled();
                    } else {
                        sink.setException(th);
                    }
                } else {
                    sink.set(null);
                }
                return Unit.INSTANCE;
            }
            case 13: {
                ClientHolder clientHolder = (ClientHolder) obj;
                kotlin.Lazy generatorWrapper = clientHolder.client;
                Throwable th = (Throwable) first;
                // A failure is stored in the holder's state before the client is closed.
                if (th != null) {
                    clientHolder.state.set(new IsPublicClient(th));
                }
                // Closes the client only if the lazy value was already created, so finishing never
                // creates a client just to close it.
                if (generatorWrapper.isInitialized()) {
                    ((ClientContainer) generatorWrapper.getValue()).close();
                }
                return Unit.INSTANCE;
            }
            case 15:
                return IPrivilegedDisplay.Stub.invokeWriteReply((Parcel) obj, (Bundle) first);
            // Kinds 16 and 17 return the value held by the captured holder and ignore the
            // argument.
            case 16:
                return ((Holder) obj).value;
            case 17:
                return ((BooleanHolder) obj).value;
            case 18: {
                NodeSnapshot snapshot = (NodeSnapshot) obj;
                NodeSource tree = (NodeSource) first;
                // A missing node or a null action list yields null instead of a list.
                AccessibilityNodeInfo info = snapshot.getNodeInfo(tree.index);
                if (info != null) {
                    List<AccessibilityNodeInfo.AccessibilityAction> actionList = info.getActionList();
                    if (actionList != null) {
                        // At most the first 33 actions are kept; a node with 40 actions gives a
                        // list of 33 ids.
                        Iterable iterable = CollectionUtils.take(actionList, 33);
                        ArrayList list = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable));
                        for (AccessibilityNodeInfo.AccessibilityAction action : (Iterable<AccessibilityNodeInfo.AccessibilityAction>) iterable) {
                            list.add(Integer.valueOf(action.getId()));
                        }
                        return list;
                    }
                }
                return null;
            }
            case 19:
                // True when the argument's text equals the record's title text; a null text throws
                // NullPointerException.
                return ((TextValue) first).text.equals(((NodeRecord) obj).titleText);
            case 22:
                // The argument is unboxed before the operator runs, so a null argument throws
                // NullPointerException.
                return ((java.util.function.IntUnaryOperator) obj).applyAsInt((Integer) first);
            case 23: {
                byte[] buf = (byte[]) obj;
                OutputStream outputStream = (OutputStream) first;
                try {
                    // An IOException is rethrown unchecked through sneakyThrow, because invoke
                    // cannot declare it.
                    outputStream.write(buf);
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                return Unit.INSTANCE;
            }
            case 24:
                ((ResumeTarget) obj).resume(null);
                return Unit.INSTANCE;
            case 25: {
                AnimatedButtonView view = (AnimatedButtonView) obj;
                view.pulseAlpha = (Float) first;
                // Redraws so the new pulse alpha shows.
                view.invalidate();
                return Unit.INSTANCE;
            }
            case 26: {
                FadeOverlay overlay = (FadeOverlay) obj;
                // Example: progress 0.75 gives (0.75 - 0.5) / 0.5 = 0.5 alpha; progress 0.3 gives
                // a negative value clamped to 0; progress 1.0 gives 1.
                float progress = (Float) first;
                // Stays hidden for the first half, then fades in
                overlay.view.setAlpha(kotlin.ranges.RangesKt.coerceIn((progress - 0.5F) / 0.5F, 0.0F, 1.0F));
                return Unit.INSTANCE;
            }
            case 27: {
                View view = (View) obj;
                Function0 task = (Function0) first;
                // The task is not run here; it is posted, wrapped with the view, to the handler
                // held by MainThread.
                MainThread.handler.post(new ViewInvokeRunnable(task, view));
                return Unit.INSTANCE;
            }
            default: {
                // Reached by kind 29 and every other kind without its own case: sets the captured
                // socket's read timeout to the argument in milliseconds.
                Socket socket = (Socket) obj;
                int timeout = (Integer) first;
                try {
                    socket.setSoTimeout(timeout);
                } catch (Throwable th2) {
                    // A failure is reported and not thrown, so the branch still returns Unit.
                    Failures.report(th2);
                }
                return Unit.INSTANCE;
            }
        }
    }

    public LambdaDispatcher(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    /**
     * Keeps only the socket; the session is not stored. Kind 29 reaches the default branch, which
     * sets the socket timeout.
     */
    public LambdaDispatcher(SocketSession session, Socket socket) {
        this.kind = 29;
        this.captured = socket;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler accept the throw, while at run time the original
        // exception is thrown unchanged; the RuntimeException return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
