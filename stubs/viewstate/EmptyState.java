// Stand-in for the library's empty saved state (the constant that AbsSavedState-style classes use
// for "no parent state").
package viewstate;

public final class EmptyState extends BaseSavedState {
}
