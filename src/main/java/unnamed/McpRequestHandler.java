/*
 * Turns one raw JSON-RPC text into one of three results: a finished reply string wrapped in
 * NamedValue, the shared NO_RESPONSE marker, or a request object (ToolCall, PhoneRunEnd or
 * MapKeyEntry) built with the request id. handleRequest checks step by step and returns at the
 * first failure with an error code. These are -32700 for unparsable text, -32600 for a bad
 * envelope, -32602 for bad params and -32601 for unknown methods. dispatchTool runs a named tool,
 * turns any thrown exception into an error reply, serializes it and marks an optional
 * ToolCallState bound when the reply is tied to it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dispatches MCP JSON-RPC requests to the tool executors.
 *
 * A DSH-Go call may attach phone-caller metadata to `params._meta` on
 * `tools/call`; that metadata is not an MCP method and is carried only
 * through the call object into tool dispatch.
 */
public final class McpRequestHandler {

    /**
     * initialize echoes the client's protocolVersion only when this list contains it. Anything
     * else, including a missing or non-string value, gets the default held in negotiatedVersion.
     */
    public static final List SUPPORTED_PROTOCOL_VERSIONS =
            yr.e(new String[]{"", "", "", ""});

    /**
     * Sent unchanged under the tools key of every tools/list reply.
     */
    public final ArrayList tools;
    /**
     * Used by dispatchTool for tools other than diagnostics when the caller passes no TriFunction.
     */
    public final ToolDispatcher fallbackDispatcher;
    /**
     * Receives every tool call named diagnostics, whatever TriFunction is passed.
     */
    public final ProxyDispatcher diagnosticsHandler;

    public McpRequestHandler(ArrayList tools, ToolDispatcher fallbackDispatcher, ProxyDispatcher diagnosticsHandler) {
        this.tools = tools;
        this.fallbackDispatcher = fallbackDispatcher;
        this.diagnosticsHandler = diagnosticsHandler;
    }

