/*
 * Builds a ColorStateList from a <selector> XML resource, taking one color and one state spec from
 * each direct <item> child. createFromXml walks the parser once and resolves each item's color,
 * following a nested color-state-list resource recursively and taking its default color. It then
 * applies an optional alpha multiplier and an optional L* target, and appends the result to two
 * parallel growable arrays that are trimmed to size at the end. The only shared state is a
 * per-thread TypedValue reused for resource lookups. The first start tag that next() reaches must
 * be <selector>.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
    /**
     * Holds one TypedValue per thread, created on first use and reused by every item lookup, so
     * items allocate none. The ThreadLocal is raw, hence the cast where it is read.
     */
    public static final ThreadLocal typedValueCache = new ThreadLocal<>();

    public static ColorStateList createFromXml(Resources resources, XmlResourceParser parser, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skip to the first start tag or the end of the document
        do {
            type = parser.next();
        } while (type != 2 && type != 1);
        // Reaching event 1, the end of the document, before any start tag means the input held no
        // element at all.
        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        // Items count only as direct children of selector, one level deeper than the selector tag
        // itself.
        int innerDepth = parser.getDepth() + 1;
        // Parallel arrays with initial capacity 20: stateSpecList[k] is the state spec for
        // colorList[k], and listSize counts the filled slots.
        Object[] stateSpecList = new int[20][];
        int[] colorList = new int[20];
        int listSize = 0;
        while (true) {
            int eventType = parser.next();
            // Event 1 is the end of the document, and event 3 below innerDepth is the selector's
            // own end tag. Either ends the scan, so any content after the selector is ignored.
            if (eventType == 1) {
                break;
            }
            int depth = parser.getDepth();
            if (depth < innerDepth && eventType == 3) {
                break;
            }
            // Any other element, or an item nested deeper, is skipped without reading its
            // attributes.
            if (eventType == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                int[] itemAttrs = StyleableArrays.COLOR_STATE_LIST_ITEM;
                TypedArray array;
                // Without a theme the attributes are read unstyled, so theme attribute references
                // are not resolved.
                if (theme == null) {
                    array = resources.obtainAttributes(attrs, itemAttrs);
                } else {
                    array = theme.obtainStyledAttributes(attrs, itemAttrs, 0, 0);
                }
                // The -1 default means the color attribute is not a resource reference, and inline
                // colors go straight to getColor.
                int resourceId = array.getResourceId(0, -1);
                int color;
                if (resourceId != -1) {
                    ThreadLocal cache = ColorStateListInflater.typedValueCache;
                    TypedValue value = (TypedValue) cache.get();
                    if (value == null) {
                        value = new TypedValue();
                        cache.set(value);
                    }
                    resources.getValue(resourceId, value, true);
                    // valueType is copied before the recursive call below, which reuses and
                    // overwrites this same per-thread TypedValue.
                    int valueType = value.type;
                    // Not a plain color value: resolve it as a nested color state list
                    if (valueType < 28 || valueType > 31) {
                        try {
                            // Any failure while loading or parsing the nested resource falls back
                            // to reading the attribute as a plain color.
                            color = createFromXml(resources, resources.getXml(resourceId), theme).getDefaultColor();
                        } catch (Exception e) {
                            color = array.getColor(0, -65281);
                        }
                    } else {
                        color = array.getColor(0, -65281);
                    }
                } else {
                    color = array.getColor(0, -65281);
                }
                float alphaMod;
                // Index 1 wins over index 3 when both are set; with neither set, 1.0 leaves alpha
                // unchanged.
                if (array.hasValue(1)) {
                    alphaMod = array.getFloat(1, 1.0F);
                } else if (array.hasValue(3)) {
                    alphaMod = array.getFloat(3, 1.0F);
                } else {
                    alphaMod = 1.0F;
                }
                float lStar;
                // Index 2 is read only on API 31 and later, otherwise index 4. The -1 default
                // marks that no L* was requested.
                if (Build.VERSION.SDK_INT >= 31 && array.hasValue(2)) {
                    lStar = array.getFloat(2, -1.0F);
                } else {
                    lStar = array.getFloat(4, -1.0F);
                }
                // Recycled before the state loop, which reads only the raw AttributeSet.
                array.recycle();
                int attributeCount = attrs.getAttributeCount();
                int[] stateSet = new int[attributeCount];
                int stateCount = 0;
                for (int index = 0; index < attributeCount; index++) {
                    int stateResId = attrs.getAttributeNameResource(index);
                    // Attributes other than the item's values describe states
                    if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha
                            && stateResId != 2130903087 && stateResId != 2130903241) {
                        int nextCount = stateCount + 1;
                        // Each state attribute adds one entry: its resource id when true, the
                        // negated id when false. For example, state_pressed true and state_enabled
                        // false give [id of pressed, minus id of enabled].
                        if (!attrs.getAttributeBooleanValue(index, false)) {
                            stateResId = -stateResId;
                        }
                        stateSet[stateCount] = stateResId;
                        stateCount = nextCount;
                    }
                }
                // stateSet was sized for every attribute, and trimming keeps only the stateCount
                // state entries. An item with only a color gets an empty spec, which matches any
                // state.
                int[] stateSpec = StateSet.trimStateSet(stateSet, stateCount);
                // An L* outside 0..100, including the -1 default, is treated as absent.
                boolean hasLStar = lStar >= 0.0F && lStar <= 100.0F;
                if (alphaMod != 1.0F || hasLStar) {
                    // Alpha is scaled, rounded half up and clamped to 0..255. Alpha 255 with
                    // alphaMod 0.5 gives (int)(127.5 + 0.5) = 128; alpha 200 with alphaMod 2 gives
                    // 400.5, clamped to 255.
                    int scaledAlpha = (int) (Color.alpha(color) * alphaMod + 0.5F);
                    int alpha;
                    if (scaledAlpha < 0) {
                        alpha = 0;
                    } else {
                        alpha = 255;
                        if (scaledAlpha <= 255) {
                            alpha = scaledAlpha;
                        }
                    }
                    // Labeled block so that a match on the first chroma pass can skip the rest of
                    // the search with break adjust.
                    adjust: {
                        if (hasLStar) {
                            // Search for a color of the same hue with the requested lightness, keeping as much chroma as possible
                            Cam16Color cam = Cam16Color.fromColor(color);
                            float hue = cam.hue;
                            float highChroma = cam.chroma;
                            ColorViewingConditions conditions = ColorViewingConditions.DEFAULT;
                            // Near-gray colors with chroma under 1, and an L* that rounds to 0 or
                            // 100, skip the search and take ColorMath.colorFromLStar directly.
                            if (!(highChroma < 1.0) && !(Math.round(lStar) <= 0.0) && !(Math.round(lStar) >= 100.0)) {
                                float clampedHue;
                                if (hue < 0.0F) {
                                    clampedHue = 0.0F;
                                } else {
                                    clampedHue = Math.min(360.0F, hue);
                                }
                                // The outer loop first tries the full source chroma. If that
                                // fails, it bisects chroma between 0 and the source chroma until
                                // the interval is narrower than 0.4, keeping the candidate from
                                // the last, and so highest, chroma that produced one.
                                float chromaTrial = highChroma;
                                float lowChroma = 0.0F;
                                boolean firstPass = true;
                                Cam16Color bestCam = null;
                                while (Math.abs(lowChroma - highChroma) >= 0.4F) {
                                    float bestDeltaL = 1000.0F;
                                    float high = 100.0F;
                                    float low = 0.0F;
                                    float bestDeltaE = 1000.0F;
                                    Cam16Color candidate = null;
                                    // The inner loop bisects the J lightness in 0..100 until the
                                    // interval is 0.01 wide, rendering each trial to sRGB and
                                    // measuring its actual L*.
                                    while (Math.abs(low - high) > 0.01F) {
                                        float mid = (high - low) / 2.0F + low;
                                        int trial = Cam16Color.fromJch(mid, chromaTrial, clampedHue).toColor(ColorViewingConditions.DEFAULT);
                                        float red = ColorMath.linearized(Color.red(trial));
                                        float green = ColorMath.linearized(Color.green(trial));
                                        float blue = ColorMath.linearized(Color.blue(trial));
                                        // Y is the dot product of the linearized RGB with the
                                        // second row of SRGB_TO_XYZ, scaled down by 100.
                                        float[] yRow = ColorMath.SRGB_TO_XYZ[1];
                                        float redPart = red * yRow[0];
                                        float redGreenPart = green * yRow[1] + redPart;
                                        float y = (blue * yRow[2] + redGreenPart) / 100.0F;
                                        float trialLStar;
                                        // CIE L* from Y uses a linear segment below the 0.008856
                                        // threshold and a cube root above it; Y = 1 gives 116 - 16
                                        // = 100.
                                        if (y <= 0.008856452F) {
                                            trialLStar = y * 903.2963F;
                                        } else {
                                            trialLStar = (float) Math.cbrt(y) * 116.0F - 16.0F;
                                        }
                                        float deltaL = Math.abs(lStar - trialLStar);
                                        // A trial is accepted only when its L* is within 0.2 of
                                        // the target and rendering did not shift the hue. deltaE
                                        // compares the rendered color with the same J and chroma
                                        // at the requested hue, and must be at most 1.
                                        if (deltaL < 0.2F) {
                                            Cam16Color trialCam = Cam16Color.fromColor(trial);
                                            Cam16Color reference = Cam16Color.fromJch(trialCam.lightness, trialCam.chroma, clampedHue);
                                            float deltaJ = trialCam.jStar - reference.jStar;
                                            float deltaA = trialCam.aStar - reference.aStar;
                                            float deltaB = trialCam.bStar - reference.bStar;
                                            float deltaE = (float) (Math.pow(Math.sqrt(deltaB * deltaB + (deltaA * deltaA + deltaJ * deltaJ)),
                                                    0.63) * 1.41);
                                            // The last accepted trial in this bisection replaces
                                            // any earlier one.
                                            if (deltaE <= 1.0F) {
                                                bestDeltaE = deltaE;
                                                bestDeltaL = deltaL;
                                                candidate = trialCam;
                                            }
                                        }
                                        // bestDeltaL and bestDeltaE start at 1000, so this early
                                        // exit fires only after an accepted trial matched exactly.
                                        if (bestDeltaL == 0.0F && bestDeltaE == 0.0F) {
                                            break;
                                        }
                                        // A trial rendered darker than the target means the target
                                        // J lies above mid.
                                        if (trialLStar < lStar) {
                                            low = mid;
                                        } else {
                                            high = mid;
                                        }
                                    }
                                    // On the first pass, a candidate at full chroma is used as it
                                    // is; otherwise chroma bisection starts at half the source
                                    // chroma.
                                    if (firstPass) {
                                        if (candidate != null) {
                                            color = candidate.toColor(conditions);
                                            break adjust;
                                        }
                                        chromaTrial = (highChroma - lowChroma) / 2.0F + lowChroma;
                                        firstPass = false;
                                    } else {
                                        // A failure lowers the chroma ceiling, and a success
                                        // records the candidate and raises the floor. With source
                                        // chroma 40, the trials are 20, then 30 after a success or
                                        // 10 after a failure.
                                        if (candidate == null) {
                                            highChroma = chromaTrial;
                                        } else {
                                            bestCam = candidate;
                                            lowChroma = chromaTrial;
                                        }
                                        chromaTrial = (highChroma - lowChroma) / 2.0F + lowChroma;
                                    }
                                }
                                // No chroma level produced a candidate, so the color that only
                                // matches L* is used.
                                if (bestCam == null) {
                                    color = ColorMath.colorFromLStar(lStar);
                                } else {
                                    color = bestCam.toColor(conditions);
                                }
                            } else {
                                color = ColorMath.colorFromLStar(lStar);
                            }
                        }
                    }
                    // Keeps the RGB of the possibly replaced color and puts the computed alpha in
                    // the top byte, so alphaMod still applies when L* replaced the color.
                    color = 0xffffff & color | alpha << 24;
                }
                // Both arrays grow to 8 while at most 4 items are stored, otherwise to twice
                // listSize. With the initial 20 slots, the 21st item grows them to 40.
                int newSize = listSize + 1;
                int length = colorList.length;
                int grownSize = 8;
                if (newSize > length) {
                    int[] grownColors = new int[listSize <= 4 ? 8 : listSize * 2];
                    System.arraycopy(colorList, 0, grownColors, 0, listSize);
                    colorList = grownColors;
                }
                colorList[listSize] = color;
                if (newSize > stateSpecList.length) {
                    // Array.newInstance keeps the int[] component type of stateSpecList, so the
                    // final copy into int[][] still works.
                    Class componentType = stateSpecList.getClass().getComponentType();
                    if (listSize > 4) {
                        grownSize = listSize * 2;
                    }
                    Object[] grownSpecs = (Object[]) Array.newInstance(componentType, grownSize);
                    System.arraycopy(stateSpecList, 0, grownSpecs, 0, listSize);
                    stateSpecList = grownSpecs;
                }
                stateSpecList[listSize] = stateSpec;
                listSize = newSize;
            }
        }
        // Copies into exactly sized arrays; a selector with no items yields an empty
        // ColorStateList.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
