// Stand-in for Play services measurement's dynamite service entry point, which holds the central
// measurement object.
package measurement;

public class DynamiteService {
    public final AppMeasurement b;

    public DynamiteService(AppMeasurement b) {
        this.b = b;
    }
}
