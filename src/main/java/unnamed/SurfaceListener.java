/*
 * Holds five untyped slots filled by one of two constructors. The video constructor backs the
 * surface callbacks. Each callback first checks that the player map still holds the same entry for
 * the id. Cleanup then pauses all players and detaches the player's output, and availability
 * attaches the producer's new surface; exceptions in both are caught. The overlay constructor
 * backs updateWindowBounds, which moves and resizes the companion window to a new frame and clamps
 * or re-anchors its position. It shifts the drag points by the same delta and then lays out the
 * bubble and menu ring again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.WindowManager;

import unnamed.Result;
import kotlin.Unit;

public final class SurfaceListener implements TextureRegistry.SurfaceProducer.Callback {
    public final Object owner;
    public final long id;
    public final Object entry;
    public final Object target;
    public final Object extra;

    @Override
    public void onSurfaceCleanup() {
        VideoPlayerPlugin videoPlayerPlugin = (VideoPlayerPlugin) this.owner;
        long j = this.id;
        // This is an identity comparison: if the id now maps to another entry, the callback does
        // nothing.
        if (videoPlayerPlugin.players.get(j) == (PlayerEntry) this.entry) {
            VideoPlayerPlugin.pauseAllPlayers(videoPlayerPlugin);
            SessionState2 sessionState2 = (SessionState2) this.target;
            // Any exception from the player is caught and wrapped, so the callback returns
            // normally.
            try {
                sessionState2.stop();
                sessionState2.setVideoOutput(null);
                sessionState2.setSurfaceSize(0, 0);
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                Failures.create(th);
            }
        }
    }

    @Override
    public void onSurfaceAvailable() {
        VideoPlayerPlugin videoPlayerPlugin = (VideoPlayerPlugin) this.owner;
        long j = this.id;
        if (videoPlayerPlugin.players.get(j) == (PlayerEntry) this.entry) {
            SessionState2 sessionState2 = (SessionState2) this.target;
            TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) this.extra;
            try {
                sessionState2.setSurface(surfaceProducer.getSurface());
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                Failures.create(th);
            }
        }
    }

    public SurfaceListener(VideoPlayerPlugin videoPlayerPlugin, long j, PlayerEntry playerEntry, SessionState2 sessionState2, TextureRegistry.SurfaceProducer surfaceProducer) {
        this.owner = videoPlayerPlugin;
        this.id = j;
        this.entry = playerEntry;
        this.target = sessionState2;
        this.extra = surfaceProducer;
    }

    public SurfaceListener(SpriteOverlayView spriteOverlayView, CompanionGeometry companionGeometry, WindowManager.LayoutParams layoutParams, long j, TaskRevisionRef taskRevisionRef) {
        this.owner = spriteOverlayView;
        this.entry = companionGeometry;
        this.target = layoutParams;
        this.id = j;
        this.extra = taskRevisionRef;
    }

    public void updateWindowBounds(FrameRect rect) {
        WindowManager.LayoutParams companionParams = (WindowManager.LayoutParams) target;
        SpriteOverlayView overlayView = (SpriteOverlayView) owner;
        TaskRevisionRef taskRevisionRef = (TaskRevisionRef) extra;
        // Only the current session, checked by id, view and task revision, may move the window;
        // other calls are ignored.
        if (PetOverlayController.isCurrentSession(id, overlayView, taskRevisionRef)) {
            FrameRect companionWindowBounds = overlayView.getCompanionBounds();
            // Without bounds the window shrinks to a 1x1 frame at the geometry's centre.
            FrameRect frame = rect;
            if (rect == null) {
                CompanionGeometry geometry = (CompanionGeometry) entry;
                int rightFrac = geometry.width / 2;
                int bottomFrac = geometry.height / 2;
                // Example: a 200x120 geometry gives the frame (100, 60, 101, 61).
                frame = new FrameRect(rightFrac, bottomFrac, rightFrac + 1, bottomFrac + 1);
            }

            int oldX = companionParams.x;
            int oldY = companionParams.y;
            companionWindowBounds.getClass();
            // The window moves by how far the frame's top-left has shifted from the previous
            // bounds: if the old bounds' left is 10 and the new frame's left is 30, x grows by 20.
            int newX = oldX + (frame.left - companionWindowBounds.left);
            int newY = oldY + (frame.top - companionWindowBounds.top);

            PointPosition candidate = new PointPosition(newX, newY);
            overlayView.setCompanionBounds(frame);

            PointPosition anchoredPosition;
            if (PetOverlayController.dragging) {
                int width = frame.width();
                int height = frame.height();
                ScreenMetrics bounds = PetOverlayController.screenMetrics();

                // While dragging, the position is clamped to the screen: x stays in 0..width minus
                // frame width, and y in top..height minus bottom minus frame height, each upper
                // limit raised to at least its lower one. Example: a screen width of 1080 and a
                // frame width of 200 allow x from 0 to 880.
                int maxX = Math.max(0, bounds.width - width);
                int maxY = Math.max(bounds.top, bounds.height - bounds.bottom - height);
                int clampedX = MathUtils.clampInt(newX, 0, maxX);
                int clampedY = MathUtils.clampInt(newY, bounds.top, maxY);
                anchoredPosition = new PointPosition(clampedX, clampedY);
            } else if (rect != null && !PetOverlayController.companionPlaced) {
                PetOverlayController.companionPlaced = true;
                ValueAnimator animator = PetOverlayController.moveAnimator;
                if (animator != null) animator.cancel();

                anchoredPosition = PetOverlayController.currentRestingPosition(overlayView);
            } else if (rect != null && PetOverlayController.holdState.tucked) {
                ValueAnimator animator = PetOverlayController.moveAnimator;
                if (animator != null) animator.cancel();

                anchoredPosition = PetOverlayController.currentRestingPosition(overlayView);
            } else {
                // Otherwise the offset candidate is used unchanged, which covers a null frame when
                // no drag is in progress.
                anchoredPosition = candidate;
            }

            // The drag's touch point and origin move by the same delta, so they stay attached to the
            // window.
            int dx = anchoredPosition.x - oldX;
            int dy = anchoredPosition.y - oldY;

            PointPosition pet = PetOverlayController.touchPoint;
            PetOverlayController.touchPoint = pet != null ? new PointPosition(pet.x + dx, pet.y + dy) : null;

            PointPosition bubble = PetWindowManager.dragOrigin;
            PetWindowManager.dragOrigin = bubble != null ? new PointPosition(bubble.x + dx, bubble.y + dy) : null;

            WindowManager.LayoutParams params = companionParams;
            // previousX + dx equals anchoredPosition.x, so x and y end up exactly at the anchored
            // position.
            int previousX = anchoredPosition.x - dx;
            params.x = previousX + dx;

            params.y = (anchoredPosition.y - dy) + dy;
            params.width = frame.width();
            params.height = frame.height();
            // A null rect hides the window by making it fully transparent while it stays 1x1.
            params.alpha = (rect == null) ? 0.0F : 1.0F;

            // A hidden window must not take touches.
            if (rect == null) {
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            } else {
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            }

            PetOverlayController.updateLayout(overlayView, params);

            if (PetOverlayController.dragging) {
                // Arming is evaluated again only mid-drag, after the new layout has been applied.
                PetOverlayController.updateArming(overlayView);
            }

            PetOverlayController.repositionBubble(true);

            ActionRingView bubbleView = MenuController.openMenu;
            WindowManager.LayoutParams bubbleParams = MenuController.menuParams;
            // Only an open menu that also has layout params is repositioned.
            if (bubbleView != null && bubbleParams != null) {
                // A menu ring that cannot be placed is dismissed instead of relaid.
                if (MenuController.placeMenu(bubbleView, bubbleParams)) {
                    PetOverlayController.updateLayout(bubbleView, bubbleParams);
                } else {
                    MenuController.dismissMenu();
                }
            }
        }
    }
}
