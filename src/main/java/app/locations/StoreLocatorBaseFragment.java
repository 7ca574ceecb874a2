/*
 * Holds the location state shared by the store-locator screens: a current device location, a
 * reference location for distance sorting, and a library. It also gives them one trailing bar
 * button.
 */
package app.locations;

import app.ui.BarButtonItem;
import app.ui.ClickHandler2;

import com.zalnolin.touchpoint.R;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.BaseMainFragment;
import com.zalnolin.touchpoint.model.TPAppData;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class StoreLocatorBaseFragment extends BaseMainFragment {
    public LatLng currentLocation;
    public LatLng referenceLocation;
    public TPAppData library;

    @Override
    public final ArrayList<BarButtonItem> createTrailingItems() {
        TPMainActivity activity = (TPMainActivity)findFragmentActivity();
        ArrayList<BarButtonItem> result = new ArrayList<>();
        // Labelled from the show_list string; taps go to a ClickHandler2 built with code 16 and
        // this fragment.
        result.add(new BarButtonItem(activity, getResources().getString(R.string.show_list), new ClickHandler2(16, this)));
        return result;
    }
}
