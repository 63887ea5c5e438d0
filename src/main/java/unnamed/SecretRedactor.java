package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.text.RegexOption;

public final class SecretRedactor {

    public static final RegexPattern ANSI_ESCAPE = new RegexPattern("\\x1B\\[[0-9;?]*[ -/]*[@-~]");

    public static final RegexPattern PRIVATE_KEY_BEGIN = new RegexPattern("-----BEGIN [A-Z0-9 ]{0,40}PRIVATE KEY-----");
    public static final RegexPattern PRIVATE_KEY_END = new RegexPattern("-----END [A-Z0-9 ]{0,40}PRIVATE KEY-----");
    public static final RegexPattern PRIVATE_KEY_BLOCK = new RegexPattern(PRIVATE_KEY_BEGIN.nativePattern.pattern() + "[\\s\\S]*?(?:" + PRIVATE_KEY_END.nativePattern.pattern() + "|\\z)");

    public static final RegexPattern URL_WITH_CREDENTIALS = new RegexPattern("(?<![A-Za-z0-9_])[a-z][a-z0-9+.-]{1,15}://[^\t\n\u000b\f\r \u00a0\u1680\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u2028\u2029\u202f\u205f\u3000\ufeff/:@?#]{0,256}:([^\t\n\u000b\f\r \u00a0\u1680\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u2028\u2029\u202f\u205f\u3000\ufeff/@?#]+)@");

    public static final ArrayList<RegexPattern> TOKEN_PATTERNS;

    static {
        List<String> sources = Arrays.asList(
                "sk-(?=[A-Za-z0-9_-]{0,255}[0-9])[A-Za-z0-9_-]{20,}|glpat-[A-Za-z0-9_-]{20,}",
                "gh[pousr]_[A-Za-z0-9]{36,}|npm_[A-Za-z0-9]{36,}|hf_[A-Za-z0-9]{30,}"
                        + "|(?:sk|rk)_(?:live|test)_[A-Za-z0-9]{16,}|whsec_[A-Za-z0-9]{24,}"
                        + "|(?:AKIA|ASIA)[A-Z0-9]{16}(?![A-Za-z0-9_])"
                        + "|LTAI[A-Za-z0-9]{12,20}(?![A-Za-z0-9_])"
                        + "|AKID[A-Za-z0-9]{28,36}(?![A-Za-z0-9_])",
                "github_pat_[A-Za-z0-9_]{22,}",
                "xox[abprs]-[A-Za-z0-9-]{10,}"
        );
        ArrayList<RegexPattern> patterns = new ArrayList<>(sources.size());
        for (String rest : sources) {
            patterns.add(new RegexPattern("(?<![A-Za-z0-9_])(?:" + rest + ")"));
        }
        TOKEN_PATTERNS = patterns;
    }

    public static final RegexPattern GOOGLE_JWT = new RegexPattern(
            "(?<![A-Za-z0-9_])(?=(AIza[A-Za-z0-9_-]{35}"
                    + "|eyJ[A-Za-z0-9_-]{8,2048}\\.eyJ[A-Za-z0-9_-]{8,}\\.[A-Za-z0-9_-]{8,}))"
    );

    public static final List<String> TOKEN_PREFIXES = Arrays.asList(
            "github_pat_", "sk_live_", "sk_test_", "rk_live_", "rk_test_", "whsec_",
            "glpat-", "xoxa-", "xoxb-", "xoxp-", "xoxr-", "xoxs-",
            "ghp_", "gho_", "ghu_", "ghs_", "ghr_",
            "npm_", "hf_", "sk-", "AIza", "AKIA", "ASIA", "LTAI", "AKID"
    );

