package unnamed;

import android.content.Context;
import android.util.AtomicFile;

import java.io.File;
import java.io.FileNotFoundException;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * The always-on settings file (enabled flag and epoch), kept as JSON in an AtomicFile under the
 * no-backup directory. Every access runs under this object's lock, so a read-modify-write such as
 * FlagStoreFunction's is not interleaved with another one in the process.
 */
public final class AtomicFileReader {
    public static final AtomicFileReader INSTANCE = new AtomicFileReader();

    private AtomicFileReader() {
    }

    /**
     * Runs {@code action} on the settings file under the lock and returns what it returns.
     */
    public final synchronized Object execute(Context context, Function1 action) {
        File dir = new File(context.getNoBackupFilesDir(), "companion-resident");
        dir.mkdirs();
        return action.invoke(new AtomicFile(new File(dir, "settings.json")));
    }

    /**
     * Applies {@code update} (a FlagStoreFunction) to the file and returns the state it leaves.
     */
    public final BatteryState update(Context context, Function1 update) {
        return (BatteryState) execute(context, update);
    }

    public final BatteryState read(Context context) {
        return (BatteryState) execute(context, new ConnectionListener(1, this, AtomicFileReader.class, "read",
                "read(Landroid/util/AtomicFile;)Lunnamed/BatteryState;", 0, 1));
    }

    /**
     * A missing file reads as disabled at epoch 0; an unreadable one too, so a damaged file never
     * turns always-on on.
     */
    public static BatteryState read(AtomicFile file) {
        try {
            byte[] bytes = file.readFully();
            JSONObject json = new JSONObject(new String(bytes, kotlin.text.Charsets.UTF_8));
            return new BatteryState(json.optBoolean("enabled", false), json.optLong("epoch", 0L));
        } catch (FileNotFoundException e) {
            return new BatteryState(false, 0L);
        } catch (Exception e) {
            return new BatteryState(false, 0L);
        }
    }
}
