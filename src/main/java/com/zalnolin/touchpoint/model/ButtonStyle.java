/*
 * Resolves a button's look from JSON (corner radius, drop shadow, thumbnail hiding, title and
 * subtitle text styles, background, border, and an optional image with its alignment) and chains
 * each style to an optional parent style. Every getter returns the style's own value when it is
 * set and otherwise asks the parent, so a chain ends at a root style built with no parent.
 * loadDefault builds that root once from the bundled defaultButtonStyle.json and keeps it in the
 * static defaultStyle. Nested text and layout styles are built against the parent's resolved
 * title, subtitle or background, so they inherit along the same chain.
 */
package com.zalnolin.touchpoint.model;

import android.net.Uri;

import com.tornetec.tp.dakotashy.Application;

import app.util.DeviceUtils;
import app.util.StorageDirs;
import app.util.StreamUtils;

import app.common.FileLogger;

import app.ui2.TextStyle;

import layout.ButtonLayout;

import state.ColorValue;

import app.assets.AssetReference;

import java.io.InputStream;

import org.json.JSONObject;

public final class ButtonStyle
{
    /**
     * Filled lazily by loadDefault and then reused by every later call; stays null until the first
     * successful load.
     */
    public static ButtonStyle defaultStyle;

    /**
     * Null only for a root style such as the default; getters on a parent-less style must find
     * their own value set.
     */
    public final ButtonStyle   parent;
    public final Integer       radius;
    public final Boolean       dropShadow;
    public final Boolean       hideThumbnail;
    public TextStyle           title;              // optional
    public TextStyle           subtitle;           // optional
    public ButtonLayout        background;         // optional
    public ColorValue          borderColor;        // optional
    public Integer             borderWidth;        // optional
    public AssetReference      image;              // optional
    public Integer             imageAlignment;     // optional

    public final int getRadius () {
        return radius != null ? radius : parent.getRadius();
    }

    public final boolean getDropShadow ()
    {
        return dropShadow != null ? dropShadow : parent.getDropShadow();
    }

    public final boolean getHideThumbnail () {
        return hideThumbnail != null ? hideThumbnail : parent.getHideThumbnail();
    }

    /**
     * The asset is read and parsed only while defaultStyle is null. A read or parse error is
     * logged and rethrown as a RuntimeException, so callers never get a null default back. The
     * root is built with no parent, app data or document JSON.
     */
    public static ButtonStyle loadDefault () {
        if (defaultStyle == null) {
            try (InputStream stream = StorageDirs.openInputStream(
                    Uri.parse("file:///android_asset/defaultButtonStyle.json"))) {
                String json = StreamUtils.readString(stream);
                JSONObject jsonObject = new JSONObject(json);
                defaultStyle = new ButtonStyle(null, jsonObject, null, null);
            } catch (Exception e) {
                FileLogger.log("Failed to load default button config",
                        1, e);
                throw new RuntimeException(e);
            }
        }
        return defaultStyle;
    }

    public ButtonStyle (ButtonStyle parent, JSONObject json, TPAppData appData,
                        JSONObject docJson)
    {
        this.parent = parent;

        Application application = Application.getInstance();
        // Missing keys take the defaults of 6 for radius and false for both flags, so these three
        // fields are always non-null after construction. The radius is given in dp and passed
        // through DeviceUtils.dpToPx.
        radius = DeviceUtils.dpToPx(application, json.optInt("radius", 6));
        dropShadow = json.optBoolean("dropshadow", false);
        hideThumbnail = json.optBoolean("hide-thumbnail", false);

        JSONObject titleJson = json.optJSONObject("title");
        if (titleJson != null) {
            // A nested style inherits from the parent's resolved title, which may come from
            // further up the chain, not only from the parent's own field.
            TextStyle effectiveParent = parent != null ? parent.getTitle() : null;
            title = new TextStyle(effectiveParent, titleJson, appData, docJson);
        }

        JSONObject subtitleJson = json.optJSONObject("subtitle");
        if (subtitleJson != null) {
            TextStyle effectiveParent = parent != null ? parent.getSubtitle() : null;
            subtitle = new TextStyle(effectiveParent, subtitleJson, appData, docJson);
        }

        JSONObject backgroundJson = json.optJSONObject("background");
        if (backgroundJson != null) {
            ButtonLayout effectiveParent = parent != null ? parent.getBackground() : null;
            background = new ButtonLayout(effectiveParent, backgroundJson, appData, docJson);
        }

        JSONObject borderJson = json.optJSONObject("border");
        if (borderJson != null) {
            // Optional border color
            JSONObject borderColorJson = borderJson.optJSONObject("color");
            if (borderColorJson != null) {
                borderColor = new ColorValue(borderColorJson);
            }

            // Border width, 1 when absent
            int borderWidthValue = borderJson.optInt("width", -1);
            if (borderWidthValue != -1) {
                borderWidth = DeviceUtils.dpToPx(application, borderWidthValue);
            } else {
                borderWidth = 1;
            }
        }

        // Optional image
        JSONObject imageJson = json.optJSONObject("image");
        // The image is read only when "present" is true; optBoolean yields false for a missing
        // key, so an image object without that flag is ignored entirely.
        if (imageJson != null && imageJson.optBoolean("present")) {
            // Asset reference
            JSONObject assetIdentifierJson = imageJson.optJSONObject("identifier");
            image = new AssetReference(assetIdentifierJson, docJson, appData);

            // Alignment
            String alignmentString = imageJson.optString("alignment");
            switch (alignmentString) {
                case "fit":
                    imageAlignment = 3;
                    break;
                case "right":
                    imageAlignment = 1;
                    break;
                case "center":
                    imageAlignment = 2;
                    break;
                default:
                    imageAlignment = 0;
            }
        }
    }

    public final TextStyle getTitle () {
        return title != null ? title : parent.getTitle();
    }

    public final TextStyle getSubtitle () {
        return subtitle != null ? subtitle : parent.getSubtitle();
    }

    public final ButtonLayout getBackground () {
        return background != null ? background : parent.getBackground();
    }

    public final ColorValue getBorderColor () {
        return borderColor != null ? borderColor : parent.getBorderColor();
    }

    public final int getBorderWidth () {
        return borderWidth != null ? borderWidth : parent.getBorderWidth();
    }

    public final int getImageAlignment () {
        return imageAlignment != null ? imageAlignment : parent.getImageAlignment();
    }
}
