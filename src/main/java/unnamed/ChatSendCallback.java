/*
 * Settles the result of one chat send from the overlay's ask bar and updates the bar to match.
 * invoke first checks that the tracker's pending request is still this callback's owner. If it is
 * not, nothing happens; if it is, the pending slot is cleared and the send counts as accepted only
 * when the result map says sent and the tracker's active id equals the owner's id. The code then
 * branches three ways (delivered, failed with a map, or no map at all), touches the captured chat
 * view only while it is still the current ask bar, and refreshes the overlay last.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

import io.github.taldafen.dsh_app.shortcuts.EntryActivity;

import java.util.Map;

import kotlin.Unit;

public final class ChatSendCallback implements Function1 {
    /**
     * Compared by identity with the tracker's pending request; if that request has been replaced,
     * the callback ends without any effect.
     */
    public final RequestTimer owner;
    /**
     * Snapshot taken at send time, together with chatView; compared later against askCounter and
     * askBarView to tell whether the bar is still the one that sent.
     */
    public final long conversationId;
    public final ChatView chatView;
    public final boolean newChat;
    public final AskAnswer existingChat;
    public final String messageText;

    public ChatSendCallback(RequestTimer requestTimer, long conversationId, ChatView chatView, boolean newChat, AskAnswer askAnswer, String str) {
        this.owner = requestTimer;
        this.conversationId = conversationId;
        this.chatView = chatView;
        this.newChat = newChat;
        this.existingChat = askAnswer;
        this.messageText = str;
    }

    /**
     * Takes the send result, expected to be a Map with an optional Boolean "sent" and optional
     * "problem" text, and always returns Unit.
     */
    @Override
    public final Object invoke(Object obj) {
        Map map;
        PetOverlayController petOverlayController = PetOverlayController.INSTANCE;
        // Any non-Map argument, including null, is handled as a missing result and leads to the
        // last branch.
        if (obj instanceof Map) {
            map = (Map) obj;
        } else {
            map = null;
        }
        AskTracker askTracker = PetOverlayController.askTracker;
        boolean sent = map != null ? Equality.equal(map.get("sent"), Boolean.TRUE) : false;
        // Only the request this callback belongs to is settled
        RequestTimer pending = (RequestTimer) askTracker.pendingRequest;
        RequestTimer owner = this.owner;
        SendResult result;
        // Example: if a newer send replaced pendingRequest, pending differs from owner, result
        // stays null, and the method returns before any UI change.
        if (pending != owner) {
            result = null;
        } else {
            // Cleared before the UI work so that a repeated callback for the same request finds no
            // match and stops.
            askTracker.pendingRequest = null;
            boolean matches = sent && askTracker.activeId == owner.id;
            // The tracker's text is emptied only for an accepted send.
            if (matches) {
                askTracker.setText("");
            }
            result = new SendResult(matches);
        }
        if (result == null) {
            return Unit.INSTANCE;
        }
        boolean accepted = result.accepted;
        long counter = PetOverlayController.askCounter;
        // Both checks must hold; if the counter has moved on or another view has replaced the bar,
        // chatView is left untouched below.
        boolean isCurrent = this.conversationId == counter && PetOverlayController.askBarView == this.chatView;
        ChatView askBarView = PetOverlayController.askBarView;
        // Runs for every settled result and acts on whichever bar is shown now, even when it is
        // not the captured one.
        if (askBarView != null) {
            ChatView.applyState$default(askBarView, false, false, false, 5);
        }
        boolean delivered = map != null ? Equality.equal(map.get("sent"), Boolean.TRUE) : false;
        boolean isNewChat = this.newChat;
        AskAnswer askAnswer = this.existingChat;
        String text = this.messageText;
        if (delivered) {
            Log.i("", "" + (isNewChat ? "her chat" : (askAnswer != null ? askAnswer.target : null) == null ? "new chat" : "same chat") + ")");
            // A send that was delivered but not accepted keeps the input text and the saved
            // "ask_draft" preference.
            if (accepted) {
                ChatView currentView = PetOverlayController.askBarView;
                if (currentView != null) {
                    TextView input = currentView.getInput();
                    if (input != null) {
                        input.setText("");
                    }
                }
                SharedPreferences sharedPreferences = PetOverlayController.prefs;
                // prefs must be initialised before this runs; otherwise throwUninitialized throws.
                if (sharedPreferences == null) {
                    Equality.throwUninitialized("prefs");
                    throw null;
                }
                sharedPreferences.edit().remove("ask_draft").apply();
            }
            if (isCurrent) {
                // A new chat keeps the bar open, shows the sent text as a status line and
                // re-anchors the bar if an anchor is known; an existing chat closes the bar only
                // when the send was accepted.
                if (isNewChat) {
                    int i = ChatView.INITIAL_LOG_LIMIT;
                    this.chatView.showError(null, false);
                    this.chatView.addStatusMessage(text);
                    Bounds2 bounds2 = PetOverlayController.askBarAnchor;
                    if (bounds2 != null) {
                        PetOverlayController.repositionAskBar(this.chatView, bounds2);
                    }
                } else if (accepted) {
                    PetOverlayController.dismissAskBar();
                }
            }
        } else if (map != null) {
            if (isCurrent) {
                ChatView.applyState$default(this.chatView, false, false, false, 5);
                Object problem = map.get("problem");
                String message = problem instanceof String ? (String) problem : null;
                if (message == null) {
                    Context context = PetOverlayController.appContext;
                    if (context == null) {
                        Equality.throwUninitialized("app");
                        throw null;
                    }
                    message = StringResources.getString2(context, 2131624176);
                }
                this.chatView.showError(message, true);
            }
        } else if (isCurrent) {
            if (isNewChat) {
                ChatView.applyState$default(this.chatView, false, false, false, 5);
                Context context2 = PetOverlayController.appContext;
                if (context2 == null) {
                    Equality.throwUninitialized("app");
                    throw null;
                }
                this.chatView.showError(StringResources.getString2(context2, 2131624176), true);
            } else {
                PetOverlayController.dismissAskBar();
                int flag = EntryActivity.DEFAULT_FLAG;
                Context context3 = PetOverlayController.appContext;
                if (context3 == null) {
                    Equality.throwUninitialized("app");
                    throw null;
                }
                Intent intent = new Intent(context3, EntryActivity.class).setAction("");
                intent.getClass();
                Intent intentWithText = intent.putExtra("text", text);
                intentWithText.getClass();
                PetOverlayController.launchIntent(intentWithText, null);
            }
        }
        // Reached by every call that passed the ownership check.
        petOverlayController.refreshOverlay();
        return Unit.INSTANCE;
    }
}
