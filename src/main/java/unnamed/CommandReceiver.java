/*
 * A single broadcast receiver serves many registrations: the integer kind fixed at construction
 * picks one branch of onReceive, and that branch casts target to the one type it expects. Some
 * branches hand the broadcast off, either to an executor, a handler or a dispatcher on the target.
 * Others react to screen-off or battery broadcasts by resetting the target's state. Kind 7 runs a
 * small command set for an icon picker and method-channel probe. Kind 9 drives the pet overlay and
 * then logs a large status snapshot read from static fields of PetOverlayController. The caller
 * must pair each kind with a target of the matching type, or the cast in that branch throws
 * ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.pet.PetOverlayService;
import io.github.taldafen.dsh_app.phone.CompanionScreenProjectionService;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/** One receiver class shared by several registrations; {@code kind} selects the behaviour. */
public final class CommandReceiver extends BroadcastReceiver {
   /**
    * Selects the branch in onReceive. Values 0 to 12 have their own cases, and every other value
    * falls to the default branch.
    */
   public final int kind;
   /**
    * The object each branch acts on. Its required type depends on kind: for example DeviceUiHelper
    * for 0, ProbeSession for 7, a Context for 9 and an Activity for the default branch.
    */
   public final Object target;

   /**
    * Both values are stored once and never changed, so one instance keeps the same behaviour for
    * every broadcast it receives.
    */
   public CommandReceiver(int kind, Object target) {
      super();
      this.kind = kind;
      this.target = target;
   }

