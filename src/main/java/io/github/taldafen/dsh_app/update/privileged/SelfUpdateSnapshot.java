/*
 * Holds an opened read-only descriptor to an APK file along with its expected size, and remembers
 * the file's device and inode from when it was opened. verifyPath checks that the path still names
 * that same regular file at the expected size. duplicate, input and verifyHash run it before
 * handing out or reading data. Closing releases the descriptor and deletes the file.
 */
package io.github.taldafen.dsh_app.update.privileged;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import unnamed.Result;
import kotlin.Unit;

import unnamed.Closeables2;
import unnamed.Equality;
import unnamed.Failures;

public final class SelfUpdateSnapshot implements Closeable {
	private final File file;
	private final long size;
	private final ParcelFileDescriptor descriptor;
	private final StructStat initial;

	public SelfUpdateSnapshot(File file, long size) throws ErrnoException, FileNotFoundException {
		this.file = file;
		this.size = size;
		this.descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		StructStat stat = Os.fstat(this.descriptor.getFileDescriptor());
		this.initial = stat;
	}

	@Override
	public void close() {
		try {
			this.descriptor.close();
			Result.constructor_impl(Unit.INSTANCE);
		} catch (Throwable throwable) {
			Failures.ignore(throwable);
		}
		this.file.delete();
	}

	public final ParcelFileDescriptor duplicate() {
		try {
			this.verifyPath();
			// A dup shares the file offset with the original descriptor, so rewinding it makes
			// each read start at byte 0.
			ParcelFileDescriptor duplicate = ParcelFileDescriptor.dup(this.descriptor.getFileDescriptor());
			Os.lseek(duplicate.getFileDescriptor(), 0L, OsConstants.SEEK_SET);
			return duplicate;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public final File getFile() {
		return this.file;
	}

	public final long getSize() {
		return this.size;
	}

	public final InputStream input() {
		// Closing the stream closes the duplicate, not the snapshot's own descriptor.
		return new ParcelFileDescriptor.AutoCloseInputStream(this.duplicate());
	}

	public final void verifyHash(String hash) throws IOException, NoSuchAlgorithmException {
		this.verifyPath();
		InputStream input = this.input();
		String actual;

		try {
			actual = SelfUpdatePolicy.INSTANCE.hash(input);
		} catch (Throwable throwable) {
			try {
				throw throwable;
			} finally {
				Closeables2.closeSuppressed(input, throwable);
			}
		}

		Closeables2.closeSuppressed(input, null);
		// The path is checked again after reading, so a file replaced or resized while it was
		// hashed is reported as snapshotChanged instead of passing.
		this.verifyPath();
		if (Equality.equal(actual, hash)) {
			return;
		}
		SelfUpdatePolicy.INSTANCE.fail("hashMismatch");
	}

	public final void verifyPath() {
		try {
			// lstat does not follow symlinks, so a link swapped in at the path fails the
			// regular-file test. Both the path's size and the open descriptor's size must equal
			// the expected size.
			StructStat stat = Os.lstat(this.file.getPath());
			if (OsConstants.S_ISREG(stat.st_mode)
				&& stat.st_dev == this.initial.st_dev && stat.st_ino == this.initial.st_ino
				&& stat.st_size == this.size && Os.fstat(this.descriptor.getFileDescriptor()).st_size == this.size) {
				return;
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
		SelfUpdatePolicy.INSTANCE.fail("snapshotChanged");
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
