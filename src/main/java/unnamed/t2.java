package unnamed;

/** The shared default source that BertWordPieceTokenizer's plain constructor starts from (m). */
public final class t2 {
    public static final t2 m = new t2();

    private t2() {
    }
}
