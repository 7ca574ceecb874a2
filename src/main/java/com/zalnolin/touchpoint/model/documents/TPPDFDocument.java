/*
 * PDF document model using pdf as both its type string and its file extension, with a localized
 * PDF title as description.
 */
package com.zalnolin.touchpoint.model.documents;

import androidx.annotation.Keep;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;

import documents.Document;

@Keep
public class TPPDFDocument extends Document {

    @Override
    public String documentType() {
        return "pdf";
    }
    public String documentTypeDescription() {
        return Application.getInstance().getString(R.string.document_pdf_title);
    }
    public String fileExtension() {
        return "pdf";
    }
}
