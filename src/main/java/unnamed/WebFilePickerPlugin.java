/*
 * Flutter plugin on the "dsh/web-files" channel that lets a page in a WebView ask the system for
 * files. "pick" checks the caller and page, turns accept types into MIME types, launches a
 * GET_CONTENT picker and stores the call as pendingRequest; onActivityResult later takes that
 * call, vets the returned URIs and answers with their strings. pendingRequest and pickerActive
 * allow one pick at a time, and every path removes the pending call before answering it, so each
 * call is answered at most once. "cancel" lets the owner drop its own pending pick.
 */
package unnamed;

import kotlin.collections.EmptyList;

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

import unnamed.Result;

public final class WebFilePickerPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler, ActivityResultListener {

    /**
     * Identifies this plugin's picker result in onActivityResult(); any other request code returns false so other
     * handlers can take it.
     */
    private static final int REQ_PICK_FILES = 27991;

    /**
     * Set on engine attach; it provides the view lookup and the application context used to vet
     * results.
     */
    public FlutterPluginBinding pluginBinding;
    public ActivityPluginBinding activityBinding;
    /**
     * The unanswered pick; while it is set, new picks are refused.
     */
    public PendingPick pendingRequest;
    /**
     * True from launch until the picker returns or the plugin fully detaches.
     */
    public boolean pickerActive;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // getClass() throws NullPointerException on a null binding before it is stored.
        binding.getClass();
        pluginBinding = binding;
        new MethodChannel(binding.binaryMessenger, "dsh/web-files").setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        binding.getClass();
        activityBinding = binding;
        // Without this listener, onActivityResult is never called for the picker.
        binding.addActivityResultListener(this);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        binding.getClass();
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Any pending call is answered with an empty list, so the caller is never left waiting after
        // detach.
        clearPending();
        ActivityPluginBinding binding = activityBinding;
        if (binding != null) {
            binding.removeActivityResultListener(this);
        }
        activityBinding = null;
    }

    @Override
    public void onDetachedFromActivity() {
        onDetachedFromActivityForConfigChanges();
        // Only a full detach resets pickerActive. A config-change detach leaves it set, so no new
        // pick starts until the open picker reports back to onActivityResult().
        pickerActive = false;
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback5 result) {
        call.getClass();
        String method = call.method;

        if (method.equals("pick")) {
            List empty = EmptyList.INSTANCE;
            FlutterPluginBinding binding = pluginBinding;
            ActivityPluginBinding ab = activityBinding;
            // With no activity binding there is no activity, and the pick is refused below.
            Activity activity = (ab != null) ? ab.getActivity() : null;
            Object idObj = call.argument("webViewId");
            // The id may arrive as any Number subtype; any other value leaves it null, so no view
            // is found.
            Number idNum = idObj instanceof Number ? (Number) idObj : null;
            Long webViewIdL = idNum != null ? idNum.longValue() : null;

            WebView view = resolveView(binding, webViewIdL);
            String owner = (String) call.argument("owner");
            String url = (String) call.argument("url");

            // Every refusal answers with an empty list rather than an error. Causes are a pick already
            // open or pending, no activity, app not in the foreground, a missing or hidden view,
            // an empty owner or url, or a view now showing another page.
            if (pickerActive || pendingRequest != null || activity == null
                    || !MainActivity.isForeground || view == null || !view.isShown()
                    || owner == null || owner.length() == 0
                    || url == null || url.length() == 0
                    || !Equality.areEqual(view.getUrl(), url)) {
                result.success(empty);
                return;
            }

            FileNameSanitizer policy = MimeTypePolicy.mimePattern;
            List<?> rawTypes = (List<?>) call.argument("acceptTypes");
            Iterable items = rawTypes != null ? rawTypes : empty;
            List queries = parseAcceptTypes(items);
            List mimeTypes = normalizeMimeTypes(queries);
            // Only an exact Boolean.TRUE allows multiple files; a missing or different value means
            // a single file.
            boolean multiple = Equality.areEqual(call.argument("multiple"), Boolean.TRUE);

            boolean wildcard = mimeTypes.isEmpty() || mimeTypes.contains("*/*");
            List finalTypes = wildcard
                    ? java.util.Collections.singletonList("*/*")
                    : mimeTypes;

            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            String firstType = (String) CollectionUtils.firstOrNull(finalTypes);
            if (firstType == null) {
                firstType = "*/*";
            }
            // setType takes one type, so with several the full list goes in EXTRA_MIME_TYPES; for
            // example, [image/png, application/pdf] sets image/png and lists both.
            intent.setType(firstType);
            if (finalTypes.size() > 1) {
                intent.putExtra("android.intent.extra.MIME_TYPES", (String[]) finalTypes.toArray(new String[0]));
            }
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", multiple);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // State is set before launching so onActivityResult() can find it. If launching throws,
            // both are reset and the caller gets an empty list through clearPending.
            pendingRequest = new PendingPick(owner, view, url, multiple, result);
            pickerActive = true;
            try {
                // The request code is how onActivityResult recognises this picker's answer.
                activity.startActivityForResult(intent, REQ_PICK_FILES);
            } catch (Exception exception) {
                pickerActive = false;
                clearPending();
            }
            return;
        }

        if (method.equals("cancel")) {
            // Only the owner of the pending pick can cancel it; the cancel call itself always
            // succeeds with null.
            Object owner = call.argument("owner");

            PendingPick pending = pendingRequest;
            if (Equality.areEqual(owner, pending != null ? pending.owner : null)) {
                clearPending();
            }
            result.success(null);
            return;
        }
        result.notImplemented();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_PICK_FILES) {
            return false;
        }
        // The flag is cleared and the request code claimed even when nothing is pending, such as
        // after a cancel.
        pickerActive = false;
        PendingPick pending = pendingRequest;
        if (pending == null) {
            return true;
        }
        ResultCallback5 result = pending.result;
        WebView view = pending.webView;
        // The field is cleared before answering, so a later clearPending cannot answer the same
        // call again.
        pendingRequest = null;

        FlutterPluginBinding binding = pluginBinding;
        // Without the engine binding there is no context, and the result is an empty list.
        Context context = binding != null ? binding.applicationContext : null;
        List<String> urls = deliverPickerResult(resultCode, data, pending, view, context);
        result.success(urls);
        return true;
    }

    /**
     * Takes the pending call, clears the field, then answers the call with an empty list; with
     * nothing pending it does nothing.
     */
    public void clearPending() {
        PendingPick pending = pendingRequest;
        pendingRequest = null;
        if (pending != null) {
            pending.result.success(EmptyList.INSTANCE);
        }
    }

    /**
     * A null binding or id gives null; any exception from findWebView is caught through the Result
     * wrapper and also gives null.
     */
    private static WebView resolveView(FlutterPluginBinding binding, Long webViewId) {
        if (binding == null || webViewId == null) {
            return null;
        }
        Object built;
        try {
            built = Result.constructor_impl(ResultCalls.findWebView(binding, webViewId));
        } catch (Throwable error) {
            built = Failures.createFailure(error);
        }
        Object orNull = Result.isFailure_impl(built) ? null : built;
        return (WebView) orNull;
    }

    /**
     * Each entry must be a string. Commas split it further, and each part is trimmed and
     * lowercased with Locale.ROOT. Example: " .PNG" becomes ".png", then the MIME type MimeTypeMap
     * knows for png; an unknown extension gives null and is dropped.
     */
    private static List parseAcceptTypes(Iterable iterable) {
        ArrayList list = new ArrayList();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            String source = (String) iterator.next();
            char[] delimiters = new char[]{','};
            List compoundSequences = StringUtils.split(source, delimiters, 0, 6);
            CollectionUtils.addAllInto(list, compoundSequences);
        }
        ArrayList list2 = new ArrayList();
        Iterator iterator2 = list.iterator();
        while (iterator2.hasNext()) {
            String sequence = (String) iterator2.next();
            String queryPart = StringUtils.trim(sequence).toString();
            String result = queryPart.toLowerCase(Locale.ROOT);

            // A leading dot marks a file extension that is mapped to its MIME type
            if (StringUtils.startsWith(result, '.')) {
                String extensionPart = StringUtils.drop(1, result);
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
            if (Equality.areEqual(sequence, "*/*")) {
                list.add(sequence);
            } else if (MimeTypePolicy.mimePattern.matches(sequence)) {
                list.add(sequence);
            }
        }
        return new ArrayList(new java.util.LinkedHashSet(list));
    }

    /**
     * Returns the picked URIs as strings, or an empty list when any check fails. -1 is
     * Activity.RESULT_OK, so a cancelled picker yields an empty list, as do missing data or
     * context, a page that changed URL, or a view no longer attached.
     */
    private static List deliverPickerResult(
            int resultCode, Intent data, PendingPick pending, WebView currentView, Context context) {
        List uris = EmptyList.INSTANCE;
        if (resultCode != -1 || data == null || context == null
                || !Equality.areEqual(currentView.getUrl(), pending.url)
                || !currentView.isAttachedToWindow()) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        List collected;
        // Multiple picks arrive as ClipData items. A single pick comes in getData(), which may be
        // null; a null URI is rejected by the check below.
        if (clipData != null) {
            kotlin.ranges.IntRange range = kotlin.ranges.RangesKt.until(0, clipData.getItemCount());
            ArrayList list = new ArrayList(CollectionUtils.sizeHint(range));
            Iterator iterator = range.iterator();
            while (true) {
                kotlin.collections.IntIterator iteratorImpl = (kotlin.collections.IntIterator) iterator;
                if (!iteratorImpl.hasNext()) {
                    break;
                }
                int index = iteratorImpl.nextInt();
                Uri uri = clipData.getItemAt(index).getUri();
                list.add(uri);
            }
            collected = list;
        } else {
            collected = java.util.Collections.singletonList(data.getData());
        }
        // Single mode needs exactly one URI; multiple mode needs at least one.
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
                FileNameSanitizer policy = MimeTypePolicy.mimePattern;
                String packageName = context.getPackageName();
                String raw = uri.toString();
                raw.getClass();
                packageName.getClass();

                Object built;
                try {
                    built = Result.constructor_impl(new URI(raw));
                } catch (Throwable error) {
                    built = Failures.createFailure(error);
                }
                Object parsedResult = Result.isFailure_impl(built) ? null : built;
                URI parsed = (URI) parsedResult;

                String authority;
                // A parse failure or a non-content scheme rejects the URI, and so does an empty
                // authority, the app's own package name, or a name under it. With package com.x,
                // the authorities com.x and com.x.files are rejected, while com.xy passes this
                // test.
                if (parsed == null || (authority = parsed.getAuthority()) == null
                        || !Equality.areEqual(parsed.getScheme(), "content")
                        || authority.length() <= 0
                        || authority.equals(packageName)
                        || StringUtils.startsWith(authority, packageName.concat("."), false)) {
                    allReadable = false;
                    break;
                }
                String queryPart = uri.getAuthority();
                if (queryPart == null) queryPart = "";
                // Catches providers that run under this app's uid but use an authority that does
                // not start with its package name.
                ProviderInfo provider = context.getPackageManager().resolveContentProvider(queryPart, 0);
                if (provider != null) {
                    ApplicationInfo info = provider.applicationInfo;
                    if (info != null && info.uid == android.os.Process.myUid()) {
                        allReadable = false;
                        break;
                    }
                }
                // Read permission is checked for this process's pid and uid; a URI without it
                // rejects the selection.
                if (context.checkUriPermission(uri, android.os.Process.myPid(), android.os.Process.myUid(), Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                allReadable = false;
                break;
            }
        }
        // A single rejected URI empties the whole result.
        if (!allReadable) {
            return uris;
        }

        List urlList = new ArrayList(CollectionUtils.sizeHint(collected));
        Iterator iterator = collected.iterator();
        while (iterator.hasNext()) {
            Uri uri = (Uri) iterator.next();
            String url = uri.toString();
            urlList.add(url);
        }
        // Duplicate strings are removed, and the picker's order is kept.
        return new ArrayList(new java.util.LinkedHashSet(urlList));
    }
}
