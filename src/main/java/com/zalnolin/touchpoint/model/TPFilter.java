/*
 * Wraps a purchase-gated condition that is satisfied only when the purchase manager lists pageId
 * as purchased. The "ub" code maps to a rank: h to 0, d to 1 and anything else to 99.
 * getUnsatisfiedBehavior reports that rank only while the keyed condition holds, and 0 otherwise.
 */
package com.zalnolin.touchpoint.model;

import billing.PurchaseManager;

import java.util.AbstractCollection;

import org.json.JSONObject;

public final class TPFilter implements Dependency {

    public final String pageId;
    public final int rank;
    public final KeyedDependency condition;

    public TPFilter (JSONObject o) {

        condition = new KeyedDependency(o, 2);

        String behavior = o.optString("ub");
        if (behavior.equals("h")) {
            rank = 0;
        }
        else if (behavior.equals("d")) {
            rank = 1;
        }
        else {
            rank = 99;
        }

        pageId = o.optString("p");
    }

    @Override public final boolean isSatisfied () {

        PurchaseManager purchases = PurchaseManager.getInstance();
        // The check runs under the manager's lock. A null set or a missing id requests a refresh
        // and returns false, so a later call may succeed.
        synchronized (purchases) {
            AbstractCollection purchased = purchases.purchasedIds;
            if (purchased == null || !purchased.contains(pageId)) {
                purchases.refresh();
                return false;
            }
        }
        return true;
    }

    @Override public final int getUnsatisfiedBehavior () {

        if (condition.isSatisfied()) return rank;
        return 0;
    }
}
