package host;

import com.tornetec.tp.dakotashy.Application;

/**
 * The manifest's Application as Robolectric hosts it. Robolectric builds the manifest's receivers
 * before Application.onCreate (Android builds one only when its broadcast comes), and
 * TPBootCompletedReceiver's constructor asks for the Application, so the host publishes it as soon as
 * it exists. Everything else is the app's own Application.
 */
public class HostApplication extends Application {

    public HostApplication() {
        instance = this;
    }
}
