/*
 * One ValueFunction whose kind, fixed at construction, selects one of many small conversions.
 * These include text redaction, hex formatting of bytes, JSON fragments, quoting and trimming,
 * env-line parsing, sort keys, predicates, masking of ID numbers, latch waits and logging. The
 * argument is cast to the type each kind expects, so an argument of the wrong type throws
 * ClassCastException. Kinds above 28 fall to the default, which behaves like kind 15. Any
 * throwable is rethrown unchecked.
 */
package unnamed;

import android.util.Log;

import io.github.taldafen.dsh_app.update.privileged.SelfUpdateApks;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdatePolicy;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.Unit;

public final class TransformFunction implements ValueFunction {
    public final int kind;

    @Override // unnamed.ValueFunction
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    String text = (String) obj;
                    text.getClass();
                    RegexPattern pattern = SecretRedactor.ANSI_ESCAPE;
                    return SensitiveDataRedactor.redact(text);
                }
                case 1: {
                    AssetEntry asset = (AssetEntry) obj;
                    asset.getClass();
                    return asset.name;
                }
                case 2: {
                    Byte value = (Byte) obj;
                    Object[] args = {value};
                    value.byteValue();
                    // "%02x" on a Byte prints two lowercase hex digits and treats negative values
                    // as unsigned. For example, 10 gives "0a" and -1 gives "ff". Kinds 2, 3 and 24
                    // are identical.
                    return String.format("%02x", Arrays.copyOf(args, 1));
                }
                case 3: {
                    Byte value = (Byte) obj;
                    Object[] args = {value};
                    value.byteValue();
                    return String.format("%02x", Arrays.copyOf(args, 1));
                }
                case 4: {
                    Map.Entry entry = (Map.Entry) obj;
                    entry.getClass();
                    LinkedHashMap env = SafeModeRescue.safeModeEnv;
                    // Builds a JSON object member: the quoted key text, a colon, then the value as
                    // JSON. A null key is quoted as the text "null".
                    return Failures.concat(SafeModeRescue.quote(String.valueOf(entry.getKey())), ":", SafeModeRescue.toJson(entry.getValue()));
                }
                case 5: {
                    LinkedHashMap env = SafeModeRescue.safeModeEnv;
                    return SafeModeRescue.toJson(obj);
                }
                case 6: {
                    String str = (String) obj;
                    str.getClass();
                    return "`" + str + "`";
                }
                case 7: {
                    String text = (String) obj;
                    text.getClass();
                    return StringUtils.trim(text).toString();
                }
                case 8: {
                    String text = (String) obj;
                    text.getClass();
                    // Keeps only non-empty lines that do not start with "#".
                    return Boolean.valueOf(text.length() > 0 && !StringUtils.startsWith(text, "#", false));
                }
                case 9: {
                    String line = (String) obj;
                    line.getClass();
                    // Returns group 1 of the first envLinePattern match, or null when the line
                    // does not match.
                    RegexMatch match = SafeModeRescue.envLinePattern.find(line, 0);
                    if (match != null) {
                        return (String) match.groupValues().get(1);
                    }
                    return null;
                }
                case 10: {
                    Map.Entry entry = (Map.Entry) obj;
                    entry.getClass();
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    // Uses a label only when it is non-blank and differs from the key. For
                    // example, key "x" with value "Long name" gives "Long name · x", and the value
                    // is shortened with a limit of 60 first.
                    if (value != null && !StringUtils.isBlank(value) && !value.equals(key)) {
                        Set excluded = ExclusionTable.excluded;
                        key = Failures.concat(ExclusionTable.shorten(60, value), " · ", key);
                    }
                    return key;
                }
                case 11: {
                    LayoutNode item = (LayoutNode) obj;
                    item.getClass();
                    // Reading order: top first, then left.
                    return item.header.bounds.top;
                }
                case 12: {
                    LayoutNode item = (LayoutNode) obj;
                    item.getClass();
                    return item.header.bounds.left;
                }
                case 13: {
                    ElementEntry action = (ElementEntry) obj;
                    action.getClass();
                    return Boolean.valueOf(action.kind == ActionType.LIST);
                }
                case 14: {
                    Pair2 objectPair = (Pair2) obj;
                    objectPair.getClass();
                    // True only when the second value is positive; zero or a negative value gives
                    // false.
                    return Boolean.valueOf(((Number) objectPair.second).longValue() > 0);
                }
                case 15: {
                    String str = (String) obj;
                    str.getClass();
                    // Length-prefixed text: for example, "abc" gives "3:abc".
                    return str.length() + ":" + str;
                }
                case 16: {
                    RegexMatch textMatch = (RegexMatch) obj;
                    textMatch.getClass();
                    RegexMatch specPair = textMatch;
                    String idNumber = specPair.value();
                    // Only an 18-character match whose check character is valid is masked to its
                    // last four characters in upper case. Any other match is returned unchanged.
                    if (idNumber.length() == 18) {
                        // Weighted sum of the first 17 digits selects the expected check character
                        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                        int sum = 0;
                        for (int i = 0; i < 17; i++) {
                            sum += (idNumber.charAt(i) - '0') * weights[i];
                        }
                        char checkChar = "10X98765432".charAt(sum % 11);
                        if (Character.toUpperCase(idNumber.charAt(17)) == checkChar) {
                            return "«身份证 ****" + StringUtils.takeLast(4, specPair.value()).toUpperCase(Locale.ROOT) + "»";
                        }
                    }
                    return specPair.value();
                }
                case 17:
                    return SelfUpdateApks.byteToHex((Byte) obj);
                case 18:
                    return SelfUpdatePolicy.byteToHex((Byte) obj);
                case 19: {
                    String str = (String) obj;
                    str.getClass();
                    // Pattern.quote makes the string match literally inside a regular expression.
                    String quoted = Pattern.quote(str);
                    quoted.getClass();
                    return quoted;
                }
                case 20:
                    return Boolean.valueOf(obj == null);
                case 21:
                    return obj;
                case 22: {
                    CountDownLatch countDownLatch = (CountDownLatch) obj;
                    countDownLatch.getClass();
                    // Waits up to 1000 ms and returns false on timeout. An interruption throws
                    // InterruptedException, which is rethrown unchecked.
                    return Boolean.valueOf(countDownLatch.await(1000L, TimeUnit.MILLISECONDS));
                }
                case 23: {
                    Map map = (Map) obj;
                    LazyValue lazyValue = ShortcutsPlugin.lazyExtraKey;
                    map.getClass();
                    return Boolean.valueOf(Equality.areEqual(map.get("kind"), "companion_assistant"));
                }
                case 24: {
                    Byte value = (Byte) obj;
                    Object[] args = {value};
                    value.byteValue();
                    return String.format("%02x", Arrays.copyOf(args, 1));
                }
                case 25: {
                    Exception error = (Exception) obj;
                    error.getClass();
                    // The failure is logged as a warning, Unit is returned, and the exception is
                    // not rethrown.
                    Log.w("SpeechGates", "Turn model failed; pauses end after the energy gate's hangover", error);
                    return Unit.INSTANCE;
                }
                case 26:
                    // Masking with 255 gives a value from 0 to 255, so -1 becomes "ff".
                    // Locale.ROOT keeps the digits ASCII.
                    return String.format(Locale.ROOT, "%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) obj).byteValue() & 255)}, 1));
                case 27:
                    obj.getClass();
                    return Unit.INSTANCE;
                case 28: {
                    UseCase featureType = (UseCase) obj;
                    featureType.getClass();
                    // Returns the enum constant name of the use case type.
                    return featureType.type.name();
                }
                default: {
                    String str = (String) obj;
                    str.getClass();
                    return str.length() + ":" + str;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public TransformFunction(int kind) {
        this.kind = kind;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
