package menu;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The reader's top bar: shown whenever the options menu is prepared, hidden again 3 s later unless
 * the timer is cancelled first.
 */
public final class MenuController {
    public final AppCompatActivity activity;
    public final View overlay;
    public final Object owner;
    public Timer timer;

    public MenuController(AppCompatActivity appCompatActivity, View view, Object obj) {
        this.activity = appCompatActivity;
        this.overlay = view;
        this.owner = obj;
    }

    /** The page overlay this controller works over. */
    public View getFragment() {
        return this.overlay;
    }

    public void prepareMenu() {
        final ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.show();
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        actionBar.hide();
                    }
                });
            }
        }, 3000);
    }
}
