package app.ui2;

/**
 * A search request: its kind (19 searches stores near a point) and what is searched for (for kind
 * 19, a LatLng).
 */
public final class SearchRequest {
    public final int kind;
    public final Object payload;

    public SearchRequest(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }
}
