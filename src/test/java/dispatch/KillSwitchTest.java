/*
 * Drives the app's resume-time kill-switch check, a TaskRunner with an IpcClient, with its reply
 * planted in the cache file. The test then inspects the dialog Robolectric records. A block reply
 * keeps its dialog up after its button is tapped, and a warn reply's button closes it. An ok
 * reply, or a cached reply older than the max age, shows no dialog.
 */
package dispatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ipc.support.IpcClient;
import app.util.StorageDirs;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.ui.FMSSimpleWebBrowserActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KillSwitchTest {

    /**
     * The block reply's one button has type 1 and a store link. The warn reply's button has type 0
     * and no link.
     */
    private static final String BUTTONS_BLOCK = "[{\"title\":\"Update\",\"type\":1,\"url\":\"market://details?id=x\"}]";
    private static final String BUTTONS_WARN = "[{\"title\":\"Later\",\"type\":0}]";

    /** Runs the resume check with the given cached reply and returns the dialog it shows, if any. */
    private static Dialog checkWithCachedReply(String reply, long ageMillis) throws Exception {
        FMSSimpleWebBrowserActivity activity = Robolectric.buildActivity(FMSSimpleWebBrowserActivity.class).create().get();
        Application app = Application.getInstance();
        // The file name is built from the same app id and version name that are passed to the
        // IpcClient below.
        File cached = new File(app.getCacheDir(), "killswitch-" + app.getAppId() + "-" + app.versionName + ".cached");
        StorageDirs.writeFile(reply, cached);
        // Backdates the file by ageMillis, so 0 makes it brand new.
        cached.setLastModified(System.currentTimeMillis() - ageMillis);
        // Clears the recorded dialogs so that getLatestDialog gives null when this run shows none,
        // instead of a dialog from an earlier call.
        ShadowDialog.reset();
        // No service runs here: only the cached reply can raise a dialog.
        new TaskRunner(15, activity, new IpcClient(Uri.parse("https://services.example/miscellaneous/1/killswitch"),
                app.getAppId(), app.versionName)).run();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search for a visible Button whose text equals the title. It returns the first
     * match in child order, or null when there is none.
     */
    private static Button button(View view, String title) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE && title.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cachedBlockReplyKeepsItsDialogUpWhileWarnLetsTheUserGoOn() throws Exception {
        Dialog block = checkWithCachedReply("{\"action\":\"block\",\"title\":\"Update required\",\"buttons\":" + BUTTONS_BLOCK + "}", 0);
        assertTrue(block.isShowing());
        button(block.getWindow().getDecorView(), "Update").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click and the posted work have run, the block dialog is still showing.
        assertTrue(block.isShowing());

        Dialog warn = checkWithCachedReply("{\"action\":\"warn\",\"title\":\"Update available\",\"buttons\":" + BUTTONS_WARN + "}", 0);
        assertTrue(warn.isShowing());
        button(warn.getWindow().getDecorView(), "Later").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The warn button's click, once the looper idles, dismisses its dialog.
        assertFalse(warn.isShowing());
    }

    @Test
    public void okOrStaleCachedRepliesShowNothing() throws Exception {
        // The ok reply is fresh, yet it shows nothing. In the next call, 5 × 3600 × 1000 =
        // 18,000,000 ms, which is five hours.
        assertNull(checkWithCachedReply("{\"action\":\"ok\"}", 0));
        // Older than the four-hour max age: the cache is skipped.
        assertNull(checkWithCachedReply("{\"action\":\"block\",\"buttons\":" + BUTTONS_BLOCK + "}", 5 * 3600 * 1000L));
    }
}
