/*
 * OkHttp response body backed by a caller-supplied source. contentLength reports the size given at
 * construction, and source returns that same BufferedSource. contentType parses the stored uri
 * string with MediaType.parse and gives null when uri is null.
 */
package resource;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class RemoteResource extends ResponseBody {
    public final String uri;
    public final long size;
    public final BufferedSource source;

    public RemoteResource(
            final String uri,
            final long size,
            final BufferedSource source
    ) {
        this.uri = uri;
        this.size = size;
        this.source = source;
    }

    @Override
    public long contentLength() {
        return size;
    }

    @Override
    public MediaType contentType() {
        final MediaType type;

        if (uri != null) {
            type = MediaType.parse(uri);
        } else {
            type = null;
        }

        return type;
    }

    @Override
    public BufferedSource source() {
        return source;
    }
}
