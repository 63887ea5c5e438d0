/*
 * Keeps one fixed YAML patch file in place below a root directory given by the caller, and reports
 * the outcome as a boolean instead of throwing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public abstract class SearchPatchWriter {
    // Writes the search patch below the given root, replacing it atomically only when its content differs.
    public static boolean writeSearchPatch(File file) {
        File file2 = new File(file, StringUtils.removeLeading("/opt/dsh-app/search.patch.yml", "/"));
        try {
            File parentFile = file2.getParentFile();
            if (parentFile == null) {
                throw new IOException("no parent for " + file2.getPath());
            }
            // The write goes ahead only if the parent is an existing directory or one created
            // here. Otherwise the IOException below reaches the catch.
            if (parentFile.isDirectory() || parentFile.mkdirs()) {
                // If the file already holds identical text, nothing is written and the method
                // still returns true.
                if (!file2.exists() || !FileIo.readString(file2, Charsets.UTF_8).equals("# dsh-app: message search (搜索对话). The DSH App rewrites this file at every engine start and\n# passes it with --patch on normal launches (never in safe mode). Edits do not survive.\n- id: session-query-sqlite\n  config:\n    path: /root/.dsh/session-search.sqlite\n    openAt: first-search\n")) {
                    // The temporary file sits in the target's own directory, hidden by a leading
                    // dot and named with System.nanoTime.
                    File file3 = new File(parentFile, "." + file2.getName() + ".dsh-app-" + System.nanoTime() + ".tmp");
                    try {
                        FileIo.writeString(file3, "# dsh-app: message search (搜索对话). The DSH App rewrites this file at every engine start and\n# passes it with --patch on normal launches (never in safe mode). Edits do not survive.\n- id: session-query-sqlite\n  config:\n    path: /root/.dsh/session-search.sqlite\n    openAt: first-search\n");
                        // Makes the file readable by every user, not only the owner, before it
                        // takes the target's name.
                        file3.setReadable(true, false);
                        if (!file3.renameTo(file2)) {
                            throw new IOException("could not replace " + file2.getPath());
                        }
                        // Removes the temporary file if it still exists after the rename.
                        if (file3.exists()) {
                            file3.delete();
                        }
                    } catch (Throwable throwable) {
                        if (file3.exists()) {
                            file3.delete();
                        }
                        throw throwable;
                    }
                }
                return true;
            }
            throw new IOException("could not create " + parentFile.getPath());
        } catch (Exception e) {
            file2.delete();
            return false;
        }
    }
}
