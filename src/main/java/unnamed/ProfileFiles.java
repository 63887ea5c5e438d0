package unnamed;

import kotlin.collections.EmptyList;

import java.io.File;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ProfileFiles {
    public static OffsetInput readVersionedProfile(File file) {
        file.getClass();
        if (file.isFile()) {
            try {
                String content = FileIo.readText(file, Charsets.UTF_8);
                JSONObject json = new JSONObject(content);
                JSONObject versionObject = json.optJSONObject("versions");
                LinkedHashMap versions = new LinkedHashMap<>();
                if (versionObject != null) {
                    Iterator<String> keys = versionObject.keys();
                    if (keys != null) {
                        while (keys.hasNext()) {
                            String key = keys.next();
                            versions.put(key, versionObject.optString(key));
                        }
                    }
                }
                long stamp = json.optLong("");
                List bundles = toStringList(json.optJSONArray("bundles"));
                List deps = toStringList(json.optJSONArray("deps"));
                LinkedHashSet dependencySet = new LinkedHashSet<>();
                CollectionUtils.toCollection(deps, dependencySet);
                String patch = json.isNull("patch") ? null : json.optString("patch");
                EngineInfo info = new EngineInfo(bundles, dependencySet, versions, patch);
                return new OffsetInput(stamp, info);
            } catch (Exception ignored) {
                return null;
            }
        }
        return null;
    }

    public static EngineInfo parseProfileJson(JSONObject json, File file) throws java.io.IOException {
        JSONObject rootObject = json.optJSONObject("");
        String patchText = null;
        JSONObject profileObject;
        JSONArray bundleArray;
        if (rootObject != null && (profileObject = rootObject.optJSONObject("profile")) != null) {
            bundleArray = profileObject.optJSONArray("bundles");
        } else {
            bundleArray = null;
        }
        List bundles = toStringList(bundleArray);
        JSONObject dependencyObject = json.optJSONObject("dependencies");
        LinkedHashSet dependencies = new LinkedHashSet<>();
        if (dependencyObject != null) {
            Iterator<String> keys = dependencyObject.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    dependencies.add((String) keys.next());
                }
            }
        }
        LinkedHashMap versions = new LinkedHashMap<>();
        Iterator nameIterator = dependencies.iterator();
        nameIterator.getClass();
        while (nameIterator.hasNext()) {
            Object value = nameIterator.next();
            value.getClass();
            String name = (String) value;
            String version = null;
            try {
                File nodeFile = StorageFileResolver.resolveSymlinkPath(file, "/root/.dsh/profiles/web/node_modules/" + name + "/package.json", "/sdcard");
                if (nodeFile == null) {
                    continue;
                }
                String text = FileIo.readText(nodeFile, Charsets.UTF_8);
                version = new JSONObject(text).optString("version");
            } catch (Exception ignored) {}
            if (version != null && version.length() != 0) {
                versions.put(name, version);
            }
        }
        File patchFile = findProfileFile(file, "cordis.patch.yml");
        String patch = patchFile != null ? FileIo.readText(patchFile, Charsets.UTF_8) : patchText;
        return new EngineInfo(bundles, dependencies, versions, patch);
    }

    public static File findProfileFile(File file, String name) {
        file.getClass();
        File profileDir = new File(file, "root/.dsh/profiles/web");
        File candidate = new File(profileDir, name);
        if (!candidate.isFile()) {
            candidate = null;
        }
        if (candidate == null) {
            return StorageFileResolver.resolveSymlinkPath(file, "/root/.dsh/profiles/web/".concat(name), "/sdcard");
        }
        return candidate;
    }

    public static EngineInfo readProfileSpec(File file) {
        try {
            file.getClass();
            new File(file, "root/.dsh/profiles/web");
            File packageJson = findProfileFile(file, "package.json");
            if (packageJson == null) {
                return null;
            }
            return parseProfileJson(new JSONObject(FileIo.readText(packageJson, Charsets.UTF_8)), file);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static LkgPlan runLocked(File file, EngineInfo info, String label, String tag, String lockMessage) {
        try {
            file.getClass();
            File profileDir = new File(file, "root/.dsh/profiles/web");
            File packageJson = new File(profileDir, "package.json");
            if (findProfileFile(file, "package.json") != null) {
                BridgeTask task = new BridgeTask(file, tag, info, profileDir, packageJson, label, 1);
                File lockFile = new File(Failures.concat(packageJson.getPath(), ".lock"));
                long deadline = System.currentTimeMillis() + 3000L;
                File pidFile = File.createTempFile("", ".pid", packageJson.getParentFile());
                int locked = 0;
                Throwable failure;
                acquire: {
                    try {
                        pidFile.getClass();
                        FileIo.writeText(pidFile, android.os.Process.myPid() + "\n");
                        // The lock is a symlink to the pid file; a lock whose process is gone is removed.
                        while (true) {
                            try {
                                Files.createSymbolicLink(lockFile.toPath(), pidFile.toPath().getFileName());
                                locked = 1;
                                break;
                            } catch (FileAlreadyExistsException alreadyExists) {
                                Integer pid;
                                try {
                                    pid = IntParser.parseInt(10, StringUtils.trim(FileIo.readText(lockFile, Charsets.UTF_8)).toString());
                                } catch (Exception parseFailure) {
                                    pid = null;
                                }
                                if (pid != null && !new File("/proc/" + pid).exists() && lockFile.delete()) {
                                    continue;
                                }
                                if (System.currentTimeMillis() > deadline) {
                                    throw new IllegalStateException(lockMessage);
                                }
                                Thread.sleep(50L);
                            }
                        }
                    } catch (Throwable error) {
                        failure = error;
                        break acquire;
                    }
                    Object result;
                    try {
                        result = task.invoke();
                    } catch (Throwable error) {
                        failure = error;
                        break acquire;
                    }
                    if (lockFile.delete()) {
                        pidFile.delete();
                    }
                    return (LkgPlan) result;
                }
                if (locked == 0 || lockFile.delete()) {
                    pidFile.delete();
                }
                throw failure;
            }
            Preconditions2.check(tag);
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static List toStringList(JSONArray array) {
        if (array == null) {
            return EmptyList.INSTANCE;
        }
        ArrayList list = new ArrayList<>(array.length());
        int length = array.length();
        for (int i = 0; i < length; i++) {
            String s = array.optString(i);
            s.getClass();
            if (s.length() <= 0) {
                s = null;
            }
            if (s != null) {
                list.add(s);
            }
        }
        return list;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
