/*
 * Holds a fixed set of perceptual viewing parameters and computes the shared DEFAULT instance
 * once, in the static initializer. The inputs are ColorMath's white point, background luminance
 * and xyzToCone matrix. From them it derives an adapting luminance, a clamped degree of
 * adaptation, per-channel weights, a luminance level and compressed white responses, and passes
 * these to the constructor by position. Instances carry no behavior; readers use the public fields
 * directly.
 */
package app.color.state;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float adaptingLuminance;
    public final float backgroundLuminance;
    public final float chromaticAdaptation;
    public final float discountFactor;
    public final float neutralLuminance;
    public final float rgbWeights[];
    public final float sqrtNeutralLuminance;
    public final float surroundFactor;
    public final float whitePointGreen;
    public final float whitePointRed;

    static {
        float[] whitePoint = ColorMath.whitePoint;
        float adapting = (float) ((ColorMath.backgroundY() * 63.66197723675813d) / 100.0d);
        float[][] matrix = ColorMath.xyzToCone;
        float redWhite = matrix[0][0] * whitePoint[0] + matrix[0][1] * whitePoint[1] + matrix[0][2] * whitePoint[2];
        float greenWhite = matrix[1][0] * whitePoint[0] + matrix[1][1] * whitePoint[1] + matrix[1][2] * whitePoint[2];
        float blueWhite = matrix[2][0] * whitePoint[0] + matrix[2][1] * whitePoint[1] + matrix[2][2] * whitePoint[2];
        // With the literal 1.0 on the left, this always picks 0.69.
        float surround = 1.0f >= 0.9d ? 0.69f : 0.655f;
        // Degree of adaptation, clamped to [0,1] just below.
        float degree = (1.0f - ((float) Math.exp((-adapting - 42.0f) / 92.0f)) * 0.2777778f) * 1.0f;
        if (degree > 1.0f) {
            degree = 1.0f;
        } else if (degree < 0.0f) {
            degree = 0.0f;
        }
        // Each weight blends full adaptation (100 over the channel's white response) with no
        // adaptation (1), using the degree. At degree 1, red's weight is 100/redWhite; at degree 0
        // it is 1.
        float[] weights = {
                100.0f / redWhite * degree + 1.0f - degree,
                100.0f / greenWhite * degree + 1.0f - degree,
                100.0f / blueWhite * degree + 1.0f - degree};
        float k = 1.0f / (5.0f * adapting + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float luminanceLevel = 0.1f * k4F * k4F * (float) Math.cbrt(adapting * 5.0d) + k4 * adapting;
        float backgroundRatio = ColorMath.backgroundY() / whitePoint[1];
        float sqrt = (float) Math.sqrt(backgroundRatio) + 1.48f;
        float pow = 0.725f / (float) Math.pow(backgroundRatio, 0.2d);
        float[] adapted = {
                (float) Math.pow(weights[0] * luminanceLevel * redWhite / 100.0d, 0.42d),
                (float) Math.pow(weights[1] * luminanceLevel * greenWhite / 100.0d, 0.42d),
                (float) Math.pow(weights[2] * luminanceLevel * blueWhite / 100.0d, 0.42d)};
        float[] compressed = {
                adapted[0] * 400.0f / (adapted[0] + 27.13f),
                adapted[1] * 400.0f / (adapted[1] + 27.13f),
                400.0f * adapted[2] / (adapted[2] + 27.13f)};
        float achromatic = (compressed[2] * 0.05f + (compressed[0] * 2.0f + compressed[1])) * pow;
        // Arguments map by position. adaptingLuminance gets the background ratio,
        // backgroundLuminance the achromatic response, and surroundFactor and discountFactor both
        // get the 0.725 power term. whitePointRed gets the surround value, whitePointGreen gets
        // 1.0, neutralLuminance the luminance level, sqrtNeutralLuminance its fourth root, and
        // chromaticAdaptation the square root of the ratio plus 1.48.
        DEFAULT = new ViewingConditions(backgroundRatio, achromatic, pow, pow, surround, 1.0f, weights, luminanceLevel, (float) Math.pow(luminanceLevel, 0.25d), sqrt);
    }

    /**
     * Stores the weights array by reference, so the caller's array and the instance share it.
     */
    public ViewingConditions(float f, float f2, float f3, float f4, float f5, float f6, float[] fArr, float f7, float f8, float f9) {
        this.adaptingLuminance = f;
        this.backgroundLuminance = f2;
        this.surroundFactor = f3;
        this.discountFactor = f4;
        this.whitePointRed = f5;
        this.whitePointGreen = f6;
        this.rgbWeights = fArr;
        this.neutralLuminance = f7;
        this.sqrtNeutralLuminance = f8;
        this.chromaticAdaptation = f9;
    }
}
