// Stand-in for the shrunk, kind-tagged holder that ML Kit's input-image copy (RotatableFrame) keeps
// its media Image in (ML Kit is not served).
package app.holder;

public final class AssetReference {
    public final int kind;
    public final Object image;

    public AssetReference(int kind, Object image) {
        this.kind = kind;
        this.image = image;
    }
}
