package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.text.Regex;

/**
 * A pet pack as SpecParser reads it from its pet.json: its animations, which of them each state,
 * tier and reaction plays, the idle pool and bonus animations, and its boxes. Some parts go by two
 * names in the code that reads them (the overlay's and the sprite loader's); both names hold the
 * same object.
 */
public final class PetTheme {
    /** The pet states Dart may push. */
    public static final List STATES = ListFactory.of("idle", "roam", "sleeping", "thinking", "working", "waiting", "done", "error");
    /** A reaction name with a variant number, such as "wave2": the base name and the number. */
    public static final Regex EMPTY_NAME = new Regex("(.+?)([0-9]+)");
    public final String id;
    public final String name;
    public final String displayName;
    /** Pixel art is drawn without filtering at whole-number scales. */
    public final boolean pixelArt;
    public final boolean loop;
    /** The sheets' scale (their pixels per canvas unit). */
    public final int scale;
    public final int frameRate;
    public final float anchorX;
    /** The content box: the part of the canvas the pet occupies. */
    public final FloatRect specBox;
    public final FloatRect defaultSpec;
    public final LinkedHashMap animations;
    public final LinkedHashMap framesByName;
    /** State name to the names of its animations. */
    public final LinkedHashMap stateAnimations;
    public final LinkedHashMap bindings;
    /** State name to its tiers (PetTier, by minimum). */
    public final LinkedHashMap tiers;
    /** Reaction name to the names of its animations. */
    public final LinkedHashMap reactions;
    /** Animation name to how long it plays (ms). */
    public final LinkedHashMap playMs;
    public final FloatRect wideBox;
    public final List idleExtras;
    /** State name to its BonusEntry; null when the pack has no bonus section. */
    public final LinkedHashMap variations;
    /** The default hit box, and the hit boxes by animation name. */
    public final FloatRect roamSpec;
    public final LinkedHashMap extraStates;

    public PetTheme(String id, String name, boolean pixelArt, int scale, float anchorX, FloatRect specBox, LinkedHashMap animations,
            LinkedHashMap states, LinkedHashMap tiers, LinkedHashMap reactions, LinkedHashMap playMs, FloatRect wideBox, List idlePool,
            LinkedHashMap bonus, FloatRect hitBox, LinkedHashMap hitBoxes) {
        this.id = id;
        this.name = name;
        this.displayName = name;
        this.pixelArt = pixelArt;
        this.loop = pixelArt;
        this.scale = scale;
        this.frameRate = scale;
        this.anchorX = anchorX;
        this.specBox = specBox;
        this.defaultSpec = specBox;
        this.animations = animations;
        this.framesByName = animations;
        this.stateAnimations = states;
        this.bindings = states;
        this.tiers = tiers;
        this.reactions = reactions;
        this.playMs = playMs;
        this.wideBox = wideBox;
        this.idleExtras = idlePool;
        this.variations = bonus;
        this.roamSpec = hitBox;
        this.extraStates = hitBoxes;
    }

    /** The names of the animations the states use, leaving out the given states. */
    public final Set collectNamesExcept(Set excluded) {
        LinkedHashSet names = new LinkedHashSet();
        for (Object key : stateAnimations.keySet()) {
            if (!excluded.contains(key)) {
                names.addAll((Collection) stateAnimations.get(key));
            }
        }
        return names;
    }

    /**
     * The animation a state plays at a tier: the state's tier with the highest minimum not above
     * the tier, else the state's first animation, else the first idle one.
     */
    public final PetAnimation animationFor(int tier, String state) {
        Collection stateTiers = (Collection) tiers.get(state);
        String chosen = null;
        if (stateTiers != null) {
            int best = Integer.MIN_VALUE;
            for (Object item : stateTiers) {
                PetTier petTier = (PetTier) item;
                if (petTier.min <= tier && petTier.min >= best) {
                    best = petTier.min;
                    chosen = petTier.anim;
                }
            }
        }
        if (chosen == null) {
            List names = (List) stateAnimations.get(state);
            if (names == null || names.isEmpty()) {
                names = (List) stateAnimations.get("idle");
            }
            if (names != null && !names.isEmpty()) {
                chosen = (String) names.get(0);
            }
        }
        PetAnimation animation = chosen != null ? (PetAnimation) animations.get(chosen) : null;
        return animation != null ? animation : (PetAnimation) animations.values().iterator().next();
    }

    /** How long an animation plays: its configured time, else one pass of its frames. */
    public final long playMsOf(PetAnimation animation) {
        Long configured = (Long) playMs.get(animation.name);
        return configured != null ? configured.longValue() : animation.totalDuration;
    }
}
