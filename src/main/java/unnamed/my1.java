package unnamed;

/** The logger of a file step (BertWordPieceTokenizer tag 7); only handed on. */
public final class my1 {
}
