// Stand-in for androidx.core's CAM16 colour-appearance colour (CamColor), which the served
// androidx.core does not have: hue, chroma and lightness J, with the CAM16-UCS coordinates.
package app.color.state;

/**
 * fromColor linearizes the sRGB channels, maps them through CIE XYZ to cone responses adapted
 * under ViewingConditions.DEFAULT, and derives hue, lightness J and chroma from the opponent
 * coordinates a and b. toColor runs these steps backwards under any viewing conditions and clamps
 * the result to sRGB through ColorMath. The constructor also fills the CAM16-UCS fields from J and
 * colorfulness, which both factories pass as chroma times the default conditions' square-root
 * neutral luminance. Zero chroma or zero lightness makes toColor use zero alpha.
 */
public final class AppearanceColor {
    public final float hue;
    public final float chroma;
    public final float lightness;
    public final float ucsLightness;
    public final float ucsA;
    public final float ucsB;

    private AppearanceColor(float hue, float chroma, float lightness, float colorfulness) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.ucsLightness = 1.7f * lightness / (1.0f + 0.007f * lightness);
        float ucsColorfulness = (float) (Math.log1p(0.0228 * colorfulness) / 0.0228);
        double hueRadians = Math.toRadians(hue);
        this.ucsA = (float) (ucsColorfulness * Math.cos(hueRadians));
        this.ucsB = (float) (ucsColorfulness * Math.sin(hueRadians));
    }

    /** The appearance of an sRGB colour under the default viewing conditions. */
    public static AppearanceColor fromColor(int color) {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        float red = ColorMath.linearize((color >> 16) & 0xff);
        float green = ColorMath.linearize((color >> 8) & 0xff);
        float blue = ColorMath.linearize(color & 0xff);
        float[] xyz = new float[3];
        for (int i = 0; i < 3; i++) {
            float[] row = ColorMath.rgbToXyz[i];
            xyz[i] = row[0] * red + row[1] * green + row[2] * blue;
        }
        float[] adapted = new float[3];
        for (int i = 0; i < 3; i++) {
            float[] row = ColorMath.xyzToCone[i];
            float cone = vc.rgbWeights[i] * (row[0] * xyz[0] + row[1] * xyz[1] + row[2] * xyz[2]);
            float factor = (float) Math.pow(vc.neutralLuminance * Math.abs(cone) / 100.0, 0.42);
            adapted[i] = Math.signum(cone) * 400.0f * factor / (factor + 27.13f);
        }
        float a = (11.0f * adapted[0] - 12.0f * adapted[1] + adapted[2]) / 11.0f;
        float b = (adapted[0] + adapted[1] - 2.0f * adapted[2]) / 9.0f;
        float u = (20.0f * adapted[0] + 20.0f * adapted[1] + 21.0f * adapted[2]) / 20.0f;
        float p2 = (40.0f * adapted[0] + 20.0f * adapted[1] + adapted[2]) / 20.0f;
        float hue = (float) Math.toDegrees(Math.atan2(b, a));
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        float achromatic = p2 * vc.surroundFactor;
        float j = 100.0f * (float) Math.pow(achromatic / vc.backgroundLuminance, vc.whitePointRed * vc.chromaticAdaptation);
        float huePrime = hue < 20.14f ? hue + 360.0f : hue;
        float eccentricity = 0.25f * ((float) Math.cos(Math.toRadians(huePrime) + 2.0) + 3.8f);
        float p1 = 50000.0f / 13.0f * eccentricity * vc.whitePointGreen * vc.discountFactor;
        float t = p1 * (float) Math.hypot(a, b) / (u + 0.305f);
        float alpha = (float) (Math.pow(t, 0.9) * Math.pow(1.64 - Math.pow(0.29, vc.adaptingLuminance), 0.73));
        float chroma = alpha * (float) Math.sqrt(j / 100.0);
        return new AppearanceColor(hue, chroma, j, chroma * vc.sqrtNeutralLuminance);
    }

    /** The appearance with that lightness J, chroma and hue under the default viewing conditions. */
    public static AppearanceColor fromLightnessChromaHue(float lightness, float chroma, float hue) {
        return new AppearanceColor(hue, chroma, lightness, chroma * ViewingConditions.DEFAULT.sqrtNeutralLuminance);
    }

    /** The sRGB colour that shows this appearance under the given viewing conditions. */
    public int toColor(ViewingConditions vc) {
        float alpha = chroma == 0.0f || lightness == 0.0f ? 0.0f : chroma / (float) Math.sqrt(lightness / 100.0);
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, vc.adaptingLuminance), 0.73), 1.0 / 0.9);
        double hueRadians = Math.toRadians(hue);
        float eccentricity = 0.25f * ((float) Math.cos(hueRadians + 2.0) + 3.8f);
        float achromatic = vc.backgroundLuminance * (float) Math.pow(lightness / 100.0, 1.0 / vc.whitePointRed / vc.chromaticAdaptation);
        float p1 = eccentricity * (50000.0f / 13.0f) * vc.whitePointGreen * vc.discountFactor;
        float p2 = achromatic / vc.surroundFactor;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * hueCos + 108.0f * t * hueSin);
        float a = gamma * hueCos;
        float b = gamma * hueSin;
        float[] adapted = {
                (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f,
                (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f,
                (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f};
        float[] cone = new float[3];
        for (int i = 0; i < 3; i++) {
            float base = Math.max(0.0f, 27.13f * Math.abs(adapted[i]) / (400.0f - Math.abs(adapted[i])));
            cone[i] = Math.signum(adapted[i]) * (100.0f / vc.neutralLuminance) * (float) Math.pow(base, 1.0 / 0.42) / vc.rgbWeights[i];
        }
        float x = 1.86206786f * cone[0] - 1.01125463f * cone[1] + 0.14918677f * cone[2];
        float y = 0.38752654f * cone[0] + 0.62144744f * cone[1] - 0.00897398f * cone[2];
        float z = -0.01584150f * cone[0] - 0.03412294f * cone[1] + 1.04996444f * cone[2];
        return ColorMath.colorFromXyz(x, y, z);
    }
}
