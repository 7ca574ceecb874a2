package app.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import org.junit.Test;

public class StringRequestBodyKtTest {

    @Test
    public void bodiesDeclareTheCharsetTheyAreWrittenIn() throws Exception {
        RequestBody json = StringRequestBodyKt.toRequestBody("{\"a\":\"é\"}", MediaType.parse("application/json"));
        assertEquals("application/json; charset=utf-8", json.contentType().toString());
        assertEquals("{\"a\":\"é\"}".getBytes(StandardCharsets.UTF_8).length, json.contentLength());

        RequestBody latin = app.util.RequestBody.create("é", MediaType.parse("text/plain; charset=ISO-8859-1"));
        Buffer written = new Buffer();
        latin.writeTo(written);
        assertEquals(1, written.size());
    }
}
