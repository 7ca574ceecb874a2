package com.zalnolin.touchpoint.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import listeners.AuthListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservice.StandInServer;

/**
 * Sign-in through the app's own client against the web-service stand-in (stubs/webservice), which
 * checks the users stored in stubs/webservice/data/users.json.
 */
@RunWith(RobolectricTestRunner.class)
public class TPServiceClientTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /** Runs one sign-in and waits for the listener; the client calls it on its own thread. */
    private static final class Outcome implements AuthListener {
        /**
         * With a count of one, whichever callback comes first releases the wait.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written on the client's thread before countDown. The latch's await then makes these
         * writes visible to the test thread.
         */
        TPAuthenticationResponse response;
        FMSWebserviceCommonResponsePayload failure;

        Outcome signIn(TPAuthenticationRequest request) throws InterruptedException {
            TPServiceClient.authenticate(request, this);
            // If neither callback comes within 15 seconds, the await returns false and this
            // assertion fails the test.
            assertTrue("no answer to the sign-in", done.await(15, TimeUnit.SECONDS));
            return this;
        }

        @Override
        public void onAuthenticationSucceeded(TPAuthenticationRequest request, TPAuthenticationResponse response) {
            this.response = response;
            done.countDown();
        }

        @Override
        public void onAuthenticationFailed(TPAuthenticationRequest request, FMSWebserviceCommonResponsePayload payload) {
            this.failure = payload;
            done.countDown();
        }
    }

    @Test
    public void storedUserSignsInWithPassword() throws Exception {
        Outcome outcome = new Outcome().signIn(new TPAuthenticationRequest("ada.byron@mail.example", "analytical-engine"));

        assertNull(outcome.failure);
        assertEquals("u-1001", outcome.response.identifier);
        assertEquals("Ada", outcome.response.firstname);
        assertEquals("Byron", outcome.response.lastname);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersError() throws Exception {
        Outcome outcome = new Outcome().signIn(new TPAuthenticationRequest("ada.byron@mail.example", "wrong-password"));

        assertNull(outcome.response);
        // The failure payload is the server's own envelope, with success false and an error whose
        // type the server chose.
        assertFalse(outcome.failure.success);
        assertEquals("invalid-credentials", outcome.failure.error.type);
    }
}
