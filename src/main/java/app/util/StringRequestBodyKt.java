/*
 * Encodes a string into an okhttp3 request body. The charset comes from the media type when it
 * names one and is UTF-8 otherwise. In the UTF-8 case the media type is rewritten to declare
 * utf-8, so the header matches the bytes.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import okhttp3.MediaType;
import okhttp3.internal.Util;
import app.util.MediaTypes;

import java.nio.charset.Charset;

public abstract class StringRequestBodyKt {

    public static okhttp3.RequestBody toRequestBody(String string, MediaType contentType) {
        Intrinsics.checkNotNullParameter(string, "<this>");
        Charset charset = Charsets.UTF_8;
        if (contentType != null) {
            Charset contentTypeCharset = contentType.charset(null);
            if (contentTypeCharset == null) {
                // Example: text/plain becomes text/plain; charset=utf-8. A null content type stays
                // null, and UTF-8 is used.
                contentType = MediaTypes.parse(contentType + "; charset=utf-8");
            } else {
                charset = contentTypeCharset;
            }
        }
        byte[] bytes = string.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        int length = bytes.length;
        // An offset of 0 with a count equal to the array length always passes this check.
        Util.checkOffsetAndCount(bytes.length, 0, length);
        return okhttp3.RequestBody.create(bytes, contentType, 0, length);
    }

}
