/*
 * Value holding an SDK level, a default service name and its package, that package's version and
 * update time, and two availability flags. toParameters turns these into a string-keyed map,
 * cutting the service strings to 256 characters and adding a flag derived from the SDK level plus
 * an environment id. fingerprintHash produces that id by hashing the SDK, Build.FINGERPRINT and
 * the service details with SHA-256. equals, hashCode and toString read Build.FINGERPRINT directly
 * instead of storing it.
 */
package unnamed;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;

import kotlin.collections.ArraysKt;

public final class VoiceEnvironment {

    public final int sdk;
    /**
     * Both Longs may be null; fingerprintHash returns null when either one is.
     */
    public final Long serviceUpdatedAt;
    public final Long serviceVersion;
    /**
     * May be null; that null is passed into the map and into equality as it is.
     */
    public final Boolean onDeviceAvailable;
    public final String servicePackage;
    public final String defaultService;
    public final boolean recognizerAvailable;

    public VoiceEnvironment(int sdk, String defaultService, String servicePackage, Long serviceVersion, Long serviceUpdatedAt, boolean recognizerAvailable, Boolean onDeviceAvailable) {
        this.sdk = sdk;
        this.defaultService = defaultService;
        this.servicePackage = servicePackage;
        this.serviceVersion = serviceVersion;
        this.serviceUpdatedAt = serviceUpdatedAt;
        this.recognizerAvailable = recognizerAvailable;
        this.onDeviceAvailable = onDeviceAvailable;
    }

    public final LinkedHashMap toParameters() {
        int sdk = this.sdk;
        ObjectPair sdkPair = new ObjectPair("sdk", sdk);
        String defaultService = this.defaultService;
        if (defaultService != null) {
            // Only non-null values are truncated to 256 characters; a null service is still put in
            // the map under its key.
            defaultService = StringUtils.truncate(256, defaultService);
        }
        ObjectPair defaultServicePair = new ObjectPair("defaultService", defaultService);
        String servicePackage = this.servicePackage;
        if (servicePackage != null) {
            servicePackage = StringUtils.truncate(256, servicePackage);
        }
        ObjectPair servicePackagePair = new ObjectPair("servicePackage", servicePackage);
        ObjectPair serviceVersionPair = new ObjectPair("serviceVersion", this.serviceVersion);
        ObjectPair serviceUpdatedAtPair = new ObjectPair("serviceUpdatedAt", this.serviceUpdatedAt);
        ObjectPair recognizerPair = new ObjectPair("recognizerAvailable", Boolean.valueOf(this.recognizerAvailable));
        // Derived from the SDK level alone: true from 31 upward, so sdk 30 gives false and sdk 31
        // gives true.
        boolean factoryApiAvailable = sdk >= 31;
        ObjectPair factoryApiPair = new ObjectPair("onDeviceFactoryApiAvailable", Boolean.valueOf(factoryApiAvailable));
        ObjectPair onDevicePair = new ObjectPair("onDeviceAvailable", this.onDeviceAvailable);
        String fingerprintHash = fingerprintHash();
        // environmentId comes last and is null whenever fingerprintHash finds a missing input.
        return MapUtils.toMap((Object[]) new ObjectPair[] { sdkPair, defaultServicePair, servicePackagePair, serviceVersionPair, serviceUpdatedAtPair, recognizerPair, factoryApiPair, onDevicePair, new ObjectPair("environmentId", fingerprintHash) });
    }

