package app.dispatch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.TPAppData;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.documents.TPAudioDocument;
import com.zalnolin.touchpoint.model.documents.TPPDFDocument;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import account.AccountManager;
import auth.UserSession;
import documents.Document;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservice.StandInServer;

/**
 * The library index served by the web-service stand-in (stubs/webservice/data/library) goes through
 * the app's own fetch (index-identifier, index, authids) into the library model.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryManagerTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static List<String> identifiers(Iterable<? extends ContentNode> nodes) {
        List<String> ids = new ArrayList<>();
        for (ContentNode node : nodes) {
            ids.add(node.identifier());
        }
        return ids;
    }

    @Test
    public void servedIndexIsParsedIntoTheLibraryOfASignedInUser() throws Exception {
        UserSession session = AccountManager.getInstance().session;
        String before = session.identifier;
        // A stored user of stubs/webservice/data/users.json, as a sign-in leaves the session.
        session.identifier = "u-1001";
        try {
            // Signed in and online, the manager fetches the index itself; its listeners hear when
            // the user's auth ids have come after it.
            LibraryManager manager = new LibraryManager();
            CountDownLatch updated = new CountDownLatch(1);
            boolean[] success = new boolean[1];
            manager.addListener((ok, changed) -> {
                success[0] = ok;
                updated.countDown();
            });
            for (int i = 0; i < 150 && updated.getCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                updated.await(100, TimeUnit.MILLISECONDS);
            }
            assertEquals("no library update", 0, updated.getCount());
            assertTrue(success[0]);

            TPAppData library = (TPAppData) manager.library;
            assertEquals("Dakota Shy Library", library.subtitle);
            assertEquals("https://services.example/assets", library.imageUri.toString());
            assertEquals(Arrays.asList("cat-products", "cat-training", "cat-members"), identifiers(library.getCategories()));
            TPCategory products = TPCategory.categoryWithIdentifier("cat-products");
            assertEquals(Arrays.asList("doc-pdf", "doc-image", "doc-file", "doc-document"), identifiers(products.items()));
            assertEquals("doc-document", library.lastUpdate);

            // Each docType gets its own class, and the asset sizes the server works out reach the
            // document's files.
            Document prices = Document.documentWithIdentifier("doc-pdf");
            assertTrue(prices instanceof TPPDFDocument);
            assertTrue(prices.content().size > 0);
            assertNotNull(prices.thumbnail());
            // Each asset's local copy lies in the library's own folder, not at the web address.
            assertEquals("file", prices.content().uri.getScheme());
            TPAudioDocument lesson = (TPAudioDocument) Document.documentWithIdentifier("doc-audio");
            assertEquals("https://services.example/assets/audio/lesson-2.wav", lesson.streamingURL().toString());

            assertEquals(new HashSet<>(Arrays.asList("members", "gold")), new HashSet<>((List<?>) manager.authIds));
        } finally {
            session.identifier = before;
        }
    }
}
