/*
 * Writes diagnostic reports and a DNS resolver file into an app files directory, and holds paired
 * Chinese and English prompt texts for an assistant running in a proot Ubuntu environment on the
 * phone. writeDiagnosticsFile stores a report under a home-relative path, choosing a safe-mode or
 * normal location and a manual or automatic file name. For DNS, applyActiveNetworkDns reads the
 * active network's servers, filterDnsAddresses turns them into at most three address strings
 * padded from fallbackDnsServers, and writeResolvConf writes etc/resolv.conf through a temp file
 * and a caller-supplied replace function. writeResolvConf and applyActiveNetworkDns report write
 * failures in a DnsConfigReport instead of throwing.
 */
package unnamed;

import kotlin.collections.EmptyList;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.system.ErrnoException;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Has only static members and, being abstract, is not instantiated directly.
 */
public abstract class PhoneDiagnostics {
    /**
     * Chinese runtime prompt: an HTML-comment marker line, then Markdown on the proot environment,
     * sandbox rules, preinstalled tools and which UI skill to choose; the {STORAGE_LINE}
     * placeholder stays literal in the constant.
     */
    public static final String runtimePromptZh = "<!-- dsh-app:managed — 删除这一行后，DSH App 不再覆盖本文件 -->\n# 运行环境（DSH 手机版）\n\n- 你运行在 Android 手机上的 Ubuntu 24.04 环境里（proot，免 Root）。这里没有可用的沙箱后端（bubblewrap / Landlock 都不可用），`workspace-write` 沙箱模式一定会被拒绝。\n- 需要执行 bash 命令时，直接用 `sandbox_permissions: \"danger-full-access\"` 申请运行，并用一句话写明理由；不要先试沙箱模式。\n- 默认工作目录是 `/root/workspace`。{STORAGE_LINE}\n- 已预装 node / npm / pnpm、python3 / pip、git；npm 和 pnpm 默认用国内镜像 registry.npmmirror.com。缺别的工具可以 `apt-get update && apt-get install -y <包名>`（需要联网）。\n- 手机屏幕小：回复尽量简洁，代码块不要太宽；用用户使用的语言回答。\n\n## 界面与技能\n\n- 这个 App 的对话界面是 Flutter 原生界面，不是 Harness Web Client。改 App 自己的样子用 dsh-go-ui（ui.json）；给 App 加胶囊、菜单项、状态条、原生面板、工具卡这类功能用 dsh-go-plugin；只有用户明确要做 Cordis 插件、或要改 Harness 网页版 / 桌面端时，才用官方 cordis-plugin-development 等技能。\n- 没点名界面载体时，手机上的默认目标是 dsh-go 原生界面；先确定载体再选技能，不要按加载顺序决定。\n- dsh-go 原生插件不是 Cordis bundle：目录在 `$DSH_HOME/dsh-go/plugins/`，安装用 `dsh plugin --profile web add`；官方技能里的「工作区建包 + plugin_manager install_bundle」只用于 Cordis 插件，两套不要混用。\n- 用户报障、排查问题、写 bug 反馈时加载 `dsh-go-support` 技能：它教你怎么读本机诊断、按症状定位、生成脱敏的 issue 草稿。\n";

