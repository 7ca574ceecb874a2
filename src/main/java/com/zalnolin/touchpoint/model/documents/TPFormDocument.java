/*
 * Form document model whose type string is form and whose description comes from the localized
 * form-document title resource.
 */
package com.zalnolin.touchpoint.model.documents;

import androidx.annotation.Keep;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;

import documents.Document;

@Keep
public class TPFormDocument extends Document {
    @Override public String documentType() {
        return "form";
    }

    public String documentTypeDescription() {
        return Application.getInstance().getString(R.string.document_form_title);
    }
}
