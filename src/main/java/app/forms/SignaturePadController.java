package app.forms;

import com.zalnolin.touchpoint.controls.forms.SignatureGatherView;
import com.zalnolin.touchpoint.model.form.TPFormField;

import app.dispatch.DocumentSaveTarget;

import java.util.HashMap;
import java.util.List;

/**
 * State of the signature pad of an embedded form: the field being signed, where the images go,
 * the paths saved so far and what to do once every field is signed.
 */
public final class SignaturePadController {
    public SignatureGatherView signatureView;
    public String outputDir;
    public TPFormField field;
    public HashMap savedPaths = new HashMap();
    public int savedCount;
    public List fields;
    public DocumentSaveTarget completion;
}