    /**
     * English counterpart of runtimePromptZh with the same sections and the same {STORAGE_LINE}
     * placeholder, so an edit to one text should be mirrored in the other.
     */
    public static final String runtimePromptEn = "<!-- dsh-app:managed — Remove this line to prevent DSH App from overwriting this file -->\n# Runtime environment (DSH mobile app)\n\n- You are running in an Ubuntu 24.04 environment (proot, no root required) on an Android phone. There is no usable sandbox backend here (neither bubblewrap nor Landlock is available), and the `workspace-write` sandbox mode will always be rejected.\n- When you need to run a bash command, request execution directly with `sandbox_permissions: \"danger-full-access\"` and give a one-sentence reason; do not try sandbox mode first.\n- The default working directory is `/root/workspace`. {STORAGE_LINE}\n- node / npm / pnpm, python3 / pip, and git are preinstalled; npm and pnpm use the Chinese mirror registry.npmmirror.com by default. If other tools are missing, you can use `apt-get update && apt-get install -y <package-name>` (requires network access).\n- Phone screens are small: keep replies as concise as possible and avoid overly wide code blocks; reply in the language the user uses.\n\n## Interface and skills\n\n- This App's chat interface is a native Flutter interface, not Harness Web Client. Use dsh-go-ui (ui.json) to change the App's appearance; use dsh-go-plugin to add features such as capsules, menu items, status bars, native panels, and tool cards. Use official skills such as cordis-plugin-development only when the user explicitly asks to create a Cordis plugin or change the Harness web or desktop interface.\n- If the user does not specify an interface, the default target on the phone is the dsh-go native interface. Identify the interface first, then choose a skill; do not choose based on loading order.\n- dsh-go native plugins are not Cordis bundles: their directory is `$DSH_HOME/dsh-go/plugins/`, and they are installed with `dsh plugin --profile web add`. The official skills' \"create a package in the workspace + plugin_manager install_bundle\" workflow is only for Cordis plugins; do not mix the two.\n- When the user reports an issue, when troubleshooting, or when writing a bug report, load the `dsh-go-support` skill: it explains how to read local diagnostics, investigate by symptom, and generate a redacted issue draft.\n";

    /**
     * Chinese Markdown section on fenced dsh-ui blocks, with the component schema, limits such as
     * one JSON object up to 4 KB and two views per reply, and a worked example; it starts with a
     * newline so it can be appended after another prompt.
     */
    public static final String visualReplyPromptZh = "\n## 可视化回复（dsh-ui）\n\n- 这个 App 能把带 ```dsh-ui 标记的代码块画成原生的图表和卡片。只在比文字更清楚时用：比较数值或看趋势用 chart，几个关键数字用 metric，方案对比用 compare，步骤和进度用 steps，需要用户点选时用 options 或 confirm。闲聊、单个数字、普通列表都不用。\n- 先用一两句话给出结论，再放视图。同一份数据不要用文字、表格、图表各写一遍。一条回复最多两个视图。\n- 必须写成围栏代码块：第一行单独写 ```dsh-ui，下一行开始是 JSON，最后一行单独写 ```。直接把 JSON 裸着写进正文是纯文本，画不出来。\n- 围栏里只放一个 JSON 对象，不写注释和尾逗号，不超过 4 KB。数据必须真实；示例或估算的数字在 caption 里说明。\n- 组件：stack / row {children}；text {text}；metric {label, value, tone?: good|warn|bad, caption?}；chart {kind: bar|hbar|line|donut, categories, series: [{name?, values}], unit?, caption?}（values 与 categories 一一对应，最多 6 组、每组 60 个点；donut 只放一组）；compare {items: [{title, badge?, rows: [[名称, 值]]}]}（2–4 项）；steps {items: [{label, status: done|current|todo|failed, detail?}]}；callout {text, tone?: info|good|warn|bad}；options {id, options: [{label, description?}], multi?, freetext?}（最多 8 个）；confirm {id, confirmLabel?, cancelLabel?}。根节点可以带 title。\n- options 想允许「选项以外」的回答时加 `freetext: true`（也可以写成一句提示词，如 `freetext: \"自己写一个\"`）：选项下面会出现输入框，用户填的内容会以「其他：…」跟选择一起回传。\n- 例：\n```dsh-ui\n{\"type\":\"stack\",\"title\":\"近 6 个月支出\",\"children\":[{\"type\":\"metric\",\"label\":\"月均\",\"value\":\"¥4,180\"},{\"type\":\"chart\",\"kind\":\"bar\",\"categories\":[\"5月\",\"6月\"],\"series\":[{\"values\":[3800,4100]}],\"unit\":\"元\"}]}\n```\n- 含 options 或 confirm 的视图放在回复最后，然后结束这一轮；用户的选择会以一条 \"[dsh-ui reply]\" 开头的消息发回来（如「选择：方案 A」「确认：开始」；自己填的另起一行「其他：…」）。只问一个简单问题时用 ask_user_question。\n- 不要用视图收集密码、密钥或验证码。\n";

