/*
 * Audio document model. It reports the type audio, takes its local URL from the content's uri, and
 * adds a streamingURL read from the JSON. The shared Document attributes are parsed first by the
 * superclass.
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
public class TPAudioDocument extends Document {

    private Uri streamingURL;

    @Override
    public String documentType() {
        return "audio";
    }
    @Override
    public Uri  localDocumentURL() {
        return content().uri;
    }
    public String documentTypeDescription() {
        return Application.getInstance().getString(R.string.document_audio_title);
    }
    public String fileExtension() {
        return "audio";
    }


    @Override
    public void setAttributesFromJSONObject(JSONObject reqJSONObject, JSONObject primaryJSONObject) {
        super.setAttributesFromJSONObject(reqJSONObject, primaryJSONObject);

        // A missing streamingURL key makes getString throw. The error is only logged, and the
        // field keeps its prior value, which is null on a fresh object.
        try {
            streamingURL = Uri.parse(reqJSONObject.getString("streamingURL"));
        } catch (Exception e) {
            Log.d(Application.appId, "TPAudioDocument " + this.identifier() + " has invalid streamingURL");
        }
    }

    public Uri streamingURL() {
        return streamingURL;
    }
}
