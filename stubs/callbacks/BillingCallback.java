// Stand-in for the Play Billing listener kept by IpcClient's billing-override handler (Play
// Billing is not served); nothing is called on it.
package callbacks;

public interface BillingCallback {
}