    /**
     * English counterpart of visualReplyPromptZh; component names and limits must stay in step
     * with the Chinese text.
     */
    public static final String visualReplyPromptEn = "\n## Visual replies (dsh-ui)\n\n- This App can render code blocks marked with ```dsh-ui as native charts and cards. Use them only when they are clearer than text: chart for comparing values or viewing trends, metric for a few key numbers, compare for comparing alternatives, steps for steps and progress, and options or confirm when the user needs to make a selection. Do not use them for casual conversation, a single number, or an ordinary list.\n- Start with the conclusion in one or two sentences, then include the view. Do not repeat the same data in prose, a table, and a chart. Use at most two views in one reply.\n- Use a fenced code block: put ```dsh-ui alone on the first line, start the JSON on the next line, and put ``` alone on the final line. JSON written directly in the reply is plain text and will not render.\n- Put only one JSON object inside the fence, with no comments or trailing commas, and keep it within 4 KB. The data must be real; identify example or estimated numbers in caption.\n- Components: stack / row {children}; text {text}; metric {label, value, tone?: good|warn|bad, caption?}; chart {kind: bar|hbar|line|donut, categories, series: [{name?, values}], unit?, caption?} (values correspond one-to-one with categories; at most 6 series with 60 points each; donut has only one series); compare {items: [{title, badge?, rows: [[name, value]]}]} (2–4 items); steps {items: [{label, status: done|current|todo|failed, detail?}]}; callout {text, tone?: info|good|warn|bad}; options {id, options: [{label, description?}], multi?, freetext?} (at most 8 options); confirm {id, confirmLabel?, cancelLabel?}. The root node can have title.\n- To let users answer outside the listed options, add `freetext: true` to options (or use a prompt string, such as `freetext: \"Write your own\"`): an input field appears below the options, and the user's text is returned together with the selection as \"Other: …\".\n- Example:\n```dsh-ui\n{\"type\":\"stack\",\"title\":\"Spending over the last 6 months\",\"children\":[{\"type\":\"metric\",\"label\":\"Monthly average\",\"value\":\"¥4,180\"},{\"type\":\"chart\",\"kind\":\"bar\",\"categories\":[\"May\",\"June\"],\"series\":[{\"values\":[3800,4100]}],\"unit\":\"yuan\"}]}\n```\n- Place a view containing options or confirm at the end of the reply, then end this turn. The user's selection will come back as a message starting with \"[dsh-ui reply]\" (for example, \"Select: Option A\" or \"Confirm: Start\"; free text appears on a new line as \"Other: …\"). Use ask_user_question when asking a single simple question.\n- Do not use views to collect passwords, secret keys, or verification codes.\n";

    /**
     * Chinese section on reading local diagnostics; {PATH} is a literal placeholder for the
     * automatic snapshot location, and diagnostics-manual.md matches the name writeDiagnosticsFile
     * uses for manual reports.
     */
    public static final String diagnosticsPromptZh = "\n## 本机诊断\n\n- 用户报障（卡顿、发热、连不上、更新失败、闪退、插件不生效、手机操控失败）时，读取可用诊断：用户刚主动发布时优先读同目录的 `diagnostics-manual.md`，否则先读自动快照 `{PATH}`。核对报告时间、版本和设备，再分析引擎状态、连接方式、性能与有限日志；有一份可用就不要因另一份缺失反复要求刷新，读取前不用另问。\n- 用户点过「让 AI 看诊断」后，同目录的 `diagnostics-manual.md` 保留最近一次手动报告（可能含本次同意采集的输入法证据）；存在时也读它并核对采集时间。后续自动快照不会覆盖它；下一次手动发布才替换，清除 App 内存证据不会撤回已发布文件。\n- 新版本提供 `mcp__phone__diagnostics` 时，报障后先自行刷新并按 summary/evidence/appErrors/voice/engine/failure 段读取，无需先读屏、开启手机操控或授予高权限。核对采集时间、refreshed 和错误码；不支持时读已有快照。工具不采系统输入法证据，不替用户外发报告。\n- 需要更多细节时，再让用户在 设置 → 诊断 里导出诊断包（zip）；它仍受日志数量和大小限制。数据不足就直说，不要凭猜测下结论。\n- 报告会尝试脱敏，但不能保证没有遗漏。外发前人工检查凭据、路径和设备信息，不把完整报告或秘密原样贴到聊天或 issue 里。\n- 完整的排查流程（症状清单、issue 模板、隐私红线）在 `dsh-go-support` 技能里；用户报障时加载它再动手。\n";

