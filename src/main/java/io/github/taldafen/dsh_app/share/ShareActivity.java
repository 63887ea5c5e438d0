/*
 * Forwards a share intent to MainActivity and then finishes without an animation. It copies the
 * incoming intent, replaces the action with the app's SHARE action, and stores the original action
 * in an extra. If the sender supplied no ClipData, it builds one from the parsed URIs so that the
 * read-URI grant reaches them. If launching with the grant throws a SecurityException, it tries
 * once more without the grant or the clip data.
 */
package io.github.taldafen.dsh_app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.github.taldafen.dsh_app.MainActivity;

import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ShareIntentParser;

public final class ShareActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent incoming = this.getIntent();
        // The copy keeps the sender's extras, data, type and ClipData, so MainActivity receives
        // everything that was shared.
        Intent forwarded = new Intent(incoming);
        forwarded.setClass(this, MainActivity.class);
        forwarded.setAction("io.github.taldafen.dsh_app.action.SHARE");
        // The original action is kept in SENT_AS because setAction has just replaced it.
        forwarded.putExtra("io.github.taldafen.dsh_app.share.SENT_AS", incoming.getAction());

        // ClipData is built only when the sender gave none. The first URI creates it and the rest
        // are appended, so three parsed URIs give three items in the same order.
        // FLAG_GRANT_READ_URI_PERMISSION then covers all of them.
        if (forwarded.getClipData() == null) {
            var uris = ShareIntentParser.extractUris(incoming);
            if (!uris.isEmpty()) {
                android.content.ClipData clipData = android.content.ClipData.newRawUri(null, (Uri) CollectionUtils.first(uris));
                for (Uri uri : (List<Uri>) CollectionUtils.drop(uris, 1)) {
                    clipData.addItem(new android.content.ClipData.Item(uri));
                }
                forwarded.setClipData(clipData);
            }
        }
        // setFlags replaces any flags copied from the incoming intent, rather than adding to them.
        forwarded.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            try {
                this.startActivity(forwarded);
            } catch (SecurityException denied) {
                // Retry once without the URI grant and the clip data
                forwarded.removeFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
                forwarded.setClipData(null);
                this.startActivity(forwarded);
            }
        } catch (Exception opened) {
        }

        // Finishing with a zero transition keeps this activity from showing on screen.
        this.finish();
        this.overridePendingTransition(0, 0);
    }
}
