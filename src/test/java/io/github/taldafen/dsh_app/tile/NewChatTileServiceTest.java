package io.github.taldafen.dsh_app.tile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import io.github.taldafen.dsh_app.R;
import io.github.taldafen.dsh_app.shortcuts.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTileService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewChatTileServiceTest.ShadowCollapsingTileService.class)
public class NewChatTileServiceTest {
    /** The system side of startActivityAndCollapse(PendingIntent), which Robolectric leaves out. */
    @Implements(TileService.class)
    public static class ShadowCollapsingTileService extends ShadowTileService {
        PendingIntent started;

        @Implementation
        protected void startActivityAndCollapse(PendingIntent pendingIntent) {
            started = pendingIntent;
        }
    }

    @Test
    public void aClickOpensANewChatThroughTheEntryActivity() {
        NewChatTileService tile = Robolectric.buildService(NewChatTileService.class).create().get();
        tile.onClick();

        ShadowCollapsingTileService shadow = Shadow.extract(tile);
        Intent intent = shadowOf(shadow.started).getSavedIntent();
        assertEquals("io.github.taldafen.dsh_app.action.NEW_CHAT", intent.getAction());
        assertEquals(EntryActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void whileListeningTheTileIsLabelledNewChat() {
        NewChatTileService tile = Robolectric.buildService(NewChatTileService.class).create().get();
        tile.onStartListening();
        assertEquals(tile.getString(R.string.tile_new_chat), tile.getQsTile().getLabel().toString());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }
}
