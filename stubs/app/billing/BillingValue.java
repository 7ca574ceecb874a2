// Stand-in for the shrunk Play Billing type that ValueSupplier hands out (Play Billing is not
// served); no member of it is used.
package app.billing;

public final class BillingValue {
}