    /**
     * English counterpart of diagnosticsPromptZh with the same {PATH} placeholder and file names.
     */
    public static final String diagnosticsPromptEn = "\n## Local diagnostics\n\n- When the user reports a problem (slowdowns, overheating, connection failures, failed updates, crashes, plugins not working, or phone-control failures), read the available diagnostics: if the user has just chosen to publish a report, prefer `diagnostics-manual.md` in the same directory; otherwise, read the automatic snapshot at `{PATH}` first. Check the report time, version, and device, then analyze engine status, connection mode, performance, and the limited logs. If one report is available, do not repeatedly request a refresh just because the other is missing; there is no need to ask separately before reading.\n- After the user taps \"Let the AI read diagnostics\", `diagnostics-manual.md` in the same directory keeps the most recent manual report (which may include input-method evidence the user consented to collect this time). If it exists, also read it and check its collection time. Later automatic snapshots do not overwrite it; only the next manual publication replaces it. Clearing the App's in-memory evidence does not retract files that have already been published.\n- When a newer version provides `mcp__phone__diagnostics`, refresh the diagnostics yourself after a problem is reported, then read the summary/evidence/appErrors/voice/engine/failure sections, without first reading the screen, enabling phone control, or obtaining elevated permissions. Check the collection time, refreshed, and error codes; if the tool is not supported, read the existing snapshots. The tool does not collect system input-method evidence or send reports externally on the user's behalf.\n- If more detail is needed, ask the user to export a diagnostic bundle (zip) from Settings → Diagnostics; it is still subject to limits on log count and size. Say explicitly when the data is insufficient; do not draw conclusions from guesses.\n- Reports attempt to redact sensitive data, but omissions are still possible. Before sharing externally, have a person check credentials, paths, and device information; do not paste complete reports or secrets verbatim into chat or issues.\n- The complete troubleshooting workflow (symptom checklist, issue template, and privacy boundaries) is in the `dsh-go-support` skill; load it before starting when the user reports a problem.\n";

    /**
     * Three fallback resolver addresses in priority order; filterDnsAddresses appends them after
     * at most two network servers and keeps the first three distinct entries, so at least one
     * fallback always ends up in the result.
     */
    public static final List fallbackDnsServers = ListFactory.listOf(new String[]{"223.5.5.5", "119.29.29.29", "8.8.8.8"});

