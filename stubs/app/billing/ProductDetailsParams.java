// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams (Play Billing is not served):
// one product of a purchase flow and its offer token.
package app.billing;

public final class ProductDetailsParams {
    public final ProductDetails productDetails;
    public final String offerToken;

    public ProductDetailsParams(Builder builder) {
        this.productDetails = builder.productDetails;
        this.offerToken = builder.offerToken;
    }

    public static final class Builder {
        public ProductDetails productDetails;
        public String offerToken;
    }
}
