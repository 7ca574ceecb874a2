// Stand-in for a library holder that DeferredTask kind 5 only checks for null.
package wrappers;

public class ActivityHolder {
}
