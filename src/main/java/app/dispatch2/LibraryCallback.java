/*
 * Receives typed event payloads and a signal when an asset is stored compressed.
 */
package app.dispatch2;

import java.io.Serializable;

public interface LibraryCallback {
   void onEvent(int eventType, Serializable payload);

   void onCompressedAsset();
}
