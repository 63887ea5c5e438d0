/*
 * Bundles many small one-argument functions into one Function1 class, with each instance's kind
 * picking the conversion that invoke applies: JSON fragments, redaction of sensitive keys, hex
 * bytes, text truncation, label formatting, file syncing and closing, and simple predicates. Each
 * case casts the argument to the type it expects. Any Throwable, checked ones included, leaves
 * invoke unchanged, and kinds without a case of their own refresh the pet overlay.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import io.github.taldafen.dsh_app.phone.background.OwnerScopeProtocol;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.Unit;

public final class ValueTransformer implements Function1 {
    public final int kind;

    @Override
    public final Object invoke(Object it) {
        try {
            boolean z;
            switch (this.kind) {
                case 0:
                    Map.Entry entry = (Map.Entry) it;
                    entry.getClass();
                    // Builds a key:value JSON member from a String-to-String entry, with both
                    // sides quoted by JsonCodec.quote.
                    return Failures.concatThree(JsonCodec.quote((String) entry.getKey()), ":", JsonCodec.quote((String) entry.getValue()));
                case 1:
                    Mount mount = (Mount) it;
                    mount.getClass();
                    return Failures.concatFive("{\"host\":", JsonCodec.quote(mount.host), ",\"guest\":", JsonCodec.quote(mount.guest), "}");
                case 2:
                    Result result = (Result) it;
                    // The Result is ignored, and this kind always returns null.
                    return null;
                case 3:
                    String str = (String) it;
                    str.getClass();
                    int iV = StringUtils.indexOfChar(str, '=', 0, 6);
                    // An index of 0 or below means there is no key before '=', so the string is
                    // returned unchanged.
                    if (iV <= 0) {
                        return str;
                    }
                    String strSubstring = str.substring(0, iV);
                    // Only the part before '=' is tested against SENSITIVE_KEY_PATTERN; on a match
                    // the value is masked, e.g. "k=v" becomes "k=***" when k matches.
                    return !RuntimeLauncher.SENSITIVE_KEY_PATTERN.containsMatch(strSubstring) ? str : strSubstring.concat("=***");
                case 4:
                    File file = (File) it;
                    file.getClass();
                    // force(true) asks for the file's data and metadata to be written to the
                    // storage device; the channel is opened read-only just for that.
                    FileChannel fileChannel_open = FileChannel.open(file.toPath(), StandardOpenOption.READ);
                    try {
                        fileChannel_open.force(true);
                        Unit unit = Unit.INSTANCE;
                    } catch (Throwable th) {
                        Closeables2.closeFinally(fileChannel_open, th);
                        throw th;
                    }
                    Closeables2.closeFinally(fileChannel_open, null);
                    return Unit.INSTANCE;
                case 5:
                    ((String) it).getClass();
                    return Unit.INSTANCE;
                case 6:
                    AccessibilityEvent accessibilityEvent = (AccessibilityEvent) it;
                    accessibilityEvent.getClass();
                    return Integer.valueOf(accessibilityEvent.getWindowId());
                case 9:
                    // getCanonicalFile resolves relative segments and links and can throw
                    // IOException.
                    File canonicalFile = ((File) it).getCanonicalFile();
                    String absolutePath = canonicalFile.getAbsolutePath();
                    return new CanonicalPath(absolutePath);
                case 10:
                    PdfRendererCache pdfRendererCache = (PdfRendererCache) it;
                    pdfRendererCache.getClass();
                    pdfRendererCache.close();
                    return Unit.INSTANCE;
                case 11:
                    Object[] objArr = new Object[1];
                    Byte b = (Byte) it;
                    objArr[0] = b;
                    b.byteValue();
                    // Uses the default locale; Formatter prints a negative Byte as unsigned, so -1
                    // gives "ff".
                    return String.format("%02x", Arrays.copyOf(objArr, 1));
                case 12:
                    Map.Entry entry2 = (Map.Entry) it;
                    entry2.getClass();
                    String str3 = (String) entry2.getKey();
                    long jLongValue = ((Number) entry2.getValue()).longValue();
                    // Renames the two camelCase keys and keeps the others as given, e.g.
                    // ("firstFrame", 120) gives "first frame 120 ms"; a null key fails the string
                    // switch.
                    switch (str3) {
                        case "gone":
                            str3 = "gone";
                            return str3 + " " + jLongValue + " ms";
                        case "ready":
                            str3 = "ready";
                            return str3 + " " + jLongValue + " ms";
                        case "firstFrame":
                            str3 = "first frame";
                            return str3 + " " + jLongValue + " ms";
                        case "handedOver":
                            str3 = "handed over";
                            return str3 + " " + jLongValue + " ms";
                        default:
                            return str3 + " " + jLongValue + " ms";
                    }
                case 13:
                    String str4 = (String) it;
                    str4.getClass();
                    // Escapes the text for literal matching, so "a.b" matches only a real dot.
                    String strQuote = Pattern.quote(str4);
                    return strQuote;
                case 14:
                    String str5 = (String) it;
                    str5.getClass();
                    // The result is at most 2001 chars: 2000 (or 1999) kept chars plus "…".
                    if (str5.length() > 2000) {
                        // Do not cut a surrogate pair in half.
                        int end = 2000;
                        char cCharAt = str5.charAt(1999);
                        if (Character.isHighSurrogate(cCharAt) && Character.isLowSurrogate(str5.charAt(2000))) {
                            end = 1999;
                        }
                        str5 = str5.substring(0, end).concat("…");
                    }
                    return str5;
                case 15:
                    MatchBase textMatch = (MatchBase) it;
                    textMatch.getClass();
                    // Keeps regex group 1 and appends " •••"; the match must be a RegexMatch.
                    return ((List) ((RegexMatch) textMatch).groupValues()).get(1) + " •••";
                case 19:
                    ((Set) it).getClass();
                    // Kinds 19 and 20 only null-check the Set and always return TRUE.
                    return Boolean.TRUE;
                case 20:
                    ((Set) it).getClass();
                    return Boolean.TRUE;
                case 21:
                    Object[] objArr2 = new Object[1];
                    byte byteValue = (Byte) it;
                    Locale locale = Locale.ROOT;
                    // Masking with 0xff maps the signed byte to 0..255 before %02x, e.g. -16
                    // becomes 240, printed "f0".
                    objArr2[0] = byteValue & 0xff;
                    return String.format(locale, "%02x", Arrays.copyOf(objArr2, 1));
                case 22:
                    Object[] objArr3 = new Object[1];
                    byte byteValue2 = (Byte) it;
                    Locale locale2 = Locale.ROOT;
                    objArr3[0] = byteValue2 & 0xff;
                    return String.format(locale2, "%02x", Arrays.copyOf(objArr3, 1));
                case 23:
                    Map.Entry entry3 = (Map.Entry) it;
                    entry3.getClass();
                    Object value = entry3.getValue();
                    // byte[] values are joined with ", "; any other value, null included, goes
                    // through String.valueOf.
                    String strN = value instanceof byte[] ? ArrayOps.joinToString((byte[]) value, ", ", null, 56) : String.valueOf(entry3.getValue());
                    // Each line is indented by two spaces, e.g. "  label = 1, 2".
                    return "  " + ((Label) entry3.getKey()).value + " = " + strN;
                case 24:
                    NodeWrapper nodeWrapper = (NodeWrapper) it;
                    nodeWrapper.getClass();
                    NodeInfoData nodeInfoData = nodeWrapper.info;
                    String str7 = nodeInfoData.text;
                    z = true;
                    // TRUE only when the node has non-blank text and a non-empty state.
                    if (str7 == null || StringUtils.isBlank(str7) || nodeInfoData.state.isEmpty()) {
                        z = false;
                    }
                    return Boolean.valueOf(z);
                case 25:
                    Object[] objArr4 = new Object[1];
                    Byte b2 = (Byte) it;
                    objArr4[0] = b2;
                    b2.byteValue();
                    return String.format("%02x", Arrays.copyOf(objArr4, 1));
                case 27:
                    ((Double) it).getClass();
                    return Unit.INSTANCE;
                default:
                    // Kinds without a case, such as 7, 8, 16 to 18 and 26, ignore the argument and
                    // update the overlay.
                    PetOverlayController.INSTANCE.update();
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Nothing is wrapped: a ClassCastException from a wrong argument type, or an
            // IOException from kinds 4 and 9, reaches the caller as thrown.
            throw sneakyThrow(thrown);
        }
    }

    public ValueTransformer(int i) {
        this.kind = i;
    }

    /**
     * The launcher is not stored; this constructor only fixes kind 3, the redaction case.
     */
    public ValueTransformer(RuntimeLauncher runtimeLauncher) {
        this.kind = 3;
    }

    // Rethrows checked exceptions (such as IOException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as is and no value is ever returned.
        throw (T) thrown;
    }
}
