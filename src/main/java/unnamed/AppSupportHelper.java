/*
 * Groups Android helpers that share one `context` field. They start a background loader, pick a
 * codec adapter, and check whether an activity is exported and enabled or whether a prompt can be
 * shown. They also read an APK archive and compare its signing-certificate hashes with the running
 * app's, shrink and recompress an image into the cache directory, and list the activities that can
 * VIEW a URL. Most instance methods dereference `context`, so it must be set through a Context
 * constructor or by assignment before they run. readApkInfo builds on signatureSets and
 * signatureHash, getViewIntentTargets on isExportedAndEnabled, and resizeImage on
 * saveScaledBitmap.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppSupportHelper implements ScopeKey, EmojiMetadataLoader {
    /**
     * Shared by the instance methods. The no-arg constructor leaves it null, and then every method
     * that dereferences it throws NullPointerException, except createCodecAdapter, which treats
     * null as "no TV feature" and falls back to the synchronous adapter.
     */
    public Context context;

    public AppSupportHelper() {
    }

    @Override
    public final void initialize(InitCallback loaderCallback) {
        // The pool has no core threads and at most one thread. Because the queue is unbounded,
        // every task runs on a single thread, one after another; ThreadPoolExecutor starts that
        // thread when none is alive.
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer", 0);
        LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<>();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, workQueue, threadFactory);
        // With a 15-second keep-alive, the thread ends after 15 idle seconds, so nothing stays
        // alive once loading finishes. The keep-alive must be positive, or this call throws
        // IllegalArgumentException.
        executor.allowCoreThreadTimeOut(true);
        // The runnable receives this helper, the loader callback and the executor itself.
        executor.execute(new DispatchRunnable4(this, loaderCallback, executor, 16));
    }

    @Override
    public final CodecAdapter createCodecAdapter(CodecConfiguration trackInfo) throws IOException {
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 31 onward this whole branch is skipped and the asynchronous adapter is always
        // built.
        if (sdkInt < Build.VERSION_CODES.S) {
            Context context = this.context;
            // Below Android 12 the asynchronous adapter is only used on Amazon TV devices
            if (context == null || sdkInt < Build.VERSION_CODES.P
                    || !context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")) {
                // For example, an API 29 device without the TV screen feature, or any device below
                // API 28, gets the synchronous adapter here.
                return new SynchronousAdapterFactory().createCodecAdapter(trackInfo);
            }
        }
        // The format must be a MediaFormat, or the cast throws ClassCastException.
        int trackType = MimeTypeUtil.getTrackType(((MediaFormat) trackInfo.format).getString(MediaFormat.KEY_MIME));
        // The track type comes from the format's MIME string. It is used for this log line and is
        // handed to both HandlerThreadSupplier instances.
        Log.i("DMCodecAdapterFactory",
                "Creating an asynchronous MediaCodec adapter for track type ".concat(MediaUtil.trackTypeToString(trackType)));
        // The callback thread's supplier is stored second and the queueing thread's first.
        return new CameraCaptureHelper(
                new HandlerThreadSupplier(trackType, 0),
                new HandlerThreadSupplier(trackType, 1),
                false
        ).createCodecAdapter(trackInfo);
    }

    /**
     * True only when the activity is exported, its application is enabled and its effective
     * enabled state is on. The effective state starts from the manifest flag and can be overridden
     * by the PackageManager's runtime setting; for example, a manifest-disabled activity with
     * setting 1 counts as enabled.
     */
    public final boolean isExportedAndEnabled(ActivityInfo activityInfo) {
        if (activityInfo.exported && activityInfo.applicationInfo.enabled) {
            boolean isEnabled = activityInfo.enabled;
            try {
                // getComponentEnabledSetting can throw, for example IllegalArgumentException for a
                // component the PackageManager does not know.
                int setting = this.context.getPackageManager()
                        .getComponentEnabledSetting(
                                new ComponentName(activityInfo.packageName, activityInfo.name)
                        );
                // 0 keeps the manifest default, 1 means enabled, anything else disabled
                if (setting != 0) {
                    if (setting == 1) {
                        isEnabled = true;
                    } else {
                        isEnabled = false;
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the runtime setting counts as disabled, so the
                // activity is left out rather than the whole query failing.
                isEnabled = false;
            }
            if (isEnabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * All five checks must pass: the activity is neither finishing nor destroyed, the tracker
     * reports it resumed, the keyguard is unlocked and the screen is interactive. The first
     * failing check returns false.
     */
    public final boolean canShowPrompt(Activity activity) {
        Context context = (Context) this.context;
        if (!activity.isFinishing()) {
            if (!activity.isDestroyed()) {
                if (ActivityTracker.isActivityResumed(activity)) {
                    Object systemService = context.getSystemService(KeyguardManager.class);
                    // A locked keyguard means the lock screen is showing, so the prompt would not
                    // be seen.
                    if (!((KeyguardManager) systemService).isKeyguardLocked()) {
                        Object systemService2 = context.getSystemService(PowerManager.class);
                        // isInteractive is false while the screen is off or the device is dozing.
                        if (((PowerManager) systemService2).isInteractive()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Used by readApkInfo for both the archive lookup and the lookup of this app's own package.
     */
    public final PackageManager getPackageManager() {
        PackageManager packageManager = ((Context) this.context).getPackageManager();
        return packageManager;
    }

    /**
     * Parses the APK at `file` without installing it and returns a map with the keys valid,
     * packageName, versionName, versionCode, samePackage and signatureMatches. If the archive
     * cannot be parsed, the map holds only valid=false. signatureMatches is null when either side
     * has no usable signatures.
     */
    public final Map readApkInfo(File file) {
        try {
            Context context = (Context) this.context;
            int sdkInt = Build.VERSION.SDK_INT;
            Boolean signatureMatch = null;
            PackageInfo packageInfo;
            // From API 28, signing-certificate data is requested so that rotated keys and their
            // history can be compared.
            if (sdkInt >= Build.VERSION_CODES.P) {
                // If the archive yields no signingInfo, the
                // code retries with GET_SIGNATURES.
                packageInfo = getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNING_CERTIFICATES);
                if ((packageInfo != null ? packageInfo.signingInfo : null) == null) {
                    packageInfo = getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
                }
            } else {
                packageInfo = getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            }

            // getPackageArchiveInfo returns null for a file that is missing or is not a parsable
            // package.
            if (packageInfo == null) {
                Map obj = Collections.singletonMap("valid", Boolean.FALSE);
                return obj;
            }

            PackageInfo ownPackageInfo;
            if (sdkInt >= Build.VERSION_CODES.P) {
                // This app's own info is requested with the same flag, so signatureSets reads the
                // same kind of data on both sides. If the lookup fails, the checked
                // NameNotFoundException leaves through sneakyThrow.
                ownPackageInfo = getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            } else {
                ownPackageInfo = getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            }

            Boolean valid = Boolean.TRUE;
            ObjectPair first = new ObjectPair("valid", valid);
            String packageName2 = packageInfo.packageName;
            ObjectPair second = new ObjectPair("packageName", packageName2);

            String versionName = packageInfo.versionName;
            ObjectPair versionNamePair = new ObjectPair("versionName", versionName);

            // Before API 28 only the int versionCode exists; it is widened to long so the map
            // value has one type.
            Long versionL = sdkInt >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : (long) packageInfo.versionCode;
            ObjectPair versionCodePair = new ObjectPair("versionCode", versionL);

            Boolean samePackage = Objects2.areEqual(packageInfo.packageName, context.getPackageName());
            ObjectPair samePackagePair = new ObjectPair("samePackage", samePackage);

            // signatureSets yields a pair: the hashes of the current signers, then those hashes
            // joined with the signing history. It yields null when the PackageInfo holds neither
            // signingInfo nor legacy signatures. After the GET_SIGNATURES retry, signingInfo is
            // null, so the legacy path is used and both sets are the same.
            ObjectPair signatureCalc = signatureSets(packageInfo);
            if (signatureCalc != null) {
                Set packageSignatures = (Set) signatureCalc.first;
                Set signingCertHistory = (Set) signatureCalc.second;
                // Only this app's current signer set is compared. Its own history is ignored.
                ObjectPair ownSignatureCalc = signatureSets(ownPackageInfo);
                if (ownSignatureCalc != null) {
                    Set currentSignatures = (Set) ownSignatureCalc.first;
                    // Worked case: the APK is signed with key K2, whose history is K1 then K2, and
                    // the installed app is signed with K1. The sets {h(K2)} and {h(K1)} differ,
                    // but both hold one entry and the APK's history contains h(K1), so the result
                    // is true.
                    if (!packageSignatures.isEmpty() && !currentSignatures.isEmpty()) {
                        // A single rotated signer still matches if the current key is in the APK's history
                        signatureMatch = packageSignatures.equals(currentSignatures)
                                || packageSignatures.size() == 1 && currentSignatures.size() == 1
                                && signingCertHistory.containsAll(currentSignatures);
                    }
                }
            }
            ObjectPair signaturePair = new ObjectPair("signatureMatches", signatureMatch);

            return MapUtils.mapOf(first, second, versionNamePair, versionCodePair, samePackagePair, signaturePair);
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as NameNotFoundException or
            // NoSuchAlgorithmException unchanged, without declaring them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns imagePath unchanged when the size cannot be read, when nothing is requested, or when
     * the full decode fails. It returns the path of a new cached file on success and null when
     * writing that file fails. The output keeps the aspect ratio, fits inside both limits and is
     * never larger than the original.
     */
    public final String resizeImage(String imagePath, Double maxWidth, Double maxHeight, int imageQuality) {
        String result = imagePath;
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels. When the
        // file cannot be decoded, both stay -1, which the check below tests for.
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, boundsOptions);
        float originalWidth = boundsOptions.outWidth;
        float originalHeight = boundsOptions.outHeight;
        ValueChecks.check("width", originalWidth);
        ValueChecks.check("height", originalHeight);
        // With no size limits and quality 100 or more, no work is done and the original path comes
        // back.
        if (originalWidth != -1.0F && originalHeight != -1.0F
                && (maxWidth != null || maxHeight != null || imageQuality < 100)) {
            try {
                // The last path segment becomes the base of the cache file name.
                String[] subPaths = imagePath.split("/");
                String imageName = subPaths[subPaths.length - 1];
                double width = originalWidth;
                double height = originalHeight;
                double aspectRatio = width / height;
                boolean hasMaxWidth = maxWidth != null;
                boolean hasMaxHeight = maxHeight != null;
                double targetWidth;
                if (hasMaxWidth) {
                    // The limit is rounded to whole pixels and capped at the original size, so a
                    // limit larger than the image never enlarges it.
                    targetWidth = Math.min(width, Math.round(maxWidth.doubleValue()));
                } else {
                    targetWidth = width;
                }
                double targetHeight;
                if (hasMaxHeight) {
                    targetHeight = Math.min(height, Math.round(maxHeight.doubleValue()));
                } else {
                    targetHeight = height;
                }
                // These compare the raw, unrounded limits with the original size. Only a limit
                // below it triggers the aspect-ratio fit.
                boolean shouldDownscaleWidth = hasMaxWidth && maxWidth.doubleValue() < width;
                boolean shouldDownscaleHeight = hasMaxHeight && maxHeight.doubleValue() < height;
                if (shouldDownscaleWidth || shouldDownscaleHeight) {
                    // Keep the aspect ratio inside both limits
                    double widthForHeight = targetHeight * aspectRatio;
                    double heightForWidth = targetWidth / aspectRatio;
                    if (heightForWidth > targetHeight) {
                        targetWidth = Math.round(widthForHeight);
                    } else {
                        targetHeight = Math.round(heightForWidth);
                    }
                }
                float scaledWidth = (float) targetWidth;
                float scaledHeight = (float) targetHeight;
                ValueChecks.check("width", scaledWidth);
                ValueChecks.check("height", scaledHeight);
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                int sourceWidth = (int) originalWidth;
                int sourceHeight = (int) originalHeight;
                int requestedWidth = (int) scaledWidth;
                int requestedHeight = (int) scaledHeight;
                int sampleSize;
                // When the targets equal the source, as when only the quality is lowered, the
                // image is decoded at full size.
                if (sourceHeight <= requestedHeight && sourceWidth <= requestedWidth) {
                    sampleSize = 1;
                } else {
                    // Example with a 4000x3000 source and a 1000x750 request: the halves are 2000
                    // and 1500. Size 2 passes with 1000>=1000 and 750>=750, size 4 fails, so the
                    // sample size is 4 and the image decodes at 1000x750. Exact scaling happens
                    // later in saveScaledBitmap.
                    int halfHeight = sourceHeight / 2;
                    int halfWidth = sourceWidth / 2;
                    // Largest power of two that keeps both sides at or above the requested size
                    for (sampleSize = 1; halfHeight / sampleSize >= requestedHeight
                            && halfWidth / sampleSize >= requestedWidth; sampleSize *= 2) {
                    }
                }
                sampleOptions.inSampleSize = sampleSize;
                Bitmap sampledBitmap = BitmapFactory.decodeFile(imagePath, sampleOptions);
                // A failed full decode is not an error here; the caller gets the original path
                // back.
                if (sampledBitmap == null) {
                    return imagePath;
                }
                // The float targets are widened and boxed to Double for saveScaledBitmap, which
                // truncates them to ints.
                File scaledFile = saveScaledBitmap(sampledBitmap, (double) scaledWidth, (double) scaledHeight, imageQuality, imageName);
                String scaledPath = scaledFile.getPath();
                try {
                    // Exif failures are only logged, so a resized image without metadata is still
                    // returned.
                    ExifHelper.copyAttributes(new ExifInterface(imagePath), new ExifInterface(scaledPath));
                } catch (Exception e) {
                    Log.e("ImageResizer", "Error preserving Exif data on selected image: " + e);
                }
                return scaledFile.getPath();
            } catch (IOException e) {
                ExceptionLogger.log(e);
                result = null;
            }
        }
        return result;
    }

    /**
     * Scales to exactly width x height without filtering, compresses the result in memory and
     * writes it to the cache directory. A later call with the same imageName overwrites the
     * earlier file.
     */
    public final File saveScaledBitmap(Bitmap bitmap, Double width, Double height, int imageQuality, String imageName) throws IOException {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width.intValue(), height.intValue(), false);
        String scaledName = StringConcat.concat("/scaled_", imageName);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        boolean hasAlpha = scaledBitmap.hasAlpha();

        // PNG encoding is lossless, so imageQuality has no effect on images with an alpha channel.
        if (hasAlpha) {
            Log.d("ImageResizer",
                    "image_picker: compressing is not supported for type PNG. Returning the image with original quality");
        }

        // Images with alpha become PNG so transparency is kept; all others become JPEG at
        // imageQuality.
        scaledBitmap.compress(hasAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, imageQuality, outputStream);

        File cacheDir = ((Context) this.context).getCacheDir();
        File scaledFile = new File(cacheDir, scaledName);
        // Recreates the cache directory if it has been removed, so that opening the stream does
        // not fail.
        if (!scaledFile.getParentFile().exists()) {
            scaledFile.getParentFile().mkdirs();
        }

        // The whole encoded image is held in memory first and then written in one call. The
        // finally block closes the stream even when the write throws, and the IOException still
        // propagates.
        FileOutputStream fileOutputStream = new FileOutputStream(scaledFile);
        try {
            fileOutputStream.write(outputStream.toByteArray());
        } finally {
            fileOutputStream.close();
        }
        return scaledFile;
    }

    /**
     * Returns a map with three keys. "kind" is known, choice or unknown; "targets" holds the
     * exported, enabled VIEW handlers as maps, without duplicates and sorted; "defaultTarget"
     * holds the system's preferred handler, or null when there is none.
     */
    public final Map getViewIntentTargets(String fileUrl) {
        Context context = this.context;
        // The address goes through MapUris.fromAddress before parsing, and the parsed URI becomes
        // the VIEW intent's data.
        Uri fileUri = Uri.parse(MapUris.fromAddress(fileUrl));
        Intent intent = new Intent("android.intent.action.VIEW", fileUri);
        // Read and set only in the default-matching loop below.
        boolean found = false;
        List targets;

        // Any RuntimeException while querying, mapping or sorting makes the list empty, so "kind"
        // becomes unknown instead of the call failing.
        try {
            // Only activities accepting CATEGORY_DEFAULT are
            // listed.
            Iterable resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            ArrayList enabledInfos = new ArrayList();
            for (Object item : resolveInfos) {
                ActivityInfo activityInfo = ((ResolveInfo) item).activityInfo;
                // Entries without an activityInfo are skipped before the export and enabled check.
                if (activityInfo != null && isExportedAndEnabled(activityInfo)) {
                    enabledInfos.add(item);
                }
            }

            ArrayList mappedTargets = new ArrayList(CollectionUtils.sizeOrDefault(enabledInfos));
            int size = enabledInfos.size();
            int index = 0;
            while (index < size) {
                ResolveInfo info = (ResolveInfo) enabledInfos.get(index);
                index++;
                ActivityInfo activityInfo = info.activityInfo;
                // The label is loaded through the PackageManager for every target.
                String label = info.loadLabel(context.getPackageManager()).toString();
                String packageName = activityInfo.packageName;
                String name = activityInfo.name;
                int uid = activityInfo.applicationInfo.uid;
                mappedTargets.add(new CompanionMapTarget(uid, packageName, name, label));
            }

            // Drop duplicate package/activity pairs, keeping the first
            HashSet seen = new HashSet();
            ArrayList uniqueTargets = new ArrayList();
            int mappedSize = mappedTargets.size();
            int mappedIndex = 0;
            while (mappedIndex < mappedSize) {
                Object item = mappedTargets.get(mappedIndex);
                mappedIndex++;
                CompanionMapTarget target = (CompanionMapTarget) item;
                if (seen.add(new ObjectPair(target.packageName, target.activityName))) {
                    uniqueTargets.add(item);
                }
            }

            // Sorted by the three keys in turn; each later key only breaks ties left by the
            // earlier ones.
            targets = CollectionUtils.sortedWith(uniqueTargets, kotlin.comparisons.ComparisonsKt.compareBy(
                    new DispatchFunction(23),
                    new DispatchFunction(24),
                    new DispatchFunction(25)
            ));
        } catch (RuntimeException e) {
            targets = kotlin.collections.EmptyList.INSTANCE;
        }

        ActivityInfo defaultActivityInfo;
        try {
            // With no default chosen, this usually returns the system chooser activity. That
            // matches no listed target, so the result becomes "choice".
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                defaultActivityInfo = resolveInfo.activityInfo;
            } else {
                defaultActivityInfo = null;
            }
        } catch (RuntimeException e) {
            defaultActivityInfo = null;
        }

        CompanionMapTarget knownTarget;
        if (defaultActivityInfo != null) {
            // The default target counts only if exactly one listed target matches it
            Object match = null;
            Iterator iterator = targets.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                CompanionMapTarget target = (CompanionMapTarget) item;
                // A target is the default only if its package, activity name and uid all equal
                // those of the resolved activity.
                if (!target.packageName.equals(defaultActivityInfo.packageName)
                        || !target.activityName.equals(defaultActivityInfo.name)
                        || target.uid != defaultActivityInfo.applicationInfo.uid) {
                    continue;
                }
                // On a second match the loop clears the match and stops, so the default counts
                // only when a single target matches.
                if (found) {
                    match = null;
                    break;
                }
                found = true;
                match = item;
            }
            knownTarget = (CompanionMapTarget) match;
        } else {
            knownTarget = null;
        }

        // Example: two handlers and no preferred app give "choice". One preferred handler that is
        // also in the list gives "known". No handlers give "unknown".
        String targetString = knownTarget != null ? "known" : !targets.isEmpty() ? "choice" : "unknown";
        ObjectPair selectedTarget = new ObjectPair("kind", targetString);

        ArrayList targetS = new ArrayList(CollectionUtils.sizeOrDefault(targets));
        Iterator targetIterator = targets.iterator();
        while (targetIterator.hasNext()) {
            targetS.add(((CompanionMapTarget) targetIterator.next()).toMap());
        }

        ObjectPair mappedTarget = new ObjectPair("targets", targetS);
        // Null unless exactly one listed target matched the resolved default.
        Map defaultTarget = knownTarget != null ? knownTarget.toMap() : null;

        ObjectPair result = new ObjectPair("defaultTarget", defaultTarget);
        return MapUtils.mapOf(selectedTarget, mappedTarget, result);
    }

    /**
     * SHA-256 of the signature's encoded bytes gives 32 bytes. Each byte is rendered by the
     * formatter function, and the pieces are joined with no separator. NoSuchAlgorithmException is
     * passed to the caller.
     */
    public static String signatureHash(Signature signature) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] signatureBytes = signature.toByteArray();
        byte[] hashBytes = digest.digest(signatureBytes);
        return ArrayOps.joinToString(hashBytes, "", new DispatchFunction(3), 30);
    }

    /**
     * Returns a pair of current-signer hashes and all hashes including past signers, or null when
     * neither signing source is present.
     */
    public static ObjectPair signatureSets(PackageInfo packageInfo) throws NoSuchAlgorithmException {
        int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion >= Build.VERSION_CODES.P) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            if (signingInfo != null) {
                Signature[] apkSigners = signingInfo.getApkContentsSigners();

                ArrayList hashes = new ArrayList(apkSigners.length);
                for (Signature signature : apkSigners) {
                    hashes.add(signatureHash(signature));
                }

                Set currentSignatures = CollectionUtils.toSet(hashes);
                Set allSignatures;

                // With several signers, the history set is just the current set.
                if (signingInfo.hasMultipleSigners()) {
                    allSignatures = currentSignatures;
                } else {
                    // A single signer may have rotated keys; its history adds the hashes of
                    // earlier certificates so that an older signer can still be recognised.
                    Signature[] certificateHistory = signingInfo.getSigningCertificateHistory();

                    ArrayList historyHashes = new ArrayList(certificateHistory.length);
                    for (Signature signature : certificateHistory) {
                        historyHashes.add(signatureHash(signature));
                    }

                    allSignatures = CollectionUtils.plus(currentSignatures, CollectionUtils.toSet(historyHashes));
                }

                return new ObjectPair(currentSignatures, allSignatures);
            }
        }

        // Used before API 28, or when signingInfo is null. The legacy list has no history, so the
        // same set is returned as both halves.
        Signature[] originalSignatures = packageInfo.signatures;

        if (originalSignatures != null) {
            List signatureHashes = new ArrayList(originalSignatures.length);

            for (Signature signature : originalSignatures) {
                signatureHashes.add(signatureHash(signature));
            }

            Set signatureSet = CollectionUtils.toSet(signatureHashes);
            return new ObjectPair(signatureSet, signatureSet);
        }

        return null;
    }

    /**
     * Variant 5 stores the application context, which outlives any Activity passed in. Every other
     * value stores the context as given.
     */
    public AppSupportHelper(Context context, int variant) {
        switch (variant) {
            case 5:
                this.context = context.getApplicationContext();
                return;
            default:
                this.context = context;
                return;
        }
    }

    /**
     * The char parameter is never read; it only selects this constructor overload.
     */
    public AppSupportHelper(Context context, char marker) {
        this.context = context;
    }

    /**
     * Returns flags 0 for a missing or non-image MIME type. It returns 4 for HEIC, HEIF, JPEG,
     * WebP, BMP and PNG, and for AVIF from API 34. It returns 1 for any other image type, such as
     * image/gif, and for AVIF below API 34.
     */
    public static int mimeTypeFlags(DecoderFormat format) {
        String mimeType = format.mimeType;
        if (mimeType != null && MimeTypeUtil.isImage(mimeType)) {
            String mimeType2 = format.mimeType;
            String deviceInfo = MediaUtil.DEVICE_INFO;
            int typeIndex = -1;
            // A MIME string not listed below leaves typeIndex at -1, which leads to the flags-1
            // result.
            switch (mimeType2) {
                case "image/avif":
                    typeIndex = 0;
                    break;
                case "image/heic":
                    typeIndex = 1;
                    break;
                case "image/heif":
                    typeIndex = 2;
                    break;
                case "image/jpeg":
                    typeIndex = 3;
                    break;
                case "image/webp":
                    typeIndex = 4;
                    break;
                case "image/bmp":
                    typeIndex = 5;
                    break;
                case "image/png":
                    typeIndex = 6;
                    break;
                default:
                    break;
            }
            switch (typeIndex) {
                case 0:
                    // AVIF decoding is only available from API 34
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        return CapabilityFlags.create(4, 0, 0, 0);
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    return CapabilityFlags.create(4, 0, 0, 0);
                default:
                    break;
            }
            return CapabilityFlags.create(1, 0, 0, 0);
        }
        return CapabilityFlags.create(0, 0, 0, 0);
    }

    /**
     * The generic cast is erased at runtime, so the original Throwable, checked or not, is thrown
     * as it is. The return type lets callers write `throw sneakyThrow(...)`.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
