/*
 * Acts on a tapped contact value: kind 0 sends an email to the text view's content through a
 * chooser, and any other kind opens the dialer with a tel: URI built from it. The text is read at
 * click time. Any exception while building or starting the intent is dropped, so the tap then does
 * nothing.
 */
package store.locator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalnolin.fmslib.ui.FMSTextView;

public final class ContactClickListener implements View.OnClickListener {

    public final int kind;
    public final StoreDetailsAdapter adapter;
    public final FMSTextView textView;

    public ContactClickListener(final StoreDetailsAdapter adapter, final FMSTextView textView, final int kind)
    {
        this.kind = kind;
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
switch(this.kind)
{
    case 0:
    {
        try {
            // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in one.
            final String[] emails = { this.textView.getText().toString() };
            final Intent i = new Intent("android.intent.action.SEND");
            (i).setType("text/plain");
            (i).putExtra("android.intent.extra.EMAIL", emails);
            this.adapter.hostContext.startActivity(Intent.createChooser(i, "Email"));
        }
        catch (Exception e) { }
        break;
    }
    default:
    {
        try {
            final String uri = "tel:" + this.textView.getText().toString();
            final Intent i = new Intent("android.intent.action.DIAL", Uri.parse(uri));
            this.adapter.hostContext.startActivity(Intent.createChooser(i, "Phone call"));
        }
        catch (Exception e) {}
        break;
    }
}
    }
}
