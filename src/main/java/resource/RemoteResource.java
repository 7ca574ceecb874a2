package resource;

import A4.ControllerStyle;
import A4.StyleSource;

import app.util.MediaTypes;

import n4.MediaType;
import n4.Resource;

public final class RemoteResource extends Resource {
    public final String uri;
    public final long size;
    public final StyleSource source;

    public RemoteResource(
            final String uri,
            final long size,
            final StyleSource source
    ) {
        this.uri = uri;
        this.size = size;
        this.source = source;
    }

    @Override
    public long getSize() {
        return size;
    }

    /**
     * A null uri gives a null type without calling the parser; otherwise the string is parsed
     * again on each call, not cached.
     */
    @Override
    public MediaType getUri() {
        final MediaType type;

        if (uri != null) {
            type = MediaTypes.parse(uri);
        } else {
            type = null;
        }

        return type;
    }

    @Override
    public ControllerStyle getSource() {
        return source;
    }
}
