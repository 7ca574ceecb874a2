package app.util;

import app.billing.BillingValue;

/**
 * It has one abstract method, so a lambda or method reference can implement it.
 */
public interface ValueSupplier {
    BillingValue getValue();
}
