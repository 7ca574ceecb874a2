package host;

import com.tornetec.tp.dakotashy.R;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import session.AppSession;

/**
 * The start without the loading screen (start_mode 0) for one test: a signed-out start shows the
 * sign-in screen, a signed-in one the library. The app's own start mode comes back after it.
 */
public final class SignInFirst extends ExternalResource {

    @Override
    protected void before() {
        AppSession.getInstance().homeAvailable = 0;
    }

    @Override
    protected void after() {
        AppSession.getInstance().homeAvailable = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.start_mode);
    }
}
