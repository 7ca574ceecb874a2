// Stand-in for a Play Billing internal class (shrunk name r_2; Play Billing is not served): the type
// an asset reference's value is checked against when a kind-12 payload is built from it.
package com.google.android.gms.internal.play_billing;

public class r_2 {
}
