/*
 * Finds the launcher activity by asking the package manager which activity answers MAIN/LAUNCHER
 * for this package. It starts that activity through Robolectric and alternates looper idling with
 * real sleeps so that background work can post its results. It then walks the decor view's tree to
 * print texts and web-page addresses, and draws the same tree into a PNG.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command's host: launches the manifest's launcher activity (with the manifest's Application),
 * optionally with a VIEW link given as -Dstart.url, lets it settle, prints the texts on the screen and
 * writes target/start.png. Run only through the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match, so a manifest with no launcher activity makes get(0) throw.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        String activityName = found.get(0).activityInfo.name;
        String url = System.getProperty("start.url", "");
        // With a URL, the intent becomes a VIEW intent carrying that link. Either way,
        // setClassName below aims it at the launcher activity.
        Intent intent = url.isEmpty() ? launcher : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClassName(RuntimeEnvironment.getApplication(), activityName);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(activityName);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // There are 50 rounds, each advancing the looper by 100 ms and sleeping 100 ms of real
        // time. That gives about 5 s of looper time and 5 s of wall time, so background threads
        // can post their results.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Math.max keeps width and height at least 1, because createBitmap rejects a zero size
        // when the root was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    /**
     * Skips any view that is not VISIBLE together with its whole subtree. Otherwise it prints
     * non-empty text views and loaded web-page URLs in depth-first child order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            System.out.println("[web page " + ((WebView) view).getUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
