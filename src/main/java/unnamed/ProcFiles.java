package unnamed;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads a process's entries under /proc. */
public final class ProcFiles {
    /** The owner uid of /proc/pid; null once the process is gone. */
    public static Integer readUid(int pid) throws ErrnoException {
        try {
            return Os.stat("/proc/" + pid).st_uid;
        } catch (ErrnoException e) {
            if (e.errno == OsConstants.ENOENT || e.errno == OsConstants.ESRCH) {
                return null;
            }
            throw e;
        }
    }

    /** The whole of /proc/pid/name as text. */
    public static String readProcFile(int pid, String name) throws IOException {
        return new String(Files.readAllBytes(new File("/proc/" + pid + "/" + name).toPath()), StandardCharsets.UTF_8);
    }
}
