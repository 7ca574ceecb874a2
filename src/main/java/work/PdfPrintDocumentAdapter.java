/*
 * Lets the Android print framework print a stored PDF file. The framework calls onLayout first and
 * then onWrite, and each step reports through its callback: finished, cancelled or failed.
 */
package work;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints a PDF file as it is: the layout step names the document after the file, and the write
 * step copies the file's bytes to the print system.
 */
public final class PdfPrintDocumentAdapter extends PrintDocumentAdapter {
    public final String path;

    public PdfPrintDocumentAdapter(String path) {
        this.path = path;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        // A cancelled layout has to be reported, not ignored.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // No page count is set, so the print system has to work it out from the written PDF.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(new File(this.path).getName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // Passing true says the content changed, so the framework asks for a fresh write after
        // every layout.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // try-with-resources closes both streams on every path, including a cancelled write.
        try (InputStream input = new FileInputStream(this.path);
             OutputStream output = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the file, which ends the loop.
            while ((count = input.read(buffer)) > 0) {
                // Cancellation is checked once per 8 KB chunk, so a long copy stops partway
                // through.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                output.write(buffer, 0, count);
            }
            // The whole file is copied whatever pages were asked for, so all pages are reported.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            // Failures while opening, reading or writing all end here with the exception's
            // message.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
