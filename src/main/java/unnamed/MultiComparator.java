/*
 * Chooses an ordering by mode, with fourteen numbered modes plus a default for any other value;
 * callers must pass elements of the type that mode casts to, or a ClassCastException follows. Mode
 * 4 builds new instances of modes 7 and 8 to pick each group's maximum.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MultiComparator implements Comparator {
    public final int mode;
    public MultiComparator(int mode) {
        this.mode = mode;
    }
    @Override
    public final int compare(Object t1, Object t2) {
        switch (mode) {
            case 0:
                VideoFormat f1 = (VideoFormat) t1;
                VideoFormat f2 = (VideoFormat) t2;
                // Modes 0 and 1 sort in descending order by swapping the operands.
                return f2.priority - f1.priority;
            case 1:
                Scored s1 = (Scored) t1;
                Scored s2 = (Scored) t2;
                return Integer.compare(s2.score, s1.score);
            case 2:
                Integer u1 = (Integer) t1;
                Integer u2 = (Integer) t2;
                // -1 sorts before every other value, two -1s are equal, and the rest compare
                // ascending; for example [3, -1, 1] sorts to [-1, 1, 3].
                if (u1 == -1) {
                    return u2 == -1 ? 0 : -1;
                } else if (u2 == -1) {
                    return 1;
                }
                return u1 - u2;
            case 3:
                List<VideoTrackCandidate> a1 = (List<VideoTrackCandidate>) t1;
                List<VideoTrackCandidate> a2 = (List<VideoTrackCandidate>) t2;
                // Only the first element of each list is compared, so an empty list throws.
                VideoTrackCandidate c1 = a1.get(0);
                VideoTrackCandidate c2 = a2.get(0);
                return Integer.compare(c1.pixelCount, c2.pixelCount);
            case 4:
                List<MatchCandidate> l1 = (List<MatchCandidate>) t1;
                List<MatchCandidate> l2 = (List<MatchCandidate>) t2;
                // Groups are ranked by their best member under mode 7, then by size, then by their
                // best member under mode 8; Collections.max throws on an empty list.
                return ChainStarter.start(MatchCandidate.compare((MatchCandidate) Collections.max(l1, new MultiComparator(7)), (MatchCandidate) Collections.max(l2, new MultiComparator(7)))).compareInts(l1.size(), l2.size()).compareObjects((MatchCandidate) Collections.max(l1, new MultiComparator(8)), (MatchCandidate) Collections.max(l2, new MultiComparator(8)), new MultiComparator(8)).getResult();
            case 5:
                List o1 = (List) t1;
                List o2 = (List) t2;
                Orderable maxO1 = (Orderable) Collections.max(o1);
                Orderable maxO2 = (Orderable) Collections.max(o2);
                return maxO1.compareWith(maxO2);
            case 6:
                List<CandidateRank> r1 = (List<CandidateRank>) t1;
                List<CandidateRank> r2 = (List<CandidateRank>) t2;
                return r1.get(0).compareRank(r2.get(0));
            case 7:
                MatchCandidate m1 = (MatchCandidate) t1;
                MatchCandidate m2 = (MatchCandidate) t2;
                return MatchCandidate.compare(m1, m2);
            case 8:
                MatchCandidate mc1 = (MatchCandidate) t1;
                MatchCandidate mc2 = (MatchCandidate) t2;
                int v1 = mc1.firstValue;
                // The direction depends only on mc1: natural order when it is both exact and a
                // suffix match, reversed otherwise, and it applies to both bitScore and
                // firstValue.
                OrderComparator order = mc1.exact && mc1.suffixMatch
                        ? Orderings.NATURAL
                        : Orderings.NATURAL.reverse();
                // getClass on a null label throws NullPointerException, so a candidate without a
                // label is rejected here.
                mc1.label.getClass();
                return ChainedComparison.ZERO
                        .compareObjects(mc1.bitScore, mc2.bitScore, order)
                        .compareObjects(v1, mc2.firstValue, order)
                        .getResult();
            case 9:
                byte[] b1 = (byte[]) t1;
                byte[] b2 = (byte[]) t2;
                // Shorter arrays sort first; for equal lengths the first differing byte is
                // compared as signed, so {(byte) 0x80} sorts before {1} because -128 < 1.
                if (b1.length != b2.length) {
                    return b1.length - b2.length;
                }
                for (int i = 0; i < b1.length; ++i) {
                    byte bt1 = b1[i];
                    byte bt2 = b2[i];
                    if (bt1 != bt2) {
                        return bt1 - bt2;
                    }
                }
                return 0;
            case 10:
                Option opt1 = (Option) t1;
                Option opt2 = (Option) t2;
                return opt1.key.compareTo(opt2.key);
            case 11:
                ScaledPosition p1 = (ScaledPosition) t1;
                ScaledPosition p2 = (ScaledPosition) t2;
                return p1.lineIndex - p2.lineIndex;
            case 12:
                ScaledPosition sp1 = (ScaledPosition) t1;
                ScaledPosition sp2 = (ScaledPosition) t2;
                return Float.compare(sp1.size, sp2.size);
            case 13:
                RankedItem ri1 = (RankedItem) t1;
                RankedItem ri2 = (RankedItem) t2;
                return Integer.compare(ri1.item.index, ri2.item.index);
            // Any mode above 13 or below 0 orders by startTime ascending.
            default: {
                LatencySample ls1 = (LatencySample) t1;
                LatencySample ls2 = (LatencySample) t2;
                return Long.compare(ls1.startTime, ls2.startTime);
            }
        }
    }
}
