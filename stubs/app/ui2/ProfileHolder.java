// Stand-in for the shrunk, kind-tagged holder CameraX keeps its dynamic-range source in (the
// DynamicRangeProfilesCompat wrapper; CameraX is not served).
package app.ui2;

public final class ProfileHolder {
    public final int kind;
    public final Object impl;

    public ProfileHolder(int kind, Object impl) {
        this.kind = kind;
        this.impl = impl;
    }
}
