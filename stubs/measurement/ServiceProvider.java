// Stand-in for a Play services measurement component that holds the central measurement object.
package measurement;

public class ServiceProvider {
    public final Object measurement;

    public ServiceProvider(Object measurement) {
        this.measurement = measurement;
    }
}
