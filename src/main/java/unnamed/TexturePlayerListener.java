/*
 * Handles events from one video player that renders into a texture surface owned by the plugin.
 * Each handler first checks that the plugin's player map still holds this exact entry for the
 * texture id, so events from a replaced or disposed player are ignored. Size events resize the
 * surface producer. The first state-3 event answers the pending result with the texture id,
 * display size, duration and rotation, and adds title, artist and artwork when fetchMetadata is
 * set. Errors dispose the player.
 */
package unnamed;

import java.util.Map;

import kotlin.math.MathKt;

public final class TexturePlayerListener implements PlayerListener {
    public final long textureId;
    public final PlayerEntry entry;
    public final SessionState2 videoPlayer;
    public final TextureRegistry.SurfaceProducer surfaceProducer;
    public final boolean fetchMetadata;
    public final VideoPlayerPlugin plugin;

    public TexturePlayerListener(VideoPlayerPlugin videoPlayerPlugin, long textureId, PlayerEntry playerEntry, TextureRegistry.SurfaceProducer surfaceProducer, SessionState2 sessionState2, boolean fetchMetadata) {
        this.plugin = videoPlayerPlugin;
        this.textureId = textureId;
        this.entry = playerEntry;
        this.surfaceProducer = surfaceProducer;
        this.videoPlayer = sessionState2;
        this.fetchMetadata = fetchMetadata;
    }

    @Override // unnamed.PlayerListener
    public final void onEvents(ScaledPoint scaledPoint) {
        scaledPoint.getClass();
        // This is an identity comparison: only the same entry object passes, not an equal one.
        if (this.plugin.players.get(Long.valueOf(this.textureId)) == this.entry) {
            int width = scaledPoint.x;
            // A zero or negative width or height is ignored, so the surface is never resized to an
            // empty size.
            if (width <= 0 || scaledPoint.y <= 0) {
                return;
            }
            this.surfaceProducer.setSize(width, scaledPoint.y);
        }
    }

