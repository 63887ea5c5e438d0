/*
 * Closeable install channel that reports its uid, verifies identity and installs a prepared
 * update.
 */
package io.github.taldafen.dsh_app.update.privileged;

import java.io.Closeable;

public interface SelfUpdateTransport extends Closeable {
	int getUid();

	void verifyIdentity();

	SelfUpdateReceipt install(PreparedSelfUpdate prepared, int flags, String mode);
}
