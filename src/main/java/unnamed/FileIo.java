package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** File operations as Kotlin's kotlin.io file extensions have them. */
public final class FileIo {
    private FileIo() {
    }

    /** The path of file relative to base (kotlin.io relativeTo); fails when no relative path exists. */
    public static File relativize(File file, File base) {
        return new File(base.toPath().relativize(file.toPath()).toString());
    }

    /** Copies the file's bytes over the target, which is created or replaced. */
    public static File copyFile(File source, File target) throws IOException {
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    /** Writes the text as UTF-8 over the file's contents (kotlin.io writeText). */
    public static void writeBytes(File file, byte[] bytes) throws IOException {
        Files.write(file.toPath(), bytes);
    }

    public static void writeText(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Deletes the file or the directory with everything below it; true when all of it went. */
    public static boolean deleteRecursively(File file) {
        boolean deleted = true;
        File[] children = file.isDirectory() && !Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleted &= deleteRecursively(child);
            }
        }
        return (file.delete() || !file.exists()) && deleted;
    }

    /** The name's part after its last dot, or "" when it has none. */
    public static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean deleteTree(File file) {
        return deleteRecursively(file);
    }

    /** The whole file, read as UTF-8 (Kotlin's File.readText). */
    public static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The whole file in the given charset (Kotlin's File.readText(charset)). */
    public static String readText(File file, java.nio.charset.Charset charset) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), charset);
    }

    /** The file's lines, read as UTF-8 (Kotlin's File.readLines). */
    public static java.util.ArrayList<String> readLines(File file) throws IOException {
        return new java.util.ArrayList<>(Files.readAllLines(file.toPath(), java.nio.charset.StandardCharsets.UTF_8));
    }
}
