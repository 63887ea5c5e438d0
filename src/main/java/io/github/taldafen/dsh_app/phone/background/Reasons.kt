/*
 * Turns failure codes from background-screen operations into user-facing messages. The
 * one-argument of() is a plain lookup with a catch-all for unknown codes. The four-argument of()
 * can pass through the caller's message for a refused target match that never ran, use text-input
 * wording once execution started, or word a deadline by whether the step ran. Otherwise it appends
 * the caller's message to the lookup text as a detail.
 */
package io.github.taldafen.dsh_app.phone.background

/**
 * User-facing reason strings for background-screen failure codes.
 */
internal object Reasons {
    /** Maps a failure code to a user-facing message; a null code yields an empty string. */
    fun of(code: String?) = when (code) {
        // Unlisted codes reach the final else branch instead of failing, so a misspelled code
        // shows the generic message.
        null -> ""
        "channelDisabled" -> "不打扰模式未启用或授权已撤销"
        "scopeBusy", "scopeCapacity" ->
            "后台资源正在占用或清理，请等待原任务收尾后再开始"
        "treeCleanupPending" -> "后台屏树连接清理未确认，请先结束任务或重试清理；不要自动重复刚才动作"
        "scopeIdentityUnavailable" -> "后台回复归属未确认，请保留原任务并尝试清理，不要重发动作"
        "displayMissing" -> "本次任务还没有后台屏，请先启动目标应用"
        "displayTargetChanged" -> "后台屏前台任务不属于目标应用，未继续操作"
        "displayUnsupported" -> "此系统不支持所需的独立焦点虚拟屏，未改用主屏"
        "launchDenied" -> "系统拒绝在后台屏启动此应用"
        "launchCancelled" -> "后台屏应用启动请求已取消，未自动重试"
        "launchUnconfirmed" ->
            "已请求在后台屏打开，但 4 秒内后台屏上没有出现应用界面；可以重新读后台屏确认，或再打开一次"
        "notLaunchable" -> "此应用没有可启动的界面"
        "secureWindow" -> "此页面受保护（支付或密码），请交还用户在主屏完成"
        "textConnectionUnavailable" -> "后台屏文字输入服务不可用"
        "inputApiUnavailable" -> "此系统没有可用的后台屏输入接口，无法点按或输入"
        "treeUnavailable" -> "未能读取后台屏控件树，请重新观察"
        "screenshotFailed" -> "未取得后台屏画面，可重新观察；不要重放已派发的动作"
        "invalidArguments" -> "后台屏动作参数无效"
        "dispatchTargetUnverified" ->
            "后台通道未返回目标核对结果，无法确认这次动作；请更新并重新连接后观察，不要自动重复动作。"
        "dispatchTargetRecheck" ->
            "当前目标需要重新核对原有授权，这次尚未执行。"
        "targetMatchRefused" ->
            "目标已改变，这次没有执行；看新屏幕再选。"
        "viewportUnsupported" ->
            "当前特权端不支持横屏视口，请更新或重新连接后重试；未打开应用"
        "viewportConflict" ->
            "当前后台屏的视口与新设置不同，请先结束或交还后台屏，再新建；未改变当前视口"
        "scopeUnsupported" ->
            "所选后台服务不支持任务资源归属，请更新并显式重新连接；未发送新的资源请求"
        "scopeModeMismatch" ->
            "后台服务仍采用原兼容模式，请先清理并关闭通道，再显式重新连接"
        "targetIdentityChanged" ->
            "目标应用身份已变化，已停止后续操作。先重新打开应用或结束任务；不要自动重复刚才的输入或动作"
        "targetIdentityUnsupported" ->
            "当前后台服务不支持目标应用身份核验，请更新并重新连接；未派发新的启动请求"
        "targetIdentityUnavailable" ->
            "无法确认目标应用身份，已停止后续操作。先重新打开应用或结束任务；先前动作是否完成需核对，不要自动重试"
        "elementMissing" -> "该元素已不在后台屏当前界面上"
        "textFocusMissing" -> "后台屏上没有已聚焦的输入框"
        "staleSnapshot" -> "后台屏快照已过期，请重新观察后再操作"
        "textSearchChanged" -> "后台屏输入框已不再是搜索框，未输入或提交。请重新观察并确认提交"
        "textTargetChanged" -> "后台屏输入框或焦点已改变，未继续输入"
        "inputRejected" -> "未能确认后台屏输入结果；动作可能已发出，请重新观察，不要重复动作"
        "textReadbackMismatch" -> "文字已提交，但输入框内容与预期不一致"
        "textRequiresManual" -> "此输入框需要用户手动输入"
        "textUnsupported" -> "此输入框不支持直接写入文字"
        "systemOperationDenied" -> "系统拒绝了后台屏操作"
        "locked" -> "设备已锁定，后台屏操作已停止"
        "cancelled" -> "后台屏操作已停止，已派发动作不代表已撤销"
        "deadlineReached" -> "已到截止时间，已停止继续操作"
        "frameNotReady" -> "画面尚未就绪；稍后仅重新读屏，不要重放刚才动作"
        "timeout" -> "后台屏操作超时，已派发动作不代表已撤销"
        "foregroundChanged" ->
            "后台屏上的应用已经换了，这次没有执行。请先重新读后台屏，按新界面再操作"
        "displayReleaseFailed" ->
            "未收到后台屏资源释放的完整回执"
        "identityChanged" -> "特权通道身份已改变，请重新开始任务"
        "targetLeftDisplay" ->
            "应用离开了后台屏，现在在主屏上（它可能已在主屏运行，或不支持在后台屏运行）。可以改在主屏操作，或请用户先在主屏关掉这个应用后再打开"
        "permissionRequired" -> "不打扰模式未启用或授权已撤销"
        else -> "不打扰模式暂不可用，请检查授权、服务和设备支持情况"
    }

