package ui.actions;

/**
 * The document toolbar's action kinds. DocumentFragment and its subclasses switch on the ordinals,
 * so the order of the constants is fixed.
 */
public enum ActionType {
    componentReturnToHome,
    like,
    navigate,
    rate,
    annotate,
    share,
    favorite,
    bookmark,
    downloadContent,
    logout,
    gotopages,
    completeDocument;

    /**
     * Toolbar groups are sorted by this; it follows the declaration order.
     */
    public int getSortOrder() {
        return ordinal();
    }
}
