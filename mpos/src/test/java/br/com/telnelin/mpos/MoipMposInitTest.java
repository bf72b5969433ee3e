/*
 * Robolectric tests of the SDK's init against a local PaymentApiServer. Init records the
 * environment and credentials, clears a stored external id and requests a pinpad token. The single
 * callback event is POS_GET_SETTINGS whether that request answers 200, 401 or cannot connect. Each
 * test starts from a reset SDK and a fresh server, which is stopped afterwards.
 */
package br.com.telnelin.mpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.telnelin.mpos.authentication.OAuth;
import br.com.telnelin.mpos.setup.SdkTestSupport;
import br.com.telnelin.mpos.setup.SdkTestSupport.Recorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import paymentapi.PaymentApiServer;

@RunWith(RobolectricTestRunner.class)
public class MoipMposInitTest {

    private PaymentApiServer server;

    @Before
    public void setUp() throws Exception {
        // Clears SDK state left by another test before the server starts.
        SdkTestSupport.resetSdk();
        server = SdkTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // tearDown stops the server even when an assertion fails. The second test has already
        // stopped it, so a second stop call has to be tolerated.
        server.stop();
    }

    @Test
    public void initStoresTheSessionAndStopsAtTheTokenGate() {
        MoipService.initialize(SdkTestSupport.app());
        // Saved before init so the final assertion shows that init clears an id left by an earlier
        // session.
        MoipService.saveExternalId("MPA-FROM-AN-EARLIER-SESSION");
        Recorder callback = new Recorder();
        MoipMpos.init(SdkTestSupport.app(), MoipMpos.Environment.SANDBOX, new OAuth(SdkTestSupport.ACCESS_TOKEN), callback);
        // Init answers asynchronously, so the test waits for exactly one event before reading the
        // recorder and the server log.
        SdkTestSupport.awaitEvents(callback, 1);

        // Even a 200 from the token endpoint ends in POS_GET_SETTINGS, so this callback does not
        // report success here.
        assertEquals(Collections.singletonList(MposErrorList.POS_GET_SETTINGS), callback.events);
        assertEquals(Collections.singletonList("GET /v2/mpos/pinpad-token 200"), server.requests());
        assertTrue(MoipService.isSandbox());
        assertTrue(MoipService.isLogged());
        assertEquals("OAuth " + SdkTestSupport.ACCESS_TOKEN, MoipService.getAuthentication().header());
        assertNull(MoipService.getExternalId());
    }

    @Test
    public void initReportsSettingsErrorWhenTheServerRefusesOrIsDown() {
        Recorder refused = new Recorder();
        // The server rejects this token with 401, and PRODUCTION still turns the sandbox flag off.
        MoipMpos.init(SdkTestSupport.app(), MoipMpos.Environment.PRODUCTION, new OAuth("wrong-token"), refused);
        SdkTestSupport.awaitEvents(refused, 1);
        assertEquals(Collections.singletonList("GET /v2/mpos/pinpad-token 401"), server.requests());
        assertFalse(MoipService.isSandbox());

        server.stop();
        Recorder down = new Recorder();
        // With the server stopped the request cannot connect, and the same single error is
        // reported as for the refusal.
        MoipMpos.init(SdkTestSupport.app(), MoipMpos.Environment.SANDBOX, new OAuth(SdkTestSupport.ACCESS_TOKEN), down);
        SdkTestSupport.awaitEvents(down, 1);

        assertEquals(Collections.singletonList(MposErrorList.POS_GET_SETTINGS), refused.events);
        assertEquals(Collections.singletonList(MposErrorList.POS_GET_SETTINGS), down.events);
    }
}
