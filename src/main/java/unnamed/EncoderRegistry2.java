/*
 * Holds two shared static instances built with kind codes 14 and 15.
 */
package unnamed;

public final class EncoderRegistry2 {

    public static final SharingStrategy inputValidator = new SharingStrategy(14);

    public static final OutputFormatter outputFormatter = new OutputFormatter(15);
}
