package io.github.taldafen.dsh_app.phone;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

/**
 * Asks the user for screen capture consent (the system's MediaProjection dialog) for the companion's
 * screen watching, then starts {@link CompanionScreenProjectionService} with the consent and the
 * settings' generation that asked for it. Translucent, and finishes as soon as the dialog answers.
 */
public final class CompanionScreenProjectionActivity extends Activity {
    public static final int REQUEST_PROJECTION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The dialog is already up from before the recreation; its answer still arrives.
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        try {
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_PROJECTION);
        } catch (RuntimeException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROJECTION && resultCode == RESULT_OK && data != null) {
            Intent service = new Intent(this, CompanionScreenProjectionService.class)
                    .putExtra(CompanionScreenProjectionService.EXTRA_RESULT_CODE, resultCode)
                    .putExtra(CompanionScreenProjectionService.EXTRA_DATA, data)
                    .putExtra("generation", getIntent().getLongExtra("generation", -1L));
            try {
                startForegroundService(service);
            } catch (RuntimeException ignored) {
                // Not allowed to start now: the companion shows projection_active false.
            }
        }
        finish();
    }
}
