package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

/**
 * What compiling a trace knows about private text: the typed inputs with the digests of their
 * spellings, and the clipped screen sources (hashed label previews with the digests of their full
 * texts' suffixes) captured before, beside and after the steps. Only digests are held, never text.
 */
public final class MatchContext {
    public final ArrayList plannedInputs;
    public final List sourcesBefore;
    public final List extraSources;
    public final List sourcesAfter;
    public final MessageDigest digest;

    public MatchContext(ArrayList plannedInputs, List sourcesBefore, List extraSources, List sourcesAfter, int mask) {
        this.plannedInputs = plannedInputs;
        this.sourcesBefore = sourcesBefore != null ? sourcesBefore : EmptyList.INSTANCE;
        this.extraSources = extraSources != null ? extraSources : EmptyList.INSTANCE;
        this.sourcesAfter = sourcesAfter != null ? sourcesAfter : EmptyList.INSTANCE;
        try {
            this.digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public final List getExtraSources() {
        return this.extraSources;
    }

    /** The SHA-256 (lower-case hex) of text[start, start + length) taken as UTF-16BE. */
    public final String normalize(int start, int length, String text) {
        return TraceCompiler.toHexDigest(this.digest, text, start, length);
    }

    /**
     * True when text is, or shows the start of, a typed private value: its case-folded digest is
     * one of an input's private spellings, or (with sources) it is the preview of a clipped screen
     * text one of whose suffixes is such a spelling.
     */
    public final boolean isPrivateText(String text, boolean sources) {
        ExactMode value;
        try {
            value = TraceCompiler.toParameterValue(text);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        for (Object input : this.plannedInputs) {
            if (((InputFingerprint) input).privateValues.contains(value)) {
                return true;
            }
        }
        if (!sources) {
            return false;
        }
        String foldedText = TraceCompiler.normalizeText(text);
        String folded = normalize(0, foldedText.length(), foldedText);
        List[] groups = {this.sourcesBefore, this.extraSources, this.sourcesAfter};
        for (List group : groups) {
            for (Object item : group) {
                SourceBlock block = (SourceBlock) item;
                if (showsPreview(block, folded) && hasPrivateSuffix(block)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean showsPreview(SourceBlock block, String foldedDigest) {
        for (SourceEntry line : block.lines) {
            if (line.digest.equals(foldedDigest)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPrivateSuffix(SourceBlock block) {
        byte[] digests = block.digests;
        for (Object input : this.plannedInputs) {
            for (Object spelling : ((InputFingerprint) input).privateValues) {
                String hash = ((ExactMode) spelling).hash;
                for (int offset = 0; offset + 32 <= digests.length; offset += 32) {
                    if (hash.equals(toHex(digests, offset))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String toHex(byte[] bytes, int offset) {
        StringBuilder builder = new StringBuilder(64);
        for (int i = offset; i < offset + 32; i++) {
            int b = bytes[i] & 0xFF;
            builder.append("0123456789abcdef".charAt(b >>> 4));
            builder.append("0123456789abcdef".charAt(b & 0xF));
        }
        return builder.toString();
    }
}
