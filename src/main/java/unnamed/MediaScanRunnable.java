/*
 * Handles a picker activity result by asking the media scanner to index the pending image file,
 * with completion handed to a ScanCallback; a result that is not OK fails the delegate. The two
 * kinds differ only in the ScanCallback kind they pass: kind 0 passes 1, and every other kind
 * passes 0.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanRunnable implements Runnable {
    public final int kind;
    public final PickerDelegate delegate;
    public final int resultCode;

    public MediaScanRunnable(PickerDelegate delegate, int resultCode, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int resultCode = this.resultCode;
        PickerDelegate pickerDelegate = this.delegate;
        String emptyPath = "";
        switch (kind) {
            case 0:
                // -1 is Activity.RESULT_OK. Any other code, such as a cancel, fails the delegate
                // with a null argument.
                if (resultCode == -1) {
                    Uri uri = pickerDelegate.pendingUri;
                    ScanTarget scanTarget = pickerDelegate.scanner;
                    // When the delegate holds no URI in memory, the pending image URI saved in the
                    // picker's shared preferences is read instead.
                    if (uri == null) {
                        uri = Uri.parse(pickerDelegate.host.activity.getSharedPreferences("flutter_image_picker_shared_preference", 0)
                                .getString("flutter_image_picker_pending_image_uri", ""));
                    }
                    ScanCallback scanCallback = new ScanCallback(pickerDelegate, 1);
                    // The URI's path is the single file scanned. No MIME types are given.
                    // ScanCompletionListener forwards the scanner's completion to the callback.
                    MediaScannerConnection.scanFile(scanTarget.context, new String[]{uri != null ? uri.getPath() : emptyPath}, null,
                            new ScanCompletionListener(scanCallback));
                } else {
                    pickerDelegate.fail(null);
                }
                return;
            default:
                if (resultCode == -1) {
                    Uri uri = pickerDelegate.pendingUri;
                    ScanTarget scanTarget = pickerDelegate.scanner;
                    if (uri == null) {
                        uri = Uri.parse(pickerDelegate.host.activity.getSharedPreferences("flutter_image_picker_shared_preference", 0)
                                .getString("flutter_image_picker_pending_image_uri", ""));
                    }
                    // Same steps as kind 0, but the callback is built with kind 0.
                    ScanCallback scanCallback = new ScanCallback(pickerDelegate, 0);
                    MediaScannerConnection.scanFile(scanTarget.context, new String[]{uri != null ? uri.getPath() : emptyPath}, null,
                            new ScanCompletionListener(scanCallback));
                } else {
                    pickerDelegate.fail(null);
                }
                return;
        }
    }
}
