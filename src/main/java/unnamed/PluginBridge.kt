/*
 * Bundles many unrelated roles into one class, picking its behavior by the integer kind and
 * casting the shared target field to whatever that kind expects. The messenger constructor
 * registers a child bridge as the handler on one of three method channels, and onMethodCall
 * dispatches on kind to text processing, restoration data, sensitive content, stylus handwriting
 * or spell check. Other members forward surface, stream configuration, consumer, runnable and flow
 * calls to target. awaitValue polls a value against a WaitClock target until it is expected,
 * accepted, stable or out of time. Because target's type is implied by kind, calling a member that
 * doesn't match the kind makes its cast fail at runtime.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Build
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.profileinstaller.ProfileInstallReceiver
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import java.util.Collections
import java.util.UUID
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * kind selects the role and target holds the object that role delegates to; secondary constructors
 * may replace target after the primary constructor has set it, and release may clear it.
 */
open class PluginBridge(
    val kind: Int,
    var target: Any?
): ChannelSource,
   MethodCallHandler,
   ChannelListener,
   Supplier2,
   SurfaceSource,
   DataHolder,
   Defaults,
   FutureCallback,
   ConsumerObserver {


    /**
     * Registers a child bridge, not this one, as the handler: kind 17 makes a kind 16 child on the
     * sensitive-content channel, kind 21 a kind 20 child on the spell-check channel, and any other
     * kind a kind 13 child on the scribe channel with the JSON codec. Each child's target is this
     * bridge, so the child reaches the real handler through target.target, which this bridge must
     * hold before calls arrive.
     */
    constructor(messenger: BinaryMessenger, kind: Int): this(kind, null) {
        when (kind) {
            17 -> {
                val it3 = PluginBridge(16, this)
                MethodChannel(messenger, "flutter/sensitivecontent", StandardMethodCodec.INSTANCE).setMethodCallHandler(it3)
            }

            21 -> {
                val it2 = PluginBridge(20, this)
                MethodChannel(messenger, "flutter/spellcheck", StandardMethodCodec.INSTANCE).setMethodCallHandler(it2)
            }

            else -> {
                val it = PluginBridge(13, this)
                MethodChannel(messenger, "flutter/scribe", JsonMethodCodec.INSTANCE).setMethodCallHandler(it)
            }
        }
    }

    /**
     * The flag is ignored and target starts as null.
     */
    constructor(kind: Int, flag: Boolean): this(kind, null)

    /**
     * Kind 9 bridge; awaitValue and result read time, sequence stamps and change waits from this
     * clock.
     */
    constructor(target: WaitClock): this(9, target)


    /**
     * Kind 7 bridge; equals, hashCode and toString all delegate to the wrapped geometry.
     */
    constructor(size: Size, rect: Rect, rotation: Int): this(7, FrameGeometry(size, rect, rotation))

    /**
     * Kind 29 stores a LazyValue over a ValueSupplier built from this bridge; every other kind
     * stores ValueSupplier(23), whatever kind was passed.
     */
    constructor(kind: Int): this(kind,  null) {
        when (kind) {
            29 -> {
                val f = ValueSupplier(this)
                this.target = LazyValue(f)
            }

            else -> this.target = ValueSupplier(23)
        }
    }

    /**
     * Kind 18 bridge whose target is a state holder that starts at PENDING; release swaps it to
     * CREATED.
     */
    constructor(source: CreationState): this(18, null) {
        this.target = AtomicReference(CreationState.PENDING)
    }

    /**
     * Kind 5 bridge whose target is the UUID.
     */
    constructor(target: UUID, length: Int, priority: ByteArray, time: Array<UUID>): this(5, target)

    companion object {
        @JvmStatic
        fun result(value: Ref.ObjectRef<Any?>, bridge: PluginBridge, startMs: Long, reason: ReadState): RuntimeWaitResult {
            // Elapsed time is measured from startMs on the target clock, so start 1000 and now
            // 1250 give 250; the false flag marks a result that was not accepted early.
            return RuntimeWaitResult(value.element, (bridge.target as WaitClock).nowMs() - startMs, reason, false)
        }

        // On timeout the value may be read once more before the result is built.
        @JvmStatic
        fun timeoutResult(
            retryOnTimeout: Boolean,
            isExpected: Mapper<Any?, Any?>?,
            isReady: Mapper<Any?, Any?>,
            value: Ref.ObjectRef<Any?>,
            bridge: PluginBridge,
            deadline: Ref.LongRef,
            isCancelled: () -> Any?,
            readValue: () -> Any?,
            startMs: Long
        ): RuntimeWaitResult? {
            // The extra read happens only when retry is on, no expected test exists, the current
            // value is not ready and the possibly extended deadline has not passed, as when
            // awaitValue times out through a zero grace period before the deadline. Cancellation
            // is checked before and after the read, and either hit aborts the poll and yields null
            // instead of a result.
            if (retryOnTimeout && isExpected == null && !(isReady.invoke(value.element) as Boolean)
                && (bridge.target as WaitClock).nowMs() < deadline.element
            ) {
                if (isCancelled.invoke() as Boolean) {
                    abortPoll()
                    return null
                }
                value.element = readValue.invoke()
                if (isCancelled.invoke() as Boolean) {
                    abortPoll()
                    return null
                }
            }
            return result(value, bridge, startMs, ReadState.TIMEOUT)
        }
    }

    override fun onFailure(exception: Throwable) { }
    override fun onSuccess(result: Any?) {
        (target as Runnable).run()
    }

    override fun setSize(width: Int, height: Int) {
        (target as TextureRegistry.SurfaceProducer).setSize(width, height)
    }

    override suspend fun collect(collector: Combiner): Any? {
        return (target as ChannelSource).collect(CollectorAdapter(collector, null, 0))
    }

    // Polls the value until it is expected, accepted or stable, or until the deadline passes.
    fun awaitValue(
        sequence: Long,
        minWaitMs: Long,
        settleMs: Long,
        timeoutMs: Long,
        isCancelled: () -> Any?,
        readValue: () -> Any?,
        isReady: Mapper<Any?, Any?>,
        isSame: Combiner,
        needsStability: Mapper<Any?, Any?>,
        isExpected: Mapper<Any?, Any?>?,
        graceMs: Long,
        ignoreChanges: Boolean,
        isAccepted: Mapper<Any?, Any?>?,
        retryOnTimeout: Boolean
    ): RuntimeWaitResult? {
        // Every branch below returns: a result with a reason, or null after abortPoll when
        // isCancelled reports true.
        val clock = target as WaitClock
        val startMs = clock.nowMs()
        val deadlineMs = startMs + timeoutMs
        // The deadline lives in a LongRef so a grace extension is also seen by timeoutResult.
        val deadline = Ref.LongRef()
        deadline.element = deadlineMs
        // The last clock sequence seen, passed to awaitChange so a wait reacts only to changes
        // after the latest read.
        var seenSequence = clock.stamp().sequence
        if (!(isCancelled.invoke() as Boolean)) {
            val value = Ref.ObjectRef<Any?>()
            value.element = readValue.invoke()
            // A ready value must stay unchanged until this moment, 100 ms after the last change,
            // before it counts as stable.
            var stableAtMs = clock.nowMs() + 100L
            var extended = false
            var unchanged = false
            while (!(isCancelled.invoke() as Boolean)) {
                val loopMs = clock.nowMs()
                // The expected test wins first and may return EXPECT before any minimum wait has
                // elapsed.
                if (isExpected != null && loopMs <= deadline.element && isExpected.invoke(value.element) as Boolean) {
                    return result(value, this, startMs, ReadState.EXPECT)
                }
                if (!(isCancelled.invoke() as Boolean)) {
                    // An accepted value returns with reason NONE and the accepted flag set, unless
                    // the deadline passed during the checks, which turns it into TIMEOUT.
                    if (clock.nowMs() < deadline.element && isAccepted != null && isAccepted.invoke(value.element) as Boolean) {
                        if (!(isCancelled.invoke() as Boolean)) {
                            if (clock.nowMs() >= deadline.element) {
                                return result(value, this, startMs, ReadState.TIMEOUT)
                            }
                            val reason = ReadState.NONE
                            return RuntimeWaitResult(value.element, clock.nowMs() - startMs, reason, true)
                        }
                        abortPoll()
                        return null
                    }
                    val stamp = clock.stamp()
                    // Earliest time a result may settle: when changes are not ignored and the
                    // clock sequence differs from the caller's, settleMs after the last change,
                    // else minWaitMs after start, capped at the original deadline. Example: start
                    // 1000, settle 300, change at 1100 with a new sequence and deadline 5000 gives
                    // 1400.
                    val minMs = Math.min(
                        deadlineMs,
                        if (!ignoreChanges && stamp.sequence != sequence) stamp.timeMs + settleMs else startMs + minWaitMs
                    )
                    val ready = isReady.invoke(value.element) as Boolean
                    // A value still not ready at minMs either times out at once when graceMs is 0,
                    // or moves the deadline once to loopMs + graceMs, which may be earlier or
                    // later than the original; loopMs 1400 with grace 500 gives 1900.
                    if (isExpected == null && !ready && !extended && loopMs >= minMs) {
                        if (graceMs == 0L) {
                            return timeoutResult(retryOnTimeout, isExpected, isReady, value, this, deadline, isCancelled, readValue, startMs)
                        }
                        deadline.element = loopMs + graceMs
                        extended = true
                    }
                    // Checked against the possibly extended deadline, after the grace step so an
                    // extension is applied first.
                    if (clock.nowMs() >= deadline.element) {
                        return timeoutResult(retryOnTimeout, isExpected, isReady, value, this, deadline, isCancelled, readValue, startMs)
                    }
                    if (isExpected == null && ready) {
                        // Stability needs two consecutive ready reads judged the same by isSame
                        // and the 100 ms window to have passed; values needing no stability are
                        // returned once minMs is reached.
                        if (unchanged && needsStability.invoke(value.element) as Boolean && loopMs >= stableAtMs) {
                            return result(value, this, startMs, ReadState.STABLE)
                        }
                        if (!(needsStability.invoke(value.element) as Boolean) && loopMs >= minMs) {
                            return result(value, this, startMs, ReadState.STABLE)
                        }
                    }
                    // Choose the next wake time: minMs while not ready or when stability is not
                    // needed, stableAtMs while a ready value is proving stable, and the deadline
                    // once an expected test exists or the grace extension runs with a value still
                    // not ready.
                    val waitUntilMs = if (isExpected == null && (!extended || ready)) {
                        if (!ready || !(needsStability.invoke(value.element) as Boolean)) minMs else stableAtMs
                    } else {
                        deadline.element
                    }
                    (target as WaitClock).awaitChange(seenSequence, Math.min(waitUntilMs, deadline.element)) { isCancelled.invoke() as Boolean }
                    if (!(isCancelled.invoke() as Boolean)) {
                        seenSequence = clock.stamp().sequence
                        val next = readValue.invoke()
                        // unchanged holds only if both the old and new reads are ready and isSame
                        // matches them; any other outcome restarts the 100 ms stability window.
                        unchanged = ready && isReady.invoke(next) as Boolean && isSame.invoke(value.element, next) as Boolean
                        if (!unchanged) {
                            stableAtMs = clock.nowMs() + 100L
                        }
                        value.element = next
                        continue
                    }
                    abortPoll()
                    return null
                }
                abortPoll()
                return null
            }
            // Reached when cancellation is seen at the top of the loop.
            abortPoll()
            return null
        }
        // Cancelled before the first read.
        abortPoll()
        return null
    }

    /**
     * Kind 7 compares by the wrapped targets; every other kind keeps identity equality from Any,
     * matching hashCode.
     */
    override fun equals(target: Any?): Boolean {
        return when (kind) {
            7 -> target is PluginBridge && this.target == target.target
            else -> super.equals(target)
        }
    }

    /**
     * Only logs a fixed diagnostic message; nothing else is changed.
     */
    override fun onClosed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    suspend fun runSuspending(collector: FlowCollector<Any?>?): Any? {
        // The collector is handed to the block as it is (the served flow library checks its
        // context). The block's result is discarded and Unit is returned.
        val xs = collector
        // If the block returns the suspension marker the call suspends until the continuation is
        // resumed; otherwise execution continues at once.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            (this.target as Combiner).invoke(xs, continuation)
        }
        return Unit
    }

    /**
     * Kind 10 builds a list around the pending call produced by the target bridge's own get, with
     * two sharing strategies and the cache store config; other kinds call target as a function to
     * obtain a Context and build a kind 4 pending call for it.
     */
    override fun get(): Any? {
        return when (kind) {
            10 -> {
                val yx = SharingStrategy(19)
                val yz = SharingStrategy(17)
                val ou = (target as PluginBridge).get() as PendingCall
                val f = StoreConfig.CACHE
                PendingCallList(yx, yz, f, ou)
            }

            else -> {
                val context = (target as Function0<*>).invoke() as Context
                PendingCall(
                    4,
                    context,
                    "com.google.android.datatransport.events")
            }
        }
    }

    override fun getData(): DataHolder {
        return (target as ChannelSource).getData()
    }

    override fun getHeight(): Int {
        return (target as TextureRegistry.SurfaceProducer).getHeight()
    }

    override fun getId(): Long {
        return (target as TextureRegistry.SurfaceProducer).id()
    }

    override fun getSurface(): Surface {
        return (target as TextureRegistry.SurfaceProducer).getSurface()
    }

    override fun getWidth(): Int {
        return (target as TextureRegistry.SurfaceProducer).getWidth()
    }

    /**
     * Maps the result code to its name; unmapped codes such as 9 log an empty message. Codes 6, 7
     * and 8 log as errors with extras as the throwable, so code 7 logs RESULT_IO_EXCEPTION at
     * error level; every code is then stored on the receiver.
     */
    override fun onElement(code: Int, extras: Any?) {
        val value: String = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", value, extras as Throwable?)
        } else {
            Log.d("ProfileInstaller", value)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun hashCode(): Int {
        return when (kind) {
            7 -> this.target.hashCode()
            else -> super.hashCode()
        }
    }

    /**
     * Other kinds release the surface producer and drop it, so any later call on this bridge finds
     * target null. Kind 18 swaps its state to CREATED and checks the state it replaced.
     */
    override fun release() {
        if (kind != 18) {
            (target as TextureRegistry.SurfaceProducer).release()
            target = null
        } else {
            @Suppress("UNCHECKED_CAST")
            val za1 = target as AtomicReference<CreationState>
            val xy = CreationState.CREATED
            if (za1.getAndSet(xy) == CreationState.CREATING) {
                throw NullPointerException()
            }
        }
    }

    override fun scheduleFrame() {
        (target as TextureRegistry.SurfaceProducer).scheduleFrame()
    }

    override fun toString(): String {
        return when (kind) {
            7 -> this.target.toString()
            else -> super.toString()
        }
    }

    // The creation step always fails before the state is changed.
    suspend fun ensureCreated(): Any? {
        throw NullPointerException()
    }

    /**
     * A null target gives null; NullPointerException and IllegalArgumentException from the map are
     * logged and also give null, while the int array is boxed into Array<Int>.
     */
    open fun getOutputFormats(): Array<Int>? {
        try {
            return (target as StreamConfigurationMap?)?.outputFormats?.toTypedArray()
        } catch (e: NullPointerException) {
            AppLogger.warn(
                "StreamConfigurationMapCompatBaseImpl",
                "Failed to get output formats from StreamConfigurationMap",
                e
            )
        } catch (e: IllegalArgumentException) {
            AppLogger.warn(
                "StreamConfigurationMapCompatBaseImpl",
                "Failed to get output formats from StreamConfigurationMap",
                e
            )
        }
        return null
    }

    /**
     * Returns 0 when target is null.
     */
    open fun getOutputMinFrameDuration(format: Int, size: Size): Long {
        (target as StreamConfigurationMap?)
            ?.getOutputMinFrameDuration(format, size)
            ?.let { return it }
        return 0
    }

    /**
     * Returns null when target is null; unlike getOutputFormats, exceptions from the map
     * propagate.
     */
    open fun getOutputSizes(format: Int): Array<Size>? {
        return (target as StreamConfigurationMap?)?.getOutputSizes(format)
    }


    /**
     * Forwards the value to the wrapped Consumer.
     */
    override fun accept2(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (this.target as java.util.function.Consumer<Any?>).accept(value)
    }

    /**
     * Logs the error only; it is not rethrown or passed to target.
     */
    override fun onError(e: Throwable) {
        AppLogger.error("ObserverToConsumerAdapter", "Unexpected error in Observable", e)
    }

    /**
     * Each branch answers through the callback; when the handler it looks up is null, no reply is
     * sent at all. IllegalStateException from a handler becomes an error reply with code "error"
     * and the exception message.
     */
    override fun onMethodCall(qq: MethodCall, uq: ResultCallback5) {
        when (kind) {
            // Kind 3 reads its handler from the pair's second slot.
            3 -> {
                val h = target as PairHolder
                (h.second as TextProcessor?)?.apply {
                    val str4: String = qq.method
                    val obj = qq.arguments

                    when {
                        // Expects a list of two strings and a boolean; the callback is handed on
                        // so the handler replies itself.
                        str4.equals("ProcessText.processTextAction") -> try {
                            val args = obj as ArrayList<*>
                            val invoke1 = h.second as TextProcessor
                            invoke1.processTextAction(
                                args[0] as String,
                                args[1] as String,
                                args[2] as Boolean,
                                uq as ResultCallback5
                            )
                        } catch (e2: IllegalStateException) {
                            (uq as ResultCallback5).error("error", e2.message, null)
                        }
                        str4.equals("ProcessText.queryTextActions") -> try {
                            (uq as ResultCallback5).success(queryTextActions())
                        } catch (e3: IllegalStateException) {
                            (uq as ResultCallback5).error("error", e3.message, null)
                        }
                        else -> (uq as ResultCallback5).notImplemented()
                    }
                }
            }

            // Kind 8: get marks the data as requested through pe.kind and replies with the wrapped
            // bytes, while put stores the argument bytes, null included, and replies null.
            8 -> {
                val pe = target as RestorationData
                val str5 = qq.method
                val boxedByte: Any? = qq.arguments
                when {
                    str5.equals("get") -> {
                        pe.kind = true
                        (uq as ResultCallback5).success(RestorationData.wrapData(pe.target as ByteArray?))
                    }

                    str5.equals("put") -> {
                        pe.target = boxedByte as ByteArray?
                        (uq as ResultCallback5).success(null)
                    }

                    else -> (uq as ResultCallback5).notImplemented()
                }
            }
            // Kind 16, the child made for channel kind 17, reaches its handler through the parent
            // bridge's target.
            16 -> {
                val ei = target as PluginBridge
                (ei.target as SensitiveContentHandler?)?.apply {
                    when (qq.method) {
                        "SensitiveContent.getContentSensitivity" -> {
                            // Levels 0 to 2 are returned as is and any other level is reported as
                            // 3.
                            try {
                                (uq as ResultCallback5).success(
                                    when (getContentSensitivity()) {
                                        0 -> 0
                                        1 -> 1
                                        2 -> 2
                                        else -> 3
                                    }
                                )
                            } catch (e6: IllegalStateException) {
                                (uq as ResultCallback5).error("error", e6.message, null)
                            } catch (e3: IllegalArgumentException) {
                                (uq as ResultCallback5).error("error", e3.message, null)
                            }
                        }

                        "SensitiveContent.setContentSensitivity" -> {
                            // An unknown index is reported and replaced by 0 before being applied,
                            // so 7 sets level 0 and still replies success.
                            val num = qq.arguments as Int
                            try {
                                (ei.target as SensitiveContentHandler).setContentSensitivity(
                                    when (num) {
                                        0 -> 0
                                        1 -> 1
                                        2 -> 2
                                        else -> {
                                            Reporter.report(
                                                TextFormat.concat(
                                                    num,
                                                    "contentSensitivityIndex ",
                                                    " not known to the SensitiveContentChannel."
                                                )
                                            )
                                            0
                                        }
                                    }
                                )
                                (uq as ResultCallback5).success(null)
                            } catch (e7: IllegalStateException) {
                                (uq as ResultCallback5).error("error", e7.message, null)
                            } catch (e8: IllegalArgumentException) {
                                (uq as ResultCallback5).error("error", e8.message, null)
                            }
                        }

                        "SensitiveContent.isSupported" -> {
                            (uq as ResultCallback5).success(Build.VERSION.SDK_INT >= 35)
                        }

                        else -> (uq as ResultCallback5).notImplemented()
                    }
                }
            }

            // Kind 13 expects the parent's target to pair an InputMethodManager with the View used
            // for handwriting.
            13 -> {
                val h = (target as PluginBridge).target as PairHolder?
                h?.apply {
                    when (qq.method) {
                        "Scribe.isFeatureAvailable" -> {
                            // Below API 34 this replies false without querying the manager,
                            // whereas isStylusHandwritingAvailable replies an error there.
                            try {
                                (uq as ResultCallback5).success(
                                    Build.VERSION.SDK_INT >= 34 && (first as InputMethodManager).isStylusHandwritingAvailable
                                )
                            } catch (e6: IllegalStateException) {
                                (uq as ResultCallback5).error("error", e6.message, null)
                            }
                        }
                        "Scribe.startStylusHandwriting" -> {
                            try {
                                // Below API 33 an error reply is sent and handwriting is not
                                // started.
                                if (Build.VERSION.SDK_INT < 33) {
                                    (uq as ResultCallback5).error("error", "Requires API level 33 or higher.", null)
                                } else {
                                    (first as InputMethodManager).startStylusHandwriting(second as View)
                                    (uq as ResultCallback5).success(null)
                                }
                            } catch (e7: IllegalStateException) {
                                (uq as ResultCallback5).error("error", e7.message, null)
                            }
                        }
                        "Scribe.isStylusHandwritingAvailable" -> {
                            try {
                                if (Build.VERSION.SDK_INT >= 34) {
                                    (uq as ResultCallback5).success((first as InputMethodManager).isStylusHandwritingAvailable)
                                } else {
                                    (uq as ResultCallback5).error("error", "Requires API level 34 or higher.", null)
                                }
                            } catch (e8: IllegalStateException) {
                                (uq as ResultCallback5).error("error", e8.message, null)
                            }
                        }
                        else -> (uq as ResultCallback5).notImplemented()
                    }
                }
            }

            else -> {
                // Kind 20, the child made for channel kind 21, accepts only initiateSpellCheck
                // with two string arguments and leaves the reply to the handler.
                val ei = target as PluginBridge
                val handler = ei.target as SpellCheckHandler?
                if (handler != null) {
                    val str = qq.method
                    val obj = qq.arguments
                    if (!str.equals("SpellCheck.initiateSpellCheck")) {
                        (uq as ResultCallback5).notImplemented()
                    } else {
                        try {
                            val callArgs = obj as ArrayList<*>
                            (ei.target as SpellCheckHandler).initiateSpellCheck(
                                callArgs[0] as String,
                                callArgs[1] as String,
                                uq as ResultCallback5
                            )
                        } catch (e2: IllegalStateException) {
                            (uq as ResultCallback5).error("error", e2.message, null)
                        }
                    }
                }
            }
        }
    }


    /**
     * Collects every token the iterator yields over the sequence, casting each to String, and
     * returns them as a read-only list.
     */
    fun tokenize(sequence: CharSequence): List<String> {
        val ei = target as PluginBridge
        val w = TokenIterator(ei, this, sequence)
        val list = ArrayList<String>()
        while (w.hasNext()) {
            list.add(w.next() as String)
        }
        return Collections.unmodifiableList(list)
    }

}
