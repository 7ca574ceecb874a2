// Stand-in for Play Billing's preset billing results (Play Billing is not served).
package billing;

public final class BillingResults {
    public static final BillingResults ERROR = new BillingResults(6, "An internal error occurred.");

    public final int responseCode;
    public final String debugMessage;

    public BillingResults(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
