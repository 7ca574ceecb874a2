/*
 * Exposes the print dialog's launch data to JavaScript in a WebView. getContent reads the document
 * at the launch intent's URI and returns it Base64-encoded, while getEncoding, getTitle and
 * getType tell the page how to interpret it. When the page posts a message starting with the close
 * marker, the activity finishes with RESULT_OK and its partNumber.
 */
package reader;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zalnolin.jreader.activity.PrintDialogActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PrintBridge {
    public final PrintDialogActivity activity;

    public PrintBridge(PrintDialogActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getContent() {
        Log.v("getContent() ", "true");
        // An empty string comes back when there is no URI, when the resolver yields no stream, or
        // when any read fails.
        try {
            Uri uri = this.activity.launchIntent.getData();
            if (uri != null) {
                InputStream stream = this.activity.getContentResolver().openInputStream(uri);
                if (stream != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] bytes = new byte[4096];
                    try {
                        // read returns -1 only at end of stream, so the loop copies chunks of up
                        // to 4096 bytes until then. The finally block closes the stream even when
                        // a read throws.
                        for (int n = stream.read(bytes); n >= 0; n = stream.read(bytes)) {
                            byteArrayOutputStream.write(bytes, 0, n);
                        }
                    } finally {
                        stream.close();
                    }
                    byteArrayOutputStream.flush();
                    return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
                }
            }
        }
        catch (IOException exception) {
            exception.printStackTrace();
            return "";
        }
        return "";
    }

    @JavascriptInterface
    public String getEncoding() {
        return "base64";
    }

    @JavascriptInterface
    public String getTitle() {
        return this.activity.launchIntent.getStringExtra("title");
    }

    @JavascriptInterface
    public String getType() {
        return this.activity.launchIntent.getType();
    }

    @JavascriptInterface
    public void onPostMessage(String string) {
        // Only a prefix match is checked, so any message beginning with the marker closes the
        // dialog.
        if (string.startsWith("cp-dialog-on-close")) {
            Intent intent = new Intent();
            intent.putExtra("result", this.activity.partNumber);
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }
}
