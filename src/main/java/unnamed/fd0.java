package unnamed;

/** A value input of a name/value list (BertWordPieceTokenizer tag 10). */
public final class fd0 {
}
