package unnamed;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * The state of dsh/phone/operator, read and changed under this object's monitor: the operator
 * client (bridge) that said it is ready, the invocations waiting for steps by id, and the bindings
 * made for the active client, dropped when another client takes over.
 */
public final class PreferenceKeys {
    /** Invocation ids: 1 to 128 letters, digits, '-' or '_'. */
    public static final FileNameSanitizer sanitizer = new FileNameSanitizer("[A-Za-z0-9_-]{1,128}");
    public static final FileNameSanitizer pattern = sanitizer;
    /** The tools an operator step may run (openPackage arrives as open). */
    public static final Set<String> stepTools = SetsKt.setOf("open", "run");

    public MultiPurposeHelper activeClient;
    public final LinkedHashMap<String, OperatorInvocation> invocations = new LinkedHashMap<>();
    public final HashSet<String> bindings = new HashSet<>();

    /** The invocation with this id, if it belongs to {@code client}. */
    public final synchronized OperatorInvocation find(MultiPurposeHelper client, String invocation) {
        OperatorInvocation found = invocations.get(invocation);
        return found != null && found.client == client ? found : null;
    }
}
