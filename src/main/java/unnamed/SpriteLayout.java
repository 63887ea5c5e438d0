package unnamed;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Where a pack's sprites fall in screen pixels at one scale, relative to the pet's reference
 * point (the content box's top-left corner): the content box (pixelBounds, the window's default
 * frame), the default hit box (reachBounds), each animation's hit box (animationBounds), and the
 * frame used while the primary (drag) animation shows. A companion's layout is its page's bounds.
 */
public final class SpriteLayout {
    public final FloatRect spec;
    public final float scale;
    public final PetAnimation primary;
    public final List animations;
    public final FrameRect pixelBounds;
    public final FrameRect bounds;
    public final FrameRect defaultFrame;
    public final FrameRect reachBounds;
    public final LinkedHashMap animationBounds;
    public final LinkedHashMap frames;
    public final FrameRect focusFrame;

    /**
     * spec: the content box in canvas units; scale: pixels per canvas unit; hitBox and hitBoxes:
     * the default hit box and those by animation name; companionBounds, when not null, replaces
     * the content box (mask bit 64 leaves it out).
     */
    public SpriteLayout(FloatRect spec, float scale, PetAnimation primary, List animations, FloatRect hitBox, LinkedHashMap hitBoxes,
            FrameRect companionBounds, int mask) {
        this.spec = spec;
        this.scale = scale;
        this.primary = primary;
        this.animations = animations;
        FrameRect content = companionBounds != null ? companionBounds : rectFor(spec);
        this.pixelBounds = content;
        this.bounds = content;
        this.defaultFrame = content;
        this.reachBounds = companionBounds != null ? companionBounds : rectFor(hitBox);
        LinkedHashMap byName = new LinkedHashMap();
        for (Object item : animations) {
            PetAnimation animation = (PetAnimation) item;
            FloatRect box = (FloatRect) hitBoxes.get(animation.name);
            byName.put(animation.name, box != null ? rectFor(box) : reachBounds);
        }
        this.animationBounds = byName;
        this.frames = byName;
        this.focusFrame = primary != null ? content.union(rectFor(primary.box)) : content;
    }

    /** A box in canvas units as whole pixels from the reference point, rounded outwards. */
    public final FrameRect rectFor(FloatRect box) {
        int left = (int) Math.floor((box.x - spec.x) * scale);
        int top = (int) Math.floor((box.y - spec.y) * scale);
        int right = (int) Math.ceil((box.x + box.width - spec.x) * scale);
        int bottom = (int) Math.ceil((box.y + box.height - spec.y) * scale);
        return new FrameRect(left, top, right, bottom);
    }
}
