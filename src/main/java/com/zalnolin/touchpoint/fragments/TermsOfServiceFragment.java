/*
 * Shows the latest stored terms of service from a local HTML file in a web view, with a title in
 * the navigation bar and a single OK button in the toolbar. This fragment is the web client's
 * delegate, so page events come back to it through WebViewClientAdapter, and a click on OK is
 * handled by ActionClickListener2 kind 3. The page starts loading before the activity check, so
 * only the button and title depend on the fragment being attached.
 */
package com.zalnolin.touchpoint.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.dispatch2.LibraryManager;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSNavigationBar;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.fmslib.ui.FMSWebView;
import app.ui.ActionClickListener2;
import app.ui.BarButtonItem;
import app.util.StorageDirs;
import app.common.WebClientDelegate;
import app.common.WebViewClientAdapter;

import java.io.File;
import java.util.ArrayList;

public class TermsOfServiceFragment extends BaseMainFragment implements
		WebClientDelegate {

	public FMSWebView webView;
	public FMSNavigationBar navigationBar;
	public FMSToolbar toolbar;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_term_of_service, container,
				false);
	}

	@Override
	public final boolean dismissPresentedFragment(boolean animated) {
		return true;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		webView = (FMSWebView) view.findViewById(R.id.webView);
		navigationBar = (FMSNavigationBar) view
				.findViewById(R.id.navigationBar);
		toolbar = (FMSToolbar) view.findViewById(R.id.toolbar);

		WebViewClientAdapter adapter = new WebViewClientAdapter(this);
		webView.setWebViewClient(adapter);

		LibraryManager.sharedInstance();

		File basePath = StorageDirs.getBaseDir();
		// The page is loaded as a file URI built from a fixed file name under the storage base
		// directory.
		File file = new File(basePath, "terms-of-service.latest.html");
		String url = Uri.fromFile(file).toString();
		webView.loadUrl(url);

		FragmentActivity activity = getActivity();
		// Without an activity the page still loads, but the OK button, toolbar items and title are
		// not set up.
		if (activity == null) {
			return;
		}

		FMSTextView okButton = new FMSTextView(activity, null);
		okButton.setText(R.string.direction_ok);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		okButton.setLayoutParams(params);
		okButton.setGravity(Gravity.CENTER);
		okButton.setOnClickListener(new ActionClickListener2(3, this));
		// The OK text uses the status tint color from the activity's resources.
		okButton.setTextColor(activity.getResources().getColor(R.color.tp_status_tint));

		ArrayList<BarButtonItem> toolBarItems = new ArrayList<>();
		BarButtonItem okButtonItem = new BarButtonItem(activity, okButton);

		// The OK button sits between two weighted items, one on each side.
		toolBarItems.add(BarButtonItem.createWeighted(activity));
		toolBarItems.add(okButtonItem);
		toolBarItems.add(BarButtonItem.createWeighted(activity));

		toolbar.setItems(toolBarItems);

		navigationBar.setTitle(getString(R.string.terms_of_service));
	}

}
