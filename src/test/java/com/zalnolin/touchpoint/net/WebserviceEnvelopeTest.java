/*
 * Checks the Gson mapping between the app's web-service classes and the JSON the service uses,
 * with no server and no Robolectric. Replies parse into an envelope that carries success plus
 * either a typed response or an error object. Requests serialise under the service's own key
 * names, and two constructors pick between the password form and the refresh-token form.
 */
package com.zalnolin.touchpoint.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

import org.junit.Test;

public class WebserviceEnvelopeTest {

    private final Gson gson = new Gson();

    @Test
    public void repliesCarryEitherTheTypedResponseOrTheError() {
        TPAuthenticationResponsePayload ok = gson.fromJson("{\"success\":true,\"response\":"
                + "{\"identifier\":\"u1\",\"email\":\"ann@mail.example\",\"firstname\":\"Ann\",\"lastname\":\"Lee\"}}",
                TPAuthenticationResponsePayload.class);
        assertTrue(ok.success);
        // A reply with no error key leaves error null.
        assertNull(ok.error);
        assertEquals("u1", ok.response.identifier);
        assertEquals("Lee", ok.response.lastname);

        FMSWebserviceCommonResponsePayload failed = gson.fromJson("{\"success\":false,\"error\":"
                + "{\"type\":\"invalid-credentials\",\"description\":\"Wrong password\",\"details\":\"no match\"}}",
                FMSWebserviceCommonResponsePayload.class);
        assertFalse(failed.success);
        assertEquals("invalid-credentials", failed.error.type);
        assertEquals("Wrong password", failed.error.description);
        assertEquals("no match", failed.error.details);
    }

    @Test
    public void requestsUseTheServiceFieldNames() {
        TPDocumentCompletionsRequest completions = new TPDocumentCompletionsRequest();
        completions.lastCheck = "2024-03-01T12:00:00Z";
        // The Java field lastCheck is written under the key "last-check", so the serialised name
        // differs from the field name.
        assertEquals("2024-03-01T12:00:00Z",
                gson.toJsonTree(completions).getAsJsonObject().get("last-check").getAsString());

        // The two-argument constructor builds the password grant and asks for a refresh token. The
        // one-argument constructor below builds the refresh grant from the token it is given.
        JsonObject password = gson.toJsonTree(new TPWildApricotRequest("ann", "secret")).getAsJsonObject();
        assertEquals("password", password.get("grant_type").getAsString());
        assertTrue(password.get("obtain_refresh_token").getAsBoolean());
        JsonObject refresh = gson.toJsonTree(new TPWildApricotRequest("tok")).getAsJsonObject();
        assertEquals("refresh_token", refresh.get("grant_type").getAsString());
        assertEquals("tok", refresh.get("refresh_token").getAsString());
        // The refresh form must carry no username key at all, not even an empty one.
        assertFalse(refresh.has("username"));
    }
}
