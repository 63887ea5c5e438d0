/*
 * Serves a Flutter method channel that opens a local file into a player drawn onto a texture
 * surface, controls that player, and hands poster extraction to one background thread. The players
 * map, keyed by surface id, is the shared state. Open registers an entry holding the pending reply
 * and a delayed task, and the listener objects get that same entry. disposePlayer removes the
 * entry, cancels the task, answers any reply still pending with an error, and releases the player
 * and surface. Since open disposes every existing entry first, at most one entry remains once it
 * returns.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/** Plays local video files into Flutter textures and extracts poster frames. */
public final class VideoPlayerPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler {
    /**
     * Posts the open and poster timeouts on the main thread; disposePlayer can cancel an open
     * timeout only because it calls removeCallbacks on this same handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The key is the surface id, which is the value the Dart side later sends back as "texture".
     */
    public final HashMap<Long, PlayerEntry> players = new HashMap<>();
    /**
     * A single worker thread, so poster tasks run one after another and never on the main thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(12));
    /**
     * While this is true, a further poster call is answered with a null success instead of being
     * queued.
     */
    public final AtomicBoolean posterInProgress = new AtomicBoolean(false);
    public final LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks(1, this);
    public TextureRegistry textures;
    public Application app;
    public Activity activity;
    /**
     * Play is refused while this is false, and detaching from the activity clears it.
     */
    public boolean inForeground;
    public boolean attachedToEngine;
    private MethodChannel channel;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        app = (Application) binding.applicationContext;
        textures = binding.textureRegistry;
        channel = new MethodChannel(binding.binaryMessenger, "dsh/media_video");
        channel.setMethodCallHandler(this);
        attachedToEngine = true;
        // Unregistered again in onDetachedFromEngine.
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (channel != null) channel.setMethodCallHandler(null);
        channel = null;
        if (app != null) app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        attachedToEngine = false;
        disposeAllPlayers();
        // Runs after disposal; shutdown stops new poster tasks from being accepted but lets queued
        // ones finish.
        executor.shutdown();
    }

    @Override public final void onAttachedToActivity(ActivityPluginBinding binding) { activity = binding.getActivity(); }
    /**
     * A configuration change also disposes every player, so any pending open is answered with a
     * "closed" error.
     */
    @Override public final void onDetachedFromActivityForConfigChanges() { inForeground = false; disposeAllPlayers(); activity = null; }
    @Override public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) { onAttachedToActivity(binding); }
    @Override public final void onDetachedFromActivity() { onDetachedFromActivityForConfigChanges(); }

    @Override public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        switch (call.method) {
            case "open": {
                String path = (String) call.argument("path");
                boolean audioOnly = Boolean.TRUE.equals(call.argument("audio"));
                // The path must be absolute and name an existing regular file, so a relative path
                // is rejected even if it would resolve.
                if (path == null || !new File(path).isAbsolute() || !new File(path).isFile()) {
                    result.error("invalid", "a local video file is required", null);
                    return;
                }
                // Only one video is open at a time, and an earlier open still waiting for its
                // reply gets a "closed" error here.
                disposeAllPlayers();
                TextureRegistry.SurfaceProducer surface = null;
                SessionState2 player = null;
                try {
                    surface = textures.createSurfaceProducer(TextureRegistry.SurfaceLifecycle.manual);
                    PlayerBuilder builder = new PlayerBuilder(app);
                    AudioAttributes attributes = new AudioAttributes.Builder().setContentType(audioOnly ? AudioAttributes.CONTENT_TYPE_MUSIC : AudioAttributes.CONTENT_TYPE_MOVIE).build();
                    Assertions.checkState(!builder.buildCalled);
                    builder.audioAttributes = attributes;
                    builder.handleAudioFocus = true;
                    Assertions.checkState(!builder.buildCalled);
                    builder.handleAudioBecomingNoisy = true;
                    Assertions.checkState(!builder.buildCalled);
                    // buildCalled is set only after all settings are in place, so the guards above
                    // pass and the builder cannot be configured again.
                    builder.buildCalled = true;
                    player = new SessionState2(builder);
                    long id = surface.id();
                    PlayerEntry entry = new PlayerEntry(surface, player);
                    entry.result = result;
                    // The entry is registered before prepare so the listeners, the timeout and the
                    // catch block below can find it by id, and the reply stays pending in
                    // entry.result.
                    players.put(id, entry);
                    DelayedTask timeout = new DelayedTask(entry, this, id, 4);
                    entry.timeout = timeout;
                    // Unless disposePlayer removes it first, the timeout task runs 20 000 ms
                    // later.
                    handler.postDelayed(timeout, 20_000);
                    surface.setCallback(new SurfaceListener(this, id, entry, player, surface));
                    TexturePlayerListener playerListener = new TexturePlayerListener(this, id, entry, surface, player, audioOnly);
                    player.addListener(playerListener);
                    player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
                    // An audio-only open still creates a surface and uses its id as the key, but
                    // never attaches it to the player.
                    if (!audioOnly) player.setSurface(surface.getSurface());
                    player.prepare();
                } catch (Exception e) {
                    Long staleId = surface == null ? null : surface.id();
                    // A registered entry already holds the pending reply and is answered when disposed
                    if (staleId != null && players.containsKey(staleId)) disposePlayer(staleId, "unsupported");
                    else {
                        try { if (player != null) player.release(); } catch (Throwable ignored) {}
                        try { if (surface != null) surface.release(); } catch (Throwable ignored) {}
                        result.error("unsupported", "cannot open video", null);
                    }
                }
                // A successful open sends no reply here; the reply is sent later through
                // entry.result.
                return;
            }
            case "poster": {
                String path = (String) call.argument("path");
                if (path == null || !new File(path).isAbsolute() || !new File(path).isFile()) {
                    result.error("invalid", "a local video file is required", null);
                    return;
                }
                // Only one poster extraction runs at a time
                if (!posterInProgress.compareAndSet(false, true)) {
                    result.success(null);
                    return;
                }
                // The done flag is shared by the worker task and the timeout task, which fires
                // after 10 000 ms.
                BooleanHolder done = new BooleanHolder(0);
                ResultCallback5 safe = result;
                TimeoutTask timeout = new TimeoutTask(done, safe, 2);
                handler.postDelayed(timeout, 10_000);
                executor.execute(new TaskRunner2(this, path, timeout, done, safe));
                return;
            }
            default:
                break;
        }

        Number textureNumber = (Number) call.argument("texture");
        // A missing texture becomes -1, which matches no entry, so close still succeeds and every
        // other command is answered "closed".
        long id = textureNumber == null ? -1 : textureNumber.longValue();
        if ("close".equals(call.method)) {
            // Close succeeds even for an unknown id, so calling it twice does no harm.
            disposePlayer(id, "closed");
            result.success(null);
            return;
        }

        PlayerEntry entry = players.get(id);
        // An entry that is still opening counts as closed for control commands.
        if (entry == null || !entry.prepared) {
            result.error("closed", "video is closed", null);
            return;
        }
        SessionState2 player = entry.player;
        try {
            switch (call.method) {
                case "play":
                    if (!inForeground) {
                        result.error("background", "app is not in foreground", null);
                        return;
                    }
                    // Pauses every other prepared player first so that only one plays; a failure
                    // on another player is ignored.
                    for (PlayerEntry other : new ArrayList<>(players.values())) {
                        if (other != entry && other.prepared) try { other.player.setPlayWhenReady(false); } catch (Throwable ignored) {}
                    }
                    player.checkThread();
                    // Restart from the beginning when playback has ended
                    if (player.playbackState.state == 4) player.seekTo(0);
                    player.setPlayWhenReady(true);
                    result.success(null);
                    break;
                case "pause":
                    player.setPlayWhenReady(false);
                    result.success(null);
                    break;
                case "seek":
                    Number position = (Number) call.argument("positionMs");
                    long requested = position == null ? 0 : position.longValue();
                    long duration = getDuration(player);
                    // Requesting 90 000 with a duration of 60 000 seeks to 60 000. When the
                    // duration is unknown, getDuration returns 0, so every seek goes to 0.
                    player.seekTo(MathUtils.clamp(requested, 0L, Math.max(0L, duration)));
                    result.success(null);
                    break;
                case "speed":
                    Number value = (Number) call.argument("speed");
                    double speed = value == null ? 1 : value.doubleValue();
                    // NaN or infinity falls back to 1; after that, 10 is clamped to 4.0 and 0.1 to
                    // 0.25.
                    if (!Double.isFinite(speed)) speed = 1;
                    player.setPlaybackSpeed((float) MathUtils.clamp(speed, 0.25, 4.0));
                    result.success(null);
                    break;
                case "state":
                    ObjectPair positionPair = new ObjectPair("positionMs", player.getCurrentPosition());
                    ObjectPair durationPair = new ObjectPair("durationMs", getDuration(player));
                    boolean playing = false;
                    player.checkThread();
                    // Playing is reported only when the state is 3, playWhenReady is set and the
                    // suppression reason is 0.
                    if (player.playbackState.state == 3) { player.checkThread(); if (player.playbackState.playWhenReady) { player.checkThread(); playing = player.playbackState.suppressionReason == 0; } }
                    result.success(MapUtils.mapOf(new ObjectPair[] {
                            positionPair,
                            durationPair,
                            new ObjectPair("playing", playing)}));
                    break;
                default:
                    result.notImplemented();
            }
        } catch (Exception e) {
            // Any failure ends this video, so the caller gets a "playback" error, and an open
            // reply still pending gets "closed".
            disposePlayer(id, "closed");
            result.error("playback", "video playback failed", null);
        }
    }

    @SuppressWarnings("unchecked")
    public final void disposeAllPlayers() { for (Long id : new ArrayList<>(players.keySet())) disposePlayer(id, "closed"); }
    public final void disposePlayer(long id, String reason) {
        PlayerEntry entry = players.remove(id);
        if (entry == null) return;
        if (entry.timeout != null) handler.removeCallbacks(entry.timeout);
        // A pending open reply receives the given reason, and clearing the field ensures it is
        // never answered twice.
        if (entry.result != null) entry.result.error(reason, "video unavailable", null);
        entry.result = null;
        try { entry.player.release(); } catch (Throwable ignored) {}
        try { entry.texture.release(); } catch (Throwable ignored) {}
    }
    /**
     * Only prepared entries are paused, so an entry still opening keeps its pending reply
     * untouched.
     */
    public static final void pauseAllPlayers(VideoPlayerPlugin plugin) {
        for (PlayerEntry entry : new ArrayList<>(plugin.players.values())) {
            if (entry.prepared) try { entry.player.setPlayWhenReady(false); } catch (Throwable ignored) {}
        }
    }
    /**
     * While an ad plays, this returns the length of the current ad in its period; otherwise it
     * returns the window duration of the current item, and an empty timeline gives the unknown
     * marker.
     */
    public static long getDuration(SessionState2 player) {
        PeriodInfo period = player.period;
        player.checkThread();
        long duration;
        if (player.isPlayingAd()) {
            MediaPeriodKey mediaPeriod = player.playbackState.periodId;
            player.playbackState.timeline.getPeriodByUid(mediaPeriod.periodUid, period);
            duration = Util.usToMs(period.getAdDurationUs(mediaPeriod.adGroupIndex, mediaPeriod.adIndexInAdGroup));
        } else {
            MediaTimeline timeline = player.getCurrentTimeline();
            duration = timeline.isEmpty() ? -9223372036854775807L : Util.usToMs(timeline.getWindow(player.getCurrentMediaItemIndex(), player.window, 0L).durationUs);
        }
        // -9223372036854775807 marks an unknown duration
        return duration == -9223372036854775807L || duration < 0 ? 0 : duration;
    }
}