    /**
     * Normally writes to filesDir/root/.dsh/dsh-app/diagnostics.md, or under the safe-mode home
     * tree when safeMode is set; manual swaps the name to diagnostics-manual.md in the same
     * directory, so automatic snapshots and manual reports don't overwrite each other. Returns the
     * written file, or null when no directory is available; write and rename failures are rethrown
     * unchecked.
     */
    public static File writeDiagnosticsFile(File filesDir, String report, boolean safeMode, boolean manual) {
        try {
            String safeHomeRel;
            File tmp;
            if (safeMode) {
                // The absolute safe-mode home path goes through removePrefix with "/" before the
                // file suffix is added, and the result is joined to filesDir as a child path.
                safeHomeRel = StringUtils.removePrefix("/var/lib/dsh-app/safe-mode/home", "/").concat("/dsh-app/diagnostics.md");
            } else {
                safeHomeRel = "root/.dsh/dsh-app/diagnostics.md";
            }
            File target = new File(filesDir, safeHomeRel);
            File parent = target.getParentFile();
            if (parent != null) {
                // mkdirs is tried only when the directory is missing; if it fails the method
                // returns null instead of throwing.
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    Logger3.log(HashUtils.concat("cannot create ", parent.getPath()));
                    return null;
                }
                // The manual name is chosen after the directory check, so both report kinds share
                // one parent directory.
                if (manual) {
                    target = new File(parent, "diagnostics-manual.md");
                }
                // Written to a temporary file first, then renamed over the target.
                tmp = new File(parent, HashUtils.concat(".", target.getName(), ".dsh-tmp"));
                try {
                    // The temp name is the target name with a leading dot and a ".dsh-tmp" suffix,
                    // e.g. ".diagnostics-manual.md.dsh-tmp", so manual and automatic writes use
                    // different temp files.
                    FileIo.writeText(tmp, report);
                    // A false return from renameTo becomes an IOException that the outer catch
                    // rethrows; the target is only touched by renaming a fully written temp file.
                    if (!tmp.renameTo(target)) {
                        throw new IOException("cannot replace " + target.getPath());
                    }
                    return target;
                } finally {
                    // Runs on every exit: after a successful rename the temp path no longer
                    // exists, and after a failure this removes the leftover temp file.
                    tmp.delete();
                }
            }
            Logger3.log("no diagnostics directory");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static List filterDnsAddresses(List raw) {
        ArrayList filtered = new ArrayList();
        for (Object next : raw) {
            // Every element must be an InetAddress or this cast throws ClassCastException.
            if (!((InetAddress) next).isLinkLocalAddress()) {
                filtered.add(next);
            }
        }
        Iterable sorted = kotlin.collections.CollectionsKt.sortedWith(filtered, new Comparator2(8));
        ArrayList formatted = new ArrayList();
        for (InetAddress inetAddress : (Iterable<InetAddress>) sorted) {
            // getHostAddress can carry an IPv6 scope suffix such as "%wlan0"; cutting at '%'
            // leaves the bare address that a nameserver line takes.
            String address = inetAddress.getHostAddress();
            if (address != null) {
                address = StringUtils.substringBefore(address, '%');
            }
            if (address != null) {
                formatted.add(address);
            }
        }
        return kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.distinct(kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.plus((java.util.Collection) kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.distinct(kotlin.collections.CollectionsKt.toList(formatted)), 2), fallbackDnsServers))), 3);
    }

    /**
     * Reads the DNS servers of the active network and always goes on to write resolv.conf, with
     * only fallbacks when nothing usable was read. The returned report copies writeResolvConf's
     * fields but sets its last field to how the read went: READ, EMPTY or FAILED.
     */
    public static DnsConfigReport applyActiveNetworkDns(Context context, File filesDir) {
        ResolvReadStatus status;
        List dnsServers;
        List emptyList = EmptyList.INSTANCE;
        // Passed as replaceFile, so the final move from temp file to resolv.conf goes through this
        // function object.
        OsRenameFunction osRenameFunction = OsRenameFunction.RENAME_FUNCTION;
        ResolvReadStatus resolvReadStatus = ResolvReadStatus.READ;
        try {
            // Any exception here, including a null service making the getLinkProperties call fail,
            // is caught below and recorded as FAILED with no servers.
            Object systemService = context.getSystemService("connectivity");
            ConnectivityManager cm = (ConnectivityManager) systemService;
            LinkProperties linkProperties = cm.getLinkProperties(cm.getActiveNetwork());
            // Null link properties are treated like an empty server list.
            if (linkProperties != null) {
                dnsServers = linkProperties.getDnsServers();
            } else {
                dnsServers = null;
            }
            if (dnsServers == null) {
                dnsServers = emptyList;
            }
            // An empty list still proceeds to writing; status only records that the network
            // reported no servers.
            if (dnsServers.isEmpty()) {
                status = ResolvReadStatus.EMPTY;
            } else {
                status = resolvReadStatus;
            }
        } catch (Exception ex) {
            dnsServers = emptyList;
            status = ResolvReadStatus.FAILED;
        }
        // Even after FAILED or EMPTY, the filtered list holds the three fallbacks, so resolv.conf
        // is still written.
        DnsConfigReport applied = writeResolvConf(filesDir, filterDnsAddresses(dnsServers), osRenameFunction);
        WriteResult outcome = applied.outcome;
        List requestedServers = applied.requestedServers;
        ResolvStep step = applied.stage;
        ErrorKind errorKind = applied.error;
        Integer num = applied.errno;
        // Rebuilt so callers receive the read status in the last field rather than
        // writeResolvConf's own value.
        return new DnsConfigReport(outcome, requestedServers, step, errorKind, num, status);
    }

    /**
     * Builds resolv.conf text from servers and writes filesDir/etc/resolv.conf, skipping the write
     * when the file already holds the same text. Every server becomes a nameserver line, while the
     * report's server list holds only the first three distinct entries. Any step's failure is
     * caught and returned as FAILED with the stage reached, an error kind and, for ErrnoException,
     * the errno.
     */
    public static DnsConfigReport writeResolvConf(File filesDir, List servers, kotlin.jvm.functions.Function2 replaceFile) {
        List redacted = kotlin.collections.CollectionsKt.distinct(kotlin.collections.CollectionsKt.take(servers, 3));
        StringBuilder builder = new StringBuilder();
        builder.append("# written by dsh-app from the device's active network\n");
        Iterator iterator = servers.iterator();
        while (iterator.hasNext()) {
            String it = (String) iterator.next();
            builder.append("nameserver " + it);
            builder.append('\n');
        }
        builder.append("options timeout:2 attempts:2\n");
        String text = builder.toString();
        // Tracks the step reached, reported when it fails.
        ResolvStep stage = ResolvStep.PREPARE;
        try {
            File directory = new File(filesDir, "etc");
            // The second isDirectory check covers mkdirs returning false because the directory
            // appeared in the meantime; only a still-missing directory fails, at stage PREPARE.
            if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory()) {
                throw new IOException("Cannot prepare resolver directory");
            }
            File target = new File(directory, "resolv.conf");
            stage = ResolvStep.READ;
            // The full text is compared, header and options line included, so a template change
            // forces one rewrite even with unchanged servers; a read error here is reported at
            // stage READ.
            if (target.isFile() && FileIo.readText(target, Charsets.UTF_8).equals(text)) {
                return new DnsConfigReport(WriteResult.UNCHANGED, redacted, null, null, null, 60);
            }
            // A fixed temp name in the target's own directory, so the replace is a move within one
            // directory.
            File tmp = new File(directory, ".resolv.conf.dsh-tmp");
            stage = ResolvStep.WRITE;
            FileIo.writeText(tmp, text);
            // Stage is set before the call, so a failure inside replaceFile is attributed to
            // REPLACE.
            stage = ResolvStep.REPLACE;
            String tmpPath = tmp.getPath();
            String targetPath = target.getPath();
            replaceFile.invoke(tmpPath, targetPath);
            return new DnsConfigReport(WriteResult.WRITTEN, redacted, null, null, null, 60);
        } catch (Exception ex) {
            boolean errnoException = ex instanceof ErrnoException;
            // ErrnoException is checked first; it is a checked exception outside the IOException
            // hierarchy, so native errors map to NATIVE while Java I/O errors map to IO.
            ErrorKind errorKind = errnoException ? ErrorKind.NATIVE
                    : ex instanceof SecurityException ? ErrorKind.SECURITY
                    : ex instanceof IOException ? ErrorKind.IO : ErrorKind.OTHER;
            // errno is null for every kind except NATIVE.
            Integer errno = errnoException ? Integer.valueOf(((ErrnoException) ex).errno) : null;
            return new DnsConfigReport(WriteResult.FAILED, redacted, stage, errorKind, errno, 32);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the original throwable propagates unchanged;
        // the method never returns, and its RuntimeException return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
