// Stand-in for Play Billing's ProductDetails offer details (Play Billing is not served): the token
// that picks the offer in a purchase flow.
package app.billing;

public final class OfferDetails {
    public final String offerToken;

    public OfferDetails(String offerToken) {
        this.offerToken = offerToken;
    }
}
