package unnamed;

/** A replay event; U points back at the link that owns it (BertWordPieceTokenizer tag 8). */
public final class t32 {
    public Object U;
}
