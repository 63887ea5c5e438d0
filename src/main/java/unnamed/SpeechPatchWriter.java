/*
 * Keeps a fixed YAML patch at opt/dsh-app/speech.patch.yml under root. It rewrites the file only
 * when it is missing or its text differs, and swaps the new copy in through a temporary file. It
 * returns true on success; on any failure it deletes the target and returns false.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public abstract class SpeechPatchWriter {

    /**
     * Compared exactly with the file's text, so any difference, even whitespace, triggers a
     * rewrite.
     */
    private static final String yaml = "# dsh-app: on-device voice input. The DSH App rewrites this file at every engine start and passes\n" +
        "# it with --patch on normal launches (never in safe mode). Edits do not survive.\n" +
        "- id: speech-to-text-sensevoice\n" +
        "  config:\n" +
        "    dataRoot: !!js dshHomePath('speech-to-text', 'sensevoice')\n" +
        "    idleTimeoutMs: 90000\n" +
        "    threads: 2\n";

    public static boolean write(File root) {

        root.getClass();
        // The leading slash is removed so the path resolves under root rather than as an absolute
        // path.
        File target = new File(root, StringUtils.removePrefix("/opt/dsh-app/speech.patch.yml", "/"));
        try {
            File parent = target.getParentFile();
            if (parent == null) {
                throw new IOException("no parent for " + target.getPath());
            }
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("could not create " + parent.getPath());
            }
            // Rewrite only when the file is missing or differs; the swap goes through a temporary file.
            if (!target.exists() || !FileIo.readText(target, Charsets.utf8).equals(yaml)) {
                // The nanoTime suffix gives each attempt its own temporary name next to the
                // target.
                File tmp = new File(parent, "." + target.getName() + ".dsh-app-" + System.nanoTime() + ".tmp");
                try {
                    FileIo.writeText(tmp, yaml);
                    // Passing false for ownerOnly makes the file readable by all users, not just
                    // its owner.
                    tmp.setReadable(true, false);
                    if (!tmp.renameTo(target)) {
                        throw new IOException("could not replace " + target.getPath());
                    }
                } finally {
                    if (tmp.exists()) {
                        tmp.delete();
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Deleting the target on failure leaves no partial or stale patch behind.
            target.delete();
            return false;
        }
    }
}
