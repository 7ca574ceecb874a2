/*
 * Parses a JSON text-style definition into nullable fields and resolves each property through a
 * chain of parent styles. The constructor stores only what the definition names. Each getter
 * returns its own value when set and otherwise asks the parent, so a missing property is looked up
 * recursively until some ancestor has it. get() reads the same fields as dependency holders
 * instead, so it needs each field to hold the type it is cast to there.
 */
package app.ui2;


import com.tornetec.tp.dakotashy.R;
import android.content.Context;

import java.util.concurrent.Executor;

import org.json.JSONObject;

import backend.BackendRegistry;
import clock.ClockSource;
import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.TPAppData;
import factory.ContextHolder;
import factory.ValueProvider;
import inject.Provider;
import module.ModuleProvider;
import app.persistence.EventSink;
import persistence.HealthMetricsStore;
import scheduling.Uploader;
import app.dispatch.RetryPolicy;
import state.ColorValue;
import app.tasks.Transport;
import time.WallClock;

// The fields also hold the dependencies that get() passes to the uploader.
public final class TextStyle implements ValueProvider {
    /**
     * Each field stays null when the definition omits it, which makes the matching getter defer to
     * the parent.
     */
    public Object color;
    public Object font;
    public Object sizeRes;
    // 0 = default, 1 = serif, 2 = custom
    public Object fontStyle;
    public Object weightRes;
    // 0 = left, 1 = right, 2 = center
    public Object alignment;

    /**
     * The getters cast this to TextStyle. When it is null, a getter whose own field is also null
     * throws NullPointerException, so the root of a chain must define every property read from it.
     */
    public Object parent;

    /**
     * fonts maps a custom font identifier to a number passed to CachedAsset.getOrCreate; an
     * identifier missing from it gives optLong's 0.
     */
    public TextStyle(TextStyle parent, JSONObject def, TPAppData appData, JSONObject fonts) {
        this.parent = parent;

        JSONObject colorRaw = def.optJSONObject("color");
        if (colorRaw != null) {
            color = new ColorValue(colorRaw);
        }

        JSONObject fontRaw = def.optJSONObject("font");
        if (fontRaw != null) {
            // Any style string other than custom or serif, including an absent one, yields 0, so a
            // font object without a style overrides an inherited serif or custom style.
            String style = fontRaw.optString("style");

            int styleValue = 0;
            if (style.equals("custom")) {
                styleValue = 2;
            } else if (style.equals("serif")) {
                styleValue = 1;
            }
            fontStyle = styleValue;

            if (styleValue == 2) {
                String identifier = fontRaw.optString("identifier");
                font = CachedAsset.getOrCreate("font", "font", identifier, fonts.optLong(identifier), appData);
            }
        }

        // optString returns an empty string for an absent key, which matches no case and leaves
        // sizeRes null so it is inherited; the weight switch below behaves the same way.
        String size = def.optString("size");
        switch (size) {
            case "large-title":
                sizeRes = R.style.TextStyle_LargeTitle;
                break;
            case "title1":
                sizeRes = R.style.TextStyle_Title1;
                break;
            case "title2":
                sizeRes = R.style.TextStyle_Title2;
                break;
            case "title3":
                sizeRes = R.style.TextStyle_Title3;
                break;
            case "body":
                sizeRes = R.style.TextStyle_Body;
                break;
            case "callout":
                sizeRes = R.style.TextStyle_Callout;
                break;
            case "subheadline":
                sizeRes = R.style.TextStyle_Subheadline;
                break;
            case "footnote":
                sizeRes = R.style.TextStyle_Footnote;
                break;
            case "caption1":
                sizeRes = R.style.TextStyle_Caption1;
                break;
            case "caption2":
                sizeRes = R.style.TextStyle_Caption2;
                break;
        }

        String weight = def.optString("weight");
        // This runs after the font block, so serif can come from this definition or from a parent.
        // For example, a def with font style serif and weight bold picks
        // TextStyle_Font_Bold_Serif.
        boolean serif = getFontStyle() == 1;
        switch (weight) {
            case "ultraLight":
                weightRes = serif ? R.style.TextStyle_Font_UltraLight_Serif : R.style.TextStyle_Font_UltraLight;
                break;
            case "thin":
                weightRes = serif ? R.style.TextStyle_Font_Thin_Serif : R.style.TextStyle_Font_Thin;
                break;
            case "light":
                weightRes = serif ? R.style.TextStyle_Font_Light_Serif : R.style.TextStyle_Font_Light;
                break;
            case "regular":
                weightRes = serif ? R.style.TextStyle_Font_Regular_Serif : R.style.TextStyle_Font_Regular;
                break;
            case "medium":
                weightRes = serif ? R.style.TextStyle_Font_Medium_Serif : R.style.TextStyle_Font_Medium;
                break;
            case "semibold":
                weightRes = serif ? R.style.TextStyle_Font_Semibold_Serif : R.style.TextStyle_Font_Semibold;
                break;
            case "bold":
                weightRes = serif ? R.style.TextStyle_Font_Bold_Serif : R.style.TextStyle_Font_Bold;
                break;
            case "heavy":
                weightRes = serif ? R.style.TextStyle_Font_Heavy_Serif : R.style.TextStyle_Font_Heavy;
                break;
            case "black":
                weightRes = serif ? R.style.TextStyle_Font_Black_Serif : R.style.TextStyle_Font_Black;
                break;
        }

        switch (def.optString("alignment")) {
            case "left":
                alignment = 0;
                break;
            case "right":
                alignment = 1;
                break;
            case "center":
                alignment = 2;
                break;
            default:
                // Set to null explicitly so an unknown or missing alignment is inherited rather
                // than defaulting to left.
                alignment = null;
                break;
        }
    }

    public int getAlignment() {
        return alignment != null ? (Integer) alignment : ((TextStyle) parent).getAlignment();
    }

    public int getColorValue() {
        return color != null ? ((ColorValue) color).argb : ((TextStyle) parent).getColorValue();
    }

    /**
     * A child that inherits the custom style without its own font object takes the parent's font,
     * because font is only set together with styleValue 2.
     */
    public CachedAsset getFont() {
        if (getFontStyle() != 2) {
            return null;
        }

        return font != null ? (CachedAsset) font : ((TextStyle) parent).getFont();
    }

    public int getSizeRes() {
        return sizeRes != null ? (Integer) sizeRes : ((TextStyle) parent).getSizeRes();
    }

    public int getFontStyle() {
        return fontStyle != null ? (Integer) fontStyle : ((TextStyle) parent).getFontStyle();
    }

    public int getWeightRes() {
        return weightRes != null ? (Integer) weightRes : ((TextStyle) parent).getWeightRes();
    }

    @Override
    public Object get() {
        // Each field is cast to the provider type expected here. The clocks are created anew on
        // every call, so each call builds a separate Uploader.
        return new Uploader(
                (Context) ((ContextHolder) color).value,
                (BackendRegistry) ((Provider) sizeRes).get(),
                (EventSink) ((Provider) weightRes).get(),
                (RetryPolicy) ((ModuleProvider) fontStyle).get(),
                (Executor) ((Provider) font).get(),
                (Transport) ((Provider) alignment).get(),
                new WallClock(),
                new ClockSource(3),
                (HealthMetricsStore) ((Provider) parent).get()
        );
    }

    /**
     * Leaves every field null, so the getters and get() need the fields set before use.
     */
    public TextStyle() {}
}
