/*
 * One ThreadFactory class whose kind, fixed at construction, picks how each thread is made. Some
 * branches build a plain Thread with a fixed name. Others call IdGenerator.newThread with a name
 * and a true flag. The rest hand the runnable to a factory method on another class. Every thread
 * from one instance goes through the same branch.
 */
package unnamed;

import io.github.taldafen.dsh_app.phone.shell.ShellJobCore;
import io.github.taldafen.dsh_app.phone.shell.ShellLink;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateAdb;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateShizuku;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateStreams;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory3 implements ThreadFactory {
    public final int kind;
    public NamedThreadFactory3(int kind) { this.kind = kind; }
    @Override public final Thread newThread(Runnable r) {
        switch (kind) {
            // A plain Thread with no other settings, so it takes its daemon status and priority
            // from the creating thread.
            case 0: return new Thread(r, "dsh-runtime");
            case 1: return IdGenerator.newThread(r, "dsh-logs", true);
            case 2: return new Thread(r, "dsh-a11y-shot");
            case 3: return SelfUpdateAdb.newThread(r);
            case 4: return SelfUpdateShizuku.newThread(r);
            case 5: return SelfUpdateShizuku.newWorkerThread(r);
            case 6: return SelfUpdateShizuku.Companion.newThread(r);
            case 7: return SelfUpdateStreams.newThread(r);
            case 8: return IdGenerator.newThread(r, "dsh-share", true);
            case 9: return ShellJobCore.newThread(r);
            case 10: return ShellLink.newThread(r);
            case 11: {
                LazyValue k = ShortcutsPlugin.lazyExtraKey;
                return IdGenerator.newThread(r, "dsh-shortcuts", true);
            }
            case 12: return IdGenerator.newThread(r, "dsh-ime-deadline", true);
            // Any kind other than 0 to 12 lands here.
            default: return new Thread(r, "ExoPlayer:AudioTrackReleaseThread");
        }
    }
}
