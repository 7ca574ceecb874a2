package app.maps;

/**
 * The box the locations map fits its camera to: latitudes south..north and longitudes west..east.
 * A NaN west edge means no point has been added yet.
 */
public final class BoundsRecord {
    public double south;
    public double north;
    public double west;
    public double east;
}
