/*
 * File document model whose type string is file and whose description comes from the localized
 * file-document title resource.
 */
package com.zalnolin.touchpoint.model.documents;

import androidx.annotation.Keep;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;

import documents.Document;

@Keep
public class TPFileDocument extends Document {
    @Override public String documentType() {
        return "file";
    }
    public String documentTypeDescription() {
        return Application.getInstance().getString(R.string.document_file_title);
    }
}
