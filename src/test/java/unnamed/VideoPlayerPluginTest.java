package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerPluginTest {
    private VideoPlayerPlugin plugin;
    private ChannelTester dart;
    private String path;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
        path = clip.getAbsolutePath();
        // the platform player knows the file as a one-minute clip, prepared at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(clip)),
                MediaMetadataRetriever.METADATA_KEY_TITLE, " Clip ");
        dart = new ChannelTester();
        plugin = (VideoPlayerPlugin) dart.engine.getPlugins().get(VideoPlayerPlugin.class);
    }

    private Object call(String method, Object args) {
        return dart.call("dsh/media_video", method, args);
    }

    @Test
    public void opensPlaysReportsStateAndCloses() {
        Map<String, Object> open = new HashMap<>();
        open.put("path", path);
        open.put("audio", true);
        Map<?, ?> opened = (Map<?, ?>) call("open", open);
        assertEquals(60_000L, ((Number) opened.get("durationMs")).longValue());
        assertEquals("Clip", opened.get("title"));
        Map<String, Object> texture = new HashMap<>();
        texture.put("texture", opened.get("texture"));

        assertEquals(null, call("play", texture));
        MediaPlayer player = plugin.players.values().iterator().next().player.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        Map<?, ?> state = (Map<?, ?>) call("state", texture);
        assertEquals(Boolean.TRUE, state.get("playing"));
        assertEquals(60_000L, ((Number) state.get("durationMs")).longValue());

        assertEquals(null, call("pause", texture));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        texture.put("speed", 10);
        assertEquals(null, call("speed", texture));
        // a speed set while paused waits for the next start
        assertEquals(4.0f, plugin.players.values().iterator().next().player.speed, 0f);
        texture.put("positionMs", 90_000);
        assertEquals(null, call("seek", texture));
        state = (Map<?, ?>) call("state", texture);
        assertEquals(60_000L, ((Number) state.get("positionMs")).longValue());
        assertEquals(Boolean.FALSE, state.get("playing"));

        assertEquals(null, call("close", texture));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals("closed", ((FlutterException) call("state", texture)).code);
    }

    @Test
    public void posterIsAJpegOfTheFirstFrame() {
        // the platform retriever knows the opened file as a 320 x 180 video
        DataSource.setFileDescriptorTransform((fd, offset) -> "clip-fd");
        DataSource clip = DataSource.toDataSource("clip-fd");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        ShadowMediaMetadataRetriever.addScaledFrame(clip, 0L, 320, 180,
                android.graphics.Bitmap.createBitmap(320, 180, android.graphics.Bitmap.Config.ARGB_8888));
        Map<String, Object> poster = new HashMap<>();
        poster.put("path", path);

        byte[] jpeg = (byte[]) call("poster", poster);
        assertTrue(jpeg.length > 0);
        poster.put("path", "clip.mp4");
        assertEquals("invalid", ((FlutterException) call("poster", poster)).code);
    }

    @Test
    public void playIsRefusedOnceTheActivityIsStopped() {
        Map<String, Object> open = new HashMap<>();
        open.put("path", path);
        open.put("audio", true);
        Map<String, Object> texture = new HashMap<>();
        texture.put("texture", ((Map<?, ?>) call("open", open)).get("texture"));
        dart.activity.pause().stop();

        assertEquals("background", ((FlutterException) call("play", texture)).code);
    }

    @Test
    public void aVideoWithoutAPictureSizeIsUnsupported() {
        // the platform player reports no video size for this file
        Map<String, Object> open = new HashMap<>();
        open.put("path", path);
        assertEquals("unsupported", ((FlutterException) call("open", open)).code);
        assertTrue(plugin.players.isEmpty());
    }
}
