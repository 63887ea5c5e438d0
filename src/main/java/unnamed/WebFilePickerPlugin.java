package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import io.github.taldafen.dsh_app.MainActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Result;

/**
 * Serves the "dsh/web-files" channel. It opens the system file picker for one web view and returns
 * the picked URIs as strings. At most one pick is pending at a time.
 */
public final class WebFilePickerPlugin implements zu0, a4, tq1, ki2 {

    /**
     * Identifies this plugin's picker result in a(); any other request code returns false so other
     * handlers can take it.
     */
    private static final int REQ_PICK_FILES = 27991;

    public yu0 pluginBinding;
    public b4 activityBinding;
    public PendingPick pendingRequest;
    public boolean pickerActive;

    @Override
    public void onAttachedToEngine(yu0 binding) {
        binding.getClass();
        pluginBinding = binding;
        new vq1(binding.c, "dsh/web-files").b(this);
    }

    @Override
    public void onAttachedToActivity(b4 binding) {
        binding.getClass();
        activityBinding = binding;
        ((hu0) binding).a(this);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(b4 binding) {
        binding.getClass();
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Any pending call is answered with ql0.m, so the caller is never left waiting after
        // detach.
        clearPending();
        b4 binding = activityBinding;
        if (binding != null) {
            ((hu0) binding).c(this);
        }
        activityBinding = null;
    }

    @Override
    public void onDetachedFromActivity() {
        onDetachedFromActivityForConfigChanges();
        // Only a full detach resets pickerActive. A config-change detach leaves it set, so no new
        // pick starts until the open picker reports back to a().
        pickerActive = false;
    }

    @Override
    public void onMethodCall(qq1 call, uq1 result) {
        call.getClass();
        String method = call.a;

        if (method.equals("pick")) {
            List empty = ql0.m;
            yu0 binding = pluginBinding;
            b4 ab = activityBinding;
            Activity activity = (ab != null) ? ((hu0) ab).a : null;
            Object idObj = call.a("webViewId");
            Number idNum = idObj instanceof Number ? (Number) idObj : null;
            // webViewId may arrive as any Number and is widened to long; a missing or non-numeric
            // value leaves it null.
            Long webViewIdL = idNum != null ? idNum.longValue() : null;

            WebView view = resolveView(binding, webViewIdL);
            String owner = (String) call.a("owner");
            String url = (String) call.a("url");

            String tag = MainActivity.currentTag;
            // Every refusal answers with ql0.m rather than an error. Causes are a pick already
            // open or pending, no activity, app not in the foreground, a missing or hidden view,
            // an empty owner or url, or a view now showing another page.
            if (pickerActive || pendingRequest != null || activity == null
                    || !MainActivity.isForeground || view == null || !view.isShown()
                    || owner == null || owner.length() == 0
                    || url == null || url.length() == 0
                    || !q91.a(view.getUrl(), url)) {
                ((xd1) result).success(empty);
                return;
            }

            pn2 policy = MimeTypePolicy.mimePattern;
            List<?> rawTypes = (List<?>) call.a("acceptTypes");
            Iterable items = rawTypes != null ? rawTypes : empty;
            List queries = parseAcceptTypes(items);
            List mimeTypes = normalizeMimeTypes(queries);
            boolean multiple = q91.a(call.a("multiple"), Boolean.TRUE);

            boolean wildcard = mimeTypes.isEmpty() || mimeTypes.contains("*/*");
            List finalTypes = wildcard
                    ? yx.e("*/*")
                    : mimeTypes;

            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            // The first type goes into setType; EXTRA_MIME_TYPES is added only when there are two
            // or more.
            String firstType = (String) xx.P(finalTypes);
            if (firstType == null) {
                firstType = "*/*";
            }
            intent.setType(firstType);
            if (finalTypes.size() > 1) {
                intent.putExtra("android.intent.extra.MIME_TYPES", (String[]) finalTypes.toArray(new String[0]));
            }
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", multiple);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // State is set before launching so a() can find it. If launching throws, both are
            // reset and the caller gets ql0.m through clearPending.
            pendingRequest = new PendingPick(owner, view, url, multiple, (xd1) result);
            pickerActive = true;
            try {
                activity.startActivityForResult(intent, REQ_PICK_FILES);
            } catch (Exception exception) {
                pickerActive = false;
                clearPending();
            }
            return;
        }

        if (method.equals("cancel")) {
            Object owner = call.a("owner");

            PendingPick pending = pendingRequest;
            // Only the owner that started the pick can cancel it; cancel always answers null,
            // matched or not.
            if (q91.a(owner, pending != null ? pending.owner : null)) {
                clearPending();
            }
            ((xd1) result).success(null);
            return;
        }
        ((xd1) result).notImplemented();
    }

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_PICK_FILES) {
            return false;
        }
        // pickerActive is cleared even when nothing is pending, so a result arriving after a
        // config change still unblocks later picks.
        pickerActive = false;
        PendingPick pending = pendingRequest;
        if (pending == null) {
            return true;
        }
        xd1 result = pending.result;
        WebView view = pending.webView;
        // Cleared before delivering, so each pick is answered exactly once.
        pendingRequest = null;

