package app.util;

import A4.Sink;
import a4.Checks;
import n4.ByteArrayBody;
import n4.MediaType;

import java.io.IOException;

public abstract class RequestBody {

    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract void writeTo(Sink sink) throws IOException;

    public static final ByteArrayBody create(String content, MediaType mediaType) {
        Checks.requireNotNullParameter(content, "content");
        // A type without a charset gets utf-8 appended; a null type yields an untyped UTF-8 body.
        return StringRequestBodyKt.toRequestBody(content, mediaType);
    }

}
