package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsetsMarginListenerTest {

    @Test
    public void toolbarMarginsAreBasePlusSystemBarInsetsAndTopIsKept() {
        View toolbar = new View(RuntimeEnvironment.getApplication());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(10, 10);
        params.topMargin = 5;
        toolbar.setLayoutParams(params);
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(8, 24, 12, 48))
                .build();

        WindowInsetsCompat result = new InsetsMarginListener(16, 4, 2).onApplyWindowInsets(toolbar, insets);

        ViewGroup.MarginLayoutParams applied = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        assertEquals(24, applied.leftMargin);
        assertEquals(52, applied.bottomMargin);
        assertEquals(14, applied.rightMargin);
        assertEquals(5, applied.topMargin);
        assertSame(insets, result);
    }
}
