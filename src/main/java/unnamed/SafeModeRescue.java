/*
 * Every method here is static and works from the home root it is given, placing absolute-looking
 * paths beneath it through resolveUnder. collectSuspects reads the three entries of configPaths by
 * position and turns meaningful content into ConfigFinding records. moveAsideConfigs renames the
 * same files to timestamped ".off-" names and returns both what it moved and the first error.
 * writeSafeModeFiles turns a FailureReport into the rescue tree, serialising records with toJson
 * and quote, creating directories with ensureDirectory and writing each file through
 * writeFileAtomic. The Node helper it writes later reads the lkg.json and failure.json produced in
 * the same call, so both files must match the report.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

// Prepares the safe-mode rescue environment: moves risky global config files
// aside and writes the overlay patch, the agent instructions (AGENTS.md), the
// failure / last-known-good records and the dsh-app-plugins helper script
// under /var/lib/dsh-app/safe-mode.
public final class SafeModeRescue {

    // Environment the rescue instance is started with.
    public static final LinkedHashMap safeModeEnv = MapUtils.linkedMapOf(
        new ObjectPair("DSH_HOME", "/var/lib/dsh-app/safe-mode/home"),
        new ObjectPair("DSH_APP_ORIGINAL_HOME", "/root/.dsh"),
        new ObjectPair("DSH_AGENTS_HOME", "/var/lib/dsh-app/safe-mode/agents"),
        new ObjectPair("DSH_APP_SAFE_MODE", "1")
    );

    /**
     * Position matters here. collectSuspects treats index 0 as the patch file, index 1 as the home
     * .env and index 2 as the working-directory .env. moveAsideConfigs skips any requested path
     * that is not in this list. Reordering or inserting entries changes which finding kind each
     * file reports.
     */
    public static final List configPaths = CollectionUtils.of(new String[] {
        "/root/.dsh/cordis.patch.yml",
        "/root/.dsh/.env",
        "/root/.env"
    });

    /**
     * These are exact variable names, matched whole through String equality, so lowercase
     * "http_proxy" is not a member even though "HTTP_PROXY" is. All four names in proxyEnvNames
     * are also listed here.
     */
    public static final Set dangerousEnvNames = ArrayOps.setOfArray(new String[] {
        "PATH", "HOME", "USERPROFILE", "SHELL",
        "NODE_OPTIONS", "NODE_PATH", "NODE_EXTRA_CA_CERTS", "LD_PRELOAD", "LD_LIBRARY_PATH", "LD_AUDIT",
        "BASH_ENV", "ENV", "SHELLOPTS", "BASHOPTS", "PERL5OPT", "PERL5LIB", "PYTHONSTARTUP", "PYTHONPATH",
        "RUBYOPT", "RUBYLIB", "JAVA_TOOL_OPTIONS", "_JAVA_OPTIONS", "JDK_JAVA_OPTIONS", "PYTHONHOME",
        "GIT_SSH", "GIT_SSH_COMMAND", "GIT_EXTERNAL_DIFF", "GIT_PAGER", "GIT_EDITOR", "GIT_ASKPASS",
        "SSH_ASKPASS", "GIT_CONFIG_GLOBAL", "GIT_CONFIG_SYSTEM", "GIT_CONFIG_COUNT",
        "EDITOR", "VISUAL", "PAGER", "BROWSER",
        "DEEPSEEK_BASE_URL", "DEEPSEEK_SEARCH_BASE_URL", "SSL_CERT_FILE", "SSL_CERT_DIR",
        "HTTP_PROXY", "HTTPS_PROXY", "ALL_PROXY", "NO_PROXY",
        "REQUESTS_CA_BUNDLE", "CURL_CA_BUNDLE", "NODE_TLS_REJECT_UNAUTHORIZED"
    });

    /**
     * These are prefixes, not whole names. A variable such as "XDG_CONFIG_HOME" begins with "XDG_"
     * even though no such name is listed individually.
     */
    public static final List envPrefixes = CollectionUtils.of(new String[] {
        "DSH_",
        "XDG_",
        "DYLD_",
        "BASH_FUNC_"
    });

    /**
     * Holds only the four proxy variables. Each of them also appears in dangerousEnvNames.
     */
    public static final Set proxyEnvNames = ArrayOps.setOfArray(new String[] {
        "HTTP_PROXY", "HTTPS_PROXY", "ALL_PROXY", "NO_PROXY"
    });

    /**
     * Group 1 captures the variable name of an env-file assignment. Leading spaces and an optional
     * "export " followed by whitespace are skipped. The name must start with a letter or
     * underscore and may then contain digits, dots and hyphens; spaces may come before "=". For "
     * export FOO.bar = 1", group 1 is "FOO.bar". "export=1" captures "export", because the
     * optional group needs whitespace after it. "# FOO=1" and "1FOO=1" never match.
     */
    public static final RegexPattern envLinePattern = new RegexPattern("^\\s*(?:export\\s+)?([A-Za-z_][A-Za-z0-9_.-]*)\\s*=");

    /**
     * Minute precision with no seconds and no zone suffix, in the zone passed in rather than the
     * JVM default. Locale.ROOT keeps digits and separators independent of the device locale. A new
     * formatter is built on each call because SimpleDateFormat instances are not thread-safe.
     */
    public static String formatTimestamp(long epochMillis, TimeZone timezone) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        formatter.setTimeZone(timezone);
        String iso = formatter.format(new Date(epochMillis));
        return iso;
    }

    /**
     * The leading slash is removed before joining. For example, root "/data/x" with "/root/.env"
     * gives "/data/x/root/.env". Paths without a leading slash are joined unchanged.
     */
    public static File resolveUnder(File root, String relativePath) {
        return new File(root, StringUtils.removePrefix(relativePath, "/"));
    }

    // True when the filtered patch text is empty or only an empty list.
    public static boolean isBlankPatch(String text) {
        // The split is lazy; the sequence is walked once, by the joinToString call two lines
        // below.
        kotlin.sequences.Sequence lines = kotlin.text.StringsKt.lineSequence(text);
        // Each line is first mapped through SafeModeLambdas(7), so the filter sees mapped text
        // rather than the raw line.
        kotlin.sequences.Sequence mapped = kotlin.sequences.SequencesKt.map(lines, new SafeModeLambdas(7));
        // Lines rejected by SafeModeLambdas(8) are dropped. The rest are concatenated with an
        // empty separator, no prefix or postfix and a limit of -1, which means no truncation.
        String content = kotlin.sequences.SequencesKt.joinToString(kotlin.sequences.SequencesKt.filter(mapped, new SafeModeLambdas(8)), "", "", "", -1, "...", null);
        // Because kept lines are glued together without separators, kept lines "[" and "]" still
        // join to "[]" and count as blank. Text with no kept lines joins to the empty string and
        // is blank as well.
        return content.length() == 0 || content.equals("[]");
    }

    /**
     * Tests run in a fixed order: null, String, Boolean/Number, Map, Iterable, then a
     * quoted-string fallback. An enum value such as a FailureKind therefore ends up as a JSON
     * string of its name.
     */
    public static String toJson(Object value) {
        // A null input gives the bare literal, not the quoted word.
        if (value == null)
            return "null";
        if (value instanceof String)
            return quote((String) value);
        // Written unquoted through toString; for example, Long 42 becomes 42 and Boolean true
        // becomes true.
        if (value instanceof Boolean || value instanceof Number)
            return value.toString();
        if (value instanceof Map) {
            // Entries are joined with commas inside braces, and SafeModeLambdas(4) renders each
            // entry. Output order is the map's own iteration order, so a LinkedHashMap keeps its
            // insertion order.
            return CollectionUtils.join(((Map) value).entrySet(), ",", "{", "}", new SafeModeLambdas(4), 24);
        }
        if (value instanceof Iterable) {
            // Lists, sets and any other Iterable become a bracketed, comma-separated array.
            // SafeModeLambdas(5) renders each element.
            return CollectionUtils.join((Iterable) value, ",", "[", "]", new SafeModeLambdas(5), 24);
        }
        // Any other type is quoted as its toString text, so the output is always valid JSON syntax
        // at this level.
        return quote(value.toString());
    }

    // Distinct entries picked from the lines of an env file; home selects the rules for the home .env.
    public static List parseEnvValues(String text, boolean home) {
        // Every stage below is lazy; no line is examined until the iterator further down is
        // advanced.
        kotlin.sequences.Sequence lines = kotlin.text.StringsKt.lineSequence(text);
        // Each raw line is mapped by SafeModeLambdas(9) first. The later filters and the distinct
        // key all work on the mapped values.
        kotlin.sequences.Sequence mapped = kotlin.sequences.SequencesKt.map(lines, new SafeModeLambdas(9));
        // Elements that SafeModeLambdas(20) accepts are removed here, before the home-specific
        // filter runs.
        kotlin.sequences.Sequence kept = kotlin.sequences.SequencesKt.filterNot(mapped, new SafeModeLambdas(20));
        // The home flag reaches the pipeline only through FlagFilter. The same text can therefore
        // select different entries for the home .env (true) and the working-directory .env
        // (false).
        kotlin.sequences.Sequence selected = kotlin.sequences.SequencesKt.filter(kept, new FlagFilter(1, home));
        // distinctBy keeps the first element seen for each key produced by SafeModeLambdas(21), in
        // line order. Later elements with the same key are dropped.
        Iterator names = kotlin.sequences.SequencesKt.distinctBy(selected, new SafeModeLambdas(21)).iterator();
        // The empty and one-element cases return EmptyList.INSTANCE and CollectionUtils.single rather than a
        // new ArrayList, so callers should treat the result as read-only.
        if (!names.hasNext()) {
            // No selected entries. collectSuspects reads an empty result as "no finding" for that
            // file.
            return EmptyList.INSTANCE;
        }
        Object first = names.next();
        if (!names.hasNext()) {
            // Exactly one entry; the second hasNext check avoids allocating an ArrayList for this
            // case.
            return CollectionUtils.listOfSingle(first);
        }
        // Two or more entries. The element already taken from the iterator goes in first, so the
        // list keeps line order.
        ArrayList result = new ArrayList<>();
        result.add(first);
        while (names.hasNext()) {
            result.add(names.next());
        }
        return result;
    }

    /**
     * Renames each requested config file that exists to "<name>.off-<stamp>" in its own directory
     * and records an (original, moved) pair for each. Processing stops at the first failed rename.
     * The pairs done so far are returned together with an IOException, and the earlier renames are
     * not undone. When every rename succeeds, the error slot is null.
     */
    public static MoveAsideResult moveAsideConfigs(File home, List configs, String stamp) {
        // Grows in processing order. This same list is handed to whichever MoveAsideResult is
        // returned, including the error case.
        List<Pair2> applied = new ArrayList();
        // Deduplicating means a path requested twice is moved only once. Sorting makes the
        // processing order, and so the order of the applied pairs, independent of how the caller
        // ordered its list.
        for (Object entry : CollectionUtils.sorted(CollectionUtils.distinct(configs))) {
            String relativePath = (String) entry;
            // Paths outside the three known locations are skipped silently rather than rejected.
            if (!SafeModeRescue.configPaths.contains(relativePath))
                continue;
            File source = SafeModeRescue.resolveUnder(home, relativePath);
            File plainFile = null;
            try {
                // Existence test: a regular file under home counts. Otherwise the storage resolver
                // is asked, with "/sdcard" as its third argument.
                File candidate = SafeModeRescue.resolveUnder(home, relativePath);
                if (!candidate.isFile())
                    candidate = null;
                File storageResolved = candidate;
                if (storageResolved == null) {
                    storageResolved = StorageFileResolver.resolveSymlinkPath(home, relativePath, "/sdcard");
                }
                plainFile = storageResolved;
            } catch (Exception e) {
            }
            // A missing file is not an error and leaves no entry in the applied list.
            if (plainFile == null) {
                continue;
            }
            // With source ".env", the first candidate is ".env.off-<stamp>". If that exists,
            // ".env.off-<stamp>-1" is tried, then "-2", and so on until a free name is found. An
            // earlier move-aside with the same stamp is therefore never overwritten.
            File target = new File(source.getParentFile(), source.getName() + ".off-" + stamp);
            int collisionIndex = 1;
            while (target.exists()) {
                target = new File(source.getParentFile(),
                    source.getName() + ".off-" + stamp + '-' + collisionIndex);
                collisionIndex++;
            }
            // The rename acts on the path under home. The message counts only earlier successes;
            // for example, a failure on the second eligible file reports "1 file(s) already
            // moved".
            if (!source.renameTo(target)) {
                return new MoveAsideResult(applied, new IOException("could not move " + relativePath + " aside; " + applied.size() + " file(s) already moved"));
            }
            // The moved path is recorded in the caller's absolute-looking form, not as a path
            // under home. For example, "/root/.dsh/.env" becomes "/root/.dsh/.env.off-<stamp>".
            String movedPath = StringUtils.substringBeforeLast(relativePath, '/') + "/" + target.getName();
            applied.add(new Pair2(relativePath, movedPath));
        }
        return new MoveAsideResult(applied, null);
    }

    /**
     * Checks the three known config locations in a fixed order and returns one finding per
     * location whose content matters. The patch file counts when isBlankPatch says it is not
     * blank; each .env counts when parseEnvValues finds at least one entry. Missing or unreadable
     * files are skipped without error, so the result may be empty. The patch finding carries the
     * caller's packages string unchanged, while the env findings carry whatever blame returns for
     * their entries.
     */
    public static ArrayList collectSuspects(File home, String packages, RecoveryActions blame) {
        List<ConfigFinding> result = new ArrayList();
        // Indexes 0, 1 and 2 of this list are read below by position; each fixed index is tied to
        // one finding kind.
        List<String> storageRoots = SafeModeRescue.configPaths;
        File patchFile = null;
        try {
            // The lookup matches moveAsideConfigs: a regular file under home, otherwise the
            // storage resolver. Any exception leaves the file null.
            File candidate = SafeModeRescue.resolveUnder(home, storageRoots.get(0));
            if (!candidate.isFile())
                candidate = null;
            patchFile = candidate;
            if (patchFile == null) {
                patchFile = StorageFileResolver.resolveSymlinkPath(home, (String) storageRoots.get(0), "/sdcard");
            }
        } catch (Exception error) {
            patchFile = null;
        }
        File configFile = patchFile;
        String patch = null;
        try {
            if (configFile != null) {
                // A read failure is swallowed just below, leaving patch null, so a broken file
                // produces no finding rather than an exception.
                patch = FileIo.readText(configFile, Charsets.DEFAULT);
            }
        } catch (Exception error) {
        }
        String text = patch;
        // A missing file gives null and is skipped before the blank test. A file that holds only
        // blank content also yields no finding.
        if (text != null && !isBlankPatch(text)) {
            result.add(new ConfigFinding(storageRoots.get(0), "homePatch", packages));
        }
        File envFile = null;
        try {
            // The home .env lookup follows the same pattern as the patch file.
            File candidate = SafeModeRescue.resolveUnder(home, storageRoots.get(1));
            if (!candidate.isFile())
                candidate = null;
            envFile = candidate;
            if (envFile == null) {
                envFile = StorageFileResolver.resolveSymlinkPath(home, (String) storageRoots.get(1), "/sdcard");
            }
        } catch (Exception error) {
            envFile = null;
        }
        File homeEnvFile = envFile;
        String envText = null;
        try {
            if (homeEnvFile != null) {
                envText = FileIo.readText(homeEnvFile, Charsets.DEFAULT);
            }
        } catch (Exception error) {
        }
        String homeText = envText;
        if (homeText != null) {
            // true selects the home .env rules inside parseEnvValues.
            Collection names = SafeModeRescue.parseEnvValues(homeText, true);
            if (!names.isEmpty()) {
                // blame receives the whole distinct entry list. Its return value is cast to
                // String, so it must return a String or this line throws ClassCastException.
                result.add(new ConfigFinding(storageRoots.get(1), "homeEnv", (String) blame.invoke(names)));
            }
        }
        File cwdEnvFile = null;
        try {
            // The working-directory .env, located under home the same way.
            File candidate = SafeModeRescue.resolveUnder(home, storageRoots.get(2));
            if (!candidate.isFile())
                candidate = null;
            cwdEnvFile = candidate;
            if (cwdEnvFile == null) {
                cwdEnvFile = StorageFileResolver.resolveSymlinkPath(home, (String) storageRoots.get(2), "/sdcard");
            }
        } catch (Exception error) {
            cwdEnvFile = null;
        }
        File cwdEnv = cwdEnvFile;
        String cwdText = null;
        try {
            if (cwdEnv != null) {
                cwdText = FileIo.readText(cwdEnv, Charsets.DEFAULT);
            }
        } catch (Exception error) {
        }
        String cwdEnvText = cwdText;
        if (cwdEnvText != null) {
            // false selects the rules for a working-directory .env.
            Collection names = SafeModeRescue.parseEnvValues(cwdEnvText, false);
            if (!names.isEmpty()) {
                result.add(new ConfigFinding(storageRoots.get(2), "cwdEnv", (String) blame.invoke(names)));
            }
        }
        // result was created as an ArrayList, so the cast always succeeds.
        return (ArrayList) result;
    }

    /**
     * Builds or refreshes the rescue tree under home in this order: directories,
     * overlay.patch.yml, AGENTS.md, last-failure.log, failure.json, lkg.json, then the helper
     * script. An IOException from any write propagates. Files written before it keep their new
     * content, and the ones after it keep whatever they had before.
     */
    public static void writeSafeModeFiles(File home, FailureReport report) throws IOException {
        // A null failure means the user entered rescue mode without a recorded crash.
        FailureRecord failureRecord = report.failure;
        // A null value means there is no last-good snapshot. This one null test drives both the
        // guidance text and whether lkg.json exists.
        Long pendingTrialStartedAt = report.lastGoodAt;
        // movedFiles and outputLines are used with isEmpty and no null check, so the report must
        // supply non-null collections.
        Collection collection = report.movedFiles;
        List<String> notableIds = report.outputLines;
        // The fixed absolute-looking directory is placed under home, like every path in this
        // class.
        File safe = SafeModeRescue.resolveUnder(home, "/var/lib/dsh-app/safe-mode");
        SafeModeRescue.ensureDirectory(safe);
        File rescueHome = new File(safe, "home");
        // isSymbolicLink is tested first because exists and isDirectory follow links: a link to a
        // real directory would otherwise pass. A dangling link is caught too.
        boolean rescueHomeNoticeNeeded = Files.isSymbolicLink(rescueHome.toPath()) || (rescueHome.exists() && !rescueHome.isDirectory());
        if (rescueHomeNoticeNeeded) {
            // The agents and bin directories are deleted and recreated by ensureDirectory, but the
            // rescue home is never removed here. When anything other than a real directory
            // occupies it, no file at all is written.
            Errors.fail("rescue home must be a real directory: " + rescueHome.getPath());
        } else {
            // Created only when absent; existing contents of the rescue home are left untouched.
            SafeModeRescue.ensureDirectory(rescueHome);
            File optionalScriptsDir = new File(safe, "agents");
            // agents receives AGENTS.md below.
            SafeModeRescue.ensureDirectory(optionalScriptsDir);
            File overlayDir = new File(safe, "bin");
            // bin receives the helper script. Its path matches the command lines quoted throughout
            // the guidance text.
            SafeModeRescue.ensureDirectory(overlayDir);
            // The content is fixed and replaced in full on every call, so hand edits to the
            // overlay do not survive the next run.
            SafeModeRescue.writeFileAtomic(new File(safe, "overlay.patch.yml"),
                "# dsh-app safe mode overlay (rewritten by the app on every safe start).\n" +
                "# The rescue profile never gains plugins: no plugin installs, no plugin_manager tool backend.\n" +
                "- id: plugin-manager\n" +
                "  disabled: true\n" +
                "- id: tool-plugin-manager\n" +
                "  disabled: true\n" +
                "# rc.1 Standard and Creator presets contain their own plugin-manager tools.\n" +
                "# Keep the shipped PTC and Minimal compositions, which do not enable those tools.\n" +
                "- id: preset-standard\n" +
                "  disabled: true\n" +
                "- id: preset-cordis\n" +
                "  disabled: true\n" +
                "- id: agent-preset-registry\n" +
                "  config:\n" +
                "    default: ptc\n" +
                "# No live recomposition: edits to any profile take effect only on the next boot.\n" +
                "- id: hmr\n" +
                "  disabled: true\n");
            File kitFile = new File(optionalScriptsDir, "AGENTS.md");
            TimeZone timeZone = report.timeZone;
            String eventTime;
            String eventKind;
            String stdinText;
            String summaryText;
            // Sections are appended in reading order: a fixed header, the failure details or a
            // manual-entry line, the entry mode, moved files, data locations, the last-good
            // bundles, then fixed sections on investigation, repair, verification and what not to
            // do.
            StringBuilder kit = new StringBuilder();
            kit.append("<!-- dsh-app:safe-mode — DSH App 每次进入安全模式时重写本文件，改了也会被覆盖 -->\n")
                .append("# 你现在运行在「安全模式」\n")
                .append("\n")
                .append("用户的正常配置（profile `web`）出了问题。App 用纯净 profile `dsh-app-safe` 启动了你：")
                .append("只有 DSH 自带组件，没有任何第三方插件，插件管理和热加载都关掉了。")
                .append("原对话、登录和 API Key 保留在原目录，未复制到救援环境；救援助手可能需要重新配置模型。")
                .append("你的任务是帮用户把 `web` 修好，让它能正常启动。\n")
                .append("\n")
                .append("## 这次出了什么事\n");
            // Without a failure record, one line asks the agent to question the user, and all
            // kind-specific lines are skipped.
            if (failureRecord == null) {
                kit.append("- 用户手动进入了安全模式，App 没有记录到最近的崩溃。")
                    .append("先问用户遇到了什么问题，再按下面的步骤查。\n");
            } else {
                Collection requiredRows = failureRecord.requiredRows;
                List crashPlugins = failureRecord.suspects;
                FailureKind kindValue = failureRecord.kind;
                // Formatted in the report's zone at minute precision, the same helper used for the
                // last-good time further down.
                eventTime = SafeModeRescue.formatTimestamp(failureRecord.atMillis, timeZone);
                Long runtimeMillis = failureRecord.upSeconds;
                // A null value counts as 0. Only the two crash kinds print it; for example,
                // CRASHED_EARLY with 12 yields a sentence saying it exited 12 seconds after
                // printing the login address.
                long runtimeSeconds = runtimeMillis != null ? runtimeMillis.longValue() : 0L;
                // Each FailureKind maps to one fixed description. Any unlisted kind goes to
                // Errors.noWhenBranch, and the method stops there without writing AGENTS.md or any
                // later file.
                switch (kindValue) {
                    case LAUNCH_FAILED:
                        eventKind = "本机运行环境未能执行 DSH（还未打印登录地址）";
                        break;
                    case STARTUP_FAILED:
                        eventKind = "启动失败（还没打印登录地址就退出了）";
                        break;
                    case CRASHED_EARLY:
                        eventKind = "启动后很快崩溃（打印登录地址 " + runtimeSeconds + " 秒后退出）";
                        break;
                    case CRASHED_LATE:
                        eventKind = "运行中崩溃（打印登录地址 " + runtimeSeconds + " 秒后退出）";
                        break;
                    case KILLED:
                        eventKind = "被系统结束（没有 DSH 的致命错误信息，可能是内存不足或省电策略）";
                        break;
                    case NO_SPACE:
                        eventKind = "存储空间不足";
                        break;
                    default:
                        Errors.noWhenBranch();
                        return;
                }
                // Time, kind and exit code share one line; the exit code is appended as whatever
                // type failureRecord holds.
                kit.append("- 时间：").append(eventTime)
                    .append("；类型：").append(eventKind)
                    .append("；退出码：").append(failureRecord.exitCode)
                    .append('\n');
                // The summary line appears only when a summary was recorded.
                String summary = failureRecord.summary;
                if (summary != null) {
                    kit.append("- 摘要：`").append(summary).append("`").append('\n');
                }
                // The required-rows line is left out for LAUNCH_FAILED and when no rows were
                // recorded. Otherwise SafeModeLambdas(6) renders the rows, joined with the
                // ideographic comma.
                if (kindValue != FailureKind.LAUNCH_FAILED && !requiredRows.isEmpty()) {
                    summaryText = CollectionUtils.join(requiredRows, "、", null, null, new SafeModeLambdas(6), 30);
                    kit.append("- 没能启动的必需配置行：" + summaryText + "。它们是被改坏的官方行，不一定是元凶；用 `/var/lib/dsh-app/safe-mode/bin/dsh-app-plugins blame` 查是谁改了它们。")
                        .append('\n');
                }
                List primarySuspects;
                // LAUNCH_FAILED suspects nothing, so the suspects line below falls through to its
                // could-not-determine wording.
                if (kindValue == FailureKind.LAUNCH_FAILED) {
                    primarySuspects = EmptyList.INSTANCE;
                } else {
                    // Plugins named in the crash output come first and carry the crash tag.
                    ArrayList crashSuspects = new ArrayList<>(CollectionUtils.sizeOrDefault(crashPlugins));
                    for (Object name : crashPlugins) {
                        crashSuspects.add("`" + (String) name + "`（崩溃信息里出现）");
                    }
                    ArrayList changedPlugins = new ArrayList<>();
                    // Recently changed plugins already named in the crash output are skipped, so
                    // each name appears once and the crash tag wins. For example, suspects [a] and
                    // recent [a, b] give a with the crash tag, then b with the
                    // changed-since-last-good tag.
                    for (Object name : failureRecord.recent) {
                        if (!crashPlugins.contains((String) name)) {
                            changedPlugins.add(name);
                        }
                    }
                    ArrayList changedSuspects = new ArrayList<>(CollectionUtils.sizeOrDefault(changedPlugins));
                    for (Object name : changedPlugins) {
                        changedSuspects.add("`" + (String) name + "`（上次正常运行后新启用或升级过）");
                    }
                    primarySuspects = CollectionUtils.plus(crashSuspects, changedSuspects);
                }
                // An empty suspect list prints the could-not-determine wording. The log path named
                // here is the last-failure.log file written after AGENTS.md.
                kit.append("- 可疑插件：" + (primarySuspects.isEmpty() ? "没能自动判断"
                        : CollectionUtils.join(primarySuspects, "、", null, null, null, 62)))
                    .append("\n- 失败前后的输出（token 已打码）：`/var/lib/dsh-app/safe-mode/last-failure.log`\n");
                String startupDiagnostic = failureRecord.diagnostics;
                if (startupDiagnostic != null) {
                    // The diagnostic text is wrapped in backticks with a warning that it may
                    // contain keys. A missing diagnostic prints a placeholder word instead.
                    stdinText = "`" + startupDiagnostic + "`（里面可能有密钥，不要整段贴给用户）";
                } else {
                    stdinText = "无";
                }
                kit.append("- DSH 启动诊断：" + stdinText)
                    .append('\n');
            }
            String entryKind = report.entryMode;
            // The null guard is needed because a Java switch on a null String throws
            // NullPointerException.
            if (entryKind != null) {
                // Only "manual", "auto" and "probation" add a line; any other value adds nothing.
                switch (entryKind) {
                    case "manual":
                        // Without a failure record, the failure section already said the user
                        // entered manually, so the line is not repeated.
                        if (failureRecord != null)
                            kit.append("- 进入方式：用户手动进入。\n");
                        break;
                    case "auto":
                        kit.append("- 进入方式：主配置连续两次启动失败，App 自动进入了安全模式。\n");
                        break;
                    case "probation":
                        kit.append("- 进入方式：用户试过「恢复正常模式」，但正常模式 2 分钟内又崩了，App 自动回到了安全模式。\n");
                        break;
                }
            }
            // Lists each moved file joined by a full-width semicolon and asks for confirmation
            // before the files are renamed back. With nothing moved, the line is omitted.
            if (!collection.isEmpty()) {
                kit.append("- App 已把这些全局文件改名移开（原配置仍需检查这些文件，工作目录 .env 也可能影响安全模式）：" + CollectionUtils.join(collection, "；", null, null, null, 62) + "。修好后和用户确认，再决定要不要改回来。")
                    .append('\n');
            }
            kit.append("\n## 原数据与救援数据\n")
                .append("- 安全模式默认使用官方 PTC 预设，也可选择官方 Minimal；Standard 和 Creator 依赖已关闭的插件管理服务，在安全模式中不可用。正常模式的预设不变。\n")
                .append("- 当前救援 DSH_HOME 是 `/var/lib/dsh-app/safe-mode/home`；原数据在 `/root/.dsh`，修复工具和 trial 始终针对原目录。原对话不会显示在救援会话列表里。\n")
                .append("- 救援模式的 App 诊断快照在 `/var/lib/dsh-app/safe-mode/home/dsh-app/diagnostics.md`；先在 App 设置里生成诊断。\n")
                .append("- 无需模型或发送消息：已有救援会话可直接打开标题详情里的终端。首次空库时，先切换到「网页模式」，让官方页面自动创建空救援会话，再通过 DSH 原生悬浮手柄「切回原生界面」保留该会话，打开标题详情里的终端。运行 `/var/lib/dsh-app/safe-mode/bin/dsh-app-plugins export \"$PWD/dsh-recovery.tar\"`，再在该对话的文件页长按归档保存到手机。必须指定尚不存在、位于原数据目录之外的输出文件。\n")
                .append("- 导出保留原始 sessions、attachments 和 workspace 元数据，包括损坏记录；不会修复数据，不是完整插件或工作区备份。符号链接只保存链接，不读取目标。归档含私人对话和图片，妥善保存；诊断包使用 App 设置里的诊断导出入口。\n")
                .append("\n")
                .append("## 主配置在哪\n")
                .append("- `/root/.dsh/profiles/web/package.json`：`dependencies` 是装了的包，`dsh.profile.bundles` 是启用的组合包（按顺序叠加）。\n")
                .append("- `/root/.dsh/profiles/web/cordis.patch.yml`：web 的设置层（网页版设置页改的东西在这里）。\n")
                .append("- `/root/.dsh/profiles/web/.plugin-manager/logs/`：插件安装日志；`/root/.dsh/logs/`：DSH 的启动诊断。\n")
                .append("- 原数据根下的配置受 `/root/.dsh/cordis.patch.yml`、`/root/.dsh/.env` 影响；救援数据根与它们隔离。工作目录的 `/root/.env` 仍需单独检查。\n");
            // The same null test decides further down whether lkg.json is written or deleted, so
            // the guidance and the file always agree.
            if (pendingTrialStartedAt == null) {
                kit.append("- App 还没有记录过正常运行时的插件配置。")
                    .append('\n');
            } else {
                // SwitchLambda(13, report) renders each bundle name, joined with the ideographic
                // comma.
                summaryText = CollectionUtils.join(report.lastGoodBundles, "、", null, null, new SwitchLambda(13, report), 30);
                kit.append("- 上次正常运行（" + SafeModeRescue.formatTimestamp(pendingTrialStartedAt.longValue(), timeZone) + "）时启用的组合包：" + summaryText + "。")
                    .append('\n');
            }
            kit.append("\n## 怎么查\n")
                .append("1. `/var/lib/dsh-app/safe-mode/bin/dsh-app-plugins list`：web 的插件、是否启用、是否第三方、和上次正常运行时比有没有变。\n")
                .append("2. `/var/lib/dsh-app/safe-mode/bin/dsh-app-plugins blame`：列出被第三方插件、设置层或全局补丁加入 / 改过的配置行；启动失败信息里写着 `某行 (required)` 时，用 `/var/lib/dsh-app/safe-mode/bin/dsh-app-plugins blame 某行`，`patched by` 后面的包通常就是元凶。\n")
                .append("3. 运行时崩溃看栈：路径里的 `/root/.dsh/profiles/web/node_modules/<包名>/` 就是出事的包；它也可能只是某个插件的依赖，用 `grep -l '\"<包名>\"' /root/.dsh/profiles/web/node_modules/*/package.json` 查是谁依赖它。\n")
                .append('\n')
                .append("## 怎么修（先做可逆的）\n")
                .append("1. 停用可疑插件：`/var/lib/dsh-app/safe-mode/bin/dsh-app-plugins disable <包名>`。只改启用清单，不删文件，不需要网络；`/var/lib/dsh-app/safe-mode/bin/dsh-app-plugins enable <包名>` 可以撤销。\n")
                .append("2. 设置写坏了：先备份 `cp /root/.dsh/profiles/web/cordis.patch.yml /root/.dsh/profiles/web/cordis.patch.yml.bak-$(date +%Y%m%d%H%M)`，再改原文件。\n")
                .append("3. 用户确认不要这个插件了，再卸载：`DSH_HOME=/root/.dsh dsh plugin --profile web remove <包名>`。\n")
                .append("4. 实在修不好，先问用户，再 `mv /root/.dsh/profiles/web /root/.dsh/profiles/web.broken-$(date +%Y%m%d%H%M)`：下次正常启动会重建一个干净的 web，插件和设置要重新装，对话不受影响。\n")
                .append("每一步改了什么都告诉用户。\n")
                .append('\n')
                .append("## 怎么验证\n")
                .append("- `/var/lib/dsh-app/safe-mode/bin/dsh-app-plugins trial`：在另一个端口试启动 web，看到 PASS 再说修好了。会多占几百 MB 内存、可能要一两分钟；`free -m` 显示可用内存不到 1 GB 时，先问用户再跑。\n")
                .append("- 最后请用户在 App 里点「恢复正常模式」。如果正常模式 2 分钟内又崩了，App 会自动回到安全模式，你可以接着查。\n")
                .append('\n')
                .append("## 不要做\n")
                .append("- 不要往 `dsh-app-safe` 装插件，不要改救援工具、说明、`/opt/dsh`、`/opt/node`：它们会被重建或覆盖。救援 HOME 内的新对话保留，与原对话分开。\n")
                .append("- 不要结束 `/tmp/dsh-web.pid` 里的进程（那就是你自己），不要 `pkill node`。\n")
                .append("- 不要删 `/root/.dsh/sessions`、`/root/.dsh/storages`、`/root/.dsh/.credentials.yaml`。\n")
                .append("- 诊断文件和日志里可能有密钥，不要整段贴给用户。\n");
            // The text is fully built before anything is written, so an exception while building
            // it leaves the previous AGENTS.md in place.
            String advisoryPrompt = kit.toString();
            SafeModeRescue.writeFileAtomic(kitFile, advisoryPrompt);
            // Lines are joined with newlines, and a newline postfix is added: ["a", "b"] becomes
            // "a\nb\n". With no captured output, a fixed placeholder sentence is written instead.
            String diagnosticText = notableIds.isEmpty() ? "（没有记录到失败时的输出）\n" : CollectionUtils.join((Iterable<?>) notableIds, "\n", null, "\n", null, 58);
            SafeModeRescue.writeFileAtomic(new File(safe, "last-failure.log"), diagnosticText);
            File failureSummaryFile = new File(safe, "failure.json");
            // A leftover record must not survive. The helper's blame command falls back to
            // failure.json's requiredRows when called with no ids, so a stale file would point it
            // at an older failure.
            if (failureRecord == null) {
                failureSummaryFile.delete();
            } else {
                // toJson escapes newlines inside strings and joins without line breaks, so the
                // record is a single line followed by one newline.
                SafeModeRescue.writeFileAtomic(failureSummaryFile, toJson(failureRecord.toMap()) + '\n');
            }
            File safeKnownGoodFile = new File(safe, "lkg.json");
            // The helper's list command compares against lkg.json whenever it holds a bundles
            // array, so a missing snapshot deletes the file rather than leaving an old one.
            if (pendingTrialStartedAt == null) {
                safeKnownGoodFile.delete();
            } else {
                // The keys at, bundles and versions are the exact fields the helper reads when it
                // compares enabled bundles and versions with the last good run.
                SafeModeRescue.writeFileAtomic(safeKnownGoodFile,
                    toJson(
                        MapUtils.of(new ObjectPair[] {
                            new ObjectPair("at", pendingTrialStartedAt),
                            new ObjectPair("bundles", report.lastGoodBundles),
                            new ObjectPair("versions", report.lastGoodVersions)
                        })
                    ) + '\n');
            }
            // The script lives in the bin directory created above, at the path quoted in
            // AGENTS.md.
            File writtenFile = new File(overlayDir, "dsh-app-plugins");
            // The script dispatches on its first argument to list, disable, enable, blame, trial
            // or export. It works on the original home named by DSH_APP_ORIGINAL_HOME, one of the
            // safeModeEnv keys. Bundle edits to package.json run under a symlink lock and land by
            // atomic rename. blame and trial start dsh with the rescue variables removed and
            // DSH_HOME set to the original home. trial passes once a token line appears and the
            // process then stays up for TRIAL_HOLD seconds (default 30). It fails if no token line
            // appears within TRIAL_LIMIT seconds (default 240).
            SafeModeRescue.writeFileAtomic(writtenFile,
                "#!/usr/bin/env node\n" +
                "// dsh-app safe mode helper. The DSH App rewrites this file on every safe start.\n" +
                "//   list                 plugins of the main profile (web): enabled, third-party, changed since the last good run\n" +
                "//   disable <pkg>...     drop packages from dsh.profile.bundles (files stay; enable undoes it)\n" +
                "//   enable <pkg>...      put installed packages back into dsh.profile.bundles\n" +
                "//   blame [row-id...]    which package inserted / patched each config row (dsh --dump-config)\n" +
                "//   trial [profile]      boot the original profile on a spare port and report PASS / FAIL\n" +
                "//   export <output.tar>  preserve raw original conversations outside the original HOME\n" +
                "'use strict'\n" +
                "const fs = require('fs')\n" +
                "const path = require('path')\n" +
                "const cp = require('child_process')\n" +
                "const { randomUUID } = require('crypto')\n" +
                "\n" +
                "const HOME = process.env.DSH_APP_ORIGINAL_HOME || process.env.DSH_HOME || '/root/.dsh'\n" +
                "const SAFE = process.env.DSH_APP_SAFE_DIR || '/var/lib/dsh-app/safe-mode'\n" +
                "const APP_PATCH = process.env.DSH_APP_PATCH || '/etc/dsh-app/dsh-web.patch.yml'\n" +
                "const SHIPPED = '@deepseek-ai/'\n" +
                "const CORE = ['@deepseek-ai/dsh-base', '@deepseek-ai/dsh-web-app']\n" +
                "const PROFILE = 'web'\n" +
                "\n" +
                "function profileDir () { return path.join(HOME, 'profiles', PROFILE) }\n" +
                "function manifestPath () { return path.join(profileDir(), 'package.json') }\n" +
                "function readText (file) { try { return fs.readFileSync(file, 'utf8') } catch (e) { return null } }\n" +
                "function readJson (file, fallback) {\n" +
                "  const text = readText(file)\n" +
                "  if (text === null) return fallback\n" +
                "  try { return JSON.parse(text) } catch (e) { return fallback }\n" +
                "}\n" +
                "function out (line) { process.stdout.write(line + '\\n') }\n" +
                "function when (ms) {\n" +
                "  const d = new Date(ms)\n" +
                "  const p = function (n) { return String(n).padStart(2, '0') }\n" +
                "  return d.getFullYear() + '-' + p(d.getMonth() + 1) + '-' + p(d.getDate()) + ' ' + p(d.getHours()) + ':' + p(d.getMinutes())\n" +
                "}\n" +
                "function die (line) { process.stderr.write(line + '\\n'); process.exit(1) }\n" +
                "function redact (line) { return line.replace(/token=[A-Za-z0-9._~%-]+/g, 'token=***') }\n" +
                "function sleep (ms) { Atomics.wait(new Int32Array(new SharedArrayBuffer(4)), 0, 0, ms) }\n" +
                "function alive (pid) {\n" +
                "  try { process.kill(pid, 0); return true } catch (e) { return e.code === 'EPERM' }\n" +
                "}\n" +
                "\n" +
                "function readManifest () {\n" +
                "  const m = readJson(manifestPath(), null)\n" +
                "  if (!m || typeof m !== 'object') die('读不到 ' + manifestPath() + '（文件不存在或不是合法 JSON）')\n" +
                "  return m\n" +
                "}\n" +
                "function bundlesOf (m) {\n" +
                "  const b = m.dsh && m.dsh.profile && m.dsh.profile.bundles\n" +
                "  return Array.isArray(b) ? b.slice() : []\n" +
                "}\n" +
                "function depsOf (m) { return m.dependencies && typeof m.dependencies === 'object' ? m.dependencies : {} }\n" +
                "function installedVersion (name) {\n" +
                "  const pkg = readJson(path.join(profileDir(), 'node_modules', name, 'package.json'), null)\n" +
                "  return pkg && typeof pkg.version === 'string' ? pkg.version : null\n" +
                "}\n" +
                "\n" +
                "// Match DSH's installation-first package lookup without requiring a package\n" +
                "// to export package.json. Resolve metadata only; enabling does not boot code.\n" +
                "function requireInstalledBundle (name) {\n" +
                "  if (!/^(@[^/\\\\]+\\/)?[^/\\\\]+$/.test(name) || name.split('/').some(function (part) { return part === '.' || part === '..' })) {\n" +
                "    throw new Error('不是有效的包名：' + name)\n" +
                "  }\n" +
                "  const createRequire = require('module').createRequire\n" +
                "  const anchors = ['/opt/dsh/node_modules/@deepseek-ai/dsh/package.json', manifestPath()]\n" +
                "  for (const anchor of anchors) {\n" +
                "    const paths = createRequire(anchor).resolve.paths(name) || []\n" +
                "    for (const directory of paths) {\n" +
                "      const file = path.join(directory, name, 'package.json')\n" +
                "      try {\n" +
                "        fs.statSync(file)\n" +
                "      } catch (e) {\n" +
                "        if (e.code === 'ENOENT' || e.code === 'ENOTDIR') continue\n" +
                "        throw e\n" +
                "      }\n" +
                "      // A broken installation copy must not silently select a profile copy.\n" +
                "      const pkg = JSON.parse(fs.readFileSync(file, 'utf8'))\n" +
                "      const bundle = pkg && pkg.dsh && pkg.dsh.bundle\n" +
                "      if (!bundle || typeof bundle !== 'object' || Array.isArray(bundle)) {\n" +
                "        throw new Error(name + ' 的 package.json 没有有效的 dsh.bundle，不能启用')\n" +
                "      }\n" +
                "      // Reuse the installed runtime's read-only patch dialect (including !!js\n" +
                "      // data and ordered/empty arrays). Never boot plugins or rewrite layers.\n" +
                "      // Keep this import lazy: a damaged runtime must not break list/disable.\n" +
                "      const boot = createRequire(anchors[0])('@deepseek-ai/dsh-app-boot')\n" +
                "      for (const patch of boot.bundlePatchFiles(bundle)) {\n" +
                "        boot.loadOverlayPatches('dsh-app-plugins', path.join(path.dirname(file), patch))\n" +
                "      }\n" +
                "      return\n" +
                "    }\n" +
                "  }\n" +
                "  throw new Error(name + ' 在 DSH 安装和 web profile 中都无法解析，不能启用')\n" +
                "}\n" +
                "\n" +
                "// Publish a complete pid record at < file>.lock; the other writers follow symlinks.\n" +
                "// Dead-pid takeover stays the same, and new manifest content still lands by rename.\n" +
                "function withLock (file, fn) {\n" +
                "  const lock = file + '.lock'\n" +
                "  const deadline = Date.now() + 5000\n" +
                "  const owner = path.join(path.dirname(file), '.dsh-helper-lock-' + randomUUID() + '.pid')\n" +
                "  const fd = fs.openSync(owner, 'wx', 0o600)\n" +
                "  let published = false\n" +
                "  try {\n" +
                "    try { fs.writeFileSync(fd, process.pid + '\\n') } finally { fs.closeSync(fd) }\n" +
                "    for (;;) {\n" +
                "      try {\n" +
                "        fs.symlinkSync(path.basename(owner), lock)\n" +
                "        published = true\n" +
                "        break\n" +
                "      } catch (e) {\n" +
                "        if (e.code !== 'EEXIST') throw e\n" +
                "        const pid = parseInt(String(readText(lock) || '').trim(), 10)\n" +
                "        if (pid > 0 && !alive(pid)) {\n" +
                "          fs.rmSync(lock, { force: true })\n" +
                "          continue\n" +
                "        }\n" +
                "        if (Date.now() > deadline) break\n" +
                "        sleep(100)\n" +
                "      }\n" +
                "    }\n" +
                "    if (published) return fn()\n" +
                "  } finally {\n" +
                "    // If unlink fails, keep the owner so the remaining lock is still readable.\n" +
                "    if (published) fs.rmSync(lock, { force: true })\n" +
                "    fs.rmSync(owner, { force: true })\n" +
                "  }\n" +
                "  die('package.json 正被别的进程修改（锁文件 ' + lock + '），稍后再试')\n" +
                "}\n" +
                "function writeAtomic (file, text) {\n" +
                "  const tmp = file + '.' + process.pid + '.' + Date.now() + '.tmp'\n" +
                "  try {\n" +
                "    fs.writeFileSync(tmp, text)\n" +
                "    fs.renameSync(tmp, file)\n" +
                "  } finally {\n" +
                "    fs.rmSync(tmp, { force: true })\n" +
                "  }\n" +
                "}\n" +
                "function updateBundles (change) {\n" +
                "  const file = manifestPath()\n" +
                "  return withLock(file, function () {\n" +
                "    const m = readManifest()\n" +
                "    const before = bundlesOf(m)\n" +
                "    const after = change(before, depsOf(m))\n" +
                "    if (JSON.stringify(before) === JSON.stringify(after)) return false\n" +
                "    if (!m.dsh || typeof m.dsh !== 'object') m.dsh = {}\n" +
                "    if (!m.dsh.profile || typeof m.dsh.profile !== 'object') m.dsh.profile = {}\n" +
                "    m.dsh.profile.bundles = after\n" +
                "    writeAtomic(file, JSON.stringify(m, null, 2) + '\\n')\n" +
                "    return true\n" +
                "  })\n" +
                "}\n" +
                "\n" +
                "function lastGood () {\n" +
                "  const lkg = readJson(path.join(SAFE, 'lkg.json'), null)\n" +
                "  return lkg && Array.isArray(lkg.bundles) ? lkg : null\n" +
                "}\n" +
                "\n" +
                "function list () {\n" +
                "  const m = readManifest()\n" +
                "  const bundles = bundlesOf(m)\n" +
                "  const deps = depsOf(m)\n" +
                "  const lkg = lastGood()\n" +
                "  const names = bundles.concat(Object.keys(deps).filter(function (n) { return bundles.indexOf(n) < 0 }))\n" +
                "  out('web 的组合包（' + manifestPath() + '，dsh.profile.bundles 按顺序叠加）：')\n" +
                "  for (const name of names) {\n" +
                "    const enabled = bundles.indexOf(name) >= 0\n" +
                "    const thirdParty = Object.prototype.hasOwnProperty.call(deps, name) || name.indexOf(SHIPPED) !== 0\n" +
                "    const version = installedVersion(name) || deps[name] || ''\n" +
                "    const notes = []\n" +
                "    if (!thirdParty) notes.push('DSH 自带')\n" +
                "    if (thirdParty && !Object.prototype.hasOwnProperty.call(deps, name)) notes.push('启用了但没安装')\n" +
                "    if (lkg) {\n" +
                "      const was = lkg.bundles.indexOf(name) >= 0\n" +
                "      const lkgVersion = lkg.versions && lkg.versions[name]\n" +
                "      if (enabled && !was) notes.push('上次正常运行后新启用')\n" +
                "      if (enabled && was && lkgVersion && version && lkgVersion !== version) notes.push('上次正常时是 ' + lkgVersion)\n" +
                "      if (!enabled && was) notes.push('上次正常时是启用的')\n" +
                "    }\n" +
                "    out((enabled ? '  [启用] ' : '  [停用] ') + name + (version ? '@' + version : '') + (notes.length ? '  — ' + notes.join('；') : ''))\n" +
                "  }\n" +
                "  if (!names.length) out('  （空）')\n" +
                "  out(lkg ? '上次正常运行的配置记录于 ' + when(lkg.at) + '。' : '没有上次正常运行的配置记录。')\n" +
                "}\n" +
                "\n" +
                "function disable (names) {\n" +
                "  if (!names.length) die('用法：dsh-app-plugins disable <包名>...')\n" +
                "  for (const name of names) if (CORE.indexOf(name) >= 0) die(name + ' 是 DSH 的核心组件，不能停用')\n" +
                "  const notEnabled = []\n" +
                "  const changed = updateBundles(function (bundles) {\n" +
                "    for (const name of names) if (bundles.indexOf(name) < 0) notEnabled.push(name)\n" +
                "    return bundles.filter(function (b) { return names.indexOf(b) < 0 })\n" +
                "  })\n" +
                "  for (const name of notEnabled) out(name + ' 本来就没有启用')\n" +
                "  if (changed) out('已停用：' + names.filter(function (n) { return notEnabled.indexOf(n) < 0 }).join('、') + '。文件没有删除，可以用 enable 撤销；重启到正常模式后生效。')\n" +
                "}\n" +
                "\n" +
                "function enable (names) {\n" +
                "  if (!names.length) die('用法：dsh-app-plugins enable <包名>...')\n" +
                "  let changed\n" +
                "  try {\n" +
                "    changed = updateBundles(function (bundles, deps) {\n" +
                "      for (const name of names) {\n" +
                "        if (!Object.prototype.hasOwnProperty.call(deps, name) && name.indexOf(SHIPPED) !== 0) throw new Error(name + ' 没有安装在 web 里（不在 dependencies 中），不能启用')\n" +
                "        requireInstalledBundle(name)\n" +
                "      }\n" +
                "      const next = bundles.slice()\n" +
                "      for (const name of names) if (next.indexOf(name) < 0) next.push(name)\n" +
                "      return next\n" +
                "    })\n" +
                "  } catch (e) {\n" +
                "    die(e.message)\n" +
                "  }\n" +
                "  out(changed ? '已启用：' + names.join('、') + '。重启到正常模式后生效。' : '这些包本来就是启用的')\n" +
                "}\n" +
                "\n" +
                "// A raw rescue copy, independent of session parsing and model credentials.\n" +
                "function exportOriginal (args) {\n" +
                "  if (args.length !== 1 || !args[0]) die('用法：dsh-app-plugins export <output.tar>')\n" +
                "  let output\n" +
                "  let fd\n" +
                "  try {\n" +
                "    const home = fs.realpathSync(HOME)\n" +
                "    const requested = path.resolve(args[0])\n" +
                "    output = path.join(fs.realpathSync(path.dirname(requested)), path.basename(requested))\n" +
                "    const relative = path.relative(home, output)\n" +
                "    if (!relative || (relative !== '..' && !relative.startsWith('..' + path.sep) && !path.isAbsolute(relative))) {\n" +
                "      throw new Error('输出文件必须位于原 DSH_HOME 之外')\n" +
                "    }\n" +
                "    const sessions = fs.lstatSync(path.join(home, 'sessions'))\n" +
                "    if (!sessions.isDirectory()) throw new Error('原 sessions 必须是真实目录，不能是符号链接')\n" +
                "    const entries = ['sessions']\n" +
                "    function optional (name, directory) {\n" +
                "      let info\n" +
                "      try { info = fs.lstatSync(path.join(home, name)) } catch (e) {\n" +
                "        if (e.code === 'ENOENT') return\n" +
                "        throw e\n" +
                "      }\n" +
                "      if (info.isSymbolicLink()) throw new Error('不读取符号链接：' + name)\n" +
                "      if (directory ? !info.isDirectory() : !info.isFile()) throw new Error('不支持的文件类型：' + name)\n" +
                "      entries.push(name)\n" +
                "    }\n" +
                "    optional('attachments', true)\n" +
                "    let storage\n" +
                "    try { storage = fs.lstatSync(path.join(home, 'storages')) } catch (e) {\n" +
                "      if (e.code !== 'ENOENT') throw e\n" +
                "    }\n" +
                "    if (storage) {\n" +
                "      if (!storage.isDirectory()) throw new Error('原 storages 必须是真实目录，不能是符号链接')\n" +
                "      optional('storages/workspace.json', false)\n" +
                "      optional('storages/workspace', true)\n" +
                "    }\n" +
                "    fd = fs.openSync(output, 'wx', 0o600)\n" +
                "    const env = Object.assign({}, process.env)\n" +
                "    delete env.TAR_OPTIONS\n" +
                "    const result = cp.spawnSync('tar', ['--create', '--file', '-', '--directory', home, '--'].concat(entries), {\n" +
                "      env: env, stdio: ['ignore', fd, 'pipe'], encoding: 'utf8'\n" +
                "    })\n" +
                "    if (result.error) throw result.error\n" +
                "    if (result.status !== 0) throw new Error('tar 导出失败：' + (result.stderr || result.signal || result.status))\n" +
                "    fs.fsyncSync(fd)\n" +
                "    fs.closeSync(fd)\n" +
                "    fd = undefined\n" +
                "    out('已导出原始对话备份：' + output)\n" +
                "    out('包含：' + entries.join('、') + '。不含完整工作区、插件、凭据和诊断日志；符号链接不读取目标。')\n" +
                "  } catch (e) {\n" +
                "    if (fd !== undefined) {\n" +
                "      try { fs.closeSync(fd) } catch (_) {}\n" +
                "      try { fs.unlinkSync(output) } catch (_) {}\n" +
                "    }\n" +
                "    die('导出失败：' + e.message)\n" +
                "  }\n" +
                "}\n" +
                "\n" +
                "function cleanEnv () {\n" +
                "  const env = Object.assign({}, process.env)\n" +
                "  delete env.DSH_AGENTS_HOME\n" +
                "  delete env.DSH_APP_SAFE_MODE\n" +
                "  delete env.DSH_APP_ORIGINAL_HOME\n" +
                "  env.DSH_HOME = HOME\n" +
                "  return env\n" +
                "}\n" +
                "function patchArgs () { return fs.existsSync(APP_PATCH) ? ['--patch', APP_PATCH] : [] }\n" +
                "\n" +
                "function describeSource (src) {\n" +
                "  if (src === path.join(profileDir(), 'cordis.patch.yml')) return 'web 的设置层（' + src + '）'\n" +
                "  if (src === path.join(HOME, 'cordis.patch.yml')) return '全局补丁（' + src + '，对所有 profile 生效）'\n" +
                "  return src\n" +
                "}\n" +
                "function isOwnSource (src) { return src.indexOf(SHIPPED) === 0 || src === APP_PATCH }\n" +
                "\n" +
                "function blame (ids) {\n" +
                "  if (!ids.length) {\n" +
                "    const failure = readJson(path.join(SAFE, 'failure.json'), null)\n" +
                "    if (failure && Array.isArray(failure.requiredRows)) ids = failure.requiredRows\n" +
                "  }\n" +
                "  const r = cp.spawnSync('dsh', ['--profile', PROFILE].concat(patchArgs(), ['--dump-config']), {\n" +
                "    encoding: 'utf8', env: cleanEnv(), maxBuffer: 64 * 1024 * 1024\n" +
                "  })\n" +
                "  if (r.error) die('运行 dsh 失败：' + r.error.message)\n" +
                "  if (r.status !== 0) {\n" +
                "    out('dsh --dump-config 失败（退出码 ' + r.status + '），主配置的补丁层本身可能有语法错误：')\n" +
                "    out(redact(String(r.stderr || '').split('\\n').slice(-30).join('\\n')))\n" +
                "    process.exit(1)\n" +
                "  }\n" +
                "  const rows = []\n" +
                "  let header = null // one header covers every row up to the next one\n" +
                "  for (const line of String(r.stdout).split('\\n')) {\n" +
                "    if (line.indexOf('# == ') === 0) { header = line.slice(5).trim(); continue }\n" +
                "    if (line.indexOf('- id: ') === 0) {\n" +
                "      const id = line.slice(6).trim().replace(/['\"]/g, '')\n" +
                "      const parts = (header || '').split(', patched by ')\n" +
                "      const by = parts.length > 1 ? parts.slice(1).join(', patched by ').split(', ') : []\n" +
                "      rows.push({ id: id, inserted: parts[0] || '?', patched: by })\n" +
                "    }\n" +
                "  }\n" +
                "  const describe = function (row) {\n" +
                "    let text = row.id + '：由 ' + describeSource(row.inserted) + ' 加入'\n" +
                "    if (row.patched.length) text += '，被 ' + row.patched.map(describeSource).join('、') + ' 改过'\n" +
                "    const suspects = [row.inserted].concat(row.patched).filter(function (s) { return !isOwnSource(s) })\n" +
                "    if (suspects.length) text += ' → 可疑：' + suspects.map(describeSource).join('、')\n" +
                "    return text\n" +
                "  }\n" +
                "  if (ids.length) {\n" +
                "    for (const id of ids) {\n" +
                "      const row = rows.find(function (x) { return x.id === id })\n" +
                "      out(row ? describe(row) : id + '：当前 web 配置里没有这一行')\n" +
                "    }\n" +
                "    return\n" +
                "  }\n" +
                "  const touched = rows.filter(function (row) {\n" +
                "    return [row.inserted].concat(row.patched).some(function (s) { return !isOwnSource(s) })\n" +
                "  })\n" +
                "  out('被第三方插件、设置层或全局补丁加入 / 改过的配置行（共 ' + touched.length + ' 行）：')\n" +
                "  for (const row of touched) out('  ' + describe(row))\n" +
                "  if (!touched.length) out('  （没有，web 的配置行都来自 DSH 自带组件）')\n" +
                "}\n" +
                "\n" +
                "function trial (args) {\n" +
                "  const profile = args[0] || PROFILE\n" +
                "  const hold = parseInt(process.env.TRIAL_HOLD || '30', 10)\n" +
                "  const limit = parseInt(process.env.TRIAL_LIMIT || '240', 10)\n" +
                "  const started = Date.now()\n" +
                "  const tail = []\n" +
                "  let upAt = 0\n" +
                "  let passed = false\n" +
                "  let finished = false\n" +
                "  const child = cp.spawn('dsh', ['--profile', profile].concat(patchArgs(), ['--host', '127.0.0.1', '--port', '0', '--no-open']), {\n" +
                "    env: cleanEnv(), stdio: ['ignore', 'pipe', 'pipe']\n" +
                "  })\n" +
                "  const seconds = function (ms) { return Math.round(ms / 1000) }\n" +
                "  const capture = function (stream) {\n" +
                "    let pending = ''\n" +
                "    let line = ''\n" +
                "    const saveLine = function () {\n" +
                "      if (line) {\n" +
                "        const text = line.length > 2000 ? line.slice(0, 2000).replace(/[\\uD800-\\uDBFF]$/, '') + '…' : line\n" +
                "        tail.push(redact(text))\n" +
                "        if (tail.length > 60) tail.shift()\n" +
                "      }\n" +
                "      line = ''\n" +
                "    }\n" +
                "    stream.setEncoding('utf8')\n" +
                "    stream.on('data', function (chunk) {\n" +
                "      const text = pending + String(chunk)\n" +
                "      if (!upAt && text.indexOf('token=') >= 0) upAt = Date.now()\n" +
                "      // A pipe can split the six-byte marker anywhere; streams stay separate.\n" +
                "      pending = text.slice(-5)\n" +
                "      const lines = String(chunk).split('\\n')\n" +
                "      for (let i = 0; i < lines.length; i++) {\n" +
                "        // One extra character records truncation without retaining an unbounded line.\n" +
                "        line += lines[i].slice(0, 2001 - line.length)\n" +
                "        if (i + 1 < lines.length) saveLine()\n" +
                "      }\n" +
                "    })\n" +
                "    return saveLine\n" +
                "  }\n" +
                "  const flushOutput = [capture(child.stdout), capture(child.stderr)]\n" +
                "  const finish = function (code, text, showTail) {\n" +
                "    if (finished) return\n" +
                "    finished = true\n" +
                "    clearInterval(timer)\n" +
                "    flushOutput.forEach(function (flush) { flush() })\n" +
                "    out(text)\n" +
                "    if (showTail) out(tail.slice(-40).join('\\n'))\n" +
                "    else {\n" +
                "      const warnings = tail.filter(function (l) { return /warning|skipping/i.test(l) })\n" +
                "      if (warnings.length) out(warnings.slice(0, 20).join('\\n'))\n" +
                "    }\n" +
                "    process.exit(code)\n" +
                "  }\n" +
                "  child.on('error', function (e) { finish(1, 'FAIL: 无法运行 dsh：' + e.message, false) })\n" +
                "  child.on('exit', function (code, signal) {\n" +
                "    if (passed) return finish(0, 'PASS: ' + profile + ' 在 ' + seconds(upAt - started) + ' 秒内启动，并稳定运行了 ' + hold + ' 秒', false)\n" +
                "    finish(1, 'FAIL: ' + profile + ' 在 ' + seconds(Date.now() - started) + ' 秒时退出（' + (signal ? '信号 ' + signal : '退出码 ' + code) + '）' +\n" +
                "      (upAt ? '，它在 ' + seconds(upAt - started) + ' 秒时已经打印了登录地址' : '，没打印登录地址') + '。最后的输出：', true)\n" +
                "  })\n" +
                "  const stop = function () {\n" +
                "    child.kill('SIGTERM')\n" +
                "    setTimeout(function () { try { child.kill('SIGKILL') } catch (e) {} }, 5000).unref()\n" +
                "  }\n" +
                "  const timer = setInterval(function () {\n" +
                "    if (upAt && Date.now() - upAt >= hold * 1000 && !passed) { passed = true; stop() }\n" +
                "    if (!upAt && Date.now() - started >= limit * 1000 && !finished) {\n" +
                "      child.kill('SIGKILL')\n" +
                "      finish(1, 'FAIL: ' + profile + ' 在 ' + limit + ' 秒内没有打印登录地址（可能卡住了）。最后的输出：', true)\n" +
                "    }\n" +
                "  }, 500)\n" +
                "}\n" +
                "\n" +
                "const argv = process.argv.slice(2)\n" +
                "const command = argv[0]\n" +
                "const rest = argv.slice(1)\n" +
                "if (command === 'list') list()\n" +
                "else if (command === 'disable') disable(rest)\n" +
                "else if (command === 'enable') enable(rest)\n" +
                "else if (command === 'blame') blame(rest)\n" +
                "else if (command === 'trial') trial(rest)\n" +
                "else if (command === 'export') exportOriginal(rest)\n" +
                "else {\n" +
                "  out('用法：dsh-app-plugins list | disable <包名>... | enable <包名>... | blame [配置行 id...] | trial [profile] | export <output.tar>')\n" +
                "  process.exit(command ? 1 : 0)\n" +
                "}\n");
            // ownerOnly=false grants read and execute to every user. The bits must be set after
            // each write because writeFileAtomic installs a fresh file, which does not inherit the
            // previous file's mode. Both return values are ignored.
            writtenFile.setReadable(true, false);
            writtenFile.setExecutable(true, false);
        }
    }

    /**
     * Produces a JSON string literal including the surrounding quotes. For example, a"b\c becomes
     * "a\"b\\c".
     */
    public static String quote(String value) {
        StringBuilder result = new StringBuilder();
        result.append('"');
        int length = value.length();
        for (int index = 0; index < length; index++) {
            char ch = value.charAt(index);
            switch (ch) {
                // Quote and backslash must be escaped, or they would end the literal early or
                // start a bogus escape.
                case '"':
                    result.append("\\\"");
                    break;
                case '\\':
                    result.append("\\\\");
                    break;
                case '\n':
                    result.append("\\n");
                    break;
                case '\r':
                    result.append("\\r");
                    break;
                case '\t':
                    result.append("\\t");
                    break;
                default:
                    if (ch < ' ') {
                        result.append(String.format(Locale.ROOT, "\\u%04x", (int) ch));
                    } else {
                        // Everything at or above space passes through unchanged, including DEL and
                        // non-ASCII text, so the output is valid JSON but not pure ASCII.
                        result.append(ch);
                    }
            }
        }
        result.append('"');
        String output = result.toString();
        return output;
    }

    // Symlinks and non-directories in the way are removed before the directory is created.
    public static void ensureDirectory(File directory) {
        // A real directory or an empty path goes straight on. A symlink, even one pointing at a
        // directory, or a regular file is deleted first; File.delete removes a link itself, not
        // its target. Only a failed delete reaches the "could not remove" branch.
        if (!Files.isSymbolicLink(directory.toPath()) && (!directory.exists() || directory.isDirectory()) || directory.delete()) {
            // isDirectory is checked first because mkdirs returns false when the directory already
            // exists. mkdirs also creates missing parents.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                Errors.fail("could not create " + directory.getPath());
            }
            return;
        }
        // Reached only when something other than a real directory was in the way and could not be
        // deleted.
        Errors.fail("could not remove " + directory.getPath());
    }

    /**
     * Second-resolution stamp in the JVM default time zone, containing only digits and one hyphen,
     * so it fits in file names. Two calls within the same second return the same stamp, which
     * moveAsideConfigs absorbs with its numeric suffix.
     */
    public static String nowStamp() {
        long now = System.currentTimeMillis();
        SimpleDateFormat stampFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ROOT);
        String stamp = stampFormat.format(new Date(now));
        return stamp;
    }

    public static void writeFileAtomic(File file, String text) throws IOException {
        File parent = file.getParentFile();
        // The temporary file sits beside the target, so the rename stays within one directory. The
        // leading dot hides it from plain listings, and the nanoTime suffix keeps it from
        // colliding with another call's temp file. For example, "lkg.json" gets
        // ".lkg.json.dsh-app-<nanos>.tmp".
        File sibling = new File(parent, '.' + file.getName() + ".dsh-app-" + System.nanoTime() + ".tmp");
        try {
            FileIo.writeText(sibling, text);
            // This relies on rename replacing an existing target. When the rename fails, the old
            // content stays, and the caller gets an IOException naming the target.
            if (!sibling.renameTo(file)) {
                String message = "could not replace " + file.getPath();
                throw new IOException(message);
            }
        } finally {
            // After a successful rename the temp name no longer exists. After a failed write or
            // rename it is removed here, so temp files do not pile up beside the targets.
            if (sibling.exists()) {
                sibling.delete();
            }
        }
    }
}
