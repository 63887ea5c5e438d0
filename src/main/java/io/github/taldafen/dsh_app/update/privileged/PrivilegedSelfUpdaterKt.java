/*
 * Reduces any exception to a SelfUpdateException with a fixed code. Existing ones pass through,
 * ENOSPC from an ErrnoException or its direct cause becomes "storage", and all else becomes
 * "unavailable". Only one level of cause is checked.
 */
package io.github.taldafen.dsh_app.update.privileged;

import android.system.ErrnoException;
import android.system.OsConstants;

public final class PrivilegedSelfUpdaterKt {
	public static SelfUpdateException stableSelfUpdateFailure(Exception exception) {
		if (exception instanceof SelfUpdateException) {
			return (SelfUpdateException) exception;
		}
		var errno = exception instanceof ErrnoException
			? (ErrnoException) exception
			: exception.getCause() instanceof ErrnoException
				? (ErrnoException) exception.getCause()
				: null;
		if (errno != null && errno.errno == OsConstants.ENOSPC) {
			return new SelfUpdateException("storage");
		}
		return new SelfUpdateException("unavailable");
	}
}
