package app.util;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okio.BufferedSink;

import java.io.IOException;

public abstract class RequestBody {

    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static final okhttp3.RequestBody create(String content, MediaType mediaType) {
        Intrinsics.checkNotNullParameter(content, "content");
        // A type without a charset gets utf-8 appended; a null type yields an untyped UTF-8 body.
        return StringRequestBodyKt.toRequestBody(content, mediaType);
    }

}
