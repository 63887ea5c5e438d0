/*
 * Runs one deferred action picked by an integer kind, on one untyped payload cast to the type that
 * kind expects. A payload of the wrong type fails with ClassCastException only when run. Kinds
 * with no case, such as 0, 1, 4 or 14, fall to the default branch, which treats the payload as a
 * ShellLink. The nested Binding, Registry, Key and Entry types serve kind 3, where a binding that
 * still holds a handle takes its keys out of its registry.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodManager;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.phone.background.FramedMuxSession;
import io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayHost;
import io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayMain;
import io.github.taldafen.dsh_app.phone.shell.ShellAdbBackend;
import io.github.taldafen.dsh_app.phone.shell.ShellLink;
import io.github.taldafen.dsh_app.tile.NewChatTileService;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateAdb;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateInstallerService;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.Result;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.VideoFrame;

public final class TaskRunnable3 implements Runnable {
    public final int kind;
    public final Object payload;

    /**
     * Builds a kind-13 task whose payload is a file path.
     */
    public TaskRunnable3(Origin origin, String s) {
        this.kind = 13;
        this.payload = s;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {

            case 2: {
                VideoFrame.I420Buffer buffer = (VideoFrame.I420Buffer) payload;
                buffer.release();
                return;
            }

            case 3: {
                Binding binding = (Binding) payload;
                // Only a binding that still holds a handle is processed; release() clears it
                // first, so running the same task again finds null and does nothing.
                if ((Handle) binding.handle != null) {
                    binding.release();
                    Registry registry = (Registry) binding.registry;
                    // Throws NullPointerException if the binding has no registry.
                    registry.getClass();
                    Set set = (HashSet) binding.keys;
                    Object lock = registry.lock;
                    // All lookups and removals happen under the registry lock, so other lock
                    // holders never see a partial removal.
                    synchronized (lock) {
                        // Null keys means every entry is removed; copying keySet into a new
                        // HashSet first avoids ConcurrentModificationException while remove()
                        // changes the map.
                        Iterator iterator = (set == null ? new HashSet(registry.entries.keySet()) : set).iterator();
                        while (iterator.hasNext()) {
                            Key key = (Key) iterator.next();
                            // Keys that are already gone are skipped.
                            if (registry.entries.containsKey(key)) {
                                registry.remove((Entry) registry.entries.get(key));
                            }
                        }
                    }
                }
                return;
            }


            case 5:
                ((PendingResultHolder) payload).result.notImplemented();
                return;

            case 8: {
                NewChatTileService newChatTileService = (NewChatTileService) payload;
                newChatTileService.startNewChat();
                return;
            }

            case 9: {
                PcmPlayback audioPlayer = (PcmPlayback) payload;
                // Only an active player reports: it sends a "play" event with what=start and its
                // id, then refreshes the call state.
                if (audioPlayer.active) {
                    BackgroundStateNotifier sink = audioPlayer.listener;
                    sink.getClass();
                    VoiceCallPlugin plugin = sink.host;
                    ObjectPair[] tes = new ObjectPair[2];
                    tes[0] = new ObjectPair("what", "start");
                    String id = audioPlayer.id;
                    tes[1] = new ObjectPair("id", id);
                    Set set = VoiceCallPlugin.commDeviceTypes;
                    plugin.sendEvent("play", tes);
                    plugin.updateCallState();
                }
                return;
            }


            case 11: {
                ChatInputBar chatInputBar = (ChatInputBar) payload;
                // Shows the keyboard only if this bar is still the controller's askBar, so a bar
                // replaced in the meantime is ignored.
                if (PetOverlayController.askBar == chatInputBar) {
                    InputMethodManager systemService = chatInputBar.getContext().getSystemService(InputMethodManager.class);
                    // getSystemService can return null, and then nothing is shown.
                    if (systemService != null) {
                        systemService.showSoftInput(chatInputBar.getInput(), 0);
                    }
                }
                return;
            }

            case 12: {
                TaskRevisionRef slot = (TaskRevisionRef) payload;
                PetOverlayController petOverlayController = PetOverlayController.instance;
                // Choices are dismissed only while the slot is still live, so a stale task leaves
                // newer choices alone.
                if (PetOverlayController.isLive(slot)) {
                    PetOverlayController.dismissChoices(false);
                }
                return;
            }

            case 13: {
                String path = (String) payload;
                try {
                    File parentFile = new File(path).getParentFile();
                    // A path with no parent, such as "log.txt", throws NullPointerException here,
                    // and the catch below reports it.
                    parentFile.getClass();
                    SafeModeRescue.ensureDirectory(parentFile);
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable e) {
                    ErrorReporter.report(e);
                }
                return;
            }

            case 15: {
                ResultCallback5 result = (ResultCallback5) payload;
                // A fixed reply: all six flags false, with reason "stale".
                Pair[] tes = new Pair[7];
                tes[0] = new Pair("closed", false);
                tes[1] = new Pair("busy", false);
                tes[2] = new Pair("opened", false);
                tes[3] = new Pair("launched", false);
                tes[4] = new Pair("notified", false);
                tes[5] = new Pair("current", false);
                tes[6] = new Pair("reason", "stale");
                result.success(MapsKt.mapOf(tes));
                return;
            }


            case 20: {
                LifecycleCounter lifecycleCounter = (LifecycleCounter) payload;
                LifecycleRegistry registry = lifecycleCounter.registry;
                // Pauses only when nothing is resumed, and marks the counter paused so a stop can
                // follow.
                if (lifecycleCounter.resumeCount == 0) {
                    lifecycleCounter.paused = true;
                    registry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
                }
                // Stop needs zero starts and an earlier pause, so ON_PAUSE always comes before
                // ON_STOP; with both counts 0, one run sends both in that order.
                if (lifecycleCounter.startCount == 0 && lifecycleCounter.paused) {
                    registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
                    lifecycleCounter.stopped = true;
                }
                return;
            }

            // Kinds 21 to 23 call their function with null and discard its result.
            case 21:
                ((kotlin.jvm.functions.Function1) payload).invoke(null);
                return;

            case 22:
                ((kotlin.jvm.functions.Function1) payload).invoke(null);
                return;

            case 23:
                ((kotlin.jvm.functions.Function1) payload).invoke(null);
                return;

            case 24:
                ScreenCapturerAndroid.a((ScreenCapturerAndroid) payload);
                return;


            case 27:
                SelfUpdateInstallerService.reset((SelfUpdateInstallerService) payload);
                return;

            case 28:
                ((ShellAdbBackend) payload).disconnect();
                return;

            // Covers 29 and every other kind not listed above.
            default:
                ShellLink.release((ShellLink) payload);
                return;
        }
    }

    public TaskRunnable3(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /** A registration (kind 3): while it holds a handle it owns the keys it put in its registry. */
    public static final class Binding {
        public Handle handle;
        public Registry registry;
        public HashSet keys;

        /**
         * Clears only the handle; keys stay in place for the removal that follows.
         */
        public final void release() {
            handle = null;
        }
    }

    /** Entries by key, changed under lock. */
    public static final class Registry {
        public final Object lock = new Object();
        /**
         * LinkedHashMap keeps entries in insertion order.
         */
        public final java.util.LinkedHashMap<Key, Entry> entries = new java.util.LinkedHashMap<>();

        /**
         * Removes by the entry's own key, so an entry and its key stay paired.
         */
        public final void remove(Entry entry) {
            entries.remove(entry.key);
        }
    }

    /**
     * No fields and no equals override, so keys match only by identity.
     */
    public static final class Key {
    }

    public static final class Entry {
        public final Key key;

        public Entry(Key key) {
            this.key = key;
        }
    }
}
