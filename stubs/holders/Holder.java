// Stand-in for a library object holding a handle (DeferredTask kind 21).
package holders;

public class Holder {
    public Object handle;
}
