package unnamed;

/** Where a sample stream puts the format it reads (np0.a); only handed on. */
public final class nq0 {
}
