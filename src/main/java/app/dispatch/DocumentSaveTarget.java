package app.dispatch;

/**
 * Where the signed form's values go: the document's JSON file and the fragment showing it.
 */
public final class DocumentSaveTarget {
    public final Object path;
    public final Object fragment;

    public DocumentSaveTarget(Object path, Object fragment) {
        this.path = path;
        this.fragment = fragment;
    }
}
