package app.ui2;

import java.util.List;

/**
 * The fields of an embedded document's form, read from its form.json.
 */
public final class FormDefinition {
    public final int kind;
    public final boolean flag;
    public List fields;

    public FormDefinition(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    public List getFields() {
        return this.fields;
    }
}
