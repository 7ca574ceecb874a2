/*
 * A CancellableThread tagged with the page index it loads, which thumbnail code compares against
 * the position being bound.
 */
package app.pdfpreview;

import app.common.CancellableThread;
import app.dispatch2.ResultDispatchTask;

public final class PageRenderTask extends CancellableThread {
    public final int pageIndex;

    public PageRenderTask(ResultDispatchTask resultDispatchTask, int i8) {
        super(resultDispatchTask);
        this.pageIndex = i8;
    }
}
