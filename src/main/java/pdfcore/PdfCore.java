package pdfcore;

import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.zalnolin.jreader.activity.PdfReaderActivity;

import java.io.File;
import java.io.IOException;

/**
 * The PDF core: one local PDF file opened through android.graphics.pdf.PdfRenderer. PdfRenderer
 * keeps one page open at a time, so every caller works on it while holding this object's lock.
 */
public final class PdfCore {
    public final String path;
    public final RenderState stateHolder = new RenderState();
    /** The reader activity told when a render runs out of memory; null when a fragment opened it. */
    public final PdfReaderActivity activity;
    public final ParcelFileDescriptor descriptor;
    public final PdfRenderer pdfRenderer;
    public PdfRenderer.Page page;

    public PdfCore(String path) throws IOException {
        this(path, null);
    }

    public PdfCore(String path, PdfReaderActivity activity) throws IOException {
        this.path = path;
        this.activity = activity;
        this.descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            this.pdfRenderer = new PdfRenderer(this.descriptor);
        } catch (IOException | RuntimeException e) {
            this.descriptor.close();
            throw e;
        }
    }

    /** The number of pages; 0 once the core is closed. */
    public synchronized int getPageCount() {
        if (this.stateHolder.renderState == 2) {
            return 0;
        }
        return this.pdfRenderer.getPageCount();
    }

    /** The size of page i in points (1/72 inch). */
    public synchronized PointF getPageSize(int i) {
        openPage(i);
        return new PointF(this.page.getWidth(), this.page.getHeight());
    }

    /** Makes page i the open page, closing the page opened before it. */
    public synchronized void openPage(int i) {
        if (this.page != null) {
            if (this.page.getIndex() == i) {
                return;
            }
            this.page.close();
            this.page = null;
        }
        this.page = this.pdfRenderer.openPage(i);
    }

    public synchronized void close() {
        if (this.stateHolder.renderState == 2) {
            return;
        }
        this.stateHolder.renderState = 2;
        if (this.page != null) {
            this.page.close();
            this.page = null;
        }
        this.pdfRenderer.close();
        try {
            this.descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
