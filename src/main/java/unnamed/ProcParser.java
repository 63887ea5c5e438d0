package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Reads /proc stat lines and picks the runtime's processes out of a scan. */
public final class ProcParser {
    private ProcParser() {
    }

    /** "pid (comm) S ppid ..." gives (ppid, comm); null when the line does not parse. */
    public static ObjectPair parseStat(String stat) {
        int open = stat.indexOf('(');
        int close = stat.lastIndexOf(')');
        if (open < 0 || close < open) {
            return null;
        }
        String[] fields = stat.substring(close + 1).trim().split(" ");
        if (fields.length < 2) {
            return null;
        }
        Integer ppid = IntParser.parseInt(10, fields[1]);
        return ppid == null ? null : new ObjectPair(ppid, stat.substring(open + 1, close));
    }

    /**
     * The runtime's processes: those started for one of roots, those already tracked under the
     * same command name, and every descendant of either; never selfPid.
     */
    public static ArrayList selectOwned(List processes, Set roots, int selfPid, Map tracked) {
        LinkedHashSet<Integer> selected = new LinkedHashSet<>();
        for (Object item : processes) {
            ProcessInfo info = (ProcessInfo) item;
            if (info.pid == selfPid) {
                continue;
            }
            if ((info.runtimeRoot != null && roots.contains(info.runtimeRoot))
                    || Equality.areEqual(tracked.get(info.pid), info.comm)) {
                selected.add(info.pid);
            }
        }
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Object item : processes) {
                ProcessInfo info = (ProcessInfo) item;
                if (info.pid != selfPid && !selected.contains(info.pid) && selected.contains(info.ppid)) {
                    selected.add(info.pid);
                    grew = true;
                }
            }
        }
        ArrayList result = new ArrayList();
        for (Object item : processes) {
            if (selected.contains(((ProcessInfo) item).pid)) {
                result.add(item);
            }
        }
        return result;
    }

    /** Whether path is dir or lies below it. */
    public static boolean isUnder(String path, String dir) {
        return path != null && (path.equals(dir) || path.startsWith(dir + "/"));
    }
}
