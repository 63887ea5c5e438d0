/*
 * Runs one of three operations on a fixed file, chosen by mode. Mode 0 turns a name into the path
 * of that name under the directory, mode 1 copies the whole file into a caller's OutputStream, and
 * any other mode opens a direct child of the directory or returns null. Checked exceptions are
 * rethrown unchanged via sneakyThrow.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import kotlin.Unit;

public final class FileStreamFunction implements ValueFunction {
    public final int mode;
    public final File file;
    public FileStreamFunction(File file, int i) {
        mode = i;
        this.file = file;
    }
    @Override
    public final Object invoke(Object object) {
        try {
            switch (mode) {
                case 0:
                    String fileName = (String) object;
                    File file2 = new File(file, fileName);
                    String path = file2.getPath();
                    return path;
                case 1:
                    OutputStream out = (OutputStream) object;
                    FileInputStream fis = new FileInputStream(file);
                    // The input is closed on both the failure and success paths; the output stream
                    // stays open for the caller.
                    try {
                        StreamUtils.copy(fis, out, 8192);
                        Unit unit = Unit.INSTANCE;
                    } catch (Throwable th) {
                        Closeables2.closeFinally(fis, th);
                        throw th;
                    }
                    fis.close();
                    return Unit.INSTANCE;
                default:
                    String fileName2 = (String) object;
                    File file3 = new File(file, fileName2);
                    // A name like "sub/x" or "../x" gives a parent other than the directory, so
                    // null is returned.
                    if (file3.isFile() && Checks.areEqual(file3.getParentFile(), file)) {
                        return new FileInputStream(file3);
                    }
                    return null;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
