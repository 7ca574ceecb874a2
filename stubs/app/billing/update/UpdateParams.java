// Stand-in for Play Billing's BillingFlowParams.SubscriptionUpdateParams (Play Billing is not
// served): the replacement mode of a subscription change.
package app.billing.update;

public final class UpdateParams {
    public final int replacementMode;

    public UpdateParams(int replacementMode) {
        this.replacementMode = replacementMode;
    }
}
