package unnamed;

/** Where a sample stream puts the format it reads (SampleStream.a); only handed on. */
public final class FormatHolder {
}
