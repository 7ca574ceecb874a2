package library;

import app.dispatch2.LibraryManager;
import documents.Document;

import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.TPAppData;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the library's document files on the device (bool sync_library): tells whether every
 * document's content is cached, and downloads the missing ones.
 */
public final class LibraryUpdater {
    private static LibraryUpdater instance;

    public static synchronized LibraryUpdater getInstance() {
        if (instance == null) {
            instance = new LibraryUpdater();
        }
        return instance;
    }

    /** True when the content of every document of the current library is cached. */
    public boolean isCurrent() {
        return missingContent().isEmpty();
    }

    /**
     * Queues a download of every missing document content. When the last one has finished (or
     * failed), done runs and then next; with nothing missing both run at once.
     */
    public void download(Runnable done, Runnable next) {
        ArrayList<CachedAsset> missing = missingContent();
        Runnable finish = () -> {
            done.run();
            next.run();
        };
        if (missing.isEmpty()) {
            finish.run();
            return;
        }
        AtomicInteger remaining = new AtomicInteger(missing.size());
        Runnable countDown = () -> {
            if (remaining.decrementAndGet() == 0) {
                finish.run();
            }
        };
        for (CachedAsset asset : missing) {
            asset.load(0, countDown, e -> countDown.run());
        }
    }

    private ArrayList<CachedAsset> missingContent() {
        ArrayList<CachedAsset> missing = new ArrayList<>();
        TPAppData library = (TPAppData) LibraryManager.sharedInstance().library;
        if (library == null) {
            return missing;
        }
        synchronized (library) {
            for (Object item : (Set<?>) library.getItems()) {
                if (item instanceof Document) {
                    CachedAsset content = ((Document) item).content();
                    if (content != null && !CachedAsset.isCached(content)) {
                        missing.add(content);
                    }
                }
            }
        }
        return missing;
    }
}
