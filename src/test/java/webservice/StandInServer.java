package webservice;

import app.dispatch2.LibraryManager;
import app.notification.NotificationPayload;
import downloads.DownloadQueue;
import java.io.File;
import java.util.HashMap;
import org.junit.rules.ExternalResource;

/**
 * The web-service stand-in for one test, on the port the app's https addresses use. Robolectric runs a
 * rule after it has installed Conscrypt, so the server takes the same TLS provider as the app's client
 * (the JDK's own fails to start beside Conscrypt).
 */
public final class StandInServer extends ExternalResource {

    public WebServiceStandIn server;

    public static WebServiceStandIn start() throws Exception {
        return WebServiceStandIn.start(443, new File("stubs/webservice/data"), new File("stubs/webservice/server.p12"));
    }

    @Override
    protected void before() throws Exception {
        // Each test's app is a new run with a new cache folder: the library and the download queue
        // (its threads and database) that an earlier test in this sandbox left stay with that test.
        LibraryManager.instance = null;
        ((HashMap<?, ?>) NotificationPayload.getSharedInstance().payload).clear();
        DownloadQueue.instance = null;
        server = start();
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
    }
}
