/*
 * Runnable for the side-menu actions of LibraryFragment2, chosen by the code fixed at
 * construction. Most codes close the drawer first, then share the app through a chooser or open a
 * WebBrowserFragment, LinksFragment or TermsOfServiceFragment through transitionToFragment. Web
 * pages receive their address and title under the url and title bundle keys. Codes 4 and 5 leave
 * the drawer alone: 4 reopens the library home with false, and 5 clears favoritePromptShown and
 * shows the favorite-location dialog.
 */
package com.zalnolin.touchpoint.fragments;


import com.tornetec.tp.dakotashy.R;
import android.content.Intent;
import android.os.Bundle;

import app.ui.LinksFragment;
import app.ui.WebBrowserFragment;
import app.util.DocumentShareHelper;

import com.tornetec.tp.dakotashy.Application;

public final class MenuActionRunnable implements Runnable {
    public final int which;
    public final LibraryFragment2 fragment;

    public MenuActionRunnable(LibraryFragment2 fragment, int which) {
        this.which = which;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LibraryFragment2 fragment = this.fragment;
        switch (this.which) {
            case 0:
                fragment.closeDrawer();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                Application application = Application.getInstance();
                // The app link is the fixed base path joined with the app id, and the body format
                // then receives the app label and this link, in that order.
                String appSubject = "https://studio.example/apps/".concat(application.getAppId());
                String subject = String.format(fragment.getString(R.string.share_app_subject_format), application.appLabel);
                appSubject = String.format(fragment.getString(R.string.share_app_body_format), application.appLabel, appSubject);
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                intent.putExtra("android.intent.extra.TEXT", appSubject);
                // Wrapping the send intent in a chooser lets the user pick the target app each
                // time.
                fragment.startActivity(Intent.createChooser(intent, ""));
                break;
            case 1:
                fragment.closeDrawer();
                WebBrowserFragment webViewFragment = new WebBrowserFragment();
                Bundle bundles = new Bundle();
                // The page address is the share base URI followed by /library-details, so a base
                // of x gives x/library-details.
                bundles.putString("url", DocumentShareHelper.getBaseUri().toString() + "/library-details");
                bundles.putString("title", fragment.getString(R.string.library_details_title));
                Bundle bundle = bundles;
                webViewFragment.setArguments(bundle);
                fragment.transitionToFragment(webViewFragment, true);
                break;
            case 2:
                fragment.closeDrawer();
                fragment.transitionToFragment(new LinksFragment(), true);
                break;
            case 3:
                fragment.closeDrawer();
                fragment.transitionToFragment(new TermsOfServiceFragment(), true);
                break;
            case 4:
                fragment.openLibraryHome(false);
                break;
            case 5:
                // The flag is cleared before the dialog is requested, and true is passed as its
                // last argument.
                fragment.favoritePromptShown = false;
                String message = fragment.getString(R.string.favorite_location_change_message);
                fragment.showFavoriteLocationDialog(fragment.getString(R.string.favorite_location_change_title), message, true);
                break;
            case 6:
                fragment.closeDrawer();
                webViewFragment = new WebBrowserFragment();
                bundles = new Bundle();
                // Codes 6 and 7 differ only in the pair of string resources read for the URL and
                // the title.
                bundles.putString("url", fragment.getString(R.string.drawer_link_one_url));
                bundles.putString("title", fragment.getString(R.string.drawer_link_one_title));
                bundle = bundles;
                webViewFragment.setArguments(bundle);
                fragment.transitionToFragment(webViewFragment, true);
                break;
            case 7:
                fragment.closeDrawer();
                webViewFragment = new WebBrowserFragment();
                bundles = new Bundle();
                bundles.putString("url", fragment.getString(R.string.drawer_link_two_url));
                bundles.putString("title", fragment.getString(R.string.drawer_link_two_title));
                bundle = bundles;
                webViewFragment.setArguments(bundle);
                fragment.transitionToFragment(webViewFragment, true);
                break;
            default:
                fragment.closeDrawer();
                break;
        }
    }
}
