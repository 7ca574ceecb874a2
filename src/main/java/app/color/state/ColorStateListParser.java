/*
 * Parses a selector XML resource into a ColorStateList. It skips to the first start tag, requires
 * that tag to be selector, and then reads each item child. For every item it resolves a color,
 * following a referenced nested selector to its default color. It then applies an optional alpha
 * multiplier and an optional target L* lightness, and turns the item's remaining boolean
 * attributes into a state spec. Colors and specs go into two parallel growable arrays, which are
 * trimmed into the result when the selector's end tag or the document end is reached.
 */
package app.color.state;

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

import app.styleable.StyleableIds;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListParser {
    /**
     * Per-thread scratch TypedValue for resolving color references. It is created lazily the first
     * time a thread needs it, and recursive calls on the same thread reuse it.
     */
    public static final ThreadLocal<TypedValue> tempValue = new ThreadLocal<>();

    /**
     * Expects the parser to sit before the selector element. Throws XmlPullParserException when
     * the document has no start tag or the root tag is not selector. theme may be null, in which
     * case attributes are read without theme resolution.
     */
    public static ColorStateList createFromXml(Resources resources, XmlResourceParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
        AttributeSet asAttributeSet = Xml.asAttributeSet(parser);
        int next;
        // Event codes follow XmlPullParser: 2 is START_TAG, 1 is END_DOCUMENT and 3 is END_TAG.
        // This loop skips everything before the root element.
        do {
            next = parser.next();
        } while (next != 2 && next != 1);
        if (next != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        // Items are recognised only one level below the selector. The depth is captured here,
        // before the loop advances the parser.
        int innerDepth = parser.getDepth() + 1;
        // Starting capacity of 20 entries; the arrays grow further down when an item would
        // overflow them.
        int[][] stateSpecs = new int[20][];
        int[] colors = new int[20];
        int count = 0;
        while (true) {
            int type = parser.next();
            if (type == 1) {
                break;
            }
            int depth = parser.getDepth();
            // An end tag above item depth is the selector's own closing tag, and it ends parsing
            // even if more content follows.
            if (depth < innerDepth && type == 3) {
                break;
            }
            // Start tags with other names are skipped without effect, and so are tags nested
            // deeper than items.
            if (type == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                int[] attrs = StyleableIds.themeAttrIds;
                TypedArray typedArray;
                // With a theme, theme attribute references in the item are resolved; without one,
                // only plain resource values are read.
                if (theme == null) {
                    typedArray = resources.obtainAttributes(asAttributeSet, attrs);
                } else {
                    typedArray = theme.obtainStyledAttributes(asAttributeSet, attrs, 0, 0);
                }
                // A value of -1 means index 0 holds no resource reference, for example when the
                // item gives a literal color.
                int resourceId = typedArray.getResourceId(0, -1);
                int color;
                if (resourceId != -1) {
                    TypedValue typedValue = tempValue.get();
                    if (typedValue == null) {
                        typedValue = new TypedValue();
                        tempValue.set(typedValue);
                    }
                    resources.getValue(resourceId, typedValue, true);
                    // TypedValue types 28 through 31 are the color-int range. Any other resolved
                    // type is treated as a reference to another color XML, and that list's default
                    // color is used. If the nested parse fails for any reason, the attribute's own
                    // color value is read instead. The nested parser is closed on both paths.
                    if (typedValue.type < 28 || typedValue.type > 31) {
                        XmlResourceParser nestedParser = null;
                        try {
                            nestedParser = resources.getXml(resourceId);
                            color = createFromXml(resources, nestedParser, theme).getDefaultColor();
                        } catch (Exception e) {
                            color = typedArray.getColor(0, -65281);
                        } finally {
                            if (nestedParser != null) {
                                nestedParser.close();
                            }
                        }
                    } else {
                        color = typedArray.getColor(0, -65281);
                    }
                } else {
                    color = typedArray.getColor(0, -65281);
                }
                // Index 1 takes priority over index 3. With neither present the multiplier stays
                // 1.0, and unless an L* target is given the color is left exactly as parsed.
                float alphaMod = 1.0f;
                if (typedArray.hasValue(1)) {
                    alphaMod = typedArray.getFloat(1, 1.0f);
                } else if (typedArray.hasValue(3)) {
                    alphaMod = typedArray.getFloat(3, 1.0f);
                }
                // Index 2 is read only from API 31 and only when it is set; otherwise index 4 is
                // read. The -1 default lies outside 0 to 100, so an absent value turns off the
                // lightness step.
                float lStar = Build.VERSION.SDK_INT >= 31 && typedArray.hasValue(2) ? typedArray.getFloat(2, -1.0f) : typedArray.getFloat(4, -1.0f);
                // Recycled here because everything below reads the raw attribute set, not the
                // typed array.
                typedArray.recycle();
                int attributeCount = asAttributeSet.getAttributeCount();
                int[] stateSpec = new int[attributeCount];
                int stateCount = 0;
                // Every attribute except the color, the alpha and the two numeric ids listed
                // becomes a state. A value that is not true is stored as the negated id. For
                // example, state_pressed="false" gives -state_pressed, which matches only when
                // that state is absent.
                for (int j = 0; j < attributeCount; j++) {
                    int attributeNameResource = asAttributeSet.getAttributeNameResource(j);
                    if (attributeNameResource != android.R.attr.color && attributeNameResource != android.R.attr.alpha
                            && attributeNameResource != 2130968621 && attributeNameResource != 2130968892) {
                        if (!asAttributeSet.getAttributeBooleanValue(j, false)) {
                            attributeNameResource = -attributeNameResource;
                        }
                        stateSpec[stateCount] = attributeNameResource;
                        stateCount++;
                    }
                }
                // Drops the unused tail of an array that was sized for all the attributes.
                int[] trimStateSet = StateSet.trimStateSet(stateSpec, stateCount);
                boolean hasLStar = lStar >= 0.0f && lStar <= 100.0f;
                if (alphaMod != 1.0f || hasLStar) {
                    // Rounds to the nearest value: alpha 255 with multiplier 0.5 gives (int)(127.5
                    // + 0.5) = 128. The result is then clamped to 0..255.
                    int alpha = (int) (Color.alpha(color) * alphaMod + 0.5f);
                    if (alpha < 0) {
                        alpha = 0;
                    } else if (alpha > 255) {
                        alpha = 255;
                    }
                    if (hasLStar) {
                        AppearanceColor appearance = AppearanceColor.fromColor(color);
                        ViewingConditions conditions = ViewingConditions.DEFAULT;
                        float highChroma = appearance.chroma;
                        // Near-gray colors (chroma below 1) and targets that round to 0 or 100
                        // take the direct lightness-to-color path, with no hue search.
                        if (highChroma < 1.0d || Math.round(lStar) <= 0.0d || Math.round(lStar) >= 100.0d) {
                            color = ColorMath.colorFromLightness(lStar);
                        } else {
                            float hue = appearance.hue;
                            float clampedHue = hue < 0.0f ? 0.0f : Math.min(360.0f, hue);
                            // Search for a color with the requested L* that keeps the hue and as much chroma as possible.
                            float lowChroma = 0.0f;
                            float chroma = highChroma;
                            boolean firstPass = true;
                            AppearanceColor answer = null;
                            // The outer loop bisects chroma between lowChroma and highChroma until
                            // they are within 0.4 of each other. The first pass tries the original
                            // chroma and exits at once if it fits. After that, a fit records the
                            // answer and raises lowChroma, and a miss lowers highChroma. For
                            // example, starting at chroma 40 with no fit, the next try is 20, then
                            // 30 after a fit or 10 after a miss.
                            search:
                            {
                                while (Math.abs(lowChroma - highChroma) >= 0.4f) {
                                    float bestDeltaL = 1000.0f;
                                    float high = 100.0f;
                                    float low = 0.0f;
                                    float bestDeltaE = 1000.0f;
                                    AppearanceColor candidate = null;
                                    // The inner loop bisects appearance lightness over 0..100 down
                                    // to a width of 0.01. It compares each candidate's measured L*
                                    // with the target and moves low up when the candidate is too
                                    // dark.
                                    while (Math.abs(low - high) > 0.01f) {
                                        float mid = (high - low) / 2.0f + low;
                                        int candidateColor = AppearanceColor.fromLightnessChromaHue(mid, chroma, clampedHue).toColor(ViewingConditions.DEFAULT);
                                        float red = ColorMath.linearize(Color.red(candidateColor));
                                        float green = ColorMath.linearize(Color.green(candidateColor));
                                        float blue = ColorMath.linearize(Color.blue(candidateColor));
                                        // Computes y from linearized sRGB using the matrix's
                                        // second row, scaled to 0..1. It then converts y to L*
                                        // with the standard CIE formula, including its linear
                                        // segment near black.
                                        float[] row = ColorMath.rgbToXyz[1];
                                        float y = (red * row[0] + green * row[1] + blue * row[2]) / 100.0f;
                                        float candidateLStar = y <= 0.008856452f ? y * 903.2963f : ((float) Math.cbrt(y)) * 116.0f - 16.0f;
                                        float deltaL = Math.abs(lStar - candidateLStar);
                                        // A candidate counts only if its L* is within 0.2 of the
                                        // target and its scaled distance from a re-derivation at
                                        // the requested hue is at most 1. Each later match
                                        // overwrites an earlier one, so the last match found in
                                        // the bisection is the one kept.
                                        if (deltaL < 0.2f) {
                                            AppearanceColor found = AppearanceColor.fromColor(candidateColor);
                                            AppearanceColor reference = AppearanceColor.fromLightnessChromaHue(found.lightness, found.chroma, clampedHue);
                                            float dL = found.ucsLightness - reference.ucsLightness;
                                            float dA = found.ucsA - reference.ucsA;
                                            float dB = found.ucsB - reference.ucsB;
                                            float deltaE = (float) (Math.pow(Math.sqrt(dB * dB + (dA * dA + dL * dL)), 0.63) * 1.41);
                                            if (deltaE <= 1.0f) {
                                                bestDeltaE = deltaE;
                                                bestDeltaL = deltaL;
                                                candidate = found;
                                            }
                                        }
                                        // Stops early only when both measures are exactly zero.
                                        if (bestDeltaL == 0.0f && bestDeltaE == 0.0f) {
                                            break;
                                        }
                                        if (candidateLStar < lStar) {
                                            low = mid;
                                        } else {
                                            high = mid;
                                        }
                                    }
                                    if (firstPass) {
                                        if (candidate != null) {
                                            color = candidate.toColor(conditions);
                                            break search;
                                        }
                                        chroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                                        firstPass = false;
                                    } else {
                                        if (candidate == null) {
                                            highChroma = chroma;
                                        } else {
                                            answer = candidate;
                                            lowChroma = chroma;
                                        }
                                        chroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                                    }
                                }
                                // If no chroma ever matched, falls back to the hue-less lightness
                                // color.
                                color = answer == null ? ColorMath.colorFromLightness(lStar) : answer.toColor(conditions);
                            }
                        }
                    }
                    // Keeps the RGB bits and replaces only the alpha byte. This means the alpha
                    // multiplier still applies when the lightness step has changed the color.
                    color = (0xffffff & color) | (alpha << 24);
                }
                // Both arrays use the same growth rule, so they stay equal in length. Once 20
                // entries are full they grow to 40, then 80. The size-8 branch applies only when
                // count is 4 or less.
                int newCount = count + 1;
                if (newCount > colors.length) {
                    int[] grownColors = new int[count <= 4 ? 8 : count * 2];
                    System.arraycopy(colors, 0, grownColors, 0, count);
                    colors = grownColors;
                }
                colors[count] = color;
                if (newCount > stateSpecs.length) {
                    int[][] grownSpecs = new int[count <= 4 ? 8 : count * 2][];
                    System.arraycopy(stateSpecs, 0, grownSpecs, 0, count);
                    stateSpecs = grownSpecs;
                }
                stateSpecs[count] = trimStateSet;
                count = newCount;
            }
        }
        // Copies both arrays to their exact length; a selector with no items yields an empty list.
        int[] finalColors = new int[count];
        int[][] finalSpecs = new int[count][];
        System.arraycopy(colors, 0, finalColors, 0, count);
        System.arraycopy(stateSpecs, 0, finalSpecs, 0, count);
        return new ColorStateList(finalSpecs, finalColors);
    }
}
