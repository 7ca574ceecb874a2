/*
 * Supplies coroutine dispatchers to a Firebase component container. Each dispatcher is built on
 * one of four executors that the container already holds under the Blocking, Lightweight,
 * Background or UiThread qualifier. The four shared instances are made once in the static block
 * and differ only in id. On every call, create reads that id, asks the container for the matching
 * qualified Executor and wraps it with ExecutorsKt.from. The factory keeps no other state, so one
 * instance can serve any number of create calls.
 */
package app.component;

import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.annotations.concurrent.Lightweight;
import com.google.firebase.annotations.concurrent.UiThread;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.ExecutorsKt;

/**
 * One factory per executor kind. The id picks which qualified Executor is fetched and then wrapped
 * as a coroutine dispatcher.
 */
public final class ExecutorComponentFactory implements ComponentFactory<Object> {
    /**
     * The four shared factories are assigned once during class initialisation and are each handed
     * to the container as a ComponentFactory.
     */
    public static final ExecutorComponentFactory BACKGROUND_EXECUTOR;
    public static final ExecutorComponentFactory BLOCKING_EXECUTOR;
    public static final ExecutorComponentFactory LIGHTWEIGHT_EXECUTOR;
    public static final ExecutorComponentFactory UI_EXECUTOR;
    /**
     * Selects the qualifier used in create and is fixed at construction.
     */
    public final int id;

    static {
        // Ids 0 to 3 match the switch cases in create. Any other id falls to the default branch and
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

    @Override
    public final Object create(ComponentContainer requestBuilder) {
        // The result is a kotlinx.coroutines dispatcher backed by the fetched executor. The return
        // type is Object because the class implements ComponentFactory<Object>.
        switch (this.id) {
            case 0:
                Object blocking = requestBuilder.get(Qualified.qualified(Blocking.class, Executor.class));
                // Throws if the container hands back null, with the message naming the lookup, so
                // only a non-null executor reaches ExecutorsKt.from.
                Intrinsics.checkNotNullExpressionValue(blocking, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return ExecutorsKt.from((Executor) blocking);
            case 1:
                Object lightweight = requestBuilder.get(Qualified.qualified(Lightweight.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(lightweight, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return ExecutorsKt.from((Executor) lightweight);
            case 2:
                Object background = requestBuilder.get(Qualified.qualified(Background.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(background, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return ExecutorsKt.from((Executor) background);
            default:
                Object ui = requestBuilder.get(Qualified.qualified(UiThread.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(ui, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return ExecutorsKt.from((Executor) ui);
        }
    }
}