    @Override // unnamed.PlayerListener
    public final void onRepeatMode(int state) {
        // Runs once per entry, because the prepared flag set below blocks later state-3 events.
        if (state == 3 && !this.entry.prepared && this.plugin.players.get(Long.valueOf(this.textureId)) == this.entry) {
            this.videoPlayer.checkThread();
            DecoderFormat decoderFormat = this.videoPlayer.videoFormat;
            // Without fetchMetadata, a missing or zero-sized video format disposes the player as
            // "unsupported". With fetchMetadata, the code continues and reports a width and height
            // of 0.
            if (!this.fetchMetadata && (decoderFormat == null || decoderFormat.width <= 0 || decoderFormat.height <= 0)) {
                this.plugin.disposePlayer(this.textureId, "unsupported");
                return;
            }
            this.entry.prepared = true;
            // Cancels the pending timeout callback so it cannot fire after the player is ready.
            Runnable pendingRunnable = this.entry.timeout;
            if (pendingRunnable != null) {
                this.plugin.handler.removeCallbacks(pendingRunnable);
            }
            // The callback is taken and cleared here, so it is answered at most once.
            ResultCallback5 resultCallback7 = this.entry.result;
            this.entry.result = null;
            ObjectPair objectPair;
            if (decoderFormat == null || decoderFormat.width <= 0 || decoderFormat.height <= 0) {
                objectPair = new ObjectPair(0, 0);
            } else {
                int scaledWidth = decoderFormat.width;
                float pixelRatio = decoderFormat.pixelWidthHeightRatio;
                // Apply the pixel aspect ratio only when it is a positive finite number
                if (pixelRatio > 0.0f && Math.abs(pixelRatio) <= Float.MAX_VALUE) {
                    // Example: width 720 with a pixel ratio of 1.5 gives 1080. The max with 1
                    // stops a tiny ratio from rounding the width down to 0.
                    scaledWidth = Math.max(1, MathKt.roundToInt(scaledWidth * pixelRatio));
                }
                // Only quarter turns count; any other rotation is treated as none
                int normalizedRotation = ((decoderFormat.rotationDegrees % 360) + 360) % 360;
                if (normalizedRotation != 90 && normalizedRotation != 180 && normalizedRotation != 270) {
                    normalizedRotation = 0;
                }
                // Quarter turns of 90 or 270 degrees swap the axes. For example, a 1920x1080
                // format rotated 90 degrees with a pixel ratio of 1 is reported as width 1080 and
                // height 1920.
                objectPair = normalizedRotation % 180 != 0 ? new ObjectPair(Integer.valueOf(decoderFormat.height), Integer.valueOf(scaledWidth)) : new ObjectPair(Integer.valueOf(scaledWidth), Integer.valueOf(decoderFormat.height));
            }
            int width = ((Number) objectPair.first).intValue();
            int height = ((Number) objectPair.second).intValue();
            // The reported rotation is 0 when the surface producer handles crop and rotation or
            // when there is no format. The width and height swap above happens either way.
            int rotationDegrees = (decoderFormat == null || this.surfaceProducer.handlesCropAndRotation()) ? 0 : ((decoderFormat.rotationDegrees % 360) + 360) % 360;
            if (!(rotationDegrees == 90 || rotationDegrees == 180 || rotationDegrees == 270)) {
                rotationDegrees = 0;
            }
            Map response = MapUtils.mapOf(new ObjectPair("texture", Long.valueOf(this.textureId)), new ObjectPair("width", Integer.valueOf(width)), new ObjectPair("height", Integer.valueOf(height)), new ObjectPair("durationMs", VideoPlayerPlugin.getDuration(this.videoPlayer)), new ObjectPair("rotation", Integer.valueOf(rotationDegrees)));
            if (resultCallback7 != null) {
                // Title and artist are added only when non-empty after trimming. The artist falls
                // back to albumArtist only when artist is null, not when it is blank.
                if (this.fetchMetadata) {
                    SessionState2 sessionState2 = this.videoPlayer;
                    sessionState2.checkThread();
                    TrackMetadata trackMetadata = sessionState2.mediaMetadata;
                    trackMetadata.getClass();
                    ArgumentMap argumentMap = new ArgumentMap();
                    CharSequence titleSource = trackMetadata.title;
                    String rawTitle = titleSource != null ? titleSource.toString() : null;
                    String title = rawTitle != null ? StringUtils.trim(rawTitle).toString() : null;
                    if (title != null) {
                        String titleValue = title.length() > 0 ? title : null;
                        if (titleValue != null) {
                            argumentMap.put("title", titleValue);
                        }
                    }
                    CharSequence artistSource = trackMetadata.artist;
                    if (artistSource == null) {
                        artistSource = trackMetadata.albumArtist;
                    }
                    String rawArtist = artistSource != null ? artistSource.toString() : null;
                    String artist = rawArtist != null ? StringUtils.trim(rawArtist).toString() : null;
                    if (artist != null) {
                        String artistValue = artist.length() > 0 ? artist : null;
                        if (artistValue != null) {
                            argumentMap.put("artist", artistValue);
                        }
                    }
                    byte[] artwork = trackMetadata.artworkData;
                    if (artwork != null) {
                        // Artwork is kept only from 1 byte up to 8388608 bytes (8 × 1024 × 1024).
                        if (!(artwork.length != 0 && artwork.length <= 8388608)) {
                            artwork = null;
                        }
                        if (artwork != null) {
                            argumentMap.put("artwork", artwork);
                        }
                    }
                    response = MapUtils.plus(response, argumentMap.build());
                }
                // With no pending callback, the map is built but not sent.
                resultCallback7.success(response);
            }
        }
    }

    @Override // unnamed.PlayerListener
    public final void onCueSet(PlayerError playerError) {
        playerError.getClass();
        if (this.plugin.players.get(Long.valueOf(this.textureId)) == this.entry) {
            // An error before the ready state is reported as "unsupported", and an error after it
            // as "playback".
            this.plugin.disposePlayer(this.textureId, this.entry.prepared ? "playback" : "unsupported");
        }
    }
}
