/*
 * Bundles one prepared self-update: version, digest, backend name, uid, an owner object, the APK
 * snapshot, its signing identity and the install transport, plus a creation timestamp. The
 * consumed, closed and submitted flags are handed out as the AtomicBoolean objects themselves, so
 * callers flip them with compareAndSet; this class itself only sets closed. Closing releases the
 * transport and the snapshot and then reports to the onClose callback.
 */
package io.github.taldafen.dsh_app.update.privileged;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.Failures;

public final class PreparedSelfUpdate implements Closeable {
	private final String versionName;
	private final long versionCode;
	private final String sha256;
	private final String backend;
	private final int uid;
	private final Object owner;
	private final SelfUpdateSnapshot snapshot;
	private final SelfUpdateIdentity identity;
	private final SelfUpdateTransport transport;
	private final long createdNanos;
	private final Function1 onClose;
	private final AtomicBoolean consumed = new AtomicBoolean(false);
	private final AtomicBoolean closed = new AtomicBoolean(false);
	private final AtomicBoolean submitted = new AtomicBoolean(false);

	public PreparedSelfUpdate(
		String versionName,
		long versionCode,
		String sha256,
		String backend,
		int uid,
		Object owner,
		SelfUpdateSnapshot snapshot,
		SelfUpdateIdentity identity,
		SelfUpdateTransport transport,
		long createdNanos,
		Function1 onClose
	) {
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.sha256 = sha256;
		this.backend = backend;
		this.uid = uid;
		this.owner = owner;
		this.snapshot = snapshot;
		this.identity = identity;
		this.transport = transport;
		this.createdNanos = createdNanos;
		this.onClose = onClose;
	}

	@Override
	public void close() {
		// Only the first close passes this compare-and-set, and later or concurrent calls return
		// at once, so cleanup and the callback run a single time.
		if (!closed.compareAndSet(false, true)) return;
		// The transport is closed first, then the snapshot, which deletes its file. A failure in
		// one is ignored so the other still runs.
		try { transport.close(); Result.constructor_impl(Unit.INSTANCE); } catch (Throwable t) { Failures.ignore(t); }
		try { snapshot.close(); Result.constructor_impl(Unit.INSTANCE); } catch (Throwable t) { Failures.ignore(t); }
		// Exceptions from the callback are not caught and reach the caller of close.
		onClose.invoke(this);
	}

	public String getBackend() {
		return backend;
	}

	public AtomicBoolean getClosed() {
		return closed;
	}

	public AtomicBoolean getConsumed() {
		return consumed;
	}

	public long getCreatedNanos() {
		return createdNanos;
	}

	public String getDigest() {
		return sha256;
	}

	public SelfUpdateIdentity getIdentity() {
		return identity;
	}

	public Object getOwner() {
		return owner;
	}

	public String getSha256() {
		return sha256;
	}

	public SelfUpdateSnapshot getSnapshot() {
		return snapshot;
	}

	public AtomicBoolean getSubmitted() {
		return submitted;
	}

	public SelfUpdateTransport getTransport() {
		return transport;
	}

	public int getUid() {
		return uid;
	}

	public long getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}
}
