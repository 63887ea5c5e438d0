/*
 * Maps a launch override, or a theme bucket name, to a LaunchTheme style name. With no override,
 * the bucket name is capitalized and prefixed. An edge override with a color picks whichever of
 * three candidate themes has the RGB color nearest that color, using channelValue and
 * colorDistance. Black and white overrides map directly to their themes, and anything else falls
 * back to the base LaunchTheme.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import java.util.Iterator;

public abstract class ColorThemeResolver {
   /**
    * Shifts and masks to get one 8-bit channel: a shift of 16 gives red, 8 gives green and 0 gives
    * blue, so alpha is never read here.
    */
   public static final int channelValue(int argb, int shift) {
      return argb >> shift & 255;
   }

   /**
    * Squared RGB distance with no square root, since it only ranks candidates; for example, pure
    * white against pure black gives 3 × 255² = 195075.
    */
   public static final int colorDistance(int first, int second) {
      int rDelta = channelValue(first, 16) - channelValue(second, 16);
      int gDelta = channelValue(first, 8) - channelValue(second, 8);
      int bDelta = channelValue(first, 0) - channelValue(second, 0);
      return rDelta * rDelta + gDelta * gDelta + bDelta * bDelta;
   }

   /**
    * Upper-cases the first character, so "dark" becomes LaunchTheme.Dark, while an empty name
    * yields only the prefix.
    */
   public static final String launchThemeName(String content) {
      if (content.length() > 0) {
         char first = content.charAt(0);
         char it = Character.toUpperCase(first);
         StringBuilder builder = new StringBuilder();
         builder.append(it);
         String rest = content.substring(1);
         builder.append(rest);
         content = builder.toString();
      }

      return "LaunchTheme.".concat(content);
   }

   public static final String resolveLaunchTheme(LaunchOverride override, boolean themeDark, Function0 getThemeBucket) {
      if (override == null) {
         return launchThemeName((String)getThemeBucket.invoke());
      }
      String kind = override.kind;
      if (kind.equals("edge")) {
         Number color = override.color;
         if (color != null) {
            int value = color.intValue();
            ObjectPair[] pairs = new ObjectPair[]{new ObjectPair("LaunchTheme", themeDark ? -14867924 : -1314306), new ObjectPair("LaunchTheme.White", -1), new ObjectPair("LaunchTheme.Black", -16777216)};
            Iterator iterator = CollectionUtils.listOf(pairs).iterator();
            Object best;
            if (!iterator.hasNext()) {
               best = null;
            } else {
               best = iterator.next();
               if (iterator.hasNext()) {
                  int bestDistance = colorDistance(value, ((Number)((ObjectPair)best).second).intValue());

                  do {
                     Object candidate = iterator.next();
                     int candidateDistance = colorDistance(value, ((Number)((ObjectPair)candidate).second).intValue());
                     // The strict comparison keeps the earlier candidate on a tie, so list order
                     // decides between equal distances.
                     if (bestDistance > candidateDistance) {
                        best = candidate;
                        bestDistance = candidateDistance;
                     }
                  } while(iterator.hasNext());
               }
            }

            String name = (String)((ObjectPair)best).first;
            if (name != null) {
               return name;
            }
         }
      } else if (kind.equals("black")) {
         return "LaunchTheme.Black";
      } else if (kind.equals("white")) {
         return "LaunchTheme.White";
      }
      return "LaunchTheme";
   }
}
