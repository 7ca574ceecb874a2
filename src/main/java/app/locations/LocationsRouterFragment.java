/*
 * Acts as the root screen of the locations navigation stack. Once its view exists, it pushes a
 * store detail screen when the arguments hold a storeId, or the store list otherwise, and passes
 * its own arguments through.
 */
package app.locations;

import app.ui.NavigationControllerFragment;

import android.os.Bundle;
import android.view.View;

public class LocationsRouterFragment extends NavigationControllerFragment {
   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.schedulePushUpdate(true, false);
      Bundle arguments = this.getArguments();
      StoreLocatorBaseFragment fragment;
      // With null arguments the list screen is chosen, and it is given null arguments too.
      if (arguments != null && arguments.containsKey("storeId")) {
         fragment = new StoreLocatorFragment();
      } else {
         fragment = new StoreLocationsFragment();
      }

      fragment.setArguments(arguments);
      this.pushFragment(fragment, false);
   }
}
