package unnamed;

/** The single instance TypeCasts keeps, as Kotlin's TypeIntrinsics object keeps itself. */
public final class NoOpMarker {
}
