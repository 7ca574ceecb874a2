/*
 * Parses one button background style from JSON into nullable fields, where null means the key was
 * absent and the value comes from the parent style. Each getter checks its own field and then
 * recurses up the parent chain, so a chain of styles resolves each field independently.
 */
package layout;

import app.assets.AssetReference;
import app.ui.DoubleQuad;

import com.zalnolin.touchpoint.model.TPAppData;

import org.json.JSONObject;

import state.ColorValue;

/**
 * The background of a button style: {"type": "color" | "image" | "resizable-image", "color",
 * "image": {"file"}, "padding" and "cap-insets": {"top", "left", "bottom", "right"} in dp}.
 * Each getter falls back to the parent background when its own value is absent.
 */
public final class ButtonLayout {
    public final ButtonLayout parent;
    /**
     * Stays null when "type" is absent; an unrecognised type such as "gradient" becomes 0, which
     * stops the getter from consulting the parent.
     */
    public Integer backgroundType;     // 1 color, 2 image, 3 resizable image, 0 none
    public ColorValue color;           // optional
    public AssetReference imageRef;    // optional
    public DoubleQuad padding;         // optional
    public DoubleQuad capInsets;       // optional

    public ButtonLayout(ButtonLayout parent, JSONObject json, TPAppData appData, JSONObject assetSizes) {
        this.parent = parent;

        String type = json.optString("type", null);
        if (type != null) {
            switch (type) {
                case "color":
                    backgroundType = 1;
                    break;
                case "image":
                    backgroundType = 2;
                    break;
                case "resizable-image":
                    backgroundType = 3;
                    break;
                default:
                    backgroundType = 0;
            }
        }

        // Only an object value counts; a "color" given as a string is treated as absent and
        // inherited.
        JSONObject colorJson = json.optJSONObject("color");
        if (colorJson != null) {
            color = new ColorValue(colorJson);
        }

        JSONObject imageJson = json.optJSONObject("image");
        if (imageJson != null) {
            imageRef = new AssetReference(imageJson, assetSizes, appData);
        }

        // A present object with missing sides fills them with 0.0, e.g. {"top": 4} gives left 0,
        // top 4, right 0, bottom 0; only an absent object inherits.
        padding = readQuad(json.optJSONObject("padding"));
        capInsets = readQuad(json.optJSONObject("cap-insets"));
    }

    private static DoubleQuad readQuad(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new DoubleQuad(json.optDouble("left", 0.0), json.optDouble("top", 0.0),
                json.optDouble("right", 0.0), json.optDouble("bottom", 0.0));
    }

    public final int getBackgroundType() {
        // Resolves through as many ancestors as needed; when none sets a type the result is 0,
        // while the other getters end in null.
        return backgroundType != null ? backgroundType : (parent != null ? parent.getBackgroundType() : 0);
    }

    public final ColorValue getColor() {
        return color != null ? color : (parent != null ? parent.getColor() : null);
    }

    public final AssetReference getImageRef() {
        return imageRef != null ? imageRef : (parent != null ? parent.getImageRef() : null);
    }

    public final DoubleQuad getPadding() {
        return padding != null ? padding : (parent != null ? parent.getPadding() : null);
    }

    public final DoubleQuad getCapInsets() {
        return capInsets != null ? capInsets : (parent != null ? parent.getCapInsets() : null);
    }
}
