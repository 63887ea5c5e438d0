/*
 * A final FileOperationError that passes root, file and error unchanged to its parent.
 */
package unnamed;

import java.io.File;

public final class FileSlice extends FileOperationError {
	public FileSlice(File root, File file, String error) {
		super(root, file, error);
	}
}
