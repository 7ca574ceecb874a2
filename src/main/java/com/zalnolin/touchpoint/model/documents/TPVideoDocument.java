/*
 * Video document model. It reports the type video but the extension m4v, and it reads a
 * streamingURL from the JSON after the superclass parses the shared attributes.
 */
package com.zalnolin.touchpoint.model.documents;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.Keep;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;

import org.json.JSONObject;

import documents.Document;

@Keep
public class TPVideoDocument extends Document {

    private Uri streamingURL;

    @Override
    public String documentType() {
        return "video";
    }

    public String documentTypeDescription() {
        return Application.getInstance().getString(R.string.document_video_title);
    }
    public String fileExtension() {
        return "m4v";
    }

    @Override
    public void setAttributesFromJSONObject(JSONObject reqJSONObject, JSONObject primaryJSONObject) {
        super.setAttributesFromJSONObject(reqJSONObject, primaryJSONObject);

        // A missing streamingURL key throws inside getString. The error is only logged, and
        // streamingURL keeps its prior value, which is null on a fresh object.
        try {
            streamingURL = Uri.parse(reqJSONObject.getString("streamingURL"));
        } catch (Exception e) {
            Log.d(Application.appId, "TPVideoDocument " + this.identifier() + " has invalid streamingURL");
        }
    }

    public Uri streamingURL() {
        return streamingURL;
    }
}
