package unnamed;

/** The empty target that BertWordPieceTokenizer's plain constructor starts with. */
public final class v7 {
}
