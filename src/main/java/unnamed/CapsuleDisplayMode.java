package unnamed;

/** How the phone overlay's capsule is shown: the small capsule, or opened into the card. */
public enum CapsuleDisplayMode {
    CAPSULE,
    CARD
}
