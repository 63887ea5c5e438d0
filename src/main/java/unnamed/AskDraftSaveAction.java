/*
 * Saves a text draft when a map result comes back, but only if the action's factory and generation
 * still match PetOverlayController's active ones, so a callback from an older session does
 * nothing. The "text" entry is cut to at most 4000 chars and stored in the shared askDraft holder.
 * It is then written to prefs under "ask_draft", draftSaved is set, and the activity's task goes
 * to the back. Input that is not a map, or has no string "text", returns Unit with no change.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Map;

import kotlin.Unit;

public final class AskDraftSaveAction implements Callback {
    public final CameraProviderFactory factory;
    public final long generation;
    public final Activity activity;

    public AskDraftSaveAction(CameraProviderFactory factory, long generation, Activity activity) {
        this.factory = factory;
        this.generation = generation;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z;
        Object obj2;
        Object str;
        // Both checks must hold: the same factory with a newer generation still counts as stale.
        if (PetOverlayController.activeFactory == this.factory && this.generation == PetOverlayController.activeGeneration) {
            String str2 = null;
            if (obj instanceof Map) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                obj2 = obj;
            } else {
                obj2 = null;
            }
            if (obj2 == null) {
                str = null;
            } else {
                str = ((Map) obj2).get("text");
            }
            if (str instanceof String) {
                str2 = (String) str;
            }
            if (str2 == null) {
                return Unit.INSTANCE;
            }
            // Cut at 3999 instead of 4000 so a surrogate pair is not split
            int max = (str2.length() <= 4000 || !Character.isHighSurrogate(str2.charAt(3999)) || !Character.isLowSurrogate(str2.charAt(4000))) ? 4000 : 3999;
            // max is 4000 unless the string is longer than 4000 and chars 3999 and 4000 form a
            // surrogate pair; a 300-char string gets 4000 and a 4500-char string split mid-pair
            // gets 3999.
            PetOverlayController petOverlayController = PetOverlayController.INSTANCE;
            String truncated = StringUtils.take(max, str2);
            StateHolder draft = PetOverlayController.askDraft;
            draft.set(truncated);
            SharedPreferences sharedPreferences = PetOverlayController.prefs;
            // prefs must be set up before any draft is saved; a null here goes to
            // throwUninitialized.
            if (sharedPreferences == null) {
                Equality.throwUninitialized("prefs");
                throw null;
            }
            // Writes back the holder's value after set, and apply queues the write without waiting
            // for it.
            sharedPreferences.edit().putString("ask_draft", (String) draft.value).apply();
            // draftSaved is set only after the preference edit has been queued.
            PetOverlayController.draftSaved = true;
            this.activity.moveTaskToBack(true);
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
