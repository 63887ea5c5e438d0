package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.functions.Function1;

/**
 * Writes an image file: opens the file for writing, lets the writer fill the stream, and closes it.
 */
public final class ImageWriter2 {
    private ImageWriter2() {
    }

    public static void writeImage(File file, Function1 writer) throws IOException {
        try (FileOutputStream output = new FileOutputStream(file)) {
            writer.invoke(output);
        }
    }
}
