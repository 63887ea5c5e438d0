package unnamed;

/** The owner of a replay link (BertWordPieceTokenizer tag 8); only handed on. */
public final class jg0 {
}
