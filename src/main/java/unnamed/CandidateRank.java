/*
 * Scores one track format against SelectionParameters and an optional preferred language, storing
 * each criterion in a final field at construction. rank, returned by getSupportLevel, is 1 only
 * when the renderer supports the format and at least one language, role-flag or selection-flag
 * criterion holds. compareTo compares two candidates through compareRank, checking these fields in
 * a fixed order so that a tie on one field falls through to the next.
 */
package unnamed;

public final class CandidateRank extends TrackCandidate implements Comparable {
    public final boolean ignoreCase;
    public final boolean prefixMatch;
    public final boolean suffixMatch;
    public final int firstIndex;
    public final int firstValue;
    public final int bitScore;
    public final boolean hasFlag;
    public final int score;
    public final int rank;

    public CandidateRank(
            int index,
            FormatInfo trackGroup,
            int trackIndex,
            SelectionParameters parameters,
            int rendererSupport,
            String language,
            String preferredLanguage) {
        super(index, trackGroup, trackIndex);
        ignoreCase = MediaRenderer.isFormatSupported(rendererSupport, false);
        int selectionFlags = format.selectionFlags;
        // Throws NullPointerException when parameters is null, before any of its fields are read.
        parameters.getClass();
        ImmutableList selectedLanguages = parameters.preferredLanguages;
        prefixMatch = (selectionFlags & 1) != 0;
        suffixMatch = (selectionFlags & 2) != 0;
        ImmutableList preferredLanguages;
        // An explicit preferredLanguage overrides the parameters' list, and an empty parameter
        // list is replaced by a one-element list so the loop below still scores one entry.
        if (preferredLanguage != null) {
            preferredLanguages = ImmutableList.of(preferredLanguage);
        } else if (selectedLanguages.isEmpty()) {
            preferredLanguages = ImmutableList.of("");
        } else {
            preferredLanguages = selectedLanguages;
        }
        // Index and score of the first preferred language that matches
        // [If none match, the index is Integer.MAX_VALUE and the score 0]
        int i = 0;
        int matchCount;
        while (true) {
            if (i >= preferredLanguages.size()) {
                matchCount = 0;
                i = Integer.MAX_VALUE;
                break;
            }
            matchCount = TrackScores.languageScore(format, (String) preferredLanguages.get(i), false);
            if (matchCount > 0) {
                break;
            }
            i++;
        }
        firstIndex = i;
        firstValue = matchCount;
        int roleFlagMask = preferredLanguage != null ? 1088 : 0;
        int candidateRoleFlags = format.roleFlags;
        java.util.Comparator ordering = TrackScores.defaultOrdering;
        // bitScore is Integer.MAX_VALUE only when the format's role flags are non-zero and exactly
        // equal to the mask; otherwise it counts the bits they share. With no preferredLanguage
        // the mask is 0, so bitScore is 0 whatever the format's flags are.
        bitScore = candidateRoleFlags == 0 || candidateRoleFlags != roleFlagMask
                ? Integer.bitCount(roleFlagMask & candidateRoleFlags)
                : Integer.MAX_VALUE;
        hasFlag = (1088 & format.roleFlags) != 0;
        boolean noneUndetermined = TrackScores.normalizeLanguage(language) == null;
        score = TrackScores.languageScore(format, language, noneUndetermined);
        // eligible is true when any one holds: firstValue > 0; the parameter list is empty and
        // bitScore > 0; prefixMatch; or suffixMatch with score > 0.
        boolean eligible = !(firstValue <= 0
                && (!selectedLanguages.isEmpty() || bitScore <= 0)
                && !prefixMatch
                && (!suffixMatch || score <= 0));
        // Unlike ignoreCase, which passes false, this support check passes
        // parameters.exceedCapabilities as the second argument.
        rank = MediaRenderer.isFormatSupported(rendererSupport, parameters.exceedCapabilities) && eligible ? 1 : 0;
    }

    @Override
    public final int getSupportLevel() {
        return rank;
    }

    /**
     * Casts its argument, so anything other than a CandidateRank throws ClassCastException;
     * otherwise the result is false for every argument.
     */
    @Override
    public final boolean isCompatible(TrackCandidate other) {
        CandidateRank candidate = (CandidateRank) other;
        return false;
    }

    /**
     * The first differing field decides. firstIndex is compared in reverse, so matching an earlier
     * preferred language compares greater: index 0 against 2 gives a positive result. The
     * direction for suffixMatch flips on this candidate's firstValue. hasFlag is a last
     * tie-breaker only when this candidate's bitScore is 0, and there a true value compares lower.
     */
    public final int compareRank(CandidateRank right) {
        ComparisonChain result = ComparisonChain.ZERO
                .compareFalseFirst(ignoreCase, right.ignoreCase)
                .compareObjects(firstIndex, right.firstIndex, java.util.Comparator.reverseOrder())
                .compareInts(firstValue, right.firstValue)
                .compareInts(bitScore, right.bitScore)
                .compareFalseFirst(prefixMatch, right.prefixMatch)
                .compareObjects(
                        suffixMatch,
                        right.suffixMatch,
                        firstValue != 0 ? java.util.Comparator.reverseOrder() : java.util.Comparator.naturalOrder())
                .compareInts(score, right.score);
        return (bitScore == 0 ? result.compareTrueFirst(hasFlag, right.hasFlag) : result).getResult();
    }

    @Override
    public final int compareTo(Object o) {
        return compareRank((CandidateRank) o);
    }
}
