package webservice;

import app.dispatch2.LibraryManager;
import app.notification.NotificationPayload;
import downloads.DownloadQueue;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.stream.Stream;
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

    /** A new run of the app: the library and the download queue (its threads and database) an earlier run left stay with it. */
    public static void newAppRun() {
        LibraryManager.instance = null;
        ((HashMap<?, ?>) NotificationPayload.getSharedInstance().payload).clear();
        DownloadQueue.instance = null;
    }

    /** From now on the stand-in serves a copy of its data, which the test may change; returns the copy's folder. */
    public Path serveCopy() throws Exception {
        server.stop();
        Path data = Files.createTempDirectory("data");
        Path source = Paths.get("stubs/webservice/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        server = WebServiceStandIn.start(443, data.toFile(), new File("stubs/webservice/server.p12"));
        return data;
    }

    @Override
    protected void before() throws Exception {
        // Each test's app is a new run with a new cache folder.
        newAppRun();
        server = start();
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
    }
}
