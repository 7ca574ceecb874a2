// Stand-in for appcompat's AppCompatDelegateImpl: a delegate and the context it serves.
package app.locale;

import android.content.Context;

public class DelegateBase extends LocaleDelegate {
    public Context context;
}
