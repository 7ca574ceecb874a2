// Stand-in for a library holder of one value (DeferredTask kinds 10 and 24).
package wrappers;

public class ServiceHolder {
    public Object value;

    public ServiceHolder(Object value) {
        this.value = value;
    }
}
