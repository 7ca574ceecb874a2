package app.util;

import a4.Checks;
import h4.Charsets;
import n4.ByteArrayBody;
import n4.MediaType;
import o4.Bounds;
import app.util.MediaTypes;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

public abstract class StringRequestBodyKt {

    public static ByteArrayBody toRequestBody(String string, MediaType contentType) {
        Checks.requireNotNullParameter(string, "<this>");
        Charset charset = Charsets.UTF_8;
        // With no content type the body stays untyped and is encoded as UTF-8.
        if (contentType != null) {
            Pattern pattern = MediaType.PATTERN;
            Charset contentTypeCharset = contentType.charset(null);
            if (contentTypeCharset == null) {
                // A type without a charset is rewritten to declare utf-8, so the header matches
                // the bytes written below.
                contentType = MediaTypes.parse(contentType + "; charset=utf-8");
            } else {
                charset = contentTypeCharset;
            }
        }
        // Bytes follow the declared charset, or UTF-8 when none is declared.
        byte[] bytes = string.getBytes(charset);
        Checks.requireNotNullValue(bytes, "this as java.lang.String).getBytes(charset)");
        int length = bytes.length;
        Bounds.checkOffsetAndCount(bytes.length, 0, length);
        return new ByteArrayBody(contentType, length, bytes);
    }

}
