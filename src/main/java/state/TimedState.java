package state;

/**
 * A two-finger tap as the paged reader view records it: when the second finger went down, and
 * whether both fingers are still down.
 */
public class TimedState {
    public long timestamp;
    public boolean active;
}
