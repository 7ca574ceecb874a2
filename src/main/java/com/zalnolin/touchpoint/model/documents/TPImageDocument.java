/*
 * Image document model. Its type string image-document differs from its file extension image, and
 * its description is the localized image title.
 */
package com.zalnolin.touchpoint.model.documents;

import androidx.annotation.Keep;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;

import documents.Document;

@Keep
public class TPImageDocument extends Document {

    @Override
    public String documentType() {
        return "image-document";
    }
    public String documentTypeDescription() {
        return Application.getInstance().getString(R.string.document_image_title);
    }
    public String fileExtension() {
        return "image";
    }
}
