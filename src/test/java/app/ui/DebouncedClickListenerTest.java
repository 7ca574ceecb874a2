package app.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DebouncedClickListenerTest {

    private int clicks;

    @Test
    public void oneClickBlocksEveryListenerUntilTheResetRuns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        DebouncedClickListener first = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                clicks++;
            }
        };
        DebouncedClickListener second = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                clicks++;
            }
        };
        first.onClick(view);
        first.onClick(view);
        second.onClick(view);
        assertEquals(1, clicks);

        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        second.onClick(view);
        assertEquals(2, clicks);
    }
}
