/*
 * Immutable value object holding twelve Android device and app descriptors: SDK level, model,
 * hardware, build strings, locale, country, region and application build, all set once in the
 * constructor. equals, hashCode and toString each read every field, so two instances with equal
 * contents compare and hash alike. equals and hashCode call methods on the fields directly, so a
 * null passed to the constructor surfaces later as a NullPointerException, not at construction.
 */
package unnamed;

public final class AndroidClientInfo extends AndroidClientInfoBase {
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String region;
    public final String applicationBuild;

    /**
     * Arguments are stored exactly as given, with no null checks, and the parameter order matches
     * the field order.
     */
    public AndroidClientInfo(Integer sdk_int, String model, String hardware, String device, String product, String os_build, String manufacturer, String fingerprint, String locale, String java_country, String java_region, String application_build) {
        this.sdkVersion = sdk_int;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = os_build;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = java_country;
        this.region = java_region;
        this.applicationBuild = application_build;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The argument is accepted as any AndroidClientInfoBase and then cast to
        // AndroidClientInfo. Fields are compared in declaration order, and the first mismatch
        // returns false.
        if (!(obj instanceof AndroidClientInfoBase) || !this.sdkVersion.equals(((AndroidClientInfo) ((AndroidClientInfoBase) obj)).sdkVersion) || !this.model.equals(((AndroidClientInfo) ((AndroidClientInfoBase) obj)).model) || !this.hardware.equals(((AndroidClientInfo) ((AndroidClientInfoBase) obj)).hardware) || !this.device.equals(((AndroidClientInfo) ((AndroidClientInfoBase) obj)).device) || !this.product.equals(((AndroidClientInfo) ((AndroidClientInfoBase) obj)).product) || !this.osBuild.equals(((AndroidClientInfo) ((AndroidClientInfoBase) obj)).osBuild) || !this.manufacturer.equals(((AndroidClientInfo) ((AndroidClientInfoBase) obj)).manufacturer) || !this.fingerprint.equals(((AndroidClientInfo) ((AndroidClientInfoBase) obj)).fingerprint)) {
            return false;
        }
        String str = ((AndroidClientInfo) ((AndroidClientInfoBase) obj)).locale;
        if (!this.locale.equals(str) || !this.country.equals(((AndroidClientInfo) ((AndroidClientInfoBase) obj)).country)) {
            return false;
        }
        // Once every earlier field has matched, region and then applicationBuild decide the
        // result.
        if (this.region.equals(((AndroidClientInfo) ((AndroidClientInfoBase) obj)).region)) {
            return this.applicationBuild.equals(((AndroidClientInfo) ((AndroidClientInfoBase) obj)).applicationBuild);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 1000003 and XORs in the next field's hash, and
        // int overflow wraps silently. For example, an sdkVersion of 0 hashes to 0, so the seed is
        // 0 ^ 1000003 = 1000003 before the first multiply. Fields enter in the same order that
        // equals compares them.
        return ((((((((((((this.sdkVersion.hashCode() ^ 1000003) * 1000003 ^ this.model.hashCode()) * 1000003
                ^ this.hardware.hashCode()) * 1000003 ^ this.device.hashCode()) * 1000003
                ^ this.product.hashCode()) * 1000003 ^ this.osBuild.hashCode()) * 1000003
                ^ this.manufacturer.hashCode()) * 1000003 ^ this.fingerprint.hashCode()) * 1000003
                ^ this.locale.hashCode()) * 1000003 ^ this.country.hashCode()) * 1000003
                ^ this.region.hashCode()) * 1000003) ^ this.applicationBuild.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AndroidClientInfo{sdkVersion=");
        sb.append(this.sdkVersion);
        sb.append(", model=");
        sb.append(this.model);
        sb.append(", hardware=");
        sb.append(this.hardware);
        sb.append(", device=");
        sb.append(this.device);
        sb.append(", product=");
        sb.append(this.product);
        sb.append(", osBuild=");
        sb.append(this.osBuild);
        sb.append(", manufacturer=");
        sb.append(this.manufacturer);
        sb.append(", fingerprint=");
        sb.append(this.fingerprint);
        sb.append(", locale=");
        sb.append(this.locale);
        sb.append(", country=");
        sb.append(this.country);
        sb.append("");
        sb.append(this.region);
        sb.append(", applicationBuild=");
        // The builder, the last field and the closing brace go to EncoderRegistry3.i, and its
        // String result is returned.
        return EncoderRegistry3.i(sb, this.applicationBuild, "}");
    }
}