    /**
     * Parses one JSON-RPC message. Blank input, notifications and response
     * frames yield {@link DshHelper#NO_RESPONSE}.
     */
    public final NamedKey handleRequest(String input) {
        final String emptyStr = "";

        if (fd2.x(input)) {
            return DshHelper.NO_RESPONSE;
        }
        Object asMap;
        try {
            if (false) {
                throw (ParseFailure) null;
            }
            FileHandle handle = Json2.DEFAULT;

            asMap = Json2.parse(input);
        } catch (ParseFailure parseFailure) {
            // No id can be read from unparsable text, so the error carries a null id.
            String id = null;

            String emptyStr2 = JsonRpcWriter.error(id, -32700, "Parse error");

            return new NamedValue(emptyStr2);
        }
        // Valid JSON that is not an object, such as an array or a number, is an invalid request,
        // again with a null id.
        if (!(asMap instanceof Map)) {
            String id = null;

            String invalidReqAttr = "Invalid Request";
            String emptyStr2 = JsonRpcWriter.error(id, -32600, invalidReqAttr);

            return new NamedValue(emptyStr2);
        }
        Map mapAsMap = (Map) asMap;
        // A message without the emptyStr key is handled as a notification and never gets a reply.
        // requestAttr is the value passed in the id position of each reply built below.
        boolean isNotificationBool = !mapAsMap.containsKey(emptyStr);
        Object requestAttr = mapAsMap.get(emptyStr);
        String methodAttr = "method";
        Object methodAttrValue = mapAsMap.get(methodAttr);
        // A method that is not a string, such as a number, is treated as missing.
        if (!(methodAttrValue instanceof String)) {
            methodAttrValue = null;
        }
        String methodAttrString = (String) methodAttrValue;
        if (methodAttrString == null) {
            // A request without a method is only an error if it is not a response frame.
            if (!isNotificationBool) {
                // The cases are: no emptyStr key gives no reply; a result or error key marks a
                // response frame and gives no reply; anything else gives -32600 with the request's
                // id.
                if (!mapAsMap.containsKey("result")) {
                    if (!mapAsMap.containsKey("error")) {
                        String invalidReqAttr = "Invalid Request";
                        String emptyStr2 = JsonRpcWriter.error(requestAttr, -32600, invalidReqAttr);

                        return new NamedValue(emptyStr2);
                    }
                }
            }
            return DshHelper.NO_RESPONSE;
        }
        if (!isNotificationBool) {
            Object paramAttr = mapAsMap.get("params");

            // Non-object params, such as an array, count as absent. Both cases fall back to the
            // shared ca0.m map, which also serves as the ping result and as default tool
            // arguments.
            if (!(paramAttr instanceof Map)) {
                paramAttr = null;
            }

            Map emptyMap = (Map) paramAttr;
            Map emptyParams = ca0.m;
            if (emptyMap == null) {
                emptyMap = emptyParams;
            }
            Map constantParamsMap = emptyMap;

            String method = methodAttrString;
            String pingStr = "ping";
            if (method.equals(pingStr)) {

                String responseStr = JsonRpcWriter.result(emptyParams, requestAttr);

                return new NamedValue(responseStr);
            }

            String milestoneStr = "tools/list";
            if (method.equals(milestoneStr)) {
                Map mapTools = Collections.singletonMap("tools", this.tools);

                mapTools.getClass();

                String replyToolsListResponseStr = JsonRpcWriter.result(mapTools, requestAttr);

                return new NamedValue(replyToolsListResponseStr);
            }

            if (method.equals("initialize")) {
                Object protocolVersionObj = constantParamsMap.get("protocolVersion");
                String requestedVersion;
                if (!(protocolVersionObj instanceof String)) {
                    requestedVersion = null;
                } else {
                    requestedVersion = (String) protocolVersionObj;
                }
                Integer one = 1;

                // Fall back to the default version when the requested one is not supported.
                Object negotiatedVersion = "";
                if (requestedVersion != null && SUPPORTED_PROTOCOL_VERSIONS.contains(requestedVersion)) {
                    negotiatedVersion = requestedVersion;
                }

                // Capabilities are constant. tools reports listChanged false, and the experimental
                // entry is published under the same dsh-go/phone-caller key that tools/call reads
                // from _meta.
                Map toolsCapability = Collections.singletonMap("listChanged", Boolean.FALSE);
                toolsCapability.getClass();

                // Background parallelism advertises a maximum of 3 and a default of 1, next to the
                // other fields set to 1.
                Map backgroundParallelism = MapsKt.mapOf(new Pair[]{
                        new Pair("", one),
                        new Pair("maxLimit", Integer.valueOf(3)),
                        new Pair("defaultLimit", one)});
                Map experimental = Collections.singletonMap("dsh-go/phone-caller", MapsKt.mapOf(new Pair[]{
                        new Pair("", one),
                        new Pair("taskIsolation", one),
                        new Pair("parallelLimit", one),
                        new Pair("runLifecycle", one),
                        new Pair("backgroundParallelism", backgroundParallelism)}));
                experimental.getClass();

                Map capabilities = MapsKt.mapOf(new Pair[]{
                        new Pair("tools", toolsCapability),
                        new Pair("experimental", experimental)});
                LinkedHashMap serverInfo = MapsKt.linkedMapOf(new Pair("name", "dsh-app-phone"), new Pair("version", "1"));

                String initializeResponse = JsonRpcWriter.result(MapsKt.linkedMapOf(
                        new Pair("protocolVersion", negotiatedVersion),
                        new Pair("capabilities", capabilities),
                        new Pair("serverInfo", serverInfo)), requestAttr);

                return new NamedValue(initializeResponse);
            }

            if (method.equals("tools/call")) {

                Object nameObj = constantParamsMap.get("name");

                String nameStr;
                if (!(nameObj instanceof String)) {
                    nameObj = null;
                }
                nameStr = (String) nameObj;

                // A missing or non-string name stops the call with -32602 before any tool runs.
                if (nameStr == null) {

                    String tagCallNeedName = "tools/call needs a tool name";

                    String emptyStr2 = JsonRpcWriter.error(requestAttr, -32602, tagCallNeedName);

                    return new NamedValue(emptyStr2);
                }

                String str2 = "diagnostics";
                // Only diagnostics rejects arguments that are present but not an object. For any
                // other tool such arguments are replaced by ca0.m, so a tool x given [1] still
                // runs while diagnostics given [1] fails with -32602. A present null also fails
                // here, because containsKey is true and null is not a Map.
                if (nameStr.equals(str2) && constantParamsMap.containsKey("arguments") && !(constantParamsMap.get("arguments") instanceof Map)) {

                    String valArgsIsInvalidName = "Invalid diagnostics arguments";

                    String emptyStr2 = JsonRpcWriter.error(requestAttr, -32602, valArgsIsInvalidName);

                    return new NamedValue(emptyStr2);
                }

                Object argumentsObj = constantParamsMap.get("arguments");

                Map constArgsMap;
                Map hashArgsMap;
                if (!(argumentsObj instanceof Map)) {
                    constArgsMap = null;
                } else {
                    constArgsMap = (Map) argumentsObj;
                }
                if (constArgsMap != null) {
                    hashArgsMap = constArgsMap;
                } else {
                    hashArgsMap = emptyParams;
                }

                PhoneCallerContext callerContext = null;

                // A present non-object _meta, such as a string, is rejected. A missing or null
                // _meta leaves callerContext null, and the call goes ahead without caller context.
                Object callerMetadata = constantParamsMap.get("_meta");
                if (callerMetadata != null) {
                    if (!(callerMetadata instanceof Map)) {

                        String invalidCallMetadataTag = "Invalid call metadata";

                        String emptyStr2 = JsonRpcWriter.error(requestAttr, -32602, invalidCallMetadataTag);

                        return new NamedValue(emptyStr2);
                    }
                }

                Map metaMap;
                if (!(callerMetadata instanceof Map)) {
                    metaMap = null;
                } else {
                    metaMap = (Map) callerMetadata;
                }
                // Once the caller key is present, every failed check below ends in -32602. Without
                // the key, callerContext stays null.
                if (metaMap != null && metaMap.containsKey("dsh-go/phone-caller")) {

                    Object callerContextAttr = metaMap.get("dsh-go/phone-caller");

                    Long defLongVal = 0L;
                    Map callerContextMap;
                    if (!(callerContextAttr instanceof Map)) {
                        callerContextMap = null;
                    } else {
                        callerContextMap = (Map) callerContextAttr;
                    }

                    boolean callerContextValid;
                    if (callerContextMap == null) {
                        callerContextValid = false;
                    } else {
                        Object validationFieldObj = callerContextMap.get("");
                        // The emptyStr field must equal Long 1 under equals, so an Integer 1 or a
                        // Double 1.0 does not match.
                        callerContextValid = Intrinsics.areEqual(validationFieldObj, Long.valueOf(1));
                    }

                    if (callerContextValid) {

                        // A missing runLifecycle counts as 0.
                        Object runLifecycleValue;
                        if (callerContextMap.containsKey("runLifecycle")) {
                            runLifecycleValue = callerContextMap.get("runLifecycle");
                        } else {
                            runLifecycleValue = defLongVal;
                        }

                        // Only Long 0 or Long 1 pass. For example, 2 or the string "1" leave
                        // callerContext null and lead to the error below.
                        if (Intrinsics.areEqual(runLifecycleValue, defLongVal) || Intrinsics.areEqual(runLifecycleValue, Long.valueOf(1))) {

                            Object sessionObj = callerContextMap.get("sessionId");
                            // sessionId, runId and callId are read in turn through
                            // StringCoercion.asString. The first null result ends the chain with
                            // callerContext still null.
                            String sessionIdStr = StringCoercion.asString(sessionObj);
                            if (sessionIdStr != null) {

                                Object runIdObj = callerContextMap.get("runId");
                                String runIdStr = StringCoercion.asString(runIdObj);
                                if (runIdStr != null) {

                                    Object callIdObj = callerContextMap.get("callId");
                                    String callIdStr = StringCoercion.asString(callIdObj);
                                    if (callIdStr != null) {

                                        runLifecycleValue.getClass();
                                        int rawRunLifecycle = (int) ((Long) runLifecycleValue).longValue();

                                        callerContext = new PhoneCallerContext(rawRunLifecycle, sessionIdStr, runIdStr, callIdStr);
                                    }
                                }
                            }

                        }
                    }

                    if (callerContext == null) {

                        String invalidPhoneCallerTag = "Invalid phone caller context";

                        String emptyStr2 = JsonRpcWriter.error(requestAttr, -32602, invalidPhoneCallerTag);

                        return new NamedValue(emptyStr2);
                    }
                }
                // No reply is written here. The returned ToolCall is built from the id, the tool
                // name, the arguments, the optional caller context and this handler.
                return new ToolCall(requestAttr, nameStr, hashArgsMap, callerContext, this);
            }
            if (method.equals("dsh-go/phone-run-end")) {

                Object sessionIdAttr = constantParamsMap.get("sessionId");
                String sessionIdStr = StringCoercion.asString(sessionIdAttr);

                Object runIdAttr = constantParamsMap.get("runId");
                String runIdStr = StringCoercion.asString(runIdAttr);

                // A missing completion defaults to unknown, but a present null stays null and is
                // checked like any other value.
                String completionTag = "completion";
                Object completionAttr;
                if (constantParamsMap.containsKey(completionTag)) {
                    completionAttr = constantParamsMap.get("completion");
                } else {
                    completionAttr = "unknown";
                }

                Set completionTypes = e8.s(new String[]{"completed", "other", "unknown"});

                boolean contextProvided;
                // The run end is accepted only when the emptyStr field equals Long 1, sessionId
                // and runId both coerce to non-null strings, and xr.r accepts the completion
                // against completionTypes. Any failure gives -32602.
                if (Intrinsics.areEqual(constantParamsMap.get(""), Long.valueOf(1)) && sessionIdStr != null && runIdStr != null) {

                    if (xr.r(completionTypes, completionAttr)) {
                        contextProvided = true;
                    }
                    else {
                        contextProvided = false;
                    }
                } else {
                    contextProvided = false;
                }

                if (contextProvided) {

                    completionAttr.getClass();

                    String completedTag = (String) completionAttr;

                    return new PhoneRunEnd(requestAttr, sessionIdStr, runIdStr, completedTag);
                }

                String invalidRunEndTag = "Invalid phone run end context";

                String emptyStr2 = JsonRpcWriter.error(requestAttr, -32602, invalidRunEndTag);

                return new NamedValue(emptyStr2);
            }

            if (method.equals("dsh-go/phone-skills")) {
                // phone-skills passes its params on unchecked, together with the id, in a
                // MapKeyEntry.
                return new MapKeyEntry(constantParamsMap, requestAttr);
            }

            String errTag = "Method not found";

            String emptyStr2 = JsonRpcWriter.error(requestAttr, -32601, errTag);

            return new NamedValue(emptyStr2);
        }

        // Notifications that carry a method reach this point for every method name, known or not,
        // and get no reply.
        return DshHelper.NO_RESPONSE;
    }

