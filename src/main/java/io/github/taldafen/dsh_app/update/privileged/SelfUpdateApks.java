/*
 * Reads the signing identity and version from a candidate APK or from the installed package, and
 * checks a candidate against them. validate inspects the APK, passes that identity, the installed
 * one and the expected version code to SelfUpdatePolicy, and then checks the APK's native-library
 * ABIs against the running install. Signer certificates are identified by lowercase hex SHA-256
 * strings. Checked exceptions from PackageManager and ZipFile leave as unchecked ones through
 * sneakyThrow.
 */
package io.github.taldafen.dsh_app.update.privileged;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import unnamed.CollectionUtils;
import unnamed.Equality;
import unnamed.ArrayOps;
import unnamed.StringUtils;
import unnamed.StringUtils;

public final class SelfUpdateApks {
	private final Context context;

	public SelfUpdateApks(Context context) {
		this.context = context;
	}

	private void checkAbi(File apk) throws ZipException {
		try {
			var nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
			// A null nativeLibraryDir becomes an empty name, which maps to no known ABI below.
			var nativeDirName = new File(nativeLibraryDir == null ? "" : nativeLibraryDir).getName();
			// Maps the name of the installed native library directory to its ABI.
			String nativeAbi;
			switch (nativeDirName) {
				case "x86_64":
					nativeAbi = "x86_64";
					break;
				case "arm":
					nativeAbi = "armeabi-v7a";
					break;
				case "x86":
					nativeAbi = "x86";
					break;
				case "arm64":
					nativeAbi = "arm64-v8a";
					break;
				default:
					nativeAbi = null;
					break;
			}
			try (var zip = new ZipFile(apk)) {
				var abis = new LinkedHashSet<String>();
				var entries = zip.entries();
				while (entries.hasMoreElements()) {
					var entry = entries.nextElement();
					// An entry such as lib/arm64-v8a/libfoo.so gives the parts lib, arm64-v8a and
					// libfoo.so and adds arm64-v8a. Deeper or shallower paths are skipped.
					List parts = StringUtils.split(entry.getName(), new char[] { '/' }, 0, 6);
					if (!entry.isDirectory() && parts.size() == 3 && Equality.equal(parts.get(0), "lib") && StringUtils.endsWith((String) parts.get(2), ".so", false)) {
						abis.add((String) parts.get(1));
					}
				}
				// An APK with no native libraries passes, whatever the device ABI.
				if (abis.isEmpty()) return;
				// With a known installed ABI the APK must carry that exact ABI, so an arm64
				// install rejects an APK that holds only armeabi-v7a. Otherwise any ABI listed in
				// Build.SUPPORTED_ABIS is enough.
				if (nativeAbi != null
					? !abis.contains(nativeAbi)
					: !abis.stream().filter(abi -> ArrayOps.contains(abi, Build.SUPPORTED_ABIS)).findFirst().isPresent()) {
					throw new SelfUpdateException("unsupportedAbi");
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private String fingerprint(byte[] bytes) throws NoSuchAlgorithmException {
		// Digests the encoded certificate and joins two hex digits per byte, giving 64 characters
		// for the 32-byte SHA-256 result.
		return ArrayOps.joinToString(MessageDigest.getInstance("SHA-256").digest(bytes), "", (kotlin.jvm.functions.Function1<Object, CharSequence>) value -> formatHexByte((Byte) value), 30);
	}

	/** The hex formatter under the name the merged transform class calls it by. */
	public static String byteToHex(Byte value) {
		return formatHexByte(value).toString();
	}

	private static CharSequence formatHexByte(byte value) {
		// %02x on a Byte prints the unsigned value, so -1 gives ff and 10 gives 0a.
		return String.format("%02x", Byte.valueOf(value));
	}

	private PackageManager getPm() {
		return context.getPackageManager();
	}

	private SelfUpdateIdentity identity(PackageInfo info) throws NoSuchAlgorithmException {
		// signingInfo exists only from API 28; before that the legacy signatures array is used.
		SigningInfo signingInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
			? info.signingInfo
			: null;
		Set signerHashes;
		Set knownSignerHashes;
		if (signingInfo != null) {
			var signatures = signingInfo.getApkContentsSigners();
			// Null arrays count as empty, which gives an empty signer set rather than an error.
			if (signatures == null) signatures = new Signature[0];
			var hashes = new ArrayList<String>(signatures.length);
			for (var signature : signatures) {
				hashes.add(fingerprint(signature.toByteArray()));
			}
			signerHashes = CollectionUtils.toSet(hashes);
			// With several signers the known set is just the current signers. A single signer also
			// adds its signing certificate history to the known set.
			if (signingInfo.hasMultipleSigners()) {
				knownSignerHashes = signerHashes;
			} else {
				var history = signingInfo.getSigningCertificateHistory();
				if (history == null) history = new Signature[0];
				var historyHashes = new ArrayList<String>(history.length);
				for (var signature : history) {
					historyHashes.add(fingerprint(signature.toByteArray()));
				}
				knownSignerHashes = CollectionUtils.plus(signerHashes, CollectionUtils.toSet(historyHashes));
			}
		} else {
			var signatures = info.signatures;
			if (signatures == null) signatures = new Signature[0];
			var hashes = new ArrayList<String>(signatures.length);
			for (var signature : signatures) {
				hashes.add(fingerprint(signature.toByteArray()));
			}
			signerHashes = CollectionUtils.toSet(hashes);
			knownSignerHashes = signerHashes;
		}
		return new SelfUpdateIdentity(
			Objects.requireNonNull(info.packageName),
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode,
			info.versionName,
			signerHashes,
			knownSignerHashes
		);
	}

	private PackageInfo installedInfo() {
		try {
			// Refuses to run when the app's package name differs from SelfUpdatePolicy.PACKAGE,
			// reporting packageMismatch.
			if (!Equality.equal(context.getPackageName(), SelfUpdatePolicy.PACKAGE)) {
				SelfUpdatePolicy.INSTANCE.fail("packageMismatch");
				return null;
			}
			PackageInfo signing = null;
			// On API 28 and later, signing certificates are requested first. The legacy
			// GET_SIGNATURES query is used when that query is unavailable or returns no
			// signingInfo.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				var packageInfo = getPm().getPackageInfo(SelfUpdatePolicy.PACKAGE, PackageManager.GET_SIGNING_CERTIFICATES);
				if (packageInfo.signingInfo != null) signing = packageInfo;
			}
			return signing != null ? signing : getPm().getPackageInfo(SelfUpdatePolicy.PACKAGE, PackageManager.GET_SIGNATURES);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public SelfUpdateIdentity inspect(File apk) throws NoSuchAlgorithmException {
		PackageInfo info = null;
		// Uses the same query order as for the installed package. A null result from both queries
		// means the file could not be parsed, and it is reported as invalidApk.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			var archiveInfo = getPm().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNING_CERTIFICATES);
			if (archiveInfo != null && archiveInfo.signingInfo != null) info = archiveInfo;
		}
		if (info == null) info = getPm().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		if (info == null) {
			SelfUpdatePolicy.INSTANCE.fail("invalidApk");
			return null;
		}
		return identity(info);
	}

	public SelfUpdateIdentity installed() throws NoSuchAlgorithmException {
		return identity(this.installedInfo());
	}

	public SelfUpdateInstalled installedSnapshot() throws NoSuchAlgorithmException {
		var info = this.installedInfo();
		var identity = identity(info);
		ApplicationInfo applicationInfo = info.applicationInfo;
		// sourceDir is the path of the installed base APK; without it, installedUnavailable is
		// reported.
		var sourceDir = applicationInfo != null ? applicationInfo.sourceDir : null;
		if (sourceDir == null) {
			SelfUpdatePolicy.INSTANCE.fail("installedUnavailable");
			return null;
		}
		return new SelfUpdateInstalled(identity, new File(sourceDir), info.lastUpdateTime);
	}

	public SelfUpdateIdentity validate(File apk, long versionCode) throws NoSuchAlgorithmException, ZipException {
		SelfUpdateIdentity identity = this.inspect(apk);
		SelfUpdatePolicy.INSTANCE.validate(identity, this.installed(), versionCode);
		checkAbi(apk);
		return identity;
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
