/*
 * Runs the launcher activity under Robolectric against the StandInServer rule and checks the
 * library screen, opening documents, search, bookmarks, completion ticks, form handling and links.
 * Each test signs in, accepts the terms and waits for the library through launch(), and some first
 * edit a served copy of the library index. The helpers find views by visible text, content
 * description, "#" plus a view id or "@" plus a drawable resource. They tap a view and then let
 * the main looper run, so posted work and downloads finish before the assertions. Assertions read
 * view trees, thumbnail pixels, LibraryManager and Document state, and the server's recorded
 * state. Errors thrown while the looper idles are kept in looperError rather than failing at once.
 */
package com.zalnolin.touchpoint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.ListenerHolder;
import app.dispatch2.LibraryManager;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSNavigationBar;
import com.zalnolin.touchpoint.fragments.AudioDocumentFragment;
import com.zalnolin.touchpoint.fragments.SearchFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.model.TPAppData;
import com.zalnolin.touchpoint.model.TPDocumentCompletionTracker;

import documents.Document;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import account.AccountManager;
import auth.UserSession;
import events.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import host.Screen;
import webservice.StandInServer;

/** A signed-in user's library and documents from the launcher, with their files from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryDocumentsTest {

    /**
     * Serves the app's library, assets and form and completion endpoints for each test;
     * serveCopy() gives a writable copy of its data, and edits made to it before launch() are what
     * the app downloads.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * Replaced by startBy(), which builds a new activity run, so helpers must read this field
     * rather than keep an old reference.
     */
    private ActivityController<TPMainActivity> controller;
    private TPMainActivity activity;
    /**
     * Holds the last Throwable raised while settle() idled the main looper, so one failing task
     * does not stop the wait; tests assert it stays null, or read its stack trace where a failure
     * is expected.
     */
    private Throwable looperError;

    /**
     * Runs after every test and replaces the shared session, so the stored user's sign-in does not
     * carry into the next test.
     */
    @After
    public void signOut() {
        AccountManager.getInstance().session = new UserSession(10);
    }

    /**
     * Alternates 50 ms of main-looper time with a 20 ms real sleep so background threads such as
     * downloads can post results. It checks done before each round and gives up after 300 rounds
     * (about 6 s of real sleep) without failing, so callers assert the condition again.
     */
    private void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            } catch (Throwable t) {
                looperError = t;
            }
            Thread.sleep(20);
        }
    }

    /** The resource an icon came from; Robolectric knows none for a bitmap the app made itself. */
    private static int resourceOf(Drawable drawable) {
        // Robolectric's shadow only knows the resource id for drawables loaded from resources, and
        // throws for others.
        try {
            return shadowOf(drawable).getCreatedFromResId();
        } catch (RuntimeException e) {
            // Returns 0 when the resource is unknown, so "@"+R.drawable labels never match
            // app-made bitmaps.
            return 0;
        }
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // A label can match in four ways: the exact text of a TextView, the content description,
        // "#" followed by the numeric view id, or "@" followed by the drawable resource id of an
        // ImageView.
        if ((view instanceof TextView && label.equals(((TextView) view).getText().toString()))
                || label.equals(view.getContentDescription()) || label.equals("#" + view.getId()) || (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && label.equals("@" + resourceOf(((ImageView) view).getDrawable())))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Clicks the nearest clickable ancestor of the labelled view, because labels usually sit on a
     * TextView or ImageView inside a clickable cell. It then lets the app run for a fixed time.
     */
    private void tap(String label) throws InterruptedException {
        View target = find(activity.getWindow().getDecorView(), label);
        while (!target.hasOnClickListeners()) target = (View) target.getParent();
        target.performClick();
        pause();
    }

    /** Taps the bottom bar's button with this title at its centre on the screen. */
    private void tapBar(String title) throws InterruptedException {
        // Sends a real screen tap at the centre of the title's parent, so the tap goes through
        // touch dispatch and hit testing rather than performClick().
        Screen.tapAtPlace((View) find(activity.getWindow().getDecorView(), title).getParent());
        pause();
    }

    /**
     * Runs settle() for exactly 30 rounds, because the supplier counts its own calls and returns
     * true on the 31st check: 30 × 50 ms = 1.5 s of looper time and 30 × 20 ms = 0.6 s of real
     * sleep.
     */
    private void pause() throws InterruptedException {
        int[] steps = {0};
        settle(() -> ++steps[0] > 30);
    }

    /**
     * Sends back through the activity the same way the system back key does, then lets any
     * fragment pop finish.
     */
    private void back() throws InterruptedException {
        activity.onBackPressed();
        pause();
    }

    /**
     * The title's parent is the library cell, and its thumbnail must be a BitmapDrawable or the
     * cast throws; pixels are read from that bitmap.
     */
    private Bitmap thumbnail(String title) {
        View cell = (View) find(activity.getWindow().getDecorView(), title).getParent();
        return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
    }

    /**
     * Signs in before the activity is built, so the app starts straight into the library flow
     * rather than a sign-in screen.
     */
    private void launch() throws InterruptedException {
        Screen.signInStoredUser();
        // Gives the cache directory StatFs figures, so the app's queries about that directory's
        // storage get an answer.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir(), 1000, 1000, 1000);
        // Every media source reports a 2000 ms duration and no preparation delay, so audio
        // documents prepare during the next looper run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // setup() takes the activity through create, start and resume with a launcher intent, as a
        // home-screen start would.
        controller = Robolectric.buildActivity(TPMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
        // The terms come first (in a dialog on a tablet).
        settle(() -> termsOk() != null);
        // The OK button is looked up again when tapped, because the terms may show in a dialog or
        // in the activity's own layout.
        Screen.tapAtPlace(termsOk());
        pause();
        // The "Store hours" cell appearing marks that the library index was downloaded and shown.
        settle(() -> find(activity.getWindow().getDecorView(), "Store hours") != null);
    }

    private View termsOk() {
        // Prefers the latest dialog only while it is showing, so a dialog dismissed earlier in the
        // test does not hide the activity's own OK.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return find(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), "OK");
    }

    /**
     * Builds a VIEW intent for a link whose path follows the app id read from resources, such as
     * ".../<appid>/document/doc-html".
     */
    private static Intent link(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.contenthub.example/"
                + RuntimeEnvironment.getApplication().getString(R.string.fms_appid) + "/" + path));
    }

    /** A new run of the app started by the link, whose cached index is gone: its library comes in after the link is handled. */
    private void startBy(String path) {
        // Takes the old activity through pause, stop and destroy first, so only the new run reacts
        // to the link.
        controller.pause().stop().destroy();
        // Deletes the cached category index under the library's thumbnail directory, so the new
        // run has no library until it downloads one.
        new File(((TPAppData) LibraryManager.sharedInstance().library).thumbUri.getPath(), "categories/category.json").delete();
        // Tells the server that a new app run is starting, before the activity that will request
        // from it is built.
        StandInServer.newAppRun();
        // Does not wait: callers settle on the condition they expect, because the link is handled
        // while the library is still loading.
        controller = Robolectric.buildActivity(TPMainActivity.class, link(path)).setup();
        activity = controller.get();
    }

    /** Whether the library shows the item in the category's row, which holds its open sub-category's items too. */
    private boolean rowShows(String category, String item) {
        // Searches only inside the category title's parent, so an item shown in another row does
        // not count.
        View title = find(activity.getWindow().getDecorView(), category);
        return title != null && find((View) title.getParent(), item) != null;
    }

    /** The result rows then download their thumbnails. */
    private static void forgetThumbnails() {
        // Deletes every cached image, so any list built after this must fetch its thumbnails from
        // the server again while the test types or taps.
        for (File file : new File(((TPAppData) LibraryManager.sharedInstance().library).thumbUri.getPath(), "image").listFiles()) {
            file.delete();
        }
    }

    /**
     * Reads only the rows the ListView has laid out as children, top to bottom, not every item in
     * its adapter.
     */
    private List<String> rowTitles(ListView list, int titleId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    @Test
    public void libraryRowsShowEveryCellWithItsThumbnailAndBadgeAndTheStoresLoad() throws Exception {
        // Waits for the first cell's thumbnail to be set, because images arrive after the cells
        // themselves.
        launch();
        settle(() -> ((ImageView) ((View) find(activity.getWindow().getDecorView(), "Store hours").getParent())
                .findViewById(R.id.thumbnail)).getDrawable() != null);

        // Goes two levels up from the title to the cell, whose parent is the row container,
        // expected to hold 4 cells.
        View cell = (View) find(activity.getWindow().getDecorView(), "Store map").getParent().getParent();
        assertEquals(4, ((ViewGroup) cell.getParent()).getChildCount());
        // The thumbnail is the downloaded image (store-map's is green).
        assertEquals(0xFF1E965A, thumbnail("Store map").getPixel(32, 32));
        // The completable lesson's badge sits in its corner; the hours page has none.
        assertNotEquals(thumbnail("Store hours").getPixel(10, 10), thumbnail("Lesson 1: greeting customers").getPixel(10, 10));
        // Three store locations show that the stores data named in the index was loaded along with
        // the library.
        assertEquals(3, ((TPAppData) LibraryManager.sharedInstance().library).getLocations().size());
        assertWholeThumbnails();
    }

    /** Whether each cell the library shows draws its whole thumbnail, badge corner included, across the cell's width. */
    private void assertWholeThumbnails() {
        // Checks three document types, whose cells may carry a badge corner drawn into their
        // thumbnail.
        for (String title : new String[] {"Spring price list", "Lesson 1: greeting customers", "Gold member order form"}) {
            ImageView view = ((View) find(activity.getWindow().getDecorView(), title).getParent()).findViewById(R.id.thumbnail);
            // Maps the drawable's bounds through the ImageView's matrix to get where it is drawn
            // in the view's coordinates.
            RectF drawn = new RectF(view.getDrawable().getBounds());
            view.getImageMatrix().mapRect(drawn);
            // The drawn rectangle must stay inside the top, left and bottom edges and cover the
            // width within one pixel of rounding: a 200 px wide view with 199.4 px drawn passes,
            // 198 px fails.
            assertTrue(title + " " + drawn, drawn.left >= 0 && drawn.top >= 0 && drawn.bottom <= view.getHeight() && drawn.width() >= view.getWidth() - 1);
        }
    }

    /**
     * Runs the same check on a large-screen configuration (w800dp-h1280dp at mdpi), where the
     * library is laid out as a pane.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-mdpi")
    public void onATabletTheLibraryPanesCellsShowTheirWholeThumbnails() throws Exception {
        launch();
        assertWholeThumbnails();
    }

    @Test
    public void linksThatStartTheAppBeforeItsLibraryIsInOpenTheirDocumentAndCategory() throws Exception {
        // In a copy of the stand-in's index, Products and Training each hold a sub-category.
        String sub = "{\"identifier\": \"%s\", \"title\": \"%s\", \"description\": \"\", \"presentation\": \"list\", \"assets\": {}, \"items\": [\"%s\"]},";
        // The template is filled with a category id, a title and a single item id, and ends with a
        // comma so it can be inserted at the head of the categories array.
        Path index = server.serveCopy().resolve("library/index.json");
        // The first two replacements insert each sub-category id at the front of an existing item
        // list, and the third adds both sub-category objects to the categories array: cat-tips
        // holds doc-audio, and cat-prices holds doc-pdf.
        Files.writeString(index, Files.readString(index).replace("[\"doc-pdf\",", "[\"cat-tips\", \"doc-pdf\",")
                .replace("[\"doc-video\", \"doc-audio\", \"doc-html\"", "[\"cat-prices\", \"doc-video\", \"doc-audio\", \"doc-html\"")
                .replace("\"categories\": [", "\"categories\": [" + String.format(sub, "cat-tips", "Tips", "doc-audio")
                        + String.format(sub, "cat-prices", "Prices", "doc-pdf")));
        launch();

        // The first run caches the library, and startBy() then deletes the cached index, so this
        // link arrives before any library is present.
        startBy("document/doc-html");
        settle(() -> activity.currentFragment != null);
        assertNotNull(activity.currentFragment);
        // The opened fragment's "documentId" argument shows the link's last path segment was used
        // as the document identifier.
        assertEquals("doc-html", activity.currentFragment.getArguments().getString("documentId"));
        // While the app runs, a category link shows the category's items too.
        controller.newIntent(link("category/cat-tips"));
        settle(() -> rowShows("Products", "Lesson 2: the daily tone"));
        assertTrue(rowShows("Products", "Lesson 2: the daily tone"));

        // A second cold start, this time with a category link, whose sub-category's item must
        // appear in its parent category's row.
        startBy("category/cat-prices");
        settle(() -> rowShows("Training", "Spring price list"));
        assertTrue(rowShows("Training", "Spring price list"));
    }

    @Test
    public void documentsOpenFromTheirLocalCopiesAndTheFormIsSubmitted() throws Exception {
        launch();
        // The image document's preview must end up with a BitmapDrawable, which shows the
        // downloaded file was decoded.
        tap("Store map");
        ImageView picture = activity.findViewById(R.id.iv_preview_page);
        settle(() -> picture.getDrawable() != null);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        back();

        tap("Welcome");
        WebView page = activity.findViewById(R.id.webView);
        // The web page loads index.html from the unpacked bundle's local directory, not from a
        // server URL.
        assertTrue(page.getUrl(), page.getUrl().endsWith("/document/welcome.zip.document_D/index.html"));
        back();

        tap("Gold member order form");
        TPEmbeddedDocumentFragment form = (TPEmbeddedDocumentFragment) activity.currentFragment;
        assertTrue(form.webView.getUrl().endsWith("/form/order-form.zip.form_D/form.html"));
        // What the page's script does on submit: the bridge's submit, then the form's data.
        form.submit();
        form.receiveFormJsonString("{\"name\":\"Ada\",\"item\":\"Chair\",\"quantity\":\"2\"}");
        // Waits until the server has recorded exactly one submitted form, which shows the data was
        // sent once.
        settle(() -> server.server.state().formCount() == 1);
        assertEquals(1, server.server.state().formCount());
        back();

        // Robolectric's PdfRenderer can't open a file: the PDF is followed up to it.
        tap("Spring price list");
        // The PDF's local file exists after the tap, so the download finished even though it could
        // not be shown.
        assertTrue(new File(Document.documentWithIdentifier("doc-pdf").content().uri.getPath()).exists());
        // The expected rendering failure was caught by settle(), and its fifth stack frame comes
        // from PdfRenderer.
        assertTrue(looperError.getStackTrace()[4].toString().contains("PdfRenderer"));
        back();

        tap("Lesson 2: the daily tone");
        // The lesson plays once its player is prepared.
        AudioDocumentFragment lesson = (AudioDocumentFragment) activity.currentFragment;
        // Playback begins once the shadow player has prepared, which takes no delay with the media
        // info set in launch().
        settle(lesson::isPlaying);
        assertTrue(lesson.isPlaying());
        // The download button is found by its drawable resource, because it has no text.
        tap("@" + R.drawable.ic_download);
        File audio = new File(Document.documentWithIdentifier("doc-audio").content().uri.getPath());
        settle(audio::exists);
        assertTrue(audio.exists());
        // The icon changing to ic_downloaded shows the fragment updated its button once the file
        // was saved.
        settle(() -> find(activity.getWindow().getDecorView(), "@" + R.drawable.ic_downloaded) != null);
        assertNotNull(find(activity.getWindow().getDecorView(), "@" + R.drawable.ic_downloaded));
    }

    @Test
    public void aBundleWithoutItsDocumentJsonStaysBlankAndTheAppGoesOn() throws Exception {
        // Adds a "Broken bundle" document in place of doc-image in a list, with a bundle directory
        // that holds only index.html copied from Welcome and no document JSON.
        Path data = server.serveCopy();
        Path index = data.resolve("library/index.json");
        Files.writeString(index, Files.readString(index).replace("\"doc-image\", \"doc-file\"", "\"doc-broken\", \"doc-file\"")
                .replace("\"documents\": [", "\"documents\": [{\"identifier\": \"doc-broken\", \"docType\": \"document\", "
                        + "\"title\": \"Broken bundle\", \"description\": \"\", \"dateCreated\": \"2026-01-03T08:00:00Z\", \"assets\": {\"thumbnail\": \"thumb-document.png\", \"document\": \"broken.zip\"}},"));
        Path bundle = Files.createDirectories(data.resolve("library/assets/document/broken.zip"));
        Files.copy(data.resolve("library/assets/document/welcome.zip/index.html"), bundle.resolve("index.html"));
        launch();

        // Opening it must not raise an error on the looper, and its WebView must load nothing.
        tap("Broken bundle");
        assertNull(looperError);
        assertNull(((TPEmbeddedDocumentFragment) activity.currentFragment).webView.getUrl());
        back();
        // A working bundle still opens afterwards, so the failure left the app usable.
        tap("Welcome");
        assertTrue(((WebView) activity.findViewById(R.id.webView)).getUrl().endsWith("/welcome.zip.document_D/index.html"));
    }

    @Test
    public void aLibraryWithoutStoreDataKeepsItsBar() throws Exception {
        Path index = server.serveCopy().resolve("library/index.json");
        // Empties the miscellaneous assets, so the library names no store locations file.
        Files.writeString(index, Files.readString(index).replace("\"miscellaneous-assets\": {\"location-data\": \"stores.json\"}", "\"miscellaneous-assets\": {}"));
        launch();
        // The Search button's presence shows the bottom bar was still built.
        assertNotNull(find(activity.getWindow().getDecorView(), "Search"));
    }

    @Test
    public void eachSearchTermRedrawsTheResults() throws Exception {
        launch();
        // Deleting thumbnails makes the search results fetch their images while terms are typed.
        forgetThumbnails();
        // The bar's six buttons sit side by side on the screen, each with its icon.
        int right = 0;
        // Each button must start at or after the right edge of the one before: for buttons 100 px
        // wide at x = 0 and x = 100, right becomes 100 and then 200.
        for (String title : new String[] {"Search", "Bookmarks", "Stores", "Inbox", "Contact", "Website"}) {
            View button = (View) find(activity.getWindow().getDecorView(), title).getParent();
            int[] place = new int[2];
            button.getLocationOnScreen(place);
            assertTrue(title, place[0] >= right);
            right = place[0] + button.getWidth();
            // The cast throws if an icon is not a bitmap drawable, so every icon must be a loaded
            // bitmap.
            assertNotNull(title, ((BitmapDrawable) ((ImageView) button.findViewById(R.id.action_item_icon)).getDrawable()).getBitmap());
        }
        assertTrue(right <= activity.getWindow().getDecorView().getWidth());
        tapBar("Search");
        // Search opens in the split controller's primary stack rather than as the activity's
        // currentFragment.
        SearchFragment search = (SearchFragment) activity.splitController.primaryController.getTopFragment();
        assertEquals("Search", search.searchField.getHint().toString());
        // A pause after each term lets each search run and redraw its list; only the last term,
        // "store", decides the final rows.
        for (String term : new String[] {"price", "lesson", "store"}) {
            search.searchField.setText(term);
            pause();
        }
        assertEquals(List.of("Store hours", "Store map"), rowTitles(search.resultsList, R.id.document_list_row_text));
    }

    @Test
    public void bookmarksSortByTitleAndDateInReadableRows() throws Exception {
        launch();
        // Opens each document, bookmarks it through the toolbar button found by its content
        // description, and returns to the library.
        for (String title : new String[] {"Store map", "Care instructions", "Store hours"}) {
            tap(title);
            tap(activity.getString(R.string.cd_toolbar_bookmark));
            back();
        }
        forgetThumbnails();
        tapBar("Bookmarks");
        // The bookmarks list is found by its view id, and find() returns null once it is no longer
        // visible.
        ListView list = (ListView) find(activity.getWindow().getDecorView(), "#" + R.id.list_view);
        // Sorting by date orders rows in the reverse of the order they were bookmarked here;
        // sorting by title orders them alphabetically.
        tap("Date");
        assertEquals(List.of("Store hours", "Care instructions", "Store map"), rowTitles(list, R.id.label_title));
        tap("Title");
        assertEquals(List.of("Care instructions", "Store hours", "Store map"), rowTitles(list, R.id.label_title));
        // White text on a dark row.
        int background = ((ColorDrawable) list.getChildAt(0).getBackground()).getColor();
        // Adds the blue, green and red channels and requires an average below 128: 0xFF202020
        // gives 3 × 32 = 96 and passes.
        assertTrue((background & 0xFF) + (background >> 8 & 0xFF) + (background >> 16 & 0xFF) < 3 * 128);
        // The list's bar shows its title; its button, tapped at its place, closes the list.
        FMSNavigationBar bar = ((View) list.getParent().getParent()).findViewById(R.id.navigation_bar);
        assertNotNull(find(bar, "Bookmarks"));
        // Taps the first view in the bar's right container at its screen position, which must
        // close the list.
        Screen.tapAtPlace(bar.rightContainer.getChildAt(0));
        pause();
        assertNull(find(activity.getWindow().getDecorView(), "#" + R.id.list_view));
    }

    @Test
    public void completeOnTheToolbarRedrawsTheLibrarysTickEachTimeFromTheMainThread() throws Exception {
        // Copy-on-write because the listener may run on threads other than the test thread.
        List<Boolean> onMainThread = new CopyOnWriteArrayList<>();
        // Records for each completion notice whether it arrived on the main thread; the listener
        // is removed in finally, because the default bus is shared across tests.
        ListenerHolder listener = EventBus.getDefault().subscribe(TPDocumentCompletionTracker.kStateDidChange,
                event -> onMainThread.add(Looper.myLooper() == Looper.getMainLooper()));
        try {
            launch();
            String lesson = "Lesson 2: the daily tone";
            // Four rounds switch the lesson complete, incomplete, complete and incomplete,
            // starting from whatever state it has.
            for (int i = 1; i <= 4; i++) {
                int tick = thumbnail(lesson).getPixel(10, 10);
                boolean completed = Document.documentWithIdentifier("doc-audio").isCompleted();
                tap(lesson);
                Screen.tapAtPlace(find(activity.getWindow().getDecorView(), activity.getString(R.string.cd_toolbar_complete)));
                // The tap's own notice and the upload's, once the stand-in has the new state.
                int notices = 2 * i;
                // Waits for both the server's completed set for the user to flip and the notices
                // to arrive, since either can finish first.
                settle(() -> server.server.state().completedDocuments("u-1001").contains("doc-audio") != completed
                        && onMainThread.size() == notices);
                assertEquals(notices, onMainThread.size());
                back();
                // The badge pixel differing after back() shows the library cell was redrawn for
                // the new state.
                assertNotEquals(tick, thumbnail(lesson).getPixel(10, 10));
            }
            assertTrue(onMainThread.toString(), onMainThread.stream().allMatch(Boolean::booleanValue));
            assertNull(looperError);
        } finally {
            EventBus.getDefault().unsubscribe(listener);
        }
    }

    /**
     * Uses a wide configuration (w1280dp-h800dp), where the library cell can still be read while
     * the document is open.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void aPagesCompletionHooksOnTheirOwnThreadRedrawTheLibraryPanesTickOnTheMainThread() throws Exception {
        launch();
        String form = "Gold member order form";
        tap(form);
        TPEmbeddedDocumentFragment page = (TPEmbeddedDocumentFragment) activity.currentFragment;
        // Runs complete, incomplete, complete, so each hook call changes the state and should
        // change the badge.
        for (Runnable hook : new Runnable[] {page::setComplete, page::setIncomplete, page::setComplete}) {
            int tick = thumbnail(form).getPixel(10, 10);
            // A device's WebView calls the page's hooks on its own bridge thread.
            FutureTask<Void> bridge = new FutureTask<>(hook, null);
            new Thread(bridge).start();
            // get() waits for the hook to finish and rethrows anything it threw, wrapped in an
            // ExecutionException.
            bridge.get();
            // Lets the main thread run whatever the hook posted before the pixel is read.
            pause();
            assertNotEquals(tick, thumbnail(form).getPixel(10, 10));
        }
        assertNull(looperError);
    }

    /** A page's request for the camera, which answers into the list. */
    private static PermissionRequest cameraRequest(String origin, List<String> answers) {
        // grant() and deny() record the answer together with the origin, so the test can tell
        // which request got which answer.
        return new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { answers.add("granted " + origin); }
            @Override public void deny() { answers.add("denied " + origin); }
        };
    }

    @Test
    public void aFormIsEmailedAsItsOwnFileOnceItsEmptyFieldsAreShownAndPagesGoBackAndForward() throws Exception {
        launch();
        tap("Gold member order form");
        TPEmbeddedDocumentFragment form = (TPEmbeddedDocumentFragment) activity.currentFragment;
        // What the page's script does: the bridge's email, then the form's data, on its bridge thread.
        form.email();
        Thread bridge = new Thread(() -> form.receiveFormJsonString("{\"name\":\"Ada\",\"item\":\"Chair\",\"quantity\":\"2\"}"));
        bridge.start();
        bridge.join();
        pause();
        // The dialog asking about empty fields must be showing; tapping "Submit anyway" sends the
        // form regardless.
        Dialog empty = ShadowDialog.getLatestDialog();
        assertTrue(empty.isShowing());
        Screen.tapAtPlace(find(empty.getWindow().getDecorView(), "Submit anyway"));
        pause();
        // getNextStartedActivity() removes the intent it returns; the chooser wraps the mail
        // intent in EXTRA_INTENT, and that intent attaches the form as a content: URI.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("content", mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).getScheme());
        // With every field filled in, nothing is asked.
        form.email();
        form.receiveFormJsonString("{\"name\":\"Ada\",\"member-number\":\"7\",\"item\":\"Chair\",\"quantity\":\"2\"}");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Only the document's own pages get the camera, once the app may use it.
        List<String> answers = new ArrayList<>();
        // The web origin asks before the app holds the camera permission, and the file origin asks
        // after it is granted.
        form.onPermissionRequest(null, cameraRequest("https://pages.example/", answers));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.onPermissionRequest(null, cameraRequest("file:///", answers));
        assertEquals(List.of("denied https://pages.example/", "granted file:///"), answers);
        back();

        // Opened from its local copy, a page has its navigation buttons.
        tap("Welcome");
        back();
        tap("Welcome");
        TPEmbeddedDocumentFragment page = (TPEmbeddedDocumentFragment) activity.currentFragment;
        // Two shadow history entries let the WebView go back, so updateNavigationButtons() can
        // enable Previous.
        shadowOf(page.webView).pushEntryToHistory("file:///first.html");
        shadowOf(page.webView).pushEntryToHistory("file:///second.html");
        page.updateNavigationButtons();
        Screen.tapAtPlace(find(activity.getWindow().getDecorView(), "Previous"));
        pause();
        // Tapping Previous must call goBack() exactly once.
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
    }
}
