/*
 * Each constant carries a fixed wire string read through getWire; getEntries returns all constants
 * in declaration order.
 */
package unnamed;

import kotlin.enums.EnumEntries;

/**
 * Error codes, each with the name it carries on the wire.
 */
public enum ServiceErrorCode {
   /**
    * getWire returns these strings, not the constant names, and several differ from the name, e.g.
    * ALREADY_STARTED is selfCheckAlreadyStarted and DENIED is systemOperationDenied, so never
    * derive a wire string from name().
    */
   BUSY("busy"),
   UNAVAILABLE("unavailable"),
   UNSUPPORTED("unsupported"),
   CANCELLED("cancelled"),
   RETIRED("retired"),
   PHONE_DISABLED("phoneDisabled"),
   LOCKED("locked"),
   CHANNEL_UNAVAILABLE("channelUnavailable"),
   UNSUPPORTED_PEER("unsupportedPeer"),
   INVALID_RESPONSE("invalidResponse"),
   CLEANUP_FAILED("cleanupFailed"),
   INVALID_ARGUMENTS("invalidArguments"),
   IDENTITY_CHANGED("identityChanged"),
   ALREADY_STARTED("selfCheckAlreadyStarted"),
   DISPLAY_UNSUPPORTED("displayUnsupported"),
   DISPLAY_MISSING("displayMissing"),
   RELEASE_PENDING("releasePending"),
   RELEASE_UNCONFIRMED("releaseUnconfirmed"),
   RELEASE_FAILED("releaseFailed"),
   RELEASE_QUERY_FAILED("releaseQueryFailed"),
   RELEASE_REQUIRED("releaseReceiptRequired"),
   WINDOW_NOT_READY("inputWindowNotReady"),
   INPUT_UNCONFIRMED("inputUnconfirmed"),
   INPUT_REJECTED("inputRejected"),
   INPUT_API_UNAVAILABLE("inputApiUnavailable"),
   PROBE_CLEANUP_FAILED("inputProbeCleanupFailed"),
   DENIED("systemOperationDenied"),
   TARGET_UNAVAILABLE("targetUnavailable"),
   TARGET_CHANGED("targetChanged"),
   TARGET_CLEANUP_PENDING("targetCleanupPending"),
   TARGET_WRONG_MAIN("targetWrongMain"),
   TARGET_READBACK_MISMATCH("targetReadbackMismatch"),
   TREE_CLEANUP_PENDING("treeCleanupPending"),
   TARGET_LAUNCH_DENIED("targetLaunchDenied"),
   TARGET_FRAME_UNAVAILABLE("targetFrameUnavailable"),
   TARGET_FRAME_MISMATCH("targetFrameMismatch"),
   TARGET_CONTINUITY_UNCONFIRMED("targetContinuityUnconfirmed"),
   MAIN_SAMPLES_CHANGED("mainSamplesChanged"),
   MAIN_SAMPLES_UNCHANGED("mainSamplesUnchanged"),
   MAIN_SAMPLES_INCOMPLETE("mainSamplesIncomplete"),
   NOT_INSTALLED("notInstalled"),
   DEVICE_UNAVAILABLE("deviceUnavailable"),
   TIMEOUT("timeout"),
   OTHER("other");
   /**
    * Set once per constant and never changed.
    */
   private final String wire;
   public static final ServiceErrorCodeCompanion Companion;
   private static final EnumEntries $ENTRIES;

   private ServiceErrorCode(String wire) {
      this.wire = wire;
   }

   public final String getWire() {
      return this.wire;
   }

   /**
    * The same EnumEntries object on every call, built once from values().
    */
   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   static {
      // Enum constants are built before this block runs, so values() here already returns all of
      // them.
      $ENTRIES = new EnumEntriesImpl(values());
      Companion = new ServiceErrorCodeCompanion();
   }
}
