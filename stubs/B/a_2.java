// Stand-in for CameraX's direct executor (shrunk as B.a_2; CameraX is not served): runs work on the
// calling thread.
package B;

import java.util.concurrent.Executor;

public final class a_2 implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
