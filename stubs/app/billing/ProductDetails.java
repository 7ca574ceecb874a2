// Stand-in for Play Billing's ProductDetails (Play Billing is not served): read from the product's
// JSON; "oneTimePurchaseOfferDetails" and "subscriptionOfferDetails" give the offers.
package app.billing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the product JSON once in the constructor; a missing offers key leaves that offer null,
 * and a subscription entry without "offerIdToken" throws JSONException.
 */
public final class ProductDetails {
    public final JSONObject json;
    public final List subscriptionOffers;
    private final OfferDetails oneTimeOffer;

    public ProductDetails(String json) throws JSONException {
        this.json = new JSONObject(json);
        JSONObject oneTime = this.json.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimeOffer = oneTime == null ? null : new OfferDetails(oneTime.optString("offerToken", null));
        JSONArray subscriptions = this.json.optJSONArray("subscriptionOfferDetails");
        if (subscriptions == null) {
            this.subscriptionOffers = null;
        } else {
            ArrayList offers = new ArrayList();
            for (int i = 0; i < subscriptions.length(); i++) {
                offers.add(new OfferDetails(subscriptions.getJSONObject(i).getString("offerIdToken")));
            }
            this.subscriptionOffers = offers;
        }
    }

    public OfferDetails getOneTimeOffer() {
        return oneTimeOffer;
    }
}
