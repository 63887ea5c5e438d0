/*
 * Flutter plugin that answers calls on the "dsh/usage" method channel with facts about the
 * installed app and the device. onAttachedToEngine must run first: it stores the application
 * context that every later branch reads, and a missing context raises an uninitialized-property
 * error. A "device" call builds a map of version name and code, SDK level, ABI, maker, model and a
 * detected ROM label from system properties. An "abnormalExits" call lists this app's recent crash
 * and ANR exits, and any other method is reported as not implemented.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class DeviceInfoPlugin implements FlutterPlugin, MethodCallHandler {

    /**
     * Shared across all plugin instances; its systemProperty lookup feeds every ROM probe below.
     */
    public static final PropertyReader systemProperties = new PropertyReader();
    public Context context;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        this.context = binding.applicationContext;
        new MethodChannel(binding.binaryMessenger, "dsh/usage").setMethodCallHandler(this);
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        String method = call.method;
        boolean isDevice = method.equals("device");
        String rom = null;
        if (isDevice) {
            Object packageResult;
            try {
                Context context = this.context;
                if (context == null) {
                    Objects2.throwUninitialized("context");
                    throw null;
                }
                PackageManager packageManager = context.getPackageManager();
                Context context1 = this.context;
                if (context1 == null) {
                    Objects2.throwUninitialized("context");
                    throw null;
                }
                packageResult = packageManager.getPackageInfo(context1.getPackageName(), 0);
            } catch (Throwable e) {
                // A lookup failure is stored in place of the package info, and the instanceof
                // check below treats it as absent, so the version fields become null rather than
                // the call failing.
                packageResult = Failures.createFailure(e);
            }
            // A failed lookup leaves no package info.
            PackageInfo info = packageResult instanceof PackageInfo ? (PackageInfo) packageResult : null;
            String versionName = info != null ? info.versionName : null;
            ObjectPair versionNamePair = new ObjectPair("versionName", versionName);
            // API 28 (P) added the long version code; older releases fall back to the int field,
            // widened to long.
            Long versionCode = info != null
                    ? Long.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode) : null;
            ObjectPair versionCodePair = new ObjectPair("versionCode", versionCode);
            ObjectPair sdkPair = new ObjectPair("sdk", Integer.valueOf(Build.VERSION.SDK_INT));
            Context context = this.context;
            if (context == null) {
                Objects2.throwUninitialized("context");
                throw null;
            }
            String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
            // Only the final path segment is used as the lookup key into AbiUtils.ABIS; a null
            // directory gives a null key.
            String libraryDirName = nativeLibraryDir != null ? new File(nativeLibraryDir).getName() : null;
            List abiList = ArraysKt.asList(Build.SUPPORTED_ABIS);
            // Prefer the ABI matching the installed native library folder, else the first supported one.
            String abi = (String) AbiUtils.ABIS.get(libraryDirName);
            if (abi == null) {
                abi = (String) CollectionsKt.firstOrNull(abiList);
                // A blank first ABI is treated like none, and both cases end as an empty string,
                // so the map never holds a null abi.
                if (abi == null || StringsKt.isBlank(abi)) {
                    abi = null;
                }
                if (abi == null) {
                    abi = "";
                }
            }
            ObjectPair abiPair = new ObjectPair("abi", abi);
            ObjectPair makerPair = new ObjectPair("maker", AbiUtils.normalizeAbi(Build.MANUFACTURER));
            ObjectPair modelPair = new ObjectPair("model", AbiUtils.normalizeAbi(Build.MODEL));
            Function1 lookup = key -> systemProperties.systemProperty((String) key);
            String vivoName = (String) lookup.invoke("ro.vivo.os.name");
            // A vivo OS name sets a provisional rom, combined with its version, or with an empty
            // string when the version property is missing.
            if (vivoName != null) {
                String vivoVersion = (String) lookup.invoke("ro.vivo.os.version");
                rom = Failures.join(vivoName, " ", vivoVersion != null ? vivoVersion : "");
            }
            String found = AbiUtils.romVersion(lookup, "harmonyos", "hw_sc.build.platform.version");
            String romName;
            // HarmonyOS, HyperOS and MIUI are probed first and override the vivo value; for
            // example, a device reporting both a vivo name and a MIUI version ends with the MIUI
            // probe's result.
            if (found == null && (found = AbiUtils.romVersion(lookup, "hyperos", "ro.mi.os.version.name")) == null
                    && (found = AbiUtils.romVersion(lookup, "miui", "ro.miui.ui.version.name")) == null) {
                // The vivo value wins only when those three fail. Otherwise the remaining probes
                // run in order (realme ui, coloros on two properties, magicos, emui, oneui), and
                // the first non-null result stops the chain.
                if (rom == null) {
                    rom = AbiUtils.romVersion(lookup, "realme ui", "ro.build.version.realmeui");
                    if (rom == null && (rom = AbiUtils.romVersion(lookup, "coloros", "ro.build.version.oplusrom")) == null
                            && (rom = AbiUtils.romVersion(lookup, "coloros", "ro.build.version.opporom")) == null
                            && (rom = AbiUtils.romVersion(lookup, "magicos", "ro.build.version.magic")) == null
                            && (rom = AbiUtils.romVersion(lookup, "emui", "ro.build.version.emui")) == null
                            && (rom = AbiUtils.romVersion(lookup, "oneui", "ro.build.version.oneui")) == null) {
                        // No probe matched, so the literal android is reported without
                        // normalisation.
                        romName = "android";
                    } else {
                        romName = AbiUtils.normalizeAbi(rom);
                    }
                } else {
                    romName = AbiUtils.normalizeAbi(rom);
                }
            } else {
                rom = found;
                romName = AbiUtils.normalizeAbi(rom);
            }
            // Seven entries; versionName and versionCode are null when the package lookup failed.
            Map map = MapUtils.mapOf(versionNamePair, versionCodePair, sdkPair, abiPair, makerPair, modelPair,
                    new ObjectPair("rom", romName));
            result.success(map);
        } else {
            if (!method.equals("abnormalExits")) {
                result.notImplemented();
                return;
            }
            // ApplicationExitInfo arrived in API 30 (R); older devices get a null result instead
            // of an error.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                result.success(null);
                return;
            }
            Object arguments = call.arguments;
            Number number;
            if (arguments instanceof Number) {
                number = (Number) arguments;
            } else {
                number = null;
            }
            // A non-numeric or absent argument gives Long.MAX_VALUE, and since no timestamp can
            // exceed that, the result is then an empty list.
            long since = number != null ? number.longValue() : Long.MAX_VALUE;
            Context context = this.context;
            if (context == null) {
                Objects2.throwUninitialized("context");
                throw null;
            }
            ActivityManager manager = (ActivityManager) context.getSystemService("activity");
            try {
                Context context1 = this.context;
                if (context1 == null) {
                    Objects2.throwUninitialized("context");
                    throw null;
                }
                Iterable exits = ApiCompat.historicalExitReasons(manager, context1.getPackageName());
                ArrayList matching = new ArrayList<>();
                for (Object exit : exits) {
                    ApplicationExitInfo info = (ApplicationExitInfo) exit;
                    int packageUid = info.getPackageUid();
                    Context context2 = this.context;
                    if (context2 == null) {
                        Objects2.throwUninitialized("context");
                        throw null;
                    }
                    // Keeps exits of this app's own uid that happened strictly after since; for
                    // example, since 1000 drops an exit stamped exactly 1000.
                    if (packageUid == context2.getApplicationInfo().uid && info.getTimestamp() > since) {
                        matching.add(exit);
                    }
                }
                ArrayList entries = new ArrayList<>();
                int size = matching.size();
                int i = 0;
                while (i < size) {
                    Object exit = matching.get(i);
                    i++;
                    ApplicationExitInfo info = (ApplicationExitInfo) exit;
                    int reason = info.getReason();
                    List entry;
                    String kind;
                    // Reasons 4 and 5 are reported as crashes, 6 as an ANR.
                    if (reason != 4 && reason != 5) {
                        if (reason != 6) {
                            // Any other reason code produces no entry and is dropped.
                            entry = null;
                        } else {
                            kind = "anr";
                            // Each entry is a two-element list: the exit timestamp in milliseconds
                            // since the epoch, then its kind.
                            entry = ListFactory.listOf(Long.valueOf(info.getTimestamp()), kind);
                        }
                    } else {
                        kind = "crash";
                        entry = ListFactory.listOf(Long.valueOf(info.getTimestamp()), kind);
                    }
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
                result.success(entries);
                return;
            } catch (RuntimeException e) {
                // Any RuntimeException raised while reading or filtering exits is reported as this
                // channel error instead of escaping the call.
                result.error("exit_info_unavailable", "Exit information unavailable", null);
            }
        }
    }
}
