/*
 * Gathers, as static constants, the string names that requests and replies carry as Bundle keys or
 * op values, plus the int bits packed into an element's flags. Classes in this package read and
 * write bundles through these names: RootChannel tests a request's op against the probe op and
 * fills ok, error and errorDetail in its failure reply, while SelfCheckProbeRequest insists on
 * exactly four of these keys. Only the string value travels inside a bundle, so both ends must
 * agree on the value, not on the constant name.
 */
package io.github.taldafen.dsh_app.phone.background;

/**
 * Bundle keys, op names and element flag bits of the privileged helper protocol.
 */
public final class Proto {
    /**
     * Sole instance, as the constructor is private; every member is static, so callers reach the
     * constants without it.
     */
    public static final Proto INSTANCE = new Proto();

    private Proto() {}

    /**
     * Reply status keys: RootChannel's failure reply stores false under ok and a short code such
     * as timeout or deviceUnavailable under error. For every failure except a timeout, it also
     * stores the exception's class under errorDetail.
     */
    public static final String OK = "ok";
    public static final String ERROR = "error";
    public static final String ERROR_DETAIL = "errorDetail";
    public static final String DETAIL = "detail";

    public static final String FG_PKG = "foregroundPkg";
    public static final String OPENED_PKG = "openedPkg";
    public static final String PKG = "pkg";
    public static final String UID = "uid";
    public static final String IME_PID = "imePid";
    public static final String IME_REQUESTED_AT = "imeRequestedAt";

    public static final String DISPLAY_ID = "displayId";
    public static final String USER = "user";
    public static final String SHORT_SIDE = "shortSide";
    public static final String LONG = "long";
    public static final String ASPECT_W = "aspectW";
    public static final String ASPECT_H = "aspectH";
    public static final String PORTRAIT = "portrait";
    public static final String SECURE = "secure";
    public static final String SHOWN_NOTE = "shownNote";
    public static final String APP_LABEL = "appLabel";
    /**
     * Unlike its neighbours this is not a short key but a full package name, the same text as the
     * package prefix of these classes.
     */
    public static final String APP_PACKAGE = "io.github.taldafen.dsh_app";
    /**
     * RootProbe.accepted compares revisions by exact string equality, so for a revision string
     * like this one a single differing character is enough to reject a probe.
     */
    public static final String REVISION = "dsh-vdisplay-9";
    /**
     * The value is the single letter n, not count, so the key seen inside a bundle is n.
     */
    public static final String COUNT = "n";
    public static final String TASK_SCOPE_EMPTY = "taskScopeEmpty";

