// Stand-in for a library handle object that DeferredTask kind 21 only checks for null.
package handles;

public class Handle {
}
