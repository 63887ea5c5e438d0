package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Finishes a file pick off the main thread (FilePickerDelegate, request 20304): a directory pick
 * answers the directory's path; otherwise every picked URI (the clip items, or the data URI) is
 * compressed when a quality is set and added as a PickedFile, and the list answers the pick. The
 * SAF options may set "withAccessInfo", "writable" and "forceCopy" for the files.
 */
public final class PickResultProcessor implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Intent intent;
    public final FilePickerDelegate delegate;
    public final HashMap metadata;
    public final Activity activity;
    public final int quality;
    public final String type;

    public PickResultProcessor(Intent intent, FilePickerDelegate delegate, HashMap metadata, Activity activity, int quality, String type, Continuation continuation) {
        this.intent = intent;
        this.delegate = delegate;
        this.metadata = metadata;
        this.activity = activity;
        this.quality = quality;
        this.type = type;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        if (this.intent == null) {
            this.delegate.finishWithError("unknown_activity", "Unknown activity error, please fill an issue.");
            return Unit.INSTANCE;
        }
        if (Equality.areEqual(this.type, "dir")) {
            Uri tree = this.intent.getData();
            String path = tree != null ? FilePickerUtils.getPathFromUri(this.activity, tree) : null;
            if (path == null) {
                this.delegate.finishWithError("unknown_path", "Failed to retrieve directory path.");
            } else {
                this.delegate.finishWithResult(path);
            }
            return Unit.INSTANCE;
        }
        ArrayList uris = new ArrayList();
        ClipData clipData = this.intent.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (this.intent.getData() != null) {
            uris.add(this.intent.getData());
        }
        boolean withAccessInfo = option("withAccessInfo");
        boolean writable = option("writable");
        boolean forceCopy = option("forceCopy");
        ArrayList files = new ArrayList();
        for (Object item : uris) {
            Uri uri = (Uri) item;
            if (this.quality > 0) {
                uri = FilePickerUtils.compressImageIfNeeded(this.activity, uri, this.quality);
            }
            if (uri != null) {
                FilePickerUtils.addPickedFile(this.activity, uri, files, withAccessInfo, writable, forceCopy);
            }
        }
        if (files.isEmpty()) {
            this.delegate.finishWithError("unknown_path", "Failed to retrieve path.");
        } else {
            this.delegate.finishWithResult(files);
        }
        return Unit.INSTANCE;
    }

    private boolean option(String key) {
        return this.metadata != null && Boolean.TRUE.equals(this.metadata.get(key));
    }
}