    public final String fingerprintHash() {
        try {
            String fingerprint = Build.FINGERPRINT;
            // A blank fingerprint or the literal "unknown" gives null, as do a blank service name
            // or package and a missing version or update time.
            if (!StringUtils.isBlank(fingerprint) && !fingerprint.equals("unknown")) {
                String defaultService = this.defaultService;
                if (defaultService == null || StringUtils.isBlank(defaultService)) {
                    return null;
                }
                String servicePackage = this.servicePackage;
                if (servicePackage == null || StringUtils.isBlank(servicePackage)) {
                    return null;
                }
                Long serviceVersion = this.serviceVersion;
                if (serviceVersion == null) {
                    return null;
                }
                Long serviceUpdatedAt = this.serviceUpdatedAt;
                if (serviceUpdatedAt == null) {
                    return null;
                }
                // The inputs are concatenated with no separator in the order sdk, fingerprint,
                // service, package, version, update time; sdk 33 contributes "33" at the front.
                String sdkText = String.valueOf(this.sdk);
                String versionText = String.valueOf(serviceVersion.longValue());
                String updatedAtText = String.valueOf(serviceUpdatedAt.longValue());
                String defaultServiceValue = this.defaultService;
                String servicePackageValue = this.servicePackage;
                byte[] bytes = String.join("", ListFactory.asList(new String[] { sdkText, fingerprint, defaultServiceValue, servicePackageValue, versionText, updatedAtText })).getBytes(StandardCharsets.UTF_8);
                bytes.getClass();
                // SHA-256 always yields 32 bytes whatever the input length.
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
                digest.getClass();
                // Each byte is written as two lowercase hex digits, negatives included (-1 becomes
                // "ff"), so the id is 64 characters; a limit of -1 means nothing is truncated.
                return ArraysKt.joinToString(digest, "", "", "", -1, "...", value -> String.format("%02x", value));
            }
            return null;
        } catch (Throwable thrown) {
            // Any failure, including NoSuchAlgorithmException, is rethrown unchanged instead of
            // being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof VoiceEnvironment) {
                VoiceEnvironment voiceEnvironment = (VoiceEnvironment) o;
                if (this.sdk != voiceEnvironment.sdk) {
                    return false;
                }
                String str = Build.FINGERPRINT;
                if (!Equality.equal(str, str) || !Equality.equal(this.defaultService, voiceEnvironment.defaultService) || !Equality.equal(this.servicePackage, voiceEnvironment.servicePackage) || !Equality.equal(this.serviceVersion, voiceEnvironment.serviceVersion) || !Equality.equal(this.serviceUpdatedAt, voiceEnvironment.serviceUpdatedAt) || this.recognizerAvailable != voiceEnvironment.recognizerAvailable || !Equality.equal(this.onDeviceAvailable, voiceEnvironment.onDeviceAvailable)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order with multiplier 31, starting from the SDK and
        // the current Build.FINGERPRINT; null fields contribute 0.
        int combined = (Integer.hashCode(this.sdk) * 31 + Build.FINGERPRINT.hashCode()) * 31;
        String defaultService = this.defaultService;
        int result = (combined + (defaultService == null ? 0 : defaultService.hashCode())) * 31;
        String servicePackage = this.servicePackage;
        result = (result + (servicePackage == null ? 0 : servicePackage.hashCode())) * 31;
        Long serviceVersion = this.serviceVersion;
        result = (result + (serviceVersion == null ? 0 : serviceVersion.hashCode())) * 31;
        Long serviceUpdatedAt = this.serviceUpdatedAt;
        int withFlag = Failures.combineFlag((result + (serviceUpdatedAt == null ? 0 : serviceUpdatedAt.hashCode())) * 31, 31, this.recognizerAvailable);
        Boolean onDeviceAvailable = this.onDeviceAvailable;
        return withFlag + (onDeviceAvailable != null ? onDeviceAvailable.hashCode() : 0);
    }

    @Override
    public final String toString() {
        int sdk = this.sdk;
        String fingerprint = Build.FINGERPRINT;
        // osBuild shows the current Build.FINGERPRINT, which the object does not store.
        StringBuilder sb = Failures.builderOf(sdk, "VoiceEnvironment(sdk=", ", osBuild=", fingerprint, ", service=");
        sb.append(this.defaultService).append(", servicePackage=").append(this.servicePackage).append(", serviceVersion=");
        sb.append(this.serviceVersion);
        sb.append(", serviceUpdatedAt=");
        sb.append(this.serviceUpdatedAt);
        sb.append(", recognizerAvailable=");
        sb.append(this.recognizerAvailable);
        sb.append(", onDeviceAvailable=");
        sb.append(this.onDeviceAvailable);
        sb.append(")");
        return sb.toString();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
