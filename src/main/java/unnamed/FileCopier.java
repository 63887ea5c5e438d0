package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Copies a stream into a directory under a name no file there has yet. */
public final class FileCopier {
    private FileCopier() {
    }

    public static File copyInto(InputStream input, File dir, String name) throws IOException {
        File target = FileNameUtils.uniqueFile(dir, name);
        try (FileOutputStream output = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) >= 0) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            target.delete();
            throw e;
        }
        return target;
    }
}