    /**
     * A non-null detail is wrapped in full-width parentheses and appended; for example "A" with
     * "x" gives "A（x）", and a null detail adds nothing.
     */
    fun withDetail(message: String, detail: String?) = message + (detail?.let { "（$it）" } ?: "")

    /**
     * Builds the message for a failure code, taking into account whether execution
     * had started. The supplied message is returned unchanged only for a target-match
     * refusal that did not start and is known not to have completed.
     */
    fun of(
        code: String?,
        message: String?,
        executionStarted: Boolean = false,
        executionCompleted: Boolean? = null,
    ): String {
        // This check runs first, so it wins even over executionStarted. executionCompleted must be
        // exactly false, because null (unknown) does not qualify, and a null message falls through
        // to the rules below.
        if (
            code == "targetMatchRefused" &&
            !executionStarted && executionCompleted == false &&
            message != null
        ) return message
        // Once execution started, every code returns text-input wording here, ignoring both the
        // lookup and the caller's message. For example, deadlineReached with started true gets the
        // follow-up phrasing, not the deadline branch below.
        if (executionStarted) {
            return if (code == "treeCleanupPending") {
                "输入框已接受文字请求，但树连接清理未确认。请先结束任务或重试清理，不要自动重复输入或提交。"
            } else {
                // textSubmitUnconfirmed has a phrase only in this table; the one-argument lookup
                // would give it the generic fallback.
                val state = when (code) {
                    "textSearchChanged" -> "输入框已不再是搜索框，未发起键盘提交"
                    "textReadbackMismatch" -> "回读与预期不一致"
                    "textTargetChanged" -> "随后输入框或焦点发生变化"
                    "textSubmitUnconfirmed" -> "已尝试原输入框的键盘提交，但系统未确认"
                    "deadlineReached" -> "后续操作前已到截止时间"
                    else -> "后续核验或提交未确认"
                }
                "输入框已接受文字请求，但$state。请先重新观察，不要自动重复输入或提交。"
            }
        }
        if (code == "deadlineReached") {
            // This is reached only when execution did not start. A null completion is treated like
            // true (possible partial effect), and only an explicit false reports that the step
            // never began.
            return if (executionCompleted != false) {
                "已到截止时间，已停止后续操作；此前操作可能已有部分效果，请先核对，不要自动重试。"
            } else {
                "已到截止时间，这一步尚未开始执行。"
            }
        }
        // For example, code "elementMissing" with message "id=3" gives the lookup text followed by
        // "（id=3）", and a null code with a null message gives an empty string.
        return withDetail(of(code), message)
    }

}