    /**
     * Key whose value selects the operation; RootChannel compares it against OP_PROBE and
     * SelfCheckProbeRequest against OP_SELF_CHECK_PROBE.
     */
    public static final String OP = "op";
    public static final String WANT_IMAGE = "image";
    public static final String ALLOW_SECRET = "allowSecret";
    public static final String REQUIRE_SEARCH_SUBMIT = "requireSearchSubmit";
    public static final String MAX_IN_FLIGHT = "maxInFlight";
    public static final String REQUEST_MUX_VERSION = "requestMuxVersion";
    public static final String OWNER_SCOPE_VERSION = "ownerScopeVersion";
    /**
     * SelfCheckProbeRequest accepts a probe only when this key and releaseReceipt each hold the
     * Integer 1.
     */
    public static final String SELF_CHECK_PROBE_VERSION = "selfCheckProbeVersion";
    /**
     * Carries the owner id; in a self-check probe it must be a hyphenated hex uuid, or the request
     * is rejected.
     */
    public static final String OWNER = "owner";
    public static final String PEER_INSTANCE = "peerInstance";
    public static final String REQUEST_ID = "requestId";
    public static final String STEP_NONCE = "stepNonce";
    public static final String RELEASE_RECEIPT = "releaseReceipt";
    public static final String ACCEPTED = "accepted";
    public static final String COUNTER_MATCHED = "counterMatched";
    public static final String SEARCH_SUBMIT_TARGET = "searchSubmitTarget";
    public static final String SEARCH_SUBMIT_INPUT_APPLIED = "searchSubmitInputApplied";
    public static final String PENDING_SEARCH_SUBMIT = "pendingSearchSubmit";
    public static final String INITIAL_COUNTER_MATCHED = "initialCounterMatched";
    public static final String SELF_CHECK_TARGET_VERSION = "selfCheckTargetVersion";
    public static final String SELF_CHECK_TARGET_C2_VERSION = "selfCheckTargetC2Version";
    public static final String SELF_CHECK_DISPLAY_READY = "selfCheckDisplayReady";
    public static final String SELF_CHECK_FINAL_MAIN = "selfCheckFinalMain";
    /**
     * These five are op values placed among the keys; the other op values, including two more
     * self-check target ops, sit in the block that begins with OP_SCROLL.
     */
    public static final String OP_SELF_CHECK_TARGET_TEXT_ASCII = "selfCheckTargetTextAscii";
    public static final String OP_SELF_CHECK_TARGET_TEXT_ZH = "selfCheckTargetTextZh";
    public static final String OP_SELF_CHECK_TARGET_CREATE = "selfCheckTargetCreate";
    public static final String OP_SELF_CHECK_TARGET_TAP = "selfCheckTargetTap";
    public static final String OP_SELF_CHECK_TARGET_READ = "selfCheckTargetRead";
    public static final String TREE_COMPLETE = "treeComplete";
    public static final String ELEMENT = "element";
    public static final String ELEMENT_OVERFLOW = "elementOverflow";
    public static final String ELEMENT_MATCH_VERSION = "elementMatchVersion";
    /**
     * Expected-element keys pair with the A_ attribute keys below, but their values differ in
     * form: expectWindowId here against nativeWindowId there, expectClassName against
     * nativeClassName, and expectChecked against nativeChecked.
     */
    public static final String EXPECT_WINDOW_ID = "expectWindowId";
    public static final String EXPECT_VIEW_ID = "expectViewId";
    public static final String EXPECT_CLASS_NAME = "expectClassName";
    public static final String EXPECT_BOUNDS = "expectBounds";
    public static final String EXPECT_LABEL_HASH = "expectLabelHash";
    public static final String EXPECT_LABEL = "expectLabel";
    public static final String EXPECT_ROLE = "expectRole";
    public static final String EXPECT_KIND = "expectKind";
    public static final String EXPECT_CHECKED = "expectChecked";
    public static final String EXPECT_MATCH_COUNT = "expectMatchCount";
    public static final String EXPECT_CAPTURE_COMPLETE = "expectCaptureComplete";

    public static final String PREVIEW_ENABLED = "previewEnabled";
    public static final String PREVIEW_VERSION = "previewVersion";
    public static final String PREVIEW_BYTES = "previewBytes";
    public static final String PREVIEW_WIDTH = "previewWidth";
    public static final String PREVIEW_HEIGHT = "previewHeight";
    public static final String PREVIEW_REASON = "previewReason";
    public static final String PREVIEW_GENERATION = "previewGeneration";
    public static final String PREVIEW_STATE = "previewState";
    public static final String PREVIEW_SEQUENCE = "previewSequence";
    public static final String PREVIEW_AFTER_SEQUENCE = "previewAfterSequence";

    public static final String RELEASE_NONCE = "releaseNonce";
    public static final String SCOPE_LIMIT = "scopeLimit";
    /**
     * Same string as OP_TEXT, so this key and that op value are one literal; Java rejects both
     * constants as case labels of one switch, since duplicate labels do not compile.
     */
    public static final String TEXT = "text";
    public static final String X = "x";
    public static final String Y = "y";
    public static final String X2 = "x2";
    public static final String Y2 = "y2";
    public static final String DIR = "dir";
    public static final String DURATION_MS = "durationMs";
    public static final String ACTION_DEADLINE_ELAPSED_MS = "actionDeadlineElapsedMs";
    public static final String ACTION_ATTEMPTED = "actionAttempted";
    public static final String CALL = "call";

