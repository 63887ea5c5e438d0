package unnamed;

import kotlin.jvm.functions.Function1;

import io.github.taldafen.dsh_app.phone.background.AdbFramedSession;
import io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayMain;
import io.github.taldafen.dsh_app.phone.background.RootProcess;

import java.util.Iterator;
import java.util.List;

public final class CheckedTransform implements Function1 {
    public final int kind;
    public final String key;

    public CheckedTransform(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    byte[] adbFrame = (byte[]) obj;
                    return AdbFramedSession.unwrapReply(this.key, adbFrame);
                case 1:
                    String line = (String) obj;
                    // Kind 1 passes the line and ':' to n83.R, passes that result to n83.W, and
                    // compares the string form of the outcome with key.
                    return Boolean.valueOf(Equality.areEqual(n83.W(n83.R(line, ':')).toString(), this.key));
                case 2:
                    NodeSnapshot nodeSnapshot = (NodeSnapshot) obj;
                    return Boolean.valueOf(Equality.areEqual(nodeSnapshot.id, this.key));
                case 3:
                    byte[] displayFrame = (byte[]) obj;
                    return PrivilegedDisplayMain.unwrapRequest(this.key, displayFrame);
                case 4:
                    byte[] rootFrame = (byte[]) obj;
                    return RootProcess.unwrapReply(this.key, rootFrame);
                default:
                    // Numbers of 15 to 19 digits that pass the Luhn check are replaced,
                    // unless a listed keyword appears in the 8 characters before them.
                    tl1 match = (tl1) obj;
                    wl1 matcherResult = (wl1) match;
                    String value = matcherResult.c();
                    StringBuilder sb = new StringBuilder();
                    int length = value.length();
                    int i = 0;
                    while (i < length) {
                        char charAt = value.charAt(i);
                        // Only digits are kept, so separators such as spaces or dashes neither
                        // count toward the length nor enter the replacement; for example '4111
                        // 1111 1111 1111' gives 16 digits.
                        if (Character.isDigit(charAt)) {
                            sb.append(charAt);
                        }
                        i++;
                    }
                    String digits = sb.toString();
                    // Here key is the whole searched text, and context is the up to 8 characters
                    // ending at index b().m, starting at 0 when fewer characters come before it.
                    String context = this.key.substring(Math.max(0, matcherResult.b().m - 8), matcherResult.b().m);
                    int digitCount = digits.length();
                    boolean exempt = false;
                    if (15 <= digitCount && digitCount < 20) {
                        String reversed = new StringBuilder((CharSequence) digits).reverse().toString();
                        int reversedLength = reversed.length();
                        int sum = 0;
                        // This is a Luhn checksum over the digits taken from the right: every
                        // second digit is doubled, and 9 is subtracted when the double exceeds 9.
                        // For 4111111111111111, the eight undoubled 1s give 8, the seven doubled
                        // 1s give 14 and the doubled leading 4 gives 8, for a sum of 30, so the
                        // number passes.
                        for (int position = 0; position < reversedLength; position++) {
                            int digit = reversed.charAt(position) - '0';
                            if (position % 2 == 1) {
                                digit *= 2;
                                if (digit > 9) {
                                    digit -= 9;
                                }
                            }
                            sum += digit;
                        }
                        if (sum % 10 == 0) {
                            List list = PrivacyPatterns.contextKeywords;
                            // An empty keyword list cannot exempt anything, so it goes straight to
                            // the replacement return below.
                            if (list == null || !list.isEmpty()) {
                                Iterator it = list.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        // n83.n is called with the context, one keyword and false;
                                        // the first true result stops the scan and keeps the
                                        // original text.
                                        if (n83.n(context, (String) it.next(), false)) {
                                            exempt = true;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                return !exempt ? Failures.concat("", n83.V(4, digits), "") : matcherResult.c();
                            }
                            return Failures.concat("", n83.V(4, digits), "");
                        }
                    }
                    return matcherResult.c();
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original Throwable, checked or not, without wrapping it,
            // because invoke cannot declare checked exceptions. sneakyThrow never returns, so this
            // throw is never reached.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
