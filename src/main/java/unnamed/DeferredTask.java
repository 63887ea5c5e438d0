/*
 * Runnable that carries three untyped payloads and a sequence number, with kind choosing what run
 * does. Kind 3 applies a finished sprite pack load to PetOverlayController's shared static state,
 * but only while it still matches the current serial, request and selected pet. Kind 4 reconciles
 * a privileged self-update, may ask the user to acknowledge an unknown state, posts the outcome to
 * the plugin's mainHandler and then clears its busy flag. Every other kind invokes a supplied
 * Function0 and posts its map the same way.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import io.github.taldafen.dsh_app.phone.background.BackgroundPreview;
import io.github.taldafen.dsh_app.phone.background.BackgroundPreviewTarget;
import io.github.taldafen.dsh_app.update.privileged.PrivilegedSelfUpdater;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DeferredTask implements Runnable {
    public final Object first;
    public final Object second;
    /**
     * For kind 3 this is the pack load serial; for the other kinds it is handed to each callback
     * they post.
     */
    public final long sequence;
    public final int kind;
    public final Object third;

    /**
     * Kind 3 only: first is the requested pack key, second the loaded SheetBitmapLoader (null
     * means not found), and third the name used for logging and for dismissedKeys.
     */
    public DeferredTask(long sequence, String str, SheetBitmapLoader sheetBitmapLoader, String str2) {
        this.kind = 3;
        this.sequence = sequence;
        this.first = str;
        this.second = sheetBitmapLoader;
        this.third = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long j = this.sequence;
        Object obj = this.third;
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (this.kind) {
            case 3:
                String str2 = (String) obj3;
                SheetBitmapLoader sheetBitmapLoader = (SheetBitmapLoader) obj2;
                String str3 = (String) obj;
                // A result is stale if packLoadSerial has moved on, the request was replaced, or
                // the selected pet now maps to another key; e.g. sequence 5 arriving after
                // packLoadSerial became 6 is discarded.
                if (j != PetOverlayController.packLoadSerial || !Equality.areEqual(PetOverlayController.requestedPackKey, str2) || !Equality.areEqual(PetOverlayController.packKey(PetOverlayController.settings.pet), str2)) {
                    // requestedPackKey is cleared only when this load is still the current one, so
                    // a newer pending request keeps its key.
                    if (j == PetOverlayController.packLoadSerial) {
                        PetOverlayController.requestedPackKey = null;
                    }
                    if (sheetBitmapLoader != null) {
                        // A stale loader is never installed, so its cache is released here.
                        sheetBitmapLoader.clearCache();
                    }
                    break;
                } else {
                    PetOverlayController.requestedPackKey = null;
                    if (sheetBitmapLoader == null) {
                        Log.w("DshPet", "pet pack " + str3 + " not found");
                        PetOverlayController.dismissedKeys.add(str3);
                        // Displayed sprites are dropped only when they belong to this same key; a
                        // missing pack leaves another key's sprites in place.
                        if (Equality.areEqual(PetOverlayController.loadedPackKey, str2)) {
                            SheetBitmapLoader sheetBitmapLoader2 = PetOverlayController.sprites;
                            if (sheetBitmapLoader2 != null) {
                                sheetBitmapLoader2.clearCache();
                            }
                            PetOverlayController.sprites = null;
                            PetOverlayController.loadedPackKey = null;
                            PetOverlayController.lastStateKey = null;
                            if (PetOverlayController.petView != null) {
                                PetOverlayController.syncState();
                            }
                        }
                    } else {
                        // The previous loader's cache is cleared before it is replaced;
                        // lastStateKey is reset, and syncState runs only while petView exists.
                        SheetBitmapLoader sheetBitmapLoader3 = PetOverlayController.sprites;
                        if (sheetBitmapLoader3 != null) {
                            sheetBitmapLoader3.clearCache();
                        }
                        PetOverlayController.sprites = sheetBitmapLoader;
                        PetOverlayController.loadedPackKey = str2;
                        PetOverlayController.lastStateKey = null;
                        if (PetOverlayController.petView != null) {
                            PetOverlayController.syncState();
                        }
                    }
                    // Runs for both found and missing packs, but never for stale results.
                    PetOverlayController.INSTANCE.update();
                }
                break;
            case 4:
                PrivilegedSelfUpdater privilegedSelfUpdater = (PrivilegedSelfUpdater) obj3;
                SelfUpdatePlugin selfUpdatePlugin = (SelfUpdatePlugin) obj2;
                Handler handler = selfUpdatePlugin.mainHandler;
                // Cleared in the finally block on every exit, including Errors that the catch does
                // not handle.
                AtomicBoolean atomicBoolean = selfUpdatePlugin.selfUpdateBusy;
                ResultCallback5 resultCallback7 = (ResultCallback5) obj;
                try {
                    Map<String, Object> map_reconcile = privilegedSelfUpdater.reconcile();
                    // Only state "unknown" together with canAcknowledge TRUE asks the user; any
                    // other map is posted unchanged.
                    if (Equality.areEqual(map_reconcile.get("state"), "unknown") && Equality.areEqual(map_reconcile.get("canAcknowledge"), Boolean.TRUE)) {
                        int i = 0;
                        Context context = selfUpdatePlugin.appContext;
                        if (context == null) {
                            // If appContext is null, this branch throws instead of asking; an
                            // Exception raised here reaches the catch and posts the unavailable
                            // task.
                            Objects2.throwUninitialized("appContext");
                            throw null;
                        }
                        // When confirm returns true, the map from acknowledgeUnknown replaces the
                        // reconciled one; otherwise the reconciled map is posted. EpochMatchCheck
                        // receives the same sequence.
                        if (selfUpdatePlugin.eventDispatcher.confirm(2131624396, LocaleUtils.getString(context, 2131624394), 2131624395, new EpochMatchCheck(selfUpdatePlugin, j, 0))) {
                            map_reconcile = privilegedSelfUpdater.acknowledgeUnknown();
                        }
                        handler.post(new SuccessCallbackRunnable(selfUpdatePlugin, j, resultCallback7, map_reconcile, i));
                    } else {
                        handler.post(new SuccessCallbackRunnable(selfUpdatePlugin, j, resultCallback7, map_reconcile, 0));
                    }
                } catch (Exception e) {
                    // An Exception from reconcile, from the prompt or from acknowledgeUnknown
                    // posts the variant-0 unavailable task instead of a result.
                    handler.post(new SelfUpdateUnavailableTask(selfUpdatePlugin, j, resultCallback7, 0));
                } finally {
                    atomicBoolean.set(false);
                }
                break;
            default:
                Function0 task2 = (Function0) obj3;
                SelfUpdatePlugin selfUpdatePlugin2 = (SelfUpdatePlugin) obj2;
                Handler handler2 = selfUpdatePlugin2.mainHandler;
                ResultCallback5 resultCallback72 = (ResultCallback5) obj;
                try {
                    // invoke must return a Map; a ClassCastException or any other Exception posts
                    // the variant-1 unavailable task. Unlike kind 4, no busy flag is touched.
                    handler2.post(new SuccessCallbackRunnable(selfUpdatePlugin2, j, resultCallback72, (Map) task2.invoke(), 1));
                } catch (Exception e2) {
                    handler2.post(new SelfUpdateUnavailableTask(selfUpdatePlugin2, j, resultCallback72, 1));
                }
                break;
        }
    }

    /**
     * General constructor: the meaning of first, second and third depends on kind, as the run
     * cases cast them.
     */
    public DeferredTask(Object obj, Object obj2, long j, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.sequence = j;
        this.third = obj3;
    }
}
