/*
 * Shows a list of link rows, built from a string array resource, under a navigation bar whose
 * title comes from a string resource and whose single right button closes the fragment.
 */
package app.ui;


import com.tornetec.tp.dakotashy.R;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.zalnolin.fmslib.ui.FMSNavigationBar;
import com.zalnolin.fmslib.ui.FMSTextView;

import app.util.DeviceUtils;
import app.util.StreamUtils;

import java.util.ArrayList;

public class LinksFragment extends FMSFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        return layoutInflater.inflate(R.layout.fms_fragment_links, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context context = getActivity();
        // Rows are built only while the fragment is attached; a detached fragment leaves the
        // inflated list empty.
        if (context == null) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.links_list);
        // The array holds pairs of entries: a title followed by its link
        String[] stringArray = context.getResources().getStringArray(R.array.links);
        // Steps by two, so four entries make two rows, each a text view followed by a 1 dp
        // divider; the array needs an even length, because with an odd length the last i + 1 reads
        // past the end.
        for (int i = 0; i < stringArray.length; i += 2) {
            String str = stringArray[i];
            final String str2 = stringArray[i + 1];
            FMSTextView fMSTextView = new FMSTextView(context, null);
            fMSTextView.setTextColor(StreamUtils.parseColor("#000"));
            // Gravity 16 centers the text vertically, and unit 1 in setTextSize is dp, giving 14
            // dp text.
            fMSTextView.setGravity(16);
            fMSTextView.setText(str);
            fMSTextView.setTextSize(1, 14.0f);
            int dpToPx = DeviceUtils.dpToPx(context, 44.0f);
            // Full width and 44 dp tall, with 10 dp margins on both sides.
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, dpToPx);
            int dpToPx2 = DeviceUtils.dpToPx(context, 10.0f);
            marginLayoutParams.leftMargin = dpToPx2;
            marginLayoutParams.rightMargin = dpToPx2;
            fMSTextView.setLayoutParams(marginLayoutParams);
            // The link string is captured for each row and handed to ClickHandler kind 0 together
            // with the context.
            fMSTextView.setOnClickListener(new ClickHandler(0, context, str2));
            linearLayout.addView(fMSTextView);
            View view2 = new View(context);
            int dpToPx4 = DeviceUtils.dpToPx(context, 1.0f);
            view2.setLayoutParams(new LinearLayout.LayoutParams(-1, dpToPx4));
            view2.setBackgroundColor(context.getResources().getColor(R.color.links_divider));
            linearLayout.addView(view2);
        }
        FMSNavigationBar fMSNavigationBar = (FMSNavigationBar) view.findViewById(R.id.navigation_bar);
        fMSNavigationBar.setTitle(getString(R.string.links_title));
        ArrayList<BarButtonItem> arrayList = new ArrayList<>();
        Resources resources = context.getResources();
        // ClickHandler2 kind 0 dismisses this fragment with dismissPresenting(true, null).
        arrayList.add(new BarButtonItem(context, ResourcesCompat.getDrawable(resources, R.drawable.ic_close, null), new ClickHandler2(0, this)));
        fMSNavigationBar.setRightItems(arrayList);
    }
}
