/*
 * Decides whether a runtime upgrade may go ahead by checking a new manifest against the bundled
 * assets' manifest and against the installed rootfs: its manifest, ABI, os-release and python3
 * binary. checkUpgrade returns the parsed EngineUpgradeSpec when every check passes; otherwise it
 * signals a runtime_upgrade_blocked reason (manifest, base or legacy_interrupted) through
 * ErrorSignals and returns null. The file readers and JSON parsers catch their own exceptions and
 * signal the same way, while hashPython3 throws and its callers count failure as a mismatch. Files
 * are looked up under the given directory first, then through StorageFileResolver when not a
 * regular file there.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

import unnamed.Result;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RuntimeUpgradeChecker {
  public static final EngineUpgradeSpec checkUpgrade(
      File dataDir,
      JSONObject newManifest,
      String currentVer,
      String currentAbi,
      File runtimeAssetsDir) {
    // A symlinked rootfs or an existing home.carry file sends control straight to the
    // legacy_interrupted block at the end.
    File runtimeDir = new File(dataDir, "rootfs");
    boolean hasLegacy = Files.isSymbolicLink(runtimeDir.toPath());
    if (!hasLegacy && !new File(dataDir, "home.carry").exists()) {
      EngineUpgradeSpec newUpgrade = parseUpgradeManifest(newManifest);
      JSONObject assetManifest = readRuntimeManifest(runtimeAssetsDir);
      // The upgrade section of the new manifest must equal the one in the assets, and the assets'
      // runtimeVersion must equal currentVer, or the manifest check fails.
      if (parseUpgradeManifest(assetManifest).equals(newUpgrade) == false) {
        ErrorSignals.signal("runtime_upgrade_blocked:".concat("manifest"));
        return null;
      } else if (Equality.equal(assetManifest.optString("runtimeVersion"), currentVer) == false) {
        ErrorSignals.signal("runtime_upgrade_blocked:".concat("manifest"));
        return null;
      } else {
        BaseCompatibility delta = null;
        // Only schema 2 manifests carry baseCompatibility; then the assets must declare an equal
        // one, and delta replaces the asset-side os-release and python3 comparisons below.
        if (newManifest.optInt("schema", 1) == 2) {
          delta = parseBaseCompatibility(newManifest);
          if (parseBaseCompatibility(assetManifest).equals(delta) == false) {
            ErrorSignals.signal("runtime_upgrade_blocked:".concat("manifest"));
            return null;
          }
        }

        JSONObject runtimeManifest = readRuntimeManifest(runtimeDir);
        // An interrupted legacy upgrade may only be resumed when the recorded version matches.
        if (new File(dataDir, "rootfs.old").exists()) {
          Object versionResult;
          try {
            versionResult = Result.constructor_impl(FileIo.readText(new File(dataDir, "rootfs.version"), Charsets.UTF_8));
          } catch (Throwable e) {
            versionResult = Failures.createFailure(e);
          }

          String legacyState = (String) (Result.isFailure_impl(versionResult) ? null : versionResult);
          // The recorded version must be non-empty and match the installed runtimeVersion exactly,
          // with no trimming; only then is the rootfs.old leftover deleted.
          if (legacyState == null || legacyState.length() == 0
              || legacyState.equals(runtimeManifest.optString("runtimeVersion")) == false) {
            ErrorSignals.signal("runtime_upgrade_blocked:".concat("legacy_interrupted"));
            return null;
          }

          FileIo.deleteRecursively(new File(dataDir, "rootfs.old"));
        }

        // Both the installed runtime and the assets must declare currentAbi.
        boolean abiMatches = Equality.equal(runtimeManifest.optString("abi"), currentAbi);
        if (!abiMatches) {
          ErrorSignals.signal("runtime_upgrade_blocked:".concat("base"));
          return null;
        } else if (!Equality.equal(assetManifest.optString("abi"), currentAbi)) {
          ErrorSignals.signal("runtime_upgrade_blocked:".concat("base"));
          return null;
        } else if (!readOsRelease(runtimeDir).equals(delta != null ? delta.osRelease : readOsRelease(runtimeAssetsDir))) {
          ErrorSignals.signal("runtime_upgrade_blocked:".concat("base"));
          return null;
        } else if (runtimeManifest.has("upgrade")) {
          EngineUpgradeSpec runtimeUpgrade = parseUpgradeManifest(runtimeManifest);
          if (!runtimeUpgrade.baseId.equals(newUpgrade.baseId)) {
            ErrorSignals.signal("runtime_upgrade_blocked:".concat("base"));
            return null;
          } else {
            return newUpgrade;
          }
        } else {
          boolean ubuntuMatches = Equality.equal(runtimeManifest.optString("ubuntuVersion"), newUpgrade.ubuntuVersion);
          if (ubuntuMatches) {
            boolean pythonMatches;
            if (delta != null) {
              // delta's python3Sha256 may be null, in which case verifyPythonHash returns false
              // and the upgrade is blocked.
              pythonMatches = verifyPythonHash(runtimeDir, delta.pythonSha256);
            } else {
              pythonMatches = false;
              try {
                // Without delta, the two python3 digests are compared as byte lists, element by
                // element.
                pythonMatches = hashPython3(runtimeDir).equals(hashPython3(runtimeAssetsDir));
              } catch (Exception e) {
                // An unreadable interpreter counts as a mismatch.
              }
            }
            if (pythonMatches) {
              return newUpgrade;
            }
          }
          ErrorSignals.signal("runtime_upgrade_blocked:".concat("base"));
          return null;
        }
      }
    } else {
      ErrorSignals.signal("runtime_upgrade_blocked:".concat("legacy_interrupted"));
      return null;
    }
  }

  /**
   * Returns true only when expectedHash is non-null and the python3 digest, each byte rendered by
   * DispatchFunction(3) and joined with no separator, equals it exactly; a missing file or read
   * error gives false.
   */
  public static final boolean verifyPythonHash(File runtimeDir, String expectedHash) {
    if (expectedHash != null) {
      try {
        if (CollectionUtils.joinToString(hashPython3(runtimeDir), "", null, null, new DispatchFunction(3), 30).equals(expectedHash)) {
          return true;
        }
      } catch (Exception e) {
        // Hashing failures count as a mismatch.
      }
    }

    return false;
  }

  /**
   * Returns ID then VERSION_ID from os-release, in the order parseBaseCompatibility builds its
   * list, so the two compare with equals. A missing or duplicated key, or an unreadable file,
   * signals base and returns null.
   */
  public static final ArrayList readOsRelease(File runtimeDir) {
    try {
      File osRelease = new File(runtimeDir, "etc/os-release");
      File resolved = osRelease.isFile() ? osRelease : null;
      if (resolved == null) {
        resolved = StorageFileResolver.resolveSymlinkPath(runtimeDir, "/etc/os-release", "/sdcard");
        if (resolved == null) {
          throw new RuntimeUpgradeException("runtime_upgrade_blocked:".concat("base"));
        }
      }

      ArrayList lines = FileIo.readLines(resolved);
      Iterable keys = ListFactory.listOfArray(new String[]{"ID", "VERSION_ID"});
      ArrayList values = new ArrayList<>(CollectionUtils.sizeOrDefault(keys));

      for (String key : (Iterable<String>) keys) {
        // Exactly one line must carry the key.
        int lineCount = lines.size();
        boolean found = false;
        Object line = null;
        for (int index = 0; index < lineCount; index++) {
          Object candidate = lines.get(index);
          // The trailing = in the prefix keeps ID from matching an ID_LIKE line.
          if (StringUtils.startsWith((String) candidate, key + "=", false)) {
            if (found) {
              throw new IllegalArgumentException("Collection contains more than one matching element.");
            }
            found = true;
            line = candidate;
          }
        }
        if (!found) {
          throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }

        // Only the text after the first = is kept, then trimmed.
        String value = StringUtils.trim(StringUtils.substringAfter((String) line, '=')).toString();
        char[] quotes = new char[]{'"', '\''};
        int startIndex = 0;
        int endIndex = value.length() - 1;
        boolean startFound = false;

        // Strip surrounding quote characters.
        while (startIndex <= endIndex) {
          // Leading quotes advance startIndex until a non-quote, then trailing quotes pull
          // endIndex back. Example: "ubuntu" becomes ubuntu, and mixed quotes strip too; a value
          // made only of quotes leaves startIndex past endIndex and yields an empty string.
          boolean match = ArrayOps.contains(quotes, value.charAt(!startFound ? startIndex : endIndex));
          if (!startFound) {
            if (!match) {
              startFound = true;
            } else {
              ++startIndex;
            }
          } else {
            if (!match) {
              break;
            }

            --endIndex;
          }
        }

        values.add(value.subSequence(startIndex, endIndex + 1).toString());
      }

      return values;
    } catch (Exception e) {
      ErrorSignals.signal("runtime_upgrade_blocked:".concat("base"));
      return null;
    }
  }

  public static final JSONObject readRuntimeManifest(File runtimeDir) {
    try {
      // Reads etc/dsh-app/runtime.json as UTF-8 JSON; a missing file or bad JSON signals manifest
      // and returns null.
      File manifestFile = new File(runtimeDir, "etc/dsh-app/runtime.json");
      File resolved = manifestFile.isFile() ? manifestFile : null;
      if (resolved == null) {
        resolved = StorageFileResolver.resolveSymlinkPath(runtimeDir, "/etc/dsh-app/runtime.json", "/sdcard");
        if (resolved == null) {
          throw new RuntimeUpgradeException("runtime_upgrade_blocked:".concat("manifest"));
        }
      }

      String raw = FileIo.readText(resolved, Charsets.UTF_8);
      return new JSONObject(raw);
    } catch (Exception e) {
      ErrorSignals.signal("runtime_upgrade_blocked:".concat("manifest"));
      return null;
    }
  }

  /**
   * Needs an upgrade object with schema exactly 1, string baseId and ubuntuVersion, and a paths
   * array of strings; a missing or mistyped field throws from org.json and ends as a manifest
   * signal, as does an exception from validate.
   */
  public static final EngineUpgradeSpec parseUpgradeManifest(JSONObject manifest) {
    try {
      JSONObject upgrade = manifest.getJSONObject("upgrade");
      if (upgrade.getInt("schema") != 1) {
        throw new RuntimeUpgradeException("runtime_upgrade_blocked:".concat("manifest"));
      } else {
        JSONArray pathsArray = upgrade.getJSONArray("paths");
        String baseId = upgrade.getString("baseId");
        String ubuntuVersion = upgrade.getString("ubuntuVersion");
        int length = pathsArray.length();
        ArrayList paths = new ArrayList<>(length);

        for (int i = 0; i < length; i++) {
          paths.add(pathsArray.getString(i));
        }

        EngineUpgradeSpec spec = new EngineUpgradeSpec(baseId, ubuntuVersion, paths);
        spec.validate();
        return spec;
      }
    } catch (Exception e) {
      ErrorSignals.signal("runtime_upgrade_blocked:".concat("manifest"));
      return null;
    }
  }

  public static final BaseCompatibility parseBaseCompatibility(JSONObject manifest) {
    try {
      JSONObject obj = manifest.getJSONObject("baseCompatibility");
      // python3Sha256 must be present but may be JSON null; a non-null value must be 64 lowercase
      // hex characters, the length of a SHA-256 hex digest.
      if (obj.getInt("schema") == 1 && obj.has("python3Sha256")) {
        JSONObject osRelease = obj.getJSONObject("osRelease");
        String pythonSha256 = obj.isNull("python3Sha256") ? null : obj.getString("python3Sha256");
        if (pythonSha256 != null && !Pattern.compile("[0-9a-f]{64}").matcher(pythonSha256).matches()) {
          throw new RuntimeUpgradeException("runtime_upgrade_blocked:".concat("manifest"));
        } else {
          // osRelease becomes [ID, VERSION_ID], the same order readOsRelease returns.
          return new BaseCompatibility(pythonSha256, ListFactory.listOfArray(new String[]{osRelease.getString("ID"), osRelease.getString("VERSION_ID")}));
        }
      } else {
        throw new RuntimeUpgradeException("runtime_upgrade_blocked:".concat("manifest"));
      }
    } catch (Exception e) {
      ErrorSignals.signal("runtime_upgrade_blocked:".concat("manifest"));
      return null;
    }
  }

  /**
   * SHA-256 of opt/python/bin/python3 read in 64 KiB chunks and returned as a list of boxed bytes;
   * I/O errors reach the caller after the stream is closed.
   */
  public static final List hashPython3(File runtimeDir) throws IOException, NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    FileInputStream stream = new FileInputStream(new File(runtimeDir, "opt/python/bin/python3"));

    try {
      byte[] buf = new byte[65536];

      int len;
      // read returns -1 at end of stream, which ends the loop.
      while ((len = stream.read(buf)) >= 0) {
        digest.update(buf, 0, len);
      }
    } catch (Throwable e) {
      try {
        throw e;
      } finally {
        kotlin.io.CloseableKt.closeFinally(stream, e);
      }
    }
    stream.close();

    byte[] hash = digest.digest();
    int length = hash.length;
    if (length == 0) {
      return EmptyList.INSTANCE;
    }
    if (length == 1) {
      return ListFactory.singletonList(hash[0]);
    }
    ArrayList bytes = new ArrayList<>(hash.length);
    for (int i = 0; i < hash.length; i++) {
      bytes.add(Byte.valueOf(hash[i]));
    }
    return bytes;
  }
}
