package rendering;

/** One page render in flight: the size and part rendered, the bitmap it made, and the cache it started with. */
public final class RenderState {
    public Object size;
    public Object bounds;
    public Object bitmap;
    public Object payload;
}