    /**
     * Runs one `tools/call` and serializes the reply.
     */
    public final String dispatchTool(Object o, String str, Map map, PhoneCallerContext callerContext, TriFunction triFunction, ToolCallState toolCallState) {
        Reply reply;
        try {
            // diagnostics always goes to diagnosticsHandler and ignores triFunction. Other names
            // use triFunction, or fallbackDispatcher when it is null.
            if (str.equals("diagnostics")) {
                reply = (Reply) this.diagnosticsHandler.invoke(map, callerContext);
            } else {
                Object obj2 = triFunction;
                if (triFunction == null) {
                    obj2 = this.fallbackDispatcher;
                }
                reply = (Reply) ((TriFunction) obj2).call(str, map, callerContext);
            }
        } catch (Throwable th) {
            // Any Throwable becomes a Reply built from 12, text and true. lo0.k makes the text
            // from a fixed prefix, the exception's simple class name and its message or an empty
            // string. A tool failure is still serialized through JsonRpcWriter.result below.
            String message = th.getMessage();
            String str2 = lo0.k("手机操控出错：", th.getClass().getSimpleName(),
                    message != null ? "".concat(message) : "");

            reply = new Reply(12, str2, true);
        }

        // The reply is serialized before any binding, so the returned text is the same whether or
        // not the state gets bound.
        String b = JsonRpcWriter.result(JsonRpcWriter.toResult(reply), o);
        // Error replies and a null state skip the binding attempt. The state is marked bound only
        // if the reply already carries this same state.
        if (reply.isError || toolCallState == null) {
            if (toolCallState != null && reply.callState == toolCallState) {
                toolCallState.bound = true;
            }
            return b;
        }
        // Attach the call state to the reply's handler unless another state got there first.
        TaggedHandler tag = reply.handler;
        if (tag != null) {
            AtomicReference atomicReference = (AtomicReference) tag.target;
            // compareAndSet succeeds only on a null slot, and the loop retries only while the slot
            // still reads null. Once another state holds it, the loop exits and this state is not
            // attached.
            do {
                if (atomicReference.compareAndSet(null, toolCallState)) {
                    reply.callState = toolCallState;
                    break;
                }
            } while (atomicReference.get() == null);
        }
        if (reply.callState == toolCallState) {
            toolCallState.bound = true;
        }
        return b;
    }
}