   /**
    * Each case returns on its own, so no branch runs into the next; only kind 9 and the
    * "set"/"state" commands of kind 7 do work after their inner switch.
    */
   @Override
   public final void onReceive(Context context, Intent intent) {
      switch (this.kind) {
         case 0: {
            // A missing seq extra becomes 0 rather than failing.
            int seq = intent.getIntExtra("seq", 0);
            String cmd = intent.getStringExtra("cmd");
            // A broadcast without a cmd extra is dropped with no log or reply.
            if (cmd != null) {
               // The whole intent is wrapped so the queued task can still read its extras after
               // onReceive returns.
               TaggedHolder holder = new TaggedHolder(6, intent);
               DeviceUiHelper router = (DeviceUiHelper) this.target;
               ((ExecutorService) router.executor).execute(new ProbeTask(router, seq, cmd, holder, 0));
            }
            return;
         }
         case 1:
            // isInitialStickyBroadcast is true for the cached value Android delivers at
            // registration time, so only broadcasts sent after registration reach the handler.
            if (!isInitialStickyBroadcast()) {
               ProbeHandler handler = (ProbeHandler) this.target;
               handler.dispatch(ProbeEventFactory.create(context, intent, (IntKey) handler.key, (TaggedHolder) handler.holder));
            }
            return;
         case 2: {
            AlwaysOnPlugin plugin = (AlwaysOnPlugin) this.target;
            // A receiver left registered by a replaced plugin instance does nothing, because only
            // the current static instance may update state.
            if (AlwaysOnPlugin.instance == plugin) {
               // The old values are taken before updateBatteryState so a change can be detected.
               // If powerSave flips from false to true, or batteryLow moves between values,
               // notifyChanged fires once; a broadcast that changes neither sends nothing.
               Boolean previousBatteryLow = plugin.batteryLow;
               boolean previousPowerSave = plugin.powerSave;
               plugin.updateBatteryState(intent);
               if (!Equality.equal(plugin.batteryLow, previousBatteryLow) || plugin.powerSave != previousPowerSave) {
                  CompanionNotifier.notifyChanged();
               }
            }
            return;
         }
         case 3:
            ((AppSession) this.target).updateBinding();
            return;
         case 4: {
            ResultCallback5 callback = (ResultCallback5) this.target;
            // getResultCode reads the ordered-broadcast result, and -1 is Activity.RESULT_OK. So
            // wakeCompleted is true only when the last receiver set RESULT_OK, and it is false for
            // any other code, including the default.
            Map map = Collections.singletonMap("wakeCompleted", getResultCode() == -1);
            callback.success(map);
            return;
         }
         case 5:
            // Other actions delivered to this registration are ignored.
            if (Equality.equal(intent.getAction(), "android.intent.action.SCREEN_OFF")) {
               ((CompanionScreenProjectionService) this.target).onScreenOff();
            }
            return;
         case 6: {
            ViewRegistry registry = (ViewRegistry) this.target;
            // Every surface currently held in the registry's views map is passed to
            // releaseSurface, whatever its state.
            for (Object surface : registry.views.values()) {
               registry.releaseSurface((TextureSurfaceState) surface);
            }
            return;
         }
         case 7: {
            // Defaults make an empty probe broadcast act as a status query. With no extras,
            // command becomes "state" and seq also becomes "state", so the log line still has an
            // id.
            String command = intent.getStringExtra("cmd");
            if (command == null) {
               command = "state";
            }

            String seq = intent.getStringExtra("seq");
            if (seq == null) {
               seq = command;
            }

            ProbeSession session = (ProbeSession) this.target;
            // Each case checks equals after matching the hash, so a different string with the same
            // hash is logged as "unknown". "set" and "state" break out of the switch: "queued" is
            // logged first, then the call goes to the method handler with a result object bound to
            // the same seq.
            switch (command.hashCode()) {
               case -1274442605: {
                  if (!command.equals("finish")) {
                     session.logIconProbe(seq, "unknown", null);
                     return;
                  }

                  // The activity may already be gone. A null reference or a cleared referent skips
                  // finish, yet "finishing" is still logged.
                  Reference ref = MainActivity.activityRef;
                  if (ref != null) {
                     Activity activity = (MainActivity) ref.get();
                     if (activity != null) {
                        activity.finish();
                     }
                  }

                  session.logIconProbe(seq, "finishing", null);
                  return;
               }
               case -988477298: {
                  if (!command.equals("picker")) {
                     session.logIconProbe(seq, "unknown", null);
                     return;
                  }

                  Reference ref = MainActivity.activityRef;
                  MainActivity activity;
                  if (ref != null) {
                     activity = (MainActivity) ref.get();
                  } else {
                     activity = null;
                  }

                  try {
                     // A missing or destroyed activity throws into the catch below, so the log
                     // reads "error:IllegalStateException" and no picker opens.
                     if (activity == null || activity.isDestroyed()) {
                        throw new IllegalStateException("Check failed.");
                     }

                     // The document picker is limited to images that can be opened as streams; any
                     // exception from startActivity is also logged as an error.
                     Intent pickIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                     pickIntent.setType("image/*");
                     pickIntent.addCategory("android.intent.category.OPENABLE");
                     activity.startActivity(pickIntent);
                     session.logIconProbe(seq, "opened", null);
                     return;
                  } catch (Exception e) {
                     session.logIconProbe(seq, "error:".concat(e.getClass().getSimpleName()), null);
                     return;
                  }
               }
               case 113762:
                  if (!command.equals("set")) {
                     session.logIconProbe(seq, "unknown", null);
                     return;
                  }
                  // Leaves the switch for the forwarding step below instead of returning.
                  break;
               case 3208383: {
                  if (!command.equals("hold")) {
                     session.logIconProbe(seq, "unknown", null);
                     return;
                  }

                  // Counting down the earlier latch releases a hold that is still pending before a
                  // new one replaces it, so only one hold is outstanding at a time.
                  CountDownLatch previous = (CountDownLatch) session.tertiary;
                  if (previous != null) {
                     previous.countDown();
                  }

                  CountDownLatch latch = new CountDownLatch(1);
                  // The new latch is stored so a later "release" or "hold" can count it down; the
                  // queued task receives the same latch.
                  session.tertiary = latch;
                  Globals.executor.execute(new DispatchRunnable4(session, seq, latch, 20));
                  return;
               }
               case 109757585:
                  if (!command.equals("state")) {
                     session.logIconProbe(seq, "unknown", null);
                     return;
                  }
                  break;
               case 1090594823: {
                  if (!command.equals("release")) {
                     session.logIconProbe(seq, "unknown", null);
                     return;
                  }

                  // Release works with or without an active hold. With no latch stored it just
                  // clears the field and logs "released".
                  CountDownLatch previous = (CountDownLatch) session.tertiary;
                  if (previous != null) {
                     previous.countDown();
                  }

                  session.tertiary = null;
                  session.logIconProbe(seq, "released", null);
                  return;
               }
               default:
                  // Any command outside the six known names is answered with "unknown" under its
                  // seq.
                  session.logIconProbe(seq, "unknown", null);
                  return;
            }

            // "set" and "state" are forwarded to the method handler
            session.logIconProbe(seq, "queued", null);
            ((MethodChannelHandler) session.secondary)
               .onMethodCall(
                  new MethodCall(command, Objects.requireNonNull(Collections.singletonMap("", intent.getStringExtra("")))),
                  new IconProbeResult(session, seq)
               );
            return;
         }
         // The cleanup task runs on the target's executor and gets this receiver and the context,
         // so no work happens inside onReceive.
         case 8:
            ((TimedExecutor) this.target).executor.execute(new CleanupTask(this, context, 14));
            return;
         case 9: {
            // A missing cmd skips every command and only publishes status. Both that path and
            // every command below then fall through to the snapshot log.
            String command = intent.getStringExtra("cmd");
            if (command != null) {
               switch (command) {
                  case "always":
                     // When the boolean extra is absent it defaults to true, so a bare "always" or
                     // "enable" switches the setting on.
                     PetOverlayController.INSTANCE.setAlwaysShow(intent.getBooleanExtra("", true));
                     break;
                  case "enable":
                     PetOverlayController.INSTANCE.setEnabled(intent.getBooleanExtra("", true));
                     break;
                  case "notify": {
                     String key = intent.getStringExtra("key");
                     String text = intent.getStringExtra("text");
                     // The notification is built from the application context, but its default
                     // strings come from target, which must therefore be a Context. A missing key
                     // becomes "turn", and a missing text falls back to a string resource.
                     new NotificationHelper(Objects.requireNonNull(context.getApplicationContext()))
                        .showNotification(
                           new NotificationRequest(
                              "probe|s1",
                              key == null ? "turn" : key,
                              intent.getBooleanExtra("attention", false),
                              LocaleUtils.getString((Context) this.target, 2131624208),
                              text == null ? LocaleUtils.getString((Context) this.target, 2131624206) : text,
                              LocaleUtils.getString((Context) this.target, 2131624207),
                              "",
                              "{\"kind\":\"local\",\"id\":\"local\"}",
                              "done",
                              null,
                              false,
                              null
                           ),
                           System.currentTimeMillis()
                        );
                     break;
                  }
                  case "permission":
                     PetOverlayController.INSTANCE.probePermission();
                     break;
                  case "unsnooze":
                     PetOverlayController.INSTANCE.unsnooze();
                     break;
                  case "ask": {
                     boolean fresh = intent.getBooleanExtra("fresh", false);
                     // Opening the ask bar is silently skipped unless the pet slot is live.
                     if (PetOverlayController.isLive(PetOverlayController.petSlot)) {
                        PetOverlayController.INSTANCE.openAsk(fresh, false);
                     }
                     break;
                  }
                  case "push": {
                     // Builds the same shape of state message a real sender would send, with
                     // defaults for missing extras: state "idle", tier 0 and size "medium".
                     String packId = intent.getStringExtra("");
                     ObjectPair packIdPair = new ObjectPair("packId", packId == null ? "whale-girl" : packId);
                     String state = intent.getStringExtra("state");
                     ObjectPair statePair = new ObjectPair("state", state == null ? "idle" : state);
                     Integer tier = intent.getIntExtra("tier", 0);
                     ObjectPair tierPair = new ObjectPair("tier", tier);
                     ObjectPair sessionPair = new ObjectPair("sessionId", intent.getStringExtra("session"));
                     ObjectPair hostPair = new ObjectPair("host", intent.getStringExtra("host"));
                     // active stays null when the extra is absent, so "not sent" is kept apart
                     // from an explicit false.
                     Boolean active = intent.hasExtra("active") ? Boolean.valueOf(intent.getBooleanExtra("active", false)) : null;
                     ObjectPair activePair = new ObjectPair("active", active);
                     String size = intent.getStringExtra("size");
                     ObjectPair sizePair = new ObjectPair("size", size == null ? "medium" : size);
                     String bubbleText = intent.getStringExtra("bubble");
                     Map bubble;
                     // The bubble sub-map exists only when a bubble text is given; otherwise the
                     // "bubble" entry carries null.
                     if (bubbleText != null) {
                        String bubbleId = intent.getStringExtra("bubbleId");
                        // The default id uses System.nanoTime, so repeated probes without bubbleId
                        // get distinct ids.
                        ObjectPair bubbleIdPair = new ObjectPair("", bubbleId == null ? "probe-" + System.nanoTime() : bubbleId);
                        String bubbleKind = intent.getStringExtra("kind");
                        ObjectPair kindPair = new ObjectPair("kind", bubbleKind == null ? "done" : bubbleKind);
                        ObjectPair textPair = new ObjectPair("text", bubbleText);
                        ObjectPair titlePair = new ObjectPair("title", intent.getStringExtra("title"));
                        ObjectPair bubbleSessionPair = new ObjectPair("sessionId", intent.getStringExtra("session"));
                        ObjectPair bubbleHostPair = new ObjectPair("host", intent.getStringExtra("host"));
                        long now = System.currentTimeMillis();
                        // untilMs is an absolute time: with now 1,000,000 and no ttl extra,
                        // untilMs is 1,006,000, so the bubble lasts six seconds.
                        Long until = intent.getLongExtra("ttl", 6000L) + now;
                        ObjectPair untilPair = new ObjectPair("untilMs", until);
                        ObjectPair detailPair = new ObjectPair("detail", intent.getStringExtra("detail"));
                        String askText = intent.getStringExtra("");
                        Map ask;
                        // The ask prompt nests inside the bubble only when its text extra is
                        // present. A missing requestToken becomes -1 and a missing kind becomes
                        // "approval".
                        if (askText != null) {
                           String eventId = intent.getStringExtra("eventId");
                           ObjectPair eventIdPair = new ObjectPair("eventId", eventId == null ? "probe-event" : eventId);
                           Long token = intent.getLongExtra("requestToken", -1L);
                           ObjectPair tokenPair = new ObjectPair("token", token);
                           String askKind = intent.getStringExtra("");
                           ObjectPair askKindPair = new ObjectPair("kind", askKind == null ? "approval" : askKind);
                           ObjectPair askTextPair = new ObjectPair("text", askText);
                           Boolean approvable = intent.getBooleanExtra("approvable", false);
                           ObjectPair approvablePair = new ObjectPair("approvable", approvable);
                           String choicesText = intent.getStringExtra("choices");
                           List choices;
                           // choices stays null when the extra is absent, rather than becoming an
                           // empty list.
                           if (choicesText != null) {
                              choices = StringsKt.split(choicesText, new char[]{}, false, 0);
                           } else {
                              choices = null;
                           }

                           ObjectPair[] askPairs = new ObjectPair[6];
                           askPairs[0] = eventIdPair;
                           askPairs[1] = tokenPair;
                           ObjectPair choicesPair = new ObjectPair("choices", choices);
                           askPairs[2] = askKindPair;
                           askPairs[3] = askTextPair;
                           askPairs[4] = approvablePair;
                           askPairs[5] = choicesPair;
                           ask = MapUtils.mapOf(askPairs);
                        } else {
                           ask = null;
                        }

                        ObjectPair[] bubblePairs = new ObjectPair[9];
                        ObjectPair askPair = new ObjectPair("", ask);
                        bubblePairs[0] = bubbleIdPair;
                        bubblePairs[1] = kindPair;
                        bubblePairs[2] = textPair;
                        bubblePairs[3] = titlePair;
                        bubblePairs[4] = bubbleSessionPair;
                        bubblePairs[5] = bubbleHostPair;
                        bubblePairs[6] = untilPair;
                        bubblePairs[7] = detailPair;
                        bubblePairs[8] = askPair;
                        bubble = MapUtils.mapOf(bubblePairs);
                     } else {
                        bubble = null;
                     }

                     ObjectPair bubblePair = new ObjectPair("bubble", bubble);
                     Boolean canStop = intent.getBooleanExtra("canStop", false);
                     ObjectPair canStopPair = new ObjectPair("canStop", canStop);
                     String hostsText = intent.getStringExtra("hosts");
                     ArrayList hosts;
                     // Each host label becomes a map whose ref is "probe-" plus its position, and
                     // only the first is marked current. For labels a and b the result is probe-0
                     // current true, then probe-1 current false.
                     if (hostsText != null) {
                        Iterable labels = StringsKt.split(hostsText, new char[]{}, false, 0);
                        hosts = new ArrayList<>(CollectionUtils.sizeOf(labels));
                        int index = 0;
                        for (Object item : labels) {
                           int next = index + 1;
                           // Guards the running index against int overflow before it is used.
                           if (index < 0) {
                              ListFactory.throwOverflow();
                              throw null;
                           }

                           String label = (String) item;
                           ObjectPair refPair = new ObjectPair("ref", "probe-" + index);
                           ObjectPair labelPair = new ObjectPair("label", label);
                           boolean current = index == 0;
                           ObjectPair[] hostPairs = new ObjectPair[3];
                           hostPairs[0] = refPair;
                           hostPairs[1] = labelPair;
                           Boolean currentValue = current;
                           hostPairs[2] = new ObjectPair("current", currentValue);
                           hosts.add(MapUtils.mapOf(hostPairs));
                           index = next;
                        }
                     } else {
                        hosts = null;
                     }

                     ObjectPair[] payload = new ObjectPair[10];
                     ObjectPair hostsPair = new ObjectPair("hosts", hosts);
                     payload[0] = packIdPair;
                     payload[1] = statePair;
                     payload[2] = tierPair;
                     payload[3] = sessionPair;
                     payload[4] = hostPair;
                     payload[5] = activePair;
                     payload[6] = sizePair;
                     payload[7] = bubblePair;
                     payload[8] = canStopPair;
                     payload[9] = hostsPair;
                     // The ten-entry map goes through the same state entry point the overlay uses
                     // for incoming messages.
                     PetOverlayController.INSTANCE.onStateMessage(MapUtils.mapOf(payload));
                     break;
                  }
                  default:
                     // Unrecognised commands and a missing cmd (below) only publish status.
                     PetOverlayController.publishStatus();
                     break;
               }
            } else {
               PetOverlayController.publishStatus();
            }

            // Snapshot of the overlay state, logged after every command
            Locale locale = Locale.ROOT;
            // Locale.ROOT keeps lower-cased enum names the same on every device locale, for
            // example avoiding the Turkish dotless i.
            String visibility = PetOverlayController.overlayState.name().toLowerCase(locale);
            ObjectPair visibilityPair = new ObjectPair("visibility", visibility);
            ObjectPair whyPair = new ObjectPair("why", PetOverlayController.lastOverlayReason);
            String host = PetOverlayController.displayMode.name().toLowerCase(locale);
            ObjectPair hostPair = new ObjectPair("host", host);
            WindowManager.LayoutParams params = PetOverlayController.petParams;
            // Position and size entries are null while the overlay has no layout params.
            Integer x = params != null ? Integer.valueOf(params.x) : null;
            ObjectPair xPair = new ObjectPair("", x);
            WindowManager.LayoutParams params1 = PetOverlayController.petParams;
            Integer y = params1 != null ? Integer.valueOf(params1.y) : null;
            ObjectPair yPair = new ObjectPair("", y);
            WindowManager.LayoutParams params2 = PetOverlayController.petParams;
            Integer width = params2 != null ? Integer.valueOf(params2.width) : null;
            ObjectPair widthPair = new ObjectPair("", width);
            WindowManager.LayoutParams params3 = PetOverlayController.petParams;
            Integer height = params3 != null ? Integer.valueOf(params3.height) : null;
            ObjectPair heightPair = new ObjectPair("", height);
            SpriteOverlayView petView = PetOverlayController.petView;
            FrameRect frame;
            String frameText;
            // frame is null when there is no pet view or it has no frame yet.
            if (petView != null && (frame = petView.getFrame()) != null) {
               frameText = frame.left + "," + frame.top + " " + frame.width() + "" + frame.height();
            } else {
               frameText = null;
            }

            ObjectPair framePair = new ObjectPair("frame", frameText);
            SheetBitmapLoader sprites = PetOverlayController.sprites;
            String hitText;
            if (sprites != null) {
               SpriteLayout tile = sprites.getCurrentTile();
               if (tile != null) {
                  SpriteOverlayView shownView = PetOverlayController.petView;
                  PetAnimation shown;
                  if (shownView != null) {
                     shown = shownView.getShown();
                  } else {
                     shown = null;
                  }

                  FrameRect hit;
                  // The hit rect is the tile's bounds for the animation now shown. It falls back
                  // to the tile's default frame when nothing is shown or that animation has no
                  // entry.
                  if (shown == null || (hit = (FrameRect) ((LinkedHashMap) tile.animationBounds).get(shown.name)) == null) {
                     hit = (FrameRect) tile.defaultFrame;
                  }

                  if (hit != null) {
                     hitText = hit.left + "," + hit.top + " " + hit.width() + "" + hit.height();
                  } else {
                     hitText = null;
                  }
               } else {
                  hitText = null;
               }
            } else {
               hitText = null;
            }

            ObjectPair hitPair = new ObjectPair("hit", hitText);
            SpriteOverlayView currentView = PetOverlayController.petView;
            PetAnimation shown;
            String shownName;
            // shown is re-read from the view here, separately from the hit-rect lookup above.
            if (currentView != null && (shown = currentView.getShown()) != null) {
               shownName = shown.name;
            } else {
               shownName = null;
            }

            ObjectPair shownPair = new ObjectPair("shown", shownName);
            Boolean dragging = PetOverlayController.dragging;
            ObjectPair draggingPair = new ObjectPair("dragging", dragging);
            // dock joins the lower-case layout side and the formatted y value with "@".
            String edge = PetOverlayController.layoutRule.side.name().toLowerCase(locale);
            String dock = edge + "@" + (
               String.format("", Arrays.copyOf(new Object[]{Float.valueOf(PetOverlayController.layoutRule.y)}, 1)));
            ObjectPair dockPair = new ObjectPair("dock", dock);
            Boolean dimmed = PetOverlayController.dimmed;
            ObjectPair dimmedPair = new ObjectPair("dimmed", dimmed);
            Boolean tucked = PetOverlayController.holdState.tucked;
            ObjectPair tuckedPair = new ObjectPair("tucked", tucked);
            View view = PetOverlayController.petView;
            Float alpha = view != null ? Float.valueOf(view.getAlpha()) : null;
            ObjectPair alphaPair = new ObjectPair("alpha", alpha);
            Boolean looping = PetOverlayController.frameCallbackActive;
            ObjectPair loopingPair = new ObjectPair("looping", looping);
            ObjectPair bubblePair = new ObjectPair("bubble", PetOverlayController.bubbleKey);
            PetBubble bubbleState = PetOverlayController.currentBubble;
            ApprovalPrompt ask;
            String askText;
            // bubbleAsk is reported only while the bubble has not expired and has a prompt, as
            // kind:approvable:choice count, for example "approval:true:3".
            if (bubbleState != null && bubbleState.untilMs > System.currentTimeMillis() && (ask = bubbleState.animation) != null) {
               askText = ask.kind + ":" + ask.approvable + ":" + ask.choices.size();
            } else {
               askText = null;
            }

            ObjectPair bubbleAskPair = new ObjectPair("bubbleAsk", askText);
            // menu is true whenever any menu is open, without saying which.
            Boolean menuOpen = MenuController.openMenu != null;
            ObjectPair menuPair = new ObjectPair("menu", menuOpen);
            String askBar;
            // Three states are reported. null means no ask bar; "open" means a bar exists but has
            // no layout params; otherwise the entry gives its position and width.
            if (PetOverlayController.askBar != null) {
               WindowManager.LayoutParams askParams = PetOverlayController.askParams;
               if (askParams != null) {
                  askBar = askParams.x + "," + askParams.y + " " + askParams.width + "";
               } else {
                  askBar = "open";
               }
            } else {
               askBar = null;
            }

            ObjectPair askBarPair = new ObjectPair("", askBar);
            AskTarget2 request = PetOverlayController.askBarRequest;
            String askTargetLabel;
            if (request != null) {
               AskTarget askTarget;
               // The fresh target wins when askFresh is set or there is no current target; the
               // label is null if neither exists.
               if (PetOverlayController.askFresh || (askTarget = request.current) == null) {
                  askTarget = request.fresh;
               }

               if (askTarget != null) {
                  askTargetLabel = askTarget.label;
               } else {
                  askTargetLabel = null;
               }
            } else {
               askTargetLabel = null;
            }

            ObjectPair askTargetPair = new ObjectPair("askTarget", askTargetLabel);
            PetRequest answer = PetOverlayController.pendingRequest;
            String answering = answer != null ? answer.text : null;
            ObjectPair answeringPair = new ObjectPair("answering", answering);
            // Read from a static flag on the service, not from a live query.
            Boolean serviceRunning = PetOverlayService.running;
            ObjectPair servicePair = new ObjectPair("service", serviceRunning);
            SheetBitmapLoader loader = PetOverlayController.sprites;
            Float scale = loader != null ? Float.valueOf(loader.scale) : null;
            ObjectPair scalePair = new ObjectPair("scale", scale);
            ObjectPair packPair = new ObjectPair("pack", PetOverlayController.loadedPackKey);
            Boolean speaksForResults = PetOverlayController.serverMode;
            ObjectPair speaksPair = new ObjectPair("speaksForResults", speaksForResults);
            SlotManager registry = PetOverlayController.windowSlots;
            Long generation = registry.generation;
            ObjectPair generationPair = new ObjectPair("windowGeneration", generation);
            Collection windows = registry.entries.values();
            int registered;
            // Counts only slot entries that still hold a target. With three entries, one of them
            // with a null target, registered is 2; the < 0 check guards the count against
            // overflow.
            if (windows.isEmpty()) {
               registered = 0;
            } else {
               Iterator iterator = windows.iterator();
               registered = 0;
               while (iterator.hasNext()) {
                  if (((SlotEntry) iterator.next()).target != null && ++registered < 0) {
                     ListFactory.throwIndexOverflow();
                     throw null;
                  }
               }
            }

            // The thirty entries are placed in a fixed order. registeredWindows is built late but
            // still goes at index 27, after windowGeneration.
            ObjectPair[] status = new ObjectPair[30];
            status[0] = visibilityPair;
            status[1] = whyPair;
            status[2] = hostPair;
            Integer registeredCount = registered;
            ObjectPair registeredPair = new ObjectPair("registeredWindows", registeredCount);
            SlotManager registry1 = PetOverlayController.windowSlots;
            // Both removal fields come from the same slot manager read as windowGeneration.
            Integer pendingRemovals = registry1.pendingRemovals();
            ObjectPair pendingPair = new ObjectPair("pendingRemovals", pendingRemovals);
            ObjectPair failurePair = new ObjectPair("lastRemovalFailure", registry1.lastRemovalFailure);
            status[3] = xPair;
            status[4] = yPair;
            status[5] = widthPair;
            status[6] = heightPair;
            status[7] = framePair;
            status[8] = hitPair;
            status[9] = shownPair;
            status[10] = draggingPair;
            status[11] = dockPair;
            status[12] = dimmedPair;
            status[13] = tuckedPair;
            status[14] = alphaPair;
            status[15] = loopingPair;
            status[16] = bubblePair;
            status[17] = bubbleAskPair;
            status[18] = menuPair;
            status[19] = askBarPair;
            status[20] = askTargetPair;
            status[21] = answeringPair;
            status[22] = servicePair;
            status[23] = scalePair;
            status[24] = packPair;
            status[25] = speaksPair;
            status[26] = generationPair;
            status[27] = registeredPair;
            status[28] = pendingPair;
            status[29] = failurePair;
            Map probe = MapUtils.mapOf(status);
            // The snapshot and the controller's own status map are written on one info log line,
            // so each probe command leaves one record of the state after it ran.
            LinkedHashMap overlayStatus = PetOverlayController.buildStatus();
            Log.i("", "probe " + probe + " status=" + overlayStatus);
            return;
         }
         case 10:
            // The try/finally makes the idle timer and capture cleanup run even if cancelling the
            // preview or resetting the session throws.
            if (Equality.equal(intent.getAction(), "android.intent.action.SCREEN_OFF")) {
               PhoneA11yService service = (PhoneA11yService) this.target;
               String reason = "screen_off";
               try {
                  PhoneControl control = PhoneControl.instance;
                  if (control != null) {
                     control.cancelPreview(null);
                     control.resetSession(reason);
                  }
               } finally {
                  IdleTimer idleTimer = service.idleTimer;
                  if (idleTimer != null) {
                     idleTimer.cancel();
                  }

                  CaptureSession capture = service.capture;
                  if (capture != null) {
                     StopSignal pending = capture.pendingTask;
                     // The callbacks are read now, before the post, so finish receives the values
                     // present at screen-off even if capture's fields change before the handler
                     // runs.
                     Function1 onFrame = capture.onFrame;
                     Function1 onDone = capture.onDone;
                     if (pending != null) {
                        // The pending task is stopped with reason "stale" at once; finish is then
                        // posted to the capture's own handler rather than run on this thread.
                        pending.stop("stale");
                     }

                     capture.handler.post(() -> capture.finish(pending, onFrame, onDone));
                  }
               }
            }
            return;
         case 11: {
            PhoneControl control = (PhoneControl) this.target;
            // The order is fixed: the preview is cancelled and background refreshed before the
            // session reset, and the follow-up work is queued on the control's executor last.
            if (Equality.equal(intent.getAction(), "android.intent.action.SCREEN_OFF")) {
               control.cancelPreview(null);
               control.refreshBackground();
               control.resetSession("screen_off");
               control.workExecutor.execute(new ExecutorRunnable(control, 12));
            }
            return;
         }
         case 12: {
            PictureShortcutPlugin plugin = (PictureShortcutPlugin) this.target;
            // Only posts to the plugin's handler; the intent's contents are not read here.
            plugin.handler.post(new DispatchRunnable2(22, plugin));
            return;
         }
         default:
            // Reached for every kind without its own case, including negative values. Only the
            // "close action" action has an effect, and its target must be an Activity.
            if (Equality.equal(intent.getAction(), "close action")) {
               // url_launcher's in-app web view activity closes itself.
               ((Activity) this.target).finish();
            }
            return;
      }
   }
}