    public static final RegexPattern AUTH_HEADER = new RegexPattern("(?<![A-Za-z0-9_])(Bearer|Basic)[\t\n\u000b\f\r \u00a0\u1680\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u2028\u2029\u202f\u205f\u3000\ufeff]+(?!•)[A-Za-z0-9._~+/=-]+", RegexOption.IGNORE_CASE);
    public static final RegexPattern AUTH_SCHEME = new RegexPattern("^(?:Bearer|Basic)$", RegexOption.IGNORE_CASE);
    public static final RegexPattern AUTH_REDACTED = new RegexPattern("^(?:Bearer|Basic)[\t\n\u000b\f\r \u00a0\u1680\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u2028\u2029\u202f\u205f\u3000\ufeff]+•••$", RegexOption.IGNORE_CASE);

    public static final String SECRET_CHARS;

    // Whitespace characters without the line breaks.
    static {
        String whitespace = "\t\n\u000b\f\r \u00a0\u1680\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u2028\u2029\u202f\u205f\u3000\ufeff";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 25; i++) {
            char ch = whitespace.charAt(i);
            if (ch != '\r' && ch != '\n') {
                builder.append(ch);
            }
        }
        SECRET_CHARS = builder.toString();
    }

    public static final RegexPattern KEY_VALUE_SECRET = new RegexPattern(
            "(?<![A-Za-z0-9_])([A-Za-z0-9_.-]*(?:passw(?:or)?d|passphrase|secret|credential"
                    + "|cookie|authorization|api[_-]?key|apikey|access[_-]?key|private[_-]?key|token)"
                    + "[A-Za-z0-9_.-]*)(\"?[" + SECRET_CHARS + "]*[:=])",
            RegexOption.IGNORE_CASE
    );

    public static final RegexPattern ASSIGNMENT = new RegexPattern(
            "[A-Za-z0-9_.-]+\"?[" + SECRET_CHARS + "]*(?:=(?![=\t\n\u000b\f\r \u00a0\u1680\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u2028\u2029\u202f\u205f\u3000\ufeff]|\\z)|:(?=[" + SECRET_CHARS + "]))"
    );

    public static final RegexPattern SENSITIVE_KEYWORD = new RegexPattern(
            "passw(?:or)?d|passphrase|secret|credential|cookie|authorization",
            RegexOption.IGNORE_CASE
    );

    public static final RegexPattern SENSITIVE_KEY_NAME = new RegexPattern(
            "(?:.*[_.-])?(?:api[_-]?key|access[_-]?key|private[_-]?key)"
                    + "|(?!(?:[A-Za-z0-9_.-]*[_.-])?(?:(?:max|min|prompt|completion|input|output|next|prev"
                    + "|previous|continuation|page|cursor|total)[_-]?)+token(?![A-Za-z0-9_.-]))[A-Za-z0-9_.-]*token",
            RegexOption.IGNORE_CASE
    );

    // Non-zero while inside a private key block that spans several calls; counts the calls so far.
    public int state;

    public String redact(String text) {
        if (state >= 128) {
            state = 0;
        }

        text = ANSI_ESCAPE.replace(text, "");
        StringBuilder builder = new StringBuilder();
        int index = 0;

        while (true) {
            if (!(index < text.length() || state != 0)) break;

            if (state != 0) {
                RegexMatch match = PRIVATE_KEY_END.find(text, index);
                if (match == null) {
                    state++;
                    builder.append("\u2022\u2022\u2022");
                    return builder.toString();
                }

                if (match.range().getFirst() > index) {
                    builder.append("\u2022\u2022\u2022");
                }

                builder.append(match.value());
                index = match.range().getLast() + 1;
                state = 0;
                continue;
            }

            RegexMatch privateKeyBegin = PRIVATE_KEY_BEGIN.find(text, index);
            if (privateKeyBegin == null) {
                if (index == 0) {
                    return text;
                }
                return builder.append(text.substring(index)).toString();
            }

            builder.append(text, index, privateKeyBegin.range().getFirst());
            RegexMatch privateKeyEnd = PRIVATE_KEY_END.find(text, privateKeyBegin.range().getLast() + 1);
            if (privateKeyEnd == null) {
                state = 1;
                builder.append(privateKeyBegin.value());
                return builder.toString();
            }

            builder.append("\u2022\u2022\u2022");
            index = privateKeyEnd.range().getLast() + 1;
        }
        return builder.toString();
    }
}
