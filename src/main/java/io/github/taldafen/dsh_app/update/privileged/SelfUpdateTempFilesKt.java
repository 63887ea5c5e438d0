/*
 * Removes leftover self-update work directories from a cache directory. A directory counts only if
 * its name is dsh-self-update- followed by a lowercase UUID, such as
 * dsh-self-update-123e4567-e89b-12d3-a456-426614174000.
 */
package io.github.taldafen.dsh_app.update.privileged;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.ArrayList;
import java.util.regex.Pattern;

import unnamed.Result;
import kotlin.Unit;

import unnamed.Failures;

public final class SelfUpdateTempFilesKt {
	public static void cleanupSelfUpdateDirectories(File cacheDir) {
		var pattern = Pattern.compile("dsh-self-update-[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");
		pattern.getClass();
		File[] files = cacheDir.listFiles();
		// listFiles returns null for a missing or unreadable directory, and that case is treated
		// as empty.
		if (files == null) files = new File[0];
		var directories = new ArrayList<File>();
		int i = 0;

		for (var length = files.length; i < length; ++i) {
			var item = files[i];
			String name = item.getName();
			name.getClass();
			if (pattern.matcher(name).matches()) {
				directories.add(item);
			}
		}

		var iterator = directories.iterator();

		while (iterator.hasNext()) {
			var directory = iterator.next();

			try {
				// Symlinks are not followed. Only base.apk is removed, so File.delete leaves in
				// place a directory that holds anything else. A failure moves on to the next
				// directory.
				if (Files.isDirectory(directory.toPath(), LinkOption.NOFOLLOW_LINKS)) {
					var apk = new File(directory, "base.apk");
					if (Files.isRegularFile(apk.toPath(), LinkOption.NOFOLLOW_LINKS)) apk.delete();
					directory.delete();
				}
				Result.constructor_impl(Unit.INSTANCE);
			} catch (Throwable throwable) {
				Failures.ignore(throwable);
			}
		}
	}
}
