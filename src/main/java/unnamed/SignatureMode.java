package unnamed;

/** How a script template's signature is taken: STRICT keeps every step as it is written. */
public enum SignatureMode {
    STRICT
}
