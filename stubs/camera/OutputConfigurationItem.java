// Stand-in for CameraX camera2's OutputConfigurationCompat (CameraX is not served): one output,
// held through its API-level wrapper.
package camera;

public final class OutputConfigurationItem {
    public final Asset wrapper;

    public OutputConfigurationItem(Asset wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OutputConfigurationItem && wrapper.equals(((OutputConfigurationItem) other).wrapper);
    }

    @Override
    public int hashCode() {
        return wrapper.hashCode();
    }
}