        yu0 binding = pluginBinding;
        Context context = binding != null ? binding.a : null;
        List<String> urls = deliverPickerResult(resultCode, data, pending, view, context);
        result.success(urls);
        return true;
    }

    /**
     * The pending pick is detached before it is answered, so anything triggered by success sees no
     * pending pick.
     */
    public void clearPending() {
        PendingPick pending = pendingRequest;
        pendingRequest = null;
        if (pending != null) {
            pending.result.success(ql0.m);
        }
    }

    private static WebView resolveView(yu0 binding, Long webViewId) {
        if (binding == null || webViewId == null) {
            return null;
        }
        Object built;
        try {
            // Any Throwable from the lookup yields a null view, which makes the pick request
            // refused.
            built = Result.constructor_impl(ResultCalls.findWebView(binding, webViewId));
        } catch (Throwable error) {
            built = mm0.d(error);
        }
        Object orNull = Result.isFailure_impl(built) ? null : built;
        WebView contributionView = (WebView) orNull;
        return contributionView;
    }

    private static List parseAcceptTypes(Iterable iterable) {
        ArrayList list = new ArrayList();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            // Each entry is split on commas, so one entry may list several types.
            String source = (String) iterator.next();
            char[] delimiters = new char[]{','};
            List compoundSequences = n83.K(source, delimiters, 0, 6);
            ey.m(list, compoundSequences);
        }
        ArrayList list2 = new ArrayList();
        Iterator iterator2 = list.iterator();
        while (iterator2.hasNext()) {
            String sequence = (String) iterator2.next();
            String queryPart = n83.W(sequence).toString();
            Locale locale = Locale.ROOT;
            // Locale.ROOT keeps lowercasing independent of the device locale.
            String result = queryPart.toLowerCase(locale);

            // A leading dot marks a file extension that is mapped to its MIME type
            if (n83.L(result, '.')) {
                String extensionPart = n83.p(1, result);
                // Unknown extensions map to null and are dropped below.
                result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionPart);
            }

            if (result != null) {
                list2.add(result);
            }
        }
        return list2;
    }

    private static List normalizeMimeTypes(List mimeTypes) {
        ArrayList list = new ArrayList();
        Iterator iterator = mimeTypes.iterator();
        while (iterator.hasNext()) {
            String sequence = (String) iterator.next();
            if (q91.a(sequence, "*/*")) {
                list.add(sequence);
            } else if (MimeTypePolicy.mimePattern.e(sequence)) {
                list.add(sequence);
            }
        }
        return xx.W(xx.a0(list));
    }

    private static List deliverPickerResult(
            int resultCode, Intent data, PendingPick pending, WebView currentView, Context context) {
        List uris = ql0.m;
        // The result is discarded unless the picker returned RESULT_OK (-1) and the view still
        // shows the same url and is still attached.
        if (resultCode != -1 || data == null || context == null
                || !q91.a(currentView.getUrl(), pending.url)
                || !currentView.isAttachedToWindow()) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        List collected;
        // A multi-item result arrives as ClipData. A single pick comes through getData, which may
        // be null; a null is rejected below.
        if (clipData != null) {
            x81 range = ej5.e(0, clipData.getItemCount());
            ArrayList list = new ArrayList(zx.l(range));
            Iterator iterator = range.iterator();
            while (true) {
                y81 iteratorImpl = (y81) iterator;
                if (!iteratorImpl.X) {
                    break;
                }
                int index = iteratorImpl.nextInt();
                Uri uri = clipData.getItemAt(index).getUri();
                list.add(uri);
            }
            collected = list;
        } else {
            collected = yx.g(data.getData());
        }
        // A single-pick request that came back with several items is rejected as a whole.
        if (collected.isEmpty() || (!pending.multiple && collected.size() != 1)) {
            return uris;
        }
        // Every picked URI must come from a foreign content provider and be readable by this app
        boolean allReadable = true;
        if (!collected.isEmpty()) {
            Iterator iterator = collected.iterator();
            while (iterator.hasNext()) {
                Uri uri = (Uri) iterator.next();
                if (uri == null) {
                    allReadable = false;
                    break;
                }
                pn2 policy = MimeTypePolicy.mimePattern;
                String packageName = context.getPackageName();
                String raw = uri.toString();
                raw.getClass();
                packageName.getClass();

                Object built;
                try {
                    built = Result.constructor_impl(new URI(raw));
                } catch (Throwable error) {
                    built = mm0.d(error);
                }
                Object parsedResult = Result.isFailure_impl(built) ? null : built;
                URI parsed = (URI) parsedResult;

                String authority;
                // Rejects URIs that fail to parse or are not content scheme. Also rejects those
                // with no authority, or whose authority is this package name or starts with the
                // package name plus ".".
                if (parsed == null || (authority = parsed.getAuthority()) == null
                        || !q91.a(parsed.getScheme(), "content")
                        || authority.length() <= 0
                        || authority.equals(packageName)
                        || v83.l(authority, packageName.concat("."), false)) {
                    allReadable = false;
                    break;
                }
                String queryPart = uri.getAuthority();
                if (queryPart == null) queryPart = "";
                // Also rejects authorities whose provider runs under this app's uid, which catches
                // the app's own providers under other names.
                ProviderInfo provider = context.getPackageManager().resolveContentProvider(queryPart, 0);
                if (provider != null) {
                    ApplicationInfo info = provider.applicationInfo;
                    if (info != null && info.uid == android.os.Process.myUid()) {
                        allReadable = false;
                        break;
                    }
                }
                // The app must hold read permission on every URI; one failing URI drops the whole
                // selection.
                if (context.checkUriPermission(uri, android.os.Process.myPid(), android.os.Process.myUid(), Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                allReadable = false;
                break;
            }
        }
        if (!allReadable) {
            return uris;
        }

        List urlList = new ArrayList(zx.l(collected));
        Iterator iterator = collected.iterator();
        while (iterator.hasNext()) {
            Uri uri = (Uri) iterator.next();
            String url = uri.toString();
            urlList.add(url);
        }
        return xx.W(xx.a0(urlList));
    }
}
