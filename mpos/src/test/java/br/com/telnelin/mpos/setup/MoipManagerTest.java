/*
 * Robolectric tests of MoipManager and SdkSharedPreferences against a local server. They cover
 * loading the account, the reset rule, and validate's choice to rerun init. Each test starts in
 * sandbox with an OAuth token. loadAccount saves the server's account id as the external id, and
 * skips the request when a soft descriptor and an external id are both stored. The reset rule
 * reads the preferences file that these tests edit directly.
 */
package br.com.telnelin.mpos.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.telnelin.mpos.MoipMpos;
import br.com.telnelin.mpos.MoipService;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.api.client.MoipClient;
import br.com.telnelin.mpos.authentication.BasicAuth;
import br.com.telnelin.mpos.authentication.OAuth;
import br.com.telnelin.mpos.preferences.SdkSharedPreferences;
import br.com.telnelin.mpos.setup.SdkTestSupport.Recorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import paymentapi.PaymentApiServer;

/**
 * The rules behind MoipMpos.init and charge's validate: loading the account and the reset rule.
 */
@RunWith(RobolectricTestRunner.class)
public class MoipManagerTest {

    /**
     * Longer than the hour that the reset rule waits between resets.
     */
    private static final long TWO_HOURS = 2 * 60 * 60 * 1000L;

    private PaymentApiServer server;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        server = SdkTestSupport.startServer();
        MoipService.initialize(SdkTestSupport.app());
        MoipService.sandbox();
        MoipService.setAuthentication(new OAuth(SdkTestSupport.ACCESS_TOKEN));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadAccountSavesTheAccountAndKeepsAnEarlierDescriptorOverABlankOne() {
        Recorder first = new Recorder();
        MoipManager.loadAccount(SdkTestSupport.app(), first);
        SdkTestSupport.awaitEvents(first, 1);
        assertEquals(Collections.singletonList(Recorder.SUCCESS), first.events);
        // The saved id comes from the server's settings.
        assertEquals("MPA-123456789012", MoipService.getExternalId());

        // A blank descriptor from the server must not replace the one stored by the first load.
        server.settings().setProperty("softDescriptor", "  ");
        server.settings().setProperty("accountId", "MPA-000000000002");
        // Clearing the external id forces a second request, even though a descriptor is stored.
        MoipService.saveExternalId(null);
        Recorder second = new Recorder();
        MoipManager.loadAccount(SdkTestSupport.app(), second);
        SdkTestSupport.awaitEvents(second, 1);
        assertEquals("MPA-000000000002", MoipService.getExternalId());
        assertTrue(MoipService.hasSoftDescriptor());
        // Two requests in all show that the second load reached the server.
        assertEquals(2, server.requests().size());
    }

    @Test
    public void loadAccountReportsSettingsErrorWhenUnreachableOrRefused() throws Exception {
        server.stop();
        Recorder unreachable = new Recorder();
        MoipManager.loadAccount(SdkTestSupport.app(), unreachable);
        SdkTestSupport.awaitEvents(unreachable, 1);
        assertEquals(Collections.singletonList(MposErrorList.POS_GET_SETTINGS), unreachable.events);

        server = SdkTestSupport.startServer();
        // The client is cleared between the two cases, and the 401 below shows the new token was
        // sent.
        MoipClient.clear();
        MoipService.setAuthentication(new OAuth("revoked"));
        Recorder refused = new Recorder();
        MoipManager.loadAccount(SdkTestSupport.app(), refused);
        SdkTestSupport.awaitEvents(refused, 1);
        assertEquals(Collections.singletonList(MposErrorList.POS_GET_SETTINGS), refused.events);
        // The refused request is the only one the restarted server logged.
        assertEquals(Collections.singletonList("GET /v2/accounts/me 401"), server.requests());
    }

    @Test
    public void loadAccountSkipsTheRequestWithADescriptorAndAnExternalId() {
        // With both values stored, the load reports success synchronously and sends nothing.
        MoipService.saveSoftDescriptor("Loja Teste");
        MoipService.saveExternalId("MPA-123456789012");
        Recorder callback = new Recorder();
        MoipManager.loadAccount(SdkTestSupport.app(), callback);
        assertEquals(Collections.singletonList(Recorder.SUCCESS), callback.events);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void needResetAtMostOnceAnHourOrForADefaultLimitOrTheResetFlag() {
        SdkSharedPreferences preferences = SdkSharedPreferences.getInstance(SdkTestSupport.app());
        // A fresh store needs a reset. The call records it, so a second call within the hour
        // returns false.
        assertTrue("default limit", preferences.needReset());
        assertFalse("within the hour, limit already reset", preferences.needReset());

        // A stamp two hours old forces a reset, and that reset stamps again, so the next call is
        // false.
        stored().edit().putLong("lastHour", System.currentTimeMillis() - TWO_HOURS).apply();
        assertTrue("an hour old stamp", preferences.needReset());
        assertFalse("stamped again", preferences.needReset());

        // Writing a limit of 10 triggers a reset once more, under the default-limit case, and
        // again only once.
        stored().edit().putInt("limit", 10).apply();
        assertTrue("default limit", preferences.needReset());
        assertFalse(preferences.needReset());

        // The flag forces one reset, and the next call returns false.
        stored().edit().putBoolean("sakReset", true).apply();
        assertTrue("reset flag", preferences.needReset());
        assertFalse(preferences.needReset());
    }

    @Test
    public void validateReinitializesWithTheStoredSessionOnlyWhenAReset() {
        // Production with basic auth lets the assertions tell these values from setUp's sandbox
        // and OAuth.
        MoipService.production();
        MoipService.setAuthentication(new BasicAuth("basic-token", "basic-key"));
        // A fresh stamp and limit 0 mean no reset, so validate succeeds synchronously with no
        // request.
        stored().edit().putLong("lastHour", System.currentTimeMillis()).putInt("limit", 0).apply();
        Recorder noReset = new Recorder();
        MoipManager.validate(SdkTestSupport.app(), noReset);
        assertEquals(Collections.singletonList(Recorder.SUCCESS), noReset.events);
        assertTrue(server.requests().isEmpty());

        // With the flag set, validate reruns init, sends the token request and ends in the same
        // settings error that init gives.
        stored().edit().putBoolean("sakReset", true).apply();
        Recorder reset = new Recorder();
        MoipManager.validate(SdkTestSupport.app(), reset);
        SdkTestSupport.awaitEvents(reset, 1);
        assertEquals(Collections.singletonList(MposErrorList.POS_GET_SETTINGS), reset.events);
        assertEquals(Collections.singletonList("GET /v2/mpos/pinpad-token 200"), server.requests());
        // Production and basic auth survive the rerun, so the current session was reused.
        assertFalse(MoipService.isSandbox());
        assertTrue(MoipService.getAuthentication() instanceof BasicAuth);
    }

    /**
     * Opens the preferences file that the reset rule reads, so tests can set its keys directly.
     */
    private static SharedPreferences stored() {
        return SdkTestSupport.app().getSharedPreferences("WirecardSdk", Context.MODE_PRIVATE);
    }
}
