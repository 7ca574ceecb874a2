/*
 * Embedded document model whose type string is document and whose description is the localized
 * embedded-document title resource.
 */
package com.zalnolin.touchpoint.model.documents;

import androidx.annotation.Keep;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;

import documents.Document;

@Keep
public class TPEmbeddedDocument extends Document {
    @Override
    public String documentType() {
        return "document";
    }

    public String documentTypeDescription() {
        return Application.getInstance().getString(R.string.document_embedded_title);
    }
}
