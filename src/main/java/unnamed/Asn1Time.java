/*
 * Wraps an ASN.1 time value that is either a UTC time or a generalized time. The Date constructor
 * formats in UTC and picks the form by year. The Asn1Value constructor and getInstance accept an
 * existing value of either kind. toString expands the two-digit UTC year back into four digits.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

public final class Asn1Time extends ByteSerializable implements Asn1Convertible {
    public final Asn1Value timeValue;

    public Asn1Time(Date date) {
        // A zero-offset zone makes the formatted digits UTC, which matches the "Z" appended below.
        SimpleTimeZone simpleTimeZone = new SimpleTimeZone(0, "Z");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locales.FORMAT);
        simpleDateFormat.setTimeZone(simpleTimeZone);
        String str = simpleDateFormat.format(date) + "Z";
        // Example: a date in 2024 formats as "20240315103000Z", so year is 2024 and the UTC form
        // keeps "240315103000Z"; a date in 2050 keeps the full "20500101000000Z" as a generalized
        // time.
        int year = Integer.parseInt(str.substring(0, 4));
        // Years 1950-2049 use the two-digit-year UTC form.
        if (year < 1950 || year > 2049) {
            this.timeValue = new DerGeneralizedTimeValue(str);
        } else {
            this.timeValue = new DerUtcTimeValue(str.substring(2));
        }
    }

    /**
     * A null input, or one that is already an Asn1Time, is returned unchanged, and the two time
     * kinds are wrapped. Any other type has its class name sent to Logger3.fail, and null is
     * returned if that call comes back.
     */
    public static Asn1Time getInstance(Asn1Encodable asn1Encodable) {
        if (asn1Encodable == null || (asn1Encodable instanceof Asn1Time)) {
            return (Asn1Time) asn1Encodable;
        }
        if (asn1Encodable instanceof UtcTimeValue) {
            return new Asn1Time((UtcTimeValue) asn1Encodable);
        }
        if (asn1Encodable instanceof GeneralizedTimeValue) {
            return new Asn1Time((GeneralizedTimeValue) asn1Encodable);
        }
        Logger3.fail("unknown object in factory: ".concat(asn1Encodable.getClass().getName()));
        return null;
    }

    @Override // unnamed.Asn1Convertible
    public final Asn1Value toAsn1Primitive() {
        return this.timeValue;
    }

    @Override
    public final String toString() {
        Asn1Value asn1Value = this.timeValue;
        if (asn1Value instanceof UtcTimeValue) {
            UtcTimeValue asn1UtcTime = (UtcTimeValue) asn1Value;
            String timeString = asn1UtcTime.timeString();
            // A first digit below '5' selects the 2000s: "240315103000Z" gives "20240315103000Z"
            // and "990101000000Z" gives "19990101000000Z", which mirrors the 1950-2049 window used
            // when encoding.
            if (timeString.charAt(0) < '5') {
                return "20".concat(timeString);
            }
            return "19".concat(timeString);
        }
        // The cast treats any value that is not a UTC time as a generalized time.
        return ((GeneralizedTimeValue) asn1Value).timeString();
    }

    /**
     * Other kinds go to Logger3.fail, and the following throw null raises a NullPointerException.
     */
    public Asn1Time(Asn1Value timeValue) {
        if (!(timeValue instanceof UtcTimeValue) && !(timeValue instanceof GeneralizedTimeValue)) {
            Logger3.fail("unknown object passed to Time");
            throw null;
        }
        this.timeValue = timeValue;
    }
}
