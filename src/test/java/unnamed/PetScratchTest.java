package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.WindowManager;
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PetScratchTest {
    @Test
    public void scratch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PetOverlayController.started = false;
        ShadowSettings.setCanDrawOverlays(true);
        ChannelTester dart = new ChannelTester(app, new AppSettingsPlugin());
        File apk = File.createTempFile("pets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/flutter_assets/assets/pets/tp/pet.json"));
            zip.write(("{\"schema\":1,\"id\":\"tp\",\"scale\":1,\"canvas\":{\"w\":8,\"h\":8},\"animations\":{\"idle\":{\"sheet\":\"s.png\",\"box\":{\"x\":0,\"y\":0,\"w\":8,\"h\":8},\"frameW\":8,\"frameH\":8,\"cols\":1,\"frames\":[{\"i\":0,\"ms\":100}]}},\"states\":{\"idle\":[\"idle\"]}}").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("assets/flutter_assets/assets/pets/tp/s.png"));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            zip.write(png.toByteArray());
        }
        AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        Context ctx = new ContextWrapper(app) { @Override public AssetManager getAssets() { return assets; } };
        PetOverlayController.overlay = new OverlayHost(ctx, new ActionCallback(28, new FlutterAssets()));
        Map args = new HashMap(); args.put("enabled", true);
        System.err.println("SCRATCH setEnabled " + dart.call("", "setEnabled", args));
        Map push = new HashMap(); push.put("packId", "tp"); push.put("state", "idle"); push.put("active", true);
        System.err.println("SCRATCH push " + dart.call("", "push", push));
        ChannelTester.await(() -> PetOverlayController.sprites != null || PetOverlayController.dismissedKeys.contains("tp"));
        System.err.println("SCRATCH sprites " + PetOverlayController.sprites + " dismissed " + PetOverlayController.dismissedKeys);
        System.err.println("SCRATCH status " + dart.call("", "status", null));
        WindowManager wm = app.getSystemService(WindowManager.class);
        System.err.println("SCRATCH views " + ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews() + " pet " + PetOverlayController.petView + " visible " + PetOverlayController.overlayVisible);
        System.err.println("SCRATCH service " + shadowOf(app).getNextStartedService());
        args.put("enabled", false);
        System.err.println("SCRATCH off " + dart.call("", "setEnabled", args));
        System.err.println("SCRATCH views " + ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews() + " pet " + PetOverlayController.petView + " visible " + PetOverlayController.overlayVisible);
        System.err.println("SCRATCH stopped " + shadowOf(app).getNextStoppedService());
    }
}
