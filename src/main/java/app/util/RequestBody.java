/*
 * Declares the shape of a request body: its media type, its length and a writer to a sink. It also
 * offers two static factories that build okhttp3 bodies from a string. The plain factory leaves
 * charset handling to StringRequestBodyKt, while the gzip factory compresses the text in memory.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import java.io.IOException;

public abstract class RequestBody {

    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static final okhttp3.RequestBody create(String content, MediaType mediaType) {
        // A null content fails here with Kotlin's null-check exception, before any encoding
        // happens.
        Intrinsics.checkNotNullParameter(content, "content");
        return StringRequestBodyKt.toRequestBody(content, mediaType);
    }

    /** The content's UTF-8 bytes gzipped, for a request sent with Content-Encoding: gzip. */
    public static final okhttp3.RequestBody createGzipped(String content, MediaType mediaType) throws IOException {
        Buffer body = new Buffer();
        // Closing the gzip sink, which try-with-resources does, flushes the compressor and writes
        // the gzip trailer into body. Reading body before the close would yield an incomplete
        // stream.
        try (BufferedSink gzip = Okio.buffer(new GzipSink(body))) {
            gzip.writeUtf8(content);
        }
        // The body's length is the compressed size, not the string's length.
        return okhttp3.RequestBody.create(body.readByteString(), mediaType);
    }

}
