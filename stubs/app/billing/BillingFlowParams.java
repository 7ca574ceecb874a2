// Stand-in for Play Billing's BillingFlowParams (Play Billing is not served): what a purchase flow
// is launched with.
package app.billing;

import app.billing.update.UpdateParams;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    public boolean includesPackageName;
    public UpdateParams updateParams;
    public ArrayList legacyDetails;
    public List productDetailsParams;
}