    public static final String TEXT_MATCHED = "textMatched";
    public static final String TARGET_UID = "targetUid";
    public static final String TARGET_IDENTITY_VERSION = "targetIdentityVersion";
    public static final String COORDINATE_OBSERVATION = "coordinateObservation";
    public static final String COORDINATE_SENSITIVE_INDICES = "coordinateSensitiveIndices";
    public static final String COORDINATE_SENSITIVE_BOUNDS = "coordinateSensitiveBounds";
    public static final String COORDINATE_SENSITIVE_WORDS = "coordinateSensitiveWords";
    public static final String FRAME_MATCHED = "frameMatched";
    public static final String FRAME_NOT_READY = "frameNotReady";
    public static final String BACKGROUND_COORDINATES = "backgroundCoordinates";
    /**
     * The constant name lacks the Version suffix that its value, backgroundOpenEvidenceVersion,
     * carries.
     */
    public static final String BACKGROUND_OPEN_EVIDENCE = "backgroundOpenEvidenceVersion";
    public static final String VIEWPORT_PRESET = "viewportPreset";
    public static final String SUBMIT = "submit";
    /**
     * Equal to OP_REPLAY_NAVIGATION, so the same literal serves as this key and as that op value.
     */
    public static final String REPLAY_NAVIGATION = "replayNavigation";
    public static final String COORDINATE_SCOPE_KNOWN = "coordinateScopeKnown";
    public static final String VIEWPORT_VERSION = "viewportVersion";
    public static final String COORDINATE_SCOPE_VERSION = "coordinateScopeVersion";
    public static final String COORDINATE_TARGET_INDICES = "coordinateTargetIndices";
    public static final String COORDINATE_TARGET_BOUNDS = "coordinateTargetBounds";
    public static final String COORDINATE_TARGETS_VERSION = "coordinateTargetsVersion";
    public static final String COORDINATE_WIDTH = "coordinateWidth";
    public static final String COORDINATE_HEIGHT = "coordinateHeight";

    public static final String CAPTURE_DISPATCH_OBSERVATION = "captureDispatchObservation";
    public static final String DISPATCH_OBSERVATION = "dispatchObservation";
    public static final String DISPATCH_OBSERVATION_VERSION = "dispatchObservationVersion";
    public static final String DISPATCH_SELECTOR = "dispatchSelector";
    public static final String DISPATCH_READ_PACKAGES = "dispatchReadPackages";
    public static final String DISPATCH_HAS_SECRETS = "dispatchHasSecrets";
    public static final String DISPATCH_CLIPPED_SOURCES = "dispatchClippedSources";
    public static final String DISPATCH_CLIPPED_SOURCE_TARGET = "dispatchClippedSourceTarget";
    public static final String DISPATCH_TARGET_INDEX = "dispatchTargetIndex";
    public static final String DISPATCH_TARGET_FACTS = "dispatchTargetFacts";
    public static final String DISPATCH_TARGET_CANDIDATES = "dispatchTargetCandidates";
    public static final String DISPATCH_TARGET_AMBIGUOUS = "dispatchTargetAmbiguous";
    public static final String DISPATCH_TARGET_AUTHORIZATION = "dispatchTargetAuthorization";
    public static final String DISPATCH_TARGET_RECHECK = "dispatchTargetRecheck";

    /**
     * Element attribute keys: window id, class name and checked state use values prefixed with
     * native, and bounds has two separate keys, bounds and nativeBounds.
     */
    public static final String A_WINDOW_ID = "nativeWindowId";
    public static final String A_VIEW_ID = "viewId";
    public static final String A_CLASS_NAME = "nativeClassName";
    public static final String A_BOUNDS = "bounds";
    public static final String A_NATIVE_BOUNDS = "nativeBounds";
    public static final String A_REGION = "region";
    public static final String A_ROLE = "role";
    public static final String A_LABEL = "label";
    public static final String A_LABEL_HASH = "labelHash";
    public static final String A_MATCH_COUNT = "matchCount";
    public static final String A_STATES = "states";
    public static final String A_FLAGS = "flags";
    public static final String A_CHECKED = "nativeChecked";
    public static final String A_INDENT = "indent";
    public static final String A_INPUT_LABEL = "inputLabel";

