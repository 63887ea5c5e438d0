/*
 * Quick Settings tile that opens EntryActivity with a new-chat action in a new task and collapses
 * the panel. A click on a locked device goes through unlockAndRun first. Each time the tile starts
 * listening it is redrawn as inactive, with a localized label and, from API 29, the app's name as
 * subtitle.
 */
package io.github.taldafen.dsh_app.tile;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import io.github.taldafen.dsh_app.R;
import io.github.taldafen.dsh_app.shortcuts.EntryActivity;

import unnamed.LocaleUtils;

public final class NewChatTileService extends TileService {
	public void startNewChat() {
		var intent = new Intent(this, EntryActivity.class)
			.setAction("io.github.taldafen.dsh_app.action.NEW_CHAT")
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			// API 34 brings the PendingIntent overload of startActivityAndCollapse, and earlier
			// releases get the plain Intent. Any exception from either launch is discarded.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				startActivityAndCollapse(
					PendingIntent.getActivity(
						this,
						0,
						intent,
						PendingIntent.FLAG_UPDATE_CURRENT |
						PendingIntent.FLAG_IMMUTABLE
					)
				);
			} else {
				startActivityAndCollapse(intent);
			}
		} catch (Exception ignored) {}
	}

	@Override
	public void onClick() {
		super.onClick();
		if (isLocked()) {
			unlockAndRun(() -> startNewChat());
		} else {
			startNewChat();
		}
	}

	@Override
	public void onStartListening() {
		super.onStartListening();

		var tile = getQsTile();
		if (tile == null) return;

		tile.setState(Tile.STATE_INACTIVE);
		tile.setLabel(LocaleUtils.getString(this, R.string.tile_new_chat));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			tile.setSubtitle(getApplicationInfo().loadLabel(getPackageManager()));
		}

		tile.updateTile();
	}
}
