/*
 * Shows or hides the host fragment's progress dialog as a Runnable, with kind 0 meaning show and
 * any other value meaning hide.
 */
package app.locations;

import android.app.Dialog;

public final class DialogToggleRunnable implements Runnable {
   public final int kind;
   public final StoreLocationsFragment host;

   public DialogToggleRunnable(StoreLocationsFragment host, int kind) {
      this.kind = kind;
      this.host = host;
   }

   @Override
   public final void run() {
      switch(kind) {
      case 0:
         // Read from the host when run, not when built.
         Dialog progressDialog = host.progressDialog;
         if (progressDialog != null) {
            progressDialog.show();
         }
         return;
      default:
         host.progressDialog.hide();
      }
   }
}
