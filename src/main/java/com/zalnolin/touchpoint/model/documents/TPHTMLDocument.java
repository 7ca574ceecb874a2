/*
 * HTML document model. It reports the type html and the extension html, and it reads a documentURL
 * from the JSON after the superclass parses the shared Document attributes.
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
public class TPHTMLDocument extends Document {

    private Uri documentURL;

    @Override
    public String documentType() {
        return "html";
    }

    public String documentTypeDescription() {
        return Application.getInstance().getString(R.string.document_html_title);
    }
    public String fileExtension() {
        return "html";
    }
    @Override
    public void setAttributesFromJSONObject(JSONObject reqJSONObject, JSONObject primaryJSONObject) {
        super.setAttributesFromJSONObject(reqJSONObject, primaryJSONObject);

        // A missing documentURL key makes getString throw. The failure is only logged, and
        // documentURL keeps its prior value, which is null on a fresh object.
        try {
            documentURL = Uri.parse(reqJSONObject.getString("documentURL"));
        } catch (Exception e) {
            Log.d(Application.appId, "TPHTMLDocument " + this.identifier() + " has invalid documentURL");
        }
    }
    public Uri documentURL() {
        return documentURL;
    }
}
