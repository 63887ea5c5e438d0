/*
 * Copies bundled sign-in script assets out of the app package into a fixed directory under a
 * caller-given root, then writes a patch file that points at the installed entry script.
 * installAuthFiles and installSiwcFiles each read every asset stream fully and pass the bytes to
 * writeFileAtomically. That method skips files that are unchanged and otherwise replaces them
 * through a temporary file and a rename. Both install methods return false instead of throwing
 * when an Exception occurs.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AuthAssetInstaller {
    /**
     * Written only after every asset succeeds and deleted on failure, so this file exists only
     * beside a complete install.
     */
    public static final String PATCH_CONTENT = "# orbit-kit: subscription sign-in (ChatGPT, Claude). The Orbit Kit rewrites this directory at every\n# engine start and passes this file with --patch on normal launches (never in safe mode). Edits do\n# not survive.\n- insert:\n    - id: orbit-kit-auth\n      name: /opt/orbit-kit/auth/index.mjs\n";
    private static final String PATCH_FILE = "/opt/orbit-kit/auth/auth.patch.yml";
    private static final String DEST_DIR = "/opt/orbit-kit/auth";
    public static final List ASSET_FILES = ListFactory.listOf(new String[]{"index.mjs", "bridge.mjs"});

    public static boolean installAuthFiles(Context context, File outputDirectory) {
        // Resolved before the try so that the catch block can delete it.
        File patchFile = new File(outputDirectory, StringUtils.normalize(PATCH_FILE, "/"));
        try {
            File destDir = new File(outputDirectory, StringUtils.normalize(DEST_DIR, "/"));
            // A symlink or a non-directory at the destination is deleted first, so that mkdirs can
            // create a real directory there.
            if (Files.isSymbolicLink(destDir.toPath()) || (destDir.exists() && !destDir.isDirectory())) {
                destDir.delete();
            }
            if (!destDir.isDirectory() && !destDir.mkdirs()) {
                throw new IOException("could not create " + destDir.getPath());
            }
            for (Object entry : ASSET_FILES) {
                String asset = (String) entry;
                InputStream stream = context.getAssets().open("flutter_assets/assets/engine/auth/" + asset);
                byte[] content;
                try {
                    // On a read failure the stream is closed through Closeables2.closeFinally with
                    // that error, and the error is then rethrown.
                    content = StreamUtils.readAll(stream);
                } catch (Throwable error) {
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        Closeables2.closeFinally(stream, error);
                        throw rethrown;
                    }
                }
                stream.close();
                writeFileAtomically(new File(destDir, asset), content);
            }
            byte[] bytes = PATCH_CONTENT.getBytes(yv.a);
            writeFileAtomically(patchFile, bytes);
            return true;
        } catch (Exception e) {
            // Any Exception ends here, such as a missing asset or a failed rename; Error
            // subclasses are not caught.
            patchFile.delete();
            return false;
        }
    }

    public static void writeFileAtomically(File file, byte[] content) throws IOException {
        // An existing regular file that is not a symlink, for which Arrays.equals(zr0.f(file),
        // content) holds, is left untouched.
        if (Files.isRegularFile(file.toPath(), LinkOption.NOFOLLOW_LINKS) && Arrays.equals(zr0.f(file), content)) {
            return;
        }
        // The temporary file is named from System.nanoTime and the target name with a .tmp suffix
        // and sits in the same directory, so the rename stays within that directory.
        File tempFile = new File(file.getParentFile(),
                IdGenerator.joinToBuilder(System.nanoTime(), ".", file.getName(), "").append(".tmp").toString());
        try {
            zr0.j(tempFile, content);
            tempFile.setReadable(true, false);
            // A failed rename throws, and the finally block then removes the temporary file; after
            // a successful rename the temporary file no longer exists.
            if (!tempFile.renameTo(file)) {
                throw new IOException("could not replace " + file.getPath());
            }
        } finally {
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    public static boolean installSiwcFiles(Context context, File outputDirectory) {
        try {
            String[] names = context.getAssets().list("flutter_assets/assets/engine/auth/siwc");
            // A null listing becomes empty and then fails the completeness check below.
            if (names == null) {
                names = new String[0];
            }
            ArrayList<String> assets = new ArrayList<>();
            for (String name : names) {
                if (StringMatching.matches(name, "", false)) {
                    assets.add(name);
                }
            }
            if (!assets.containsAll(ListFactory.listOf(new String[]{"store.mjs", "oauth.mjs", "provider.mjs"}))) {
                throw new IOException("SIWC assets are incomplete");
            }
            // This is the same directory that installAuthFiles uses. mkdir creates only the last
            // path component, and under NOFOLLOW_LINKS a symlinked directory fails here because
            // the path already exists.
            File siwcDir = new File(outputDirectory, StringUtils.normalize(DEST_DIR, "/") + "");
            if (!Files.isDirectory(siwcDir.toPath(), LinkOption.NOFOLLOW_LINKS) && !siwcDir.mkdir()) {
                throw new IOException("could not create SIWC asset directory");
            }
            for (String asset : assets) {
                InputStream stream = context.getAssets().open("flutter_assets/assets/engine/auth/siwc/" + asset);
                byte[] content;
                try {
                    content = StreamUtils.readAll(stream);
                } catch (Throwable error) {
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        Closeables2.closeFinally(stream, error);
                        throw rethrown;
                    }
                }
                stream.close();
                writeFileAtomically(new File(siwcDir, asset), content);
            }
            return true;
        } catch (Exception e) {
            // Unlike installAuthFiles, a failure here leaves the patch file and any files already
            // written in place.
            return false;
        }
    }
}
