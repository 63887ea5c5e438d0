/*
 * Turns a theme description text into a PetTheme, stopping at the first problem by throwing a
 * SpecError with a short message. parseTheme decodes the text into nested maps and lists, checks
 * the required top-level fields, and builds an ordered map of animations first. Every later
 * section (states, tiers, reactions, roam, idle pool, bonus) names animations, and those names are
 * checked against that map through resolveAnimation. parseRect and asNumber give null for missing
 * or malformed values, so each caller picks a default or fails. fail never returns normally, which
 * is why each call to it is followed by an unreachable throw.
 */
package unnamed;

import kotlin.text.MatchResult;

import kotlin.text.StringsKt;

import kotlin.ranges.RangesKt;

import kotlin.collections.CollectionsKt;

import kotlin.collections.EmptyList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class SpecParser {
   public static PetTheme parseTheme(String text) {
      Serializable parsed = JsonCodec.decode(text);
      // Any decoded value that is not a map, such as a top-level list or a string, becomes null
      // here and is rejected.
      Map m = parsed instanceof Map ? (Map) parsed : null;
      // fail always throws; the following "throw null" only tells the compiler so
      if (m == null) {
         fail("not an object");
         throw null;
      }

      // asNumber accepts only Number instances, so a quoted "1" is rejected; intValue truncates,
      // so 1.7 counts as 1.
      Number schema = asNumber(m.get("schema"));
      if (schema == null || schema.intValue() != 1) {
         fail("schema must be 1");
         throw null;
      }

      Object idValue = m.get("id");
      String id = idValue instanceof String ? (String) idValue : null;
      if (id == null || StringsKt.isBlank(id)) {
         fail("missing id");
         throw null;
      }

      Number scaleNumber = asNumber(m.get("scale"));
      // Scale must be at least 1 because it is used below to derive the required sheet cell size
      // from each box.
      if (scaleNumber == null || scaleNumber.intValue() < 1) {
         fail("missing scale");
         throw null;
      }
      int scale = scaleNumber.intValue();

      Object canvasValue = m.get("canvas");
      Map canvas = canvasValue instanceof Map ? (Map) canvasValue : null;
      if (canvas == null) {
         fail("missing canvas");
         throw null;
      }

      // Width and height must both be positive; zero or a non-number gives the same "bad canvas"
      // message.
      Number canvasW = asNumber(canvas.get("w"));
      if (canvasW == null || canvasW.intValue() <= 0) {
         fail("bad canvas");
         throw null;
      }
      int canvasWidth = canvasW.intValue();

      Number canvasH = asNumber(canvas.get("h"));
      if (canvasH == null || canvasH.intValue() <= 0) {
         fail("bad canvas");
         throw null;
      }

      Object animationsValue = m.get("animations");
      Map aSpec = animationsValue instanceof Map ? (Map) animationsValue : null;
      if (aSpec == null) {
         fail("missing animations");
         throw null;
      }

      Iterable emptyList = EmptyList.INSTANCE;
      // LinkedHashMap keeps animations in spec order, which matters later: the first animation
      // inserted supplies the default content box.
      LinkedHashMap animMap = new LinkedHashMap<>();

      for (Map.Entry entry : (Set<Map.Entry>) aSpec.entrySet()) {
         Object aid = entry.getKey();
         Object value = entry.getValue();
         String name = aid instanceof String ? (String) aid : null;
         if (name == null) {
            fail("bad animation name");
            throw null;
         }

         Map as = value instanceof Map ? (Map) value : null;
         if (as == null) {
            fail("bad animation " + name);
            throw null;
         }

         Object sheetValue = as.get("sheet");
         String sheet = sheetValue instanceof String ? (String) sheetValue : null;
         if (sheet == null) {
            fail(name + ": no sheet");
            throw null;
         }

         // A sheet value may not contain a slash or backslash or start with a dot, so it can only
         // be a plain file name.
         if (StringsKt.contains(sheet, '/', false) || StringsKt.contains(sheet, '\\', false) || StringsKt.startsWith(sheet, '.', false)) {
            fail(name + ": bad sheet");
            throw null;
         }

         // The box must have numeric x and y and a positive w and h, or parseRect returns null and
         // this fails.
         FloatRect box = parseRect(as.get("box"));
         if (box == null) {
            fail(name + ": no box");
            throw null;
         }

         Number frameWNumber = asNumber(as.get("frameW"));
         if (frameWNumber == null) {
            fail(name + ": no frameW");
            throw null;
         }
         int fw = frameWNumber.intValue();

         Number frameHNumber = asNumber(as.get("frameH"));
         if (frameHNumber == null) {
            fail(name + ": no frameH");
            throw null;
         }
         int fh = frameHNumber.intValue();

         // a sheet cell must be exactly the box scaled up
         float scaleF = scale;
         // Example: box width 24 at scale 4 needs frameW 96. The float product is truncated, so a
         // width of 24.5 at scale 3 (73.5) needs frameW 73.
         if (fw != (int) (box.width * scaleF) || fh != (int) (box.height * scaleF)) {
            fail(name + ": cell \u2260 box \u00d7 scale");
            throw null;
         }

         Number colsNumber = asNumber(as.get("cols"));
         // cols must be at least 1; the frame count itself is checked only after the frames are
         // read.
         if (colsNumber == null || colsNumber.intValue() < 1) {
            fail(name + ": no cols");
            throw null;
         }
         int cols = colsNumber.intValue();

         Object framesValue = as.get("frames");
         // A missing or non-list "frames" value becomes an empty list, which then fails with "no
         // frames" instead of a type error.
         Iterable frameItems = framesValue instanceof List ? (List) framesValue : emptyList;
         ArrayList frames = new ArrayList<>(CollectionUtils.sizeOrDefault(frameItems));
         for (Object item : frameItems) {
            Map frame = item instanceof Map ? (Map) item : null;
            if (frame == null) {
               fail(name + ": bad frame");
               throw null;
            }

            Number index = asNumber(frame.get("i"));
            // Frame index 0 is allowed and durations must be at least 1 ms; neither bound is
            // compared with cols or the sheet size.
            if (index == null || index.intValue() < 0) {
               fail(name + ": bad frame index");
               throw null;
            }

            Number ms = asNumber(frame.get("ms"));
            if (ms == null || ms.intValue() <= 0) {
               fail(name + ": bad frame time");
               throw null;
            }

            frames.add(new PetFrame(index.intValue(), ms.intValue()));
         }

         if (frames.isEmpty()) {
            fail(name + ": no frames");
            throw null;
         }

         // Looping is the default: only a real Boolean false turns it off, so a missing value or
         // the string "false" still loops.
         boolean loop = !Equality.areEqual(as.get("loop"), Boolean.FALSE);
         animMap.put(name, new PetAnimation(name, sheet, fw, fh, cols, box, frames, loop));
      }

      if (animMap.isEmpty()) {
         fail("no animations");
         throw null;
      }

      LinkedHashMap states = new LinkedHashMap<>();
      Object statesValue = m.get("states");
      Map statesSpec = statesValue instanceof Map ? (Map) statesValue : null;
      if (statesSpec != null) {
         // Each listed name is resolved before the key is checked, so a missing animation fails
         // even under a non-string key. States with non-string keys or empty lists are left out.
         for (Map.Entry entry : (Set<Map.Entry>) statesSpec.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            Iterable items = value instanceof List ? (List) value : emptyList;
            ArrayList stateAnims = new ArrayList<>(CollectionUtils.sizeOrDefault(items));
            for (Object item : items) {
               stateAnims.add(resolveAnimation(animMap, item, "states." + key));
            }

            if (key instanceof String && !stateAnims.isEmpty()) {
               states.put(key, stateAnims);
            }
         }
      }

      LinkedHashMap tiers = new LinkedHashMap<>();
      Object tiersValue = m.get("tiers");
      Map tiersSpec = tiersValue instanceof Map ? (Map) tiersValue : null;
      if (tiersSpec != null) {
         for (Map.Entry entry : (Set<Map.Entry>) tiersSpec.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            Iterable items = value instanceof List ? (List) value : emptyList;
            ArrayList tierList = new ArrayList<>(CollectionUtils.sizeOrDefault(items));
            for (Object item : items) {
               Map tierSpec = item instanceof Map ? (Map) item : null;
               if (tierSpec == null) {
                  fail("tiers." + key);
                  throw null;
               }

               Number minNumber = asNumber(tierSpec.get("min"));
               // A tier without a numeric "min" defaults to 1; "anim" is required and must name a
               // parsed animation.
               int min = minNumber != null ? minNumber.intValue() : 1;
               String anim = resolveAnimation(animMap, tierSpec.get("anim"), "tiers." + key);
               tierList.add(new PetTier(min, anim));
            }

            // Tiers are ordered by ascending min, and equal mins keep their list order because
            // Kotlin's sortedWith is stable. Example: mins [5, 1, 3] become [1, 3, 5].
            Collection sortedTiers = CollectionsKt.sortedWith(tierList, (first, second) -> Integer.compare(((PetTier) first).min, ((PetTier) second).min));
            if (key instanceof String && !sortedTiers.isEmpty()) {
               tiers.put(key, sortedTiers);
            }
         }
      }

      LinkedHashMap reactions = new LinkedHashMap<>();
      Object reactionsValue = m.get("reactions");
      Map reactionsSpec = reactionsValue instanceof Map ? (Map) reactionsValue : null;
      if (reactionsSpec != null) {
         for (Map.Entry entry : (Set<Map.Entry>) reactionsSpec.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (key instanceof String) {
               // a single value is treated as a one-element list
               Iterable items = value instanceof List ? (List) value : ListFactory.listOf(value);
               ArrayList reactionAnims = new ArrayList<>(CollectionUtils.sizeOrDefault(items));
               for (Object item : items) {
                  reactionAnims.add(resolveAnimation(animMap, item, "reactions." + key));
               }

               if (!reactionAnims.isEmpty()) {
                  reactions.put(key, reactionAnims);
               }
            }
         }
      }

      // numbered variants (number 2 or more) are appended to their base reaction and removed
      Set reactionKeys = reactions.keySet();
      // Iterates over a copy of the keys because the loop puts into and removes from the reactions
      // map.
      for (Object keyObject : CollectionsKt.toList(reactionKeys)) {
         String key = (String) keyObject;
         MatchResult match = PetTheme.EMPTY_NAME.matchEntire(key);
         if (match == null) {
            continue;
         }

         // Group 2 must parse as an integer of at least 2. Otherwise the key stays a reaction of
         // its own, as it also does when its base group names no reaction.
         Integer variant = StringsKt.toIntOrNull((String) match.getGroupValues().get(2));
         if (variant != null && variant.intValue() >= 2) {
            String base = (String) match.getGroupValues().get(1);
            List baseList = (List) reactions.get(base);
            if (baseList == null) {
               continue;
            }

            // Variant animations go after the base list, in key insertion order. For a base "wave"
            // with variants 2 then 3, the result is wave + wave2 + wave3.
            reactions.put(base, CollectionsKt.plus((Collection) baseList, (Iterable) MapUtils.getValue(reactions, key)));
            reactions.remove(key);
         }
      }

      Object roamValue = m.get("roam");
      Map roam = roamValue instanceof Map ? (Map) roamValue : null;
      if (roam != null) {
         Object roamAnim = roam.get("anim");
         if (roamAnim != null) {
            // only validated
            resolveAnimation(animMap, roamAnim, "roam");
         }
      }

      LinkedHashMap playMs = new LinkedHashMap<>();
      Object timingsValue = m.get("timings");
      Map timings = timingsValue instanceof Map ? (Map) timingsValue : null;
      Object playMsValue = timings != null ? timings.get("playMs") : null;
      Map playMsSpec = playMsValue instanceof Map ? (Map) playMsValue : null;
      if (playMsSpec != null) {
         for (Map.Entry entry : (Set<Map.Entry>) playMsSpec.entrySet()) {
            Object key = entry.getKey();
            // Durations are truncated to long and kept only when positive, so 0, negative or
            // non-numeric values are dropped silently.
            Number duration = asNumber(entry.getValue());
            Long ms = duration != null ? Long.valueOf(duration.longValue()) : null;
            if (key instanceof String && ms != null && ms > 0L) {
               playMs.put(key, ms);
            }
         }
      }

      Object hitBoxesValue = m.get("hitBoxes");
      Map hitBoxSpec = hitBoxesValue instanceof Map ? (Map) hitBoxesValue : null;
      FloatRect wideBox = parseRect(hitBoxSpec != null ? hitBoxSpec.get("wide") : null);
      FloatRect sleepingBox = parseRect(hitBoxSpec != null ? hitBoxSpec.get("sleeping") : null);
      LinkedHashMap hitBoxMap = new LinkedHashMap<>();
      // The animation lists are only read when their box parses. Their names are not checked
      // against the animation map, and non-string items are skipped.
      if (wideBox != null) {
         Object wideAnimsValue = hitBoxSpec != null ? hitBoxSpec.get("wideAnims") : null;
         Iterable wideItems = wideAnimsValue instanceof List ? (List) wideAnimsValue : emptyList;
         ArrayList wideNames = new ArrayList<>();
         for (Object item : wideItems) {
            if (item instanceof String) {
               wideNames.add(item);
            }
         }

         for (int i = 0; i < wideNames.size(); i++) {
            hitBoxMap.put((String) wideNames.get(i), wideBox);
         }
      }

      // This runs after the wide loop, so a name listed under both wide and sleeping ends up with
      // the sleeping box.
      if (sleepingBox != null) {
         Object sleepingAnimsValue = hitBoxSpec != null ? hitBoxSpec.get("sleepingAnims") : null;
         Iterable sleepingItems = sleepingAnimsValue instanceof List ? (List) sleepingAnimsValue : emptyList;
         ArrayList sleepingNames = new ArrayList<>();
         for (Object item : sleepingItems) {
            if (item instanceof String) {
               sleepingNames.add(item);
            }
         }

         for (int i = 0; i < sleepingNames.size(); i++) {
            hitBoxMap.put((String) sleepingNames.get(i), sleepingBox);
         }
      }

      Object byAnimValue = hitBoxSpec != null ? hitBoxSpec.get("byAnim") : null;
      Map byAnimMap = byAnimValue instanceof Map ? (Map) byAnimValue : null;
      // byAnim entries are applied last and override the wide or sleeping box for the same name.
      // Entries with bad rects or non-string keys are skipped.
      if (byAnimMap != null) {
         for (Map.Entry entry : (Set<Map.Entry>) byAnimMap.entrySet()) {
            Object key = entry.getKey();
            FloatRect rect = parseRect(entry.getValue());
            if (rect != null) {
               if (key instanceof String) {
                  hitBoxMap.put(key, rect);
               }
            }
         }
      }

      // "idlePool" is either a list or an object holding the list under "anims"
      Object idleItems = m.get("idlePool");
      Map idleSpec = idleItems instanceof Map ? (Map) idleItems : null;
      // An object without "anims" stays a map, so it is not a list below and the state-based
      // fallback is used.
      if (idleSpec != null) {
         Object anims = idleSpec.get("anims");
         if (anims != null) {
            idleItems = anims;
         }
      }

      Iterable idleList = idleItems instanceof List ? (List) idleItems : null;
      ArrayList idlePool;
      if (idleList != null) {
         idlePool = new ArrayList<>(CollectionUtils.sizeOrDefault(idleList));
         for (Object item : idleList) {
            Map idleItem = item instanceof Map ? (Map) item : null;
            if (idleItem == null) {
               fail("idlePool");
               throw null;
            }

            // The name is resolved first, so a missing animation fails here instead of inside
            // getValue.
            PetAnimation anim = (PetAnimation) MapUtils.getValue(animMap,
                  resolveAnimation(animMap, idleItem.get("anim"), "idlePool"));
            Number msNumber = asNumber(idleItem.get("ms"));
            long ms;
            if (msNumber != null && msNumber.longValue() > 0L) {
               ms = msNumber.longValue();
            } else {
               // With no positive "ms", the item runs for twice the animation's total duration,
               // e.g. 800 becomes 1600.
               ms = anim.totalDuration * 2L;
            }

            Number weightNumber = asNumber(idleItem.get("weight"));
            int weight = weightNumber != null ? weightNumber.intValue() : 1;
            // A missing weight defaults to 1 and zero or negative weights are raised to 1, so no
            // item can have weight below 1.
            if (weight < 1) {
               weight = 1;
            }

            idlePool.add(new PetIdleItem(anim, ms, weight));
         }
      } else {
         // without an idle pool, the first "idle" state animation is used
         Iterable idleNames = (List) states.get("idle");
         // Only the first "idle" state name is used. With no "idle" state the pool stays empty; a
         // playMs entry for that name overrides the doubled duration.
         Iterable firstIdle = CollectionsKt.take(idleNames == null ? emptyList : idleNames, 1);
         idlePool = new ArrayList<>(CollectionUtils.sizeOrDefault(firstIdle));
         for (String idleName : (Iterable<String>) firstIdle) {
            PetAnimation anim = (PetAnimation) MapUtils.getValue(animMap, idleName);
            Long configured = (Long) playMs.get(idleName);
            long ms = configured != null ? configured.longValue() : anim.totalDuration * 2L;
            idlePool.add(new PetIdleItem(anim, ms, 1));
         }
      }

      // the bonus map stays null unless the key is present
      LinkedHashMap bonus;
      // Presence is checked, not type: a "bonus" key whose value is not a map gives an empty map
      // rather than null.
      if (m.keySet().contains("bonus")) {
         bonus = new LinkedHashMap<>();
      } else {
         bonus = null;
      }

      Object bonusValue = m.get("bonus");
      Map bonusSpec = bonusValue instanceof Map ? (Map) bonusValue : null;
      if (bonusSpec != null) {
         for (Map.Entry entry : (Set<Map.Entry>) bonusSpec.entrySet()) {
            Object bKey = entry.getKey();
            Object bVal = entry.getValue();
            // Bonus entries that are not maps are skipped rather than rejected, but every name in
            // their "anims" list must resolve.
            Map bonusEntrySpec = bVal instanceof Map ? (Map) bVal : null;
            if (bonusEntrySpec != null) {
               Object animsValue = bonusEntrySpec.get("anims");
               Iterable bonusItems = animsValue instanceof List ? (List) animsValue : emptyList;
               ArrayList bonusAnims = new ArrayList<>(CollectionUtils.sizeOrDefault(bonusItems));
               for (Object item : bonusItems) {
                  bonusAnims.add((PetAnimation) MapUtils.getValue(animMap,
                        resolveAnimation(animMap, item, "bonus." + bKey)));
               }

               Number chanceNumber = asNumber(bonusEntrySpec.get("chance"));
               // The chance is clamped to the range 0 to 1 and is 0 when missing. Example: 1.5
               // becomes 1.0 and -0.2 becomes 0.0.
               float chance = RangesKt.coerceIn(chanceNumber != null ? chanceNumber.floatValue() : 0.0F, 0.0F, 1.0F);
               if (bKey instanceof String && bonus != null) {
                  bonus.put(bKey, new BonusEntry(bonusAnims, chance));
               }
            }
         }
      }

      Object anchorValue = m.get("anchor");
      Map anchor = anchorValue instanceof Map ? (Map) anchorValue : null;
      Collection animations = animMap.values();
      // The animation map cannot be empty here because parsing fails earlier on "no animations",
      // so first() always finds an entry.
      FloatRect firstBox = ((PetAnimation) CollectionsKt.first(animations)).box;

      Object nameValue = m.get("name");
      String name = nameValue instanceof String ? (String) nameValue : null;
      // The display name falls back to the id, which has already been checked to be a non-blank
      // string.
      if (name == null) {
         name = id;
      }

      // Only a real Boolean true enables pixel art; missing or other values mean false.
      boolean pixelArt = Equality.areEqual(m.get("pixelArt"), Boolean.TRUE);
      Number anchorXNumber = asNumber(anchor != null ? anchor.get("x") : null);
      // Without a numeric anchor x, the canvas centre is used, e.g. width 128 gives 64.0.
      float anchorX = anchorXNumber != null ? anchorXNumber.floatValue() : canvasWidth / 2.0F;
      // the baseline is read but not used
      Number baseline = asNumber(anchor != null ? anchor.get("baseline") : null);
      if (baseline != null) {
         baseline.floatValue();
      }

      // A valid "contentBox" wins; otherwise the box of the first animation in spec order is used.
      FloatRect specBox = parseRect(m.get("contentBox"));
      if (specBox == null) {
         specBox = firstBox;
      }

      // The default hit box may be null when "hitBoxes.default" is absent or malformed.
      FloatRect ptBox = parseRect(hitBoxSpec != null ? hitBoxSpec.get("default") : null);
      return new PetTheme(
         id,
         name,
         pixelArt,
         scale,
         anchorX,
         specBox,
         animMap,
         states,
         tiers,
         reactions,
         playMs,
         wideBox,
         idlePool,
         bonus,
         ptBox,
         hitBoxMap
      );
   }

   // Returns the name unchanged only when it is a String key of the map. A null, non-string or
   // unknown name fails with the given context, e.g. "tiers.happy names a missing animation".
   public static final String resolveAnimation(LinkedHashMap anims, Object name, String context) {
      String key = name instanceof String ? (String) name : null;
      if (key != null && anims.containsKey(key)) {
         return key;
      }

      fail(context + " names a missing animation");
      throw null;
   }

   // Returns null on the first missing or non-numeric field. x and y may be any number, including
   // negative, but w and h must be strictly positive.
   public static FloatRect parseRect(Object or) {
      Map map = or instanceof Map ? (Map) or : null;
      if (map != null) {
         Number xNumber = asNumber(map.get("x"));
         if (xNumber != null) {
            float x = xNumber.floatValue();
            Number yNumber = asNumber(map.get("y"));
            if (yNumber != null) {
               float y = yNumber.floatValue();
               Number wNumber = asNumber(map.get("w"));
               if (wNumber != null) {
                  float w = wNumber.floatValue();
                  if (w > 0.0F) {
                     Number hNumber = asNumber(map.get("h"));
                     if (hNumber != null) {
                        float h = hNumber.floatValue();
                        if (h > 0.0F) {
                           return new FloatRect(x, y, w, h);
                        }
                     }
                  }
               }
            }
         }
      }

      return null;
   }

   // Only values that are already Number instances pass through; numeric strings and booleans give
   // null.
   public static Number asNumber(Object value) {
      if (value instanceof Number) {
         return (Number) value;
      }

      return null;
   }

   // Always throws, so every caller follows it with an unreachable "throw null" to satisfy Java's
   // flow analysis.
   public static void fail(String message) {
      try {
         throw new SpecError(message);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // rethrows without requiring a throws clause
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Type erasure makes this cast unchecked, so the throwable propagates unchanged and the
      // RuntimeException return type is never produced.
      throw (T) thrown;
   }
}
