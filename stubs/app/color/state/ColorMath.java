// Stand-in for androidx.core's colour-appearance helpers (CamUtils), which the served androidx.core
// does not have: sRGB linearization, CIE XYZ matrices, and L* (CIE lightness) conversions.
package app.color.state;

public final class ColorMath {
    /** D65 white point, Y = 100. */
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};

    /** Linear sRGB (0..100) to CIE XYZ. */
    public static final float[][] rgbToXyz = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};

    /** CIE XYZ to CAM16 cone responses. */
    public static final float[][] xyzToCone = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    /** CIE XYZ to linear sRGB (0..1). */
    static final float[][] xyzToRgb = {
            {3.2413774f, -1.5376652f, -0.49885366f},
            {-0.96914525f, 1.8758853f, 0.041565856f},
            {0.055620937f, -0.20395525f, 1.0571799f}};

    private ColorMath() {
    }

    /** The relative luminance Y (0..100) of a mid-gray background, L* = 50. */
    public static float backgroundY() {
        return yFromLightness(50.0f);
    }

    /** An sRGB channel (0..255) as linear light, 0..100. */
    public static float linearize(int channel) {
        float normalized = channel / 255.0f;
        float linear = normalized <= 0.04045f ? normalized / 12.92f : (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f);
        return linear * 100.0f;
    }

    /** The opaque gray of that L*. */
    public static int colorFromLightness(float lStar) {
        int gray = delinearize(yFromLightness(lStar) / 100.0f);
        return 0xff000000 | gray << 16 | gray << 8 | gray;
    }

    /** The opaque sRGB colour of a CIE XYZ colour (Y 0..100), clamped to the sRGB gamut. */
    static int colorFromXyz(float x, float y, float z) {
        int[] channels = new int[3];
        for (int i = 0; i < 3; i++) {
            float[] row = xyzToRgb[i];
            channels[i] = delinearize((row[0] * x + row[1] * y + row[2] * z) / 100.0f);
        }
        return 0xff000000 | channels[0] << 16 | channels[1] << 8 | channels[2];
    }

    static float yFromLightness(float lStar) {
        float cube = (lStar + 16.0f) / 116.0f;
        return lStar > 8.0f ? cube * cube * cube * 100.0f : lStar / 903.2963f * 100.0f;
    }

    private static int delinearize(float linear) {
        float encoded = linear <= 0.0031308f ? linear * 12.92f : 1.055f * (float) Math.pow(linear, 1.0 / 2.4) - 0.055f;
        return Math.max(0, Math.min(255, Math.round(encoded * 255.0f)));
    }
}
