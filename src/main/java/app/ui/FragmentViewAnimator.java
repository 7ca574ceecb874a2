/*
 * Runnable that shows or hides a host's navigation bar (mode 0) or toolbar (mode 1), or passes its
 * two flags to a ToggleHandler (any other mode). target is cast according to mode, so the mode
 * must match the object passed in. The slide animations are loaded once into static fields of
 * NavigationControllerFragment and shared by every instance. After a visibility change, the host's
 * navigation bar is updated.
 */
package app.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;

import app.toggle.ToggleHandler;

public final class FragmentViewAnimator implements Runnable
{

    public final boolean animate;
    public final boolean hidden;
        public final Object target;
        public final int mode;

  public FragmentViewAnimator(int mode, Object obj, boolean animate, boolean hidden) {
      this.mode = mode;
      this.target = obj;
      this.animate = animate;
      this.hidden = hidden;
  }

  @Override
  public final void run() {

            switch (mode) {

          case 0: {
          NavigationControllerFragment fragmentControllerFragment = (NavigationControllerFragment)target;
          View navigationBar = fragmentControllerFragment.navigationBar;
          if(navigationBar != null) {
              // Animates only when the visibility actually changes, since hidden XOR
              // currently-gone is true when hiding a shown bar or showing a gone one. For example,
              // hidden=true with the bar VISIBLE gives true^false, so it slides; hidden=true with
              // the bar GONE gives false, so it does not.
              if(animate && (hidden ^ navigationBar.getVisibility()
                      == View.GONE)) {
                  Application application = Application.getInstance();
                  if(hidden) {
                      // Loaded once with the application context and kept in a static field for
                      // reuse.
                      if (NavigationControllerFragment.pushEnterAnimation == null) {
                          NavigationControllerFragment.pushEnterAnimation = AnimationUtils.loadAnimation(application, R.anim.fms_slide_out_top);
                      }
                      fragmentControllerFragment.navigationBar.startAnimation(NavigationControllerFragment.pushEnterAnimation);
                  }
                  else {
                      if (NavigationControllerFragment.pushExitAnimation == null) {
                          NavigationControllerFragment.pushExitAnimation = AnimationUtils.loadAnimation(application, R.anim.fms_slide_in_top);
                      }
                      fragmentControllerFragment.navigationBar.startAnimation(NavigationControllerFragment.pushExitAnimation);
                  }
              }

              // Visibility is set with or without animation; GONE also removes the bar from
              // layout.
              fragmentControllerFragment.navigationBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
              fragmentControllerFragment.updateNavigationBar();
          }
          return;
          }
      case 1: {
         NavigationControllerFragment host = (NavigationControllerFragment)target;
         View toolbar = host.toolbar;
         if(toolbar != null) {
             // The same change-only test as in mode 0, applied to the toolbar.
             if(animate && (hidden ^ toolbar.getVisibility() == View.GONE)) {
                 Application application = Application.getInstance();
                 if(hidden) {
                     if (NavigationControllerFragment.popEnterAnimation == null) {
                         NavigationControllerFragment.popEnterAnimation = AnimationUtils.loadAnimation(application, R.anim.fms_slide_out_bottom);
                     }
                     host.toolbar.startAnimation(NavigationControllerFragment.popEnterAnimation);
                 }
                 else  {
                     if (NavigationControllerFragment.popExitAnimation == null) {
                         NavigationControllerFragment.popExitAnimation = AnimationUtils.loadAnimation(application, R.anim.fms_slide_in_bottom);
                     }
                     host.toolbar.startAnimation(NavigationControllerFragment.popExitAnimation);
                 }
             }

             host.toolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
             host.updateNavigationBar();
         }

         return;
      }

          default: {
            // Reached by any mode other than 0 and 1; animate and hidden are passed straight to
            // onUpdateFinished.
            ToggleHandler toggleHandler = (ToggleHandler)target;
            toggleHandler.onUpdateFinished(animate, hidden);
            return;
          }
    }
  }
}