    public static final String NATIVE_READ = "nativeRead";
    public static final String READBACK = "readback";
    public static final String AFTER_LOCAL_VISUAL = "afterLocalVisual";
    public static final String AFTER_VISUAL = "afterVisual";
    public static final String COORDINATE_BEFORE_VERSION = "coordinateBeforeVersion";
    public static final String KEYBOARD_UP = "keyboardUp";
    public static final String VISUAL_CHANGE = "visualChange";
    public static final String IMAGE_OMITTED = "imageOmitted";
    public static final String IMAGE_UNAVAILABLE = "imageUnavailable";

    // Element flag bits.
    public static final int FLAG_PASSWORD = 1;
    /**
     * Each flag takes its own bit, from password at bit 0 (1) to search field at bit 9 (512), so
     * flags combine with | and are tested with &. An editable, focused search field packs to 4 |
     * 128 | 512 = 644, and 644 & FLAG_CLICKABLE is 0. A new flag needs an unused bit, such as 1 <<
     * 10 = 1024.
     */
    public static final int FLAG_SECRET = 1 << 1;
    public static final int FLAG_EDITABLE = 1 << 2;
    public static final int FLAG_CLICKABLE = 1 << 3;
    public static final int FLAG_LONGCLICK = 1 << 4;
    public static final int FLAG_SCROLLABLE = 1 << 5;
    public static final int FLAG_SENSITIVE = 1 << 6;
    public static final int FLAG_FOCUSED = 1 << 7;
    public static final int FLAG_DISMISS_DESCRIPTION_SAFE = 1 << 8;
    public static final int FLAG_SEARCH_FIELD = 1 << 9;

    public static final String COORDINATE_BEFORE = "coordinateBefore";
    public static final String NAVIGATION = "navigation";
    public static final String SCOPE_ACCEPTED = "scopeAccepted";
    public static final String TARGET_MATCHED = "targetMatched";
    public static final String TARGET_RUN = "targetRun";

    public static final String OP_SCROLL = "scroll";
    public static final String OP_RELEASE = "release";
    public static final String OP_REPLAY_NAVIGATION = "replayNavigation";
    public static final String RUNTIME_WAIT = "runtimeWait";
    public static final String LOCAL_DISMISS = "localDismiss";
    public static final String OP_CREATE = "create";
    public static final String OP_DESTROY = "destroy";
    public static final String OP_OBSERVE = "observe";
    public static final String OP_KEY = "key";
    public static final String OP_TEXT = "text";
    public static final String OP_TAP = "tap";
    public static final String OP_LAUNCH = "launch";
    public static final String OP_PREVIEW = "preview";
    public static final String LOCAL_VISUAL = "localVisual";
    public static final String OP_COORDINATE = "coordinate";
    /**
     * The name is POOR but the string is poorTree.
     */
    public static final String POOR = "poorTree";
    public static final String GESTURE = "gesture";
    public static final String INJECT_OK = "injectOk";
    public static final String INJECT_ERROR = "injectError";
    public static final String MAIN_VECTOR_RESULT = "mainVectorResult";
    public static final String GLOBAL_FOCUS_RESULT = "globalFocusResult";
    public static final String FINAL_MAIN_VECTOR = "finalMainVector";
    public static final String FINAL_GLOBAL_FOCUS = "finalGlobalFocus";
    /**
     * When a request carries this op, RootChannel recomputes its background limit from the reply's
     * ok value and from whether it serves a mux peer.
     */
    public static final String OP_PROBE = "probe";
    public static final String OP_GRANT_SECURE_SETTINGS = "grantSecureSettings";
    public static final String OP_COLLECT_SYSTEM_IME = "collectSystemIme";
    /**
     * Op that SelfCheckProbeRequest.owner requires; a request with any other op yields null there.
     */
    public static final String OP_SELF_CHECK_PROBE = "selfCheckProbe";
    public static final String OP_SELF_CHECK_TARGET_CAPTURE = "selfCheckTargetCapture";
    public static final String OP_SELF_CHECK_TARGET_CONTINUITY = "selfCheckTargetContinuity";
}
