package pdfcore;

/**
 * Render state of the PDF core, shared by every view that renders from it under the core's lock:
 * 0 idle, 1 rendering, 2 closed.
 */
public final class RenderState {
    public int renderState = 0;
}
