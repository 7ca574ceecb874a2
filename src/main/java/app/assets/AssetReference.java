package app.assets;

import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.TPAppData;

import org.json.JSONObject;

/**
 * A kind number and the object a follow-up job works on; in the library index refresh (kind 25)
 * the value is the CachedIndexThread that started it. A style image (kind IMAGE) holds the
 * CachedAsset named by {"file"}, sized from the library's asset sizes.
 */
public final class AssetReference {
    public static final int IMAGE = 1;

    public final int kind;
    public final Object value;

    public AssetReference(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public AssetReference(JSONObject identifier, JSONObject assetSizes, TPAppData appData) {
        String fileName = identifier.optString("file");
        this.kind = IMAGE;
        this.value = CachedAsset.getOrCreate("image", "image", fileName,
                assetSizes != null ? assetSizes.optLong(fileName) : 0L, appData);
    }
}
