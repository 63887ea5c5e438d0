package unnamed;

/** The buffer a sample stream reads a sample into (np0.a); W holds its flags (4: end of stream). */
public class za0 {
    public int W;
}
