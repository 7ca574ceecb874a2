package state;

import org.json.JSONObject;

/**
 * A colour from the library's style JSON: {"red", "green", "blue"} as 0-255 and an optional
 * "alpha" from 0.0 to 1.0 (opaque when absent), packed as an ARGB int.
 */
public final class ColorValue {
    public final int argb;

    public ColorValue(JSONObject json) {
        int alpha = (int) Math.round(Math.max(0.0, Math.min(1.0, json.optDouble("alpha", 1.0))) * 255.0);
        argb = alpha << 24 | channel(json, "red") << 16 | channel(json, "green") << 8 | channel(json, "blue");
    }

    private static int channel(JSONObject json, String name) {
        return Math.max(0, Math.min(255, json.optInt(name)));
    }
}
