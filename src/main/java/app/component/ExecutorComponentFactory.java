package app.component;

import D1.d;

import M2.b_2;
import M2.c_2;

import N2.e_2;
import N2.s_2;

import java.util.concurrent.Executor;

/**
 * One factory per executor kind. The id picks which qualified Executor is fetched and then wrapped
 * in i4.s_2.
 */
public final class ExecutorComponentFactory implements e_2 {
    public static final ExecutorComponentFactory BACKGROUND_EXECUTOR;
    public static final ExecutorComponentFactory BLOCKING_EXECUTOR;
    public static final ExecutorComponentFactory LIGHTWEIGHT_EXECUTOR;
    public static final ExecutorComponentFactory UI_EXECUTOR;
    public final int id;

    static {
        // Ids 0 to 3 match the switch cases in i. Any other id falls to the default branch and
        // behaves like 3.
        ExecutorComponentFactory executorComponentFactory = new ExecutorComponentFactory(0);
        BLOCKING_EXECUTOR = executorComponentFactory;
        ExecutorComponentFactory executorComponentFactory2 = new ExecutorComponentFactory(1);
        LIGHTWEIGHT_EXECUTOR = executorComponentFactory2;
        ExecutorComponentFactory executorComponentFactory3 = new ExecutorComponentFactory(2);
        BACKGROUND_EXECUTOR = executorComponentFactory3;
        ExecutorComponentFactory executorComponentFactory4 = new ExecutorComponentFactory(3);
        UI_EXECUTOR = executorComponentFactory4;
    }

    public ExecutorComponentFactory(int i8) {
        this.id = i8;
    }

    @Override // N2.e_2
    public final Object i(d requestBuilder) {
        // Each branch looks up the Executor qualified by a different marker class, so the
        // id-to-marker pairing must stay in step with the constants above.
        switch (this.id) {
            case 0:
                Object blocking = requestBuilder.e(new s_2(M2.a_2.class, Executor.class));
                a4.d.d(blocking, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new i4.s_2((Executor) blocking);
            case 1:
                Object lightweight = requestBuilder.e(new s_2(c_2.class, Executor.class));
                a4.d.d(lightweight, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new i4.s_2((Executor) lightweight);
            case 2:
                Object background = requestBuilder.e(new s_2(b_2.class, Executor.class));
                a4.d.d(background, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new i4.s_2((Executor) background);
            // Covers id 3, UI_EXECUTOR, and any unexpected id.
            default:
                Object ui = requestBuilder.e(new s_2(M2.d.class, Executor.class));
                a4.d.d(ui, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new i4.s_2((Executor) ui);
        }
    }
}
