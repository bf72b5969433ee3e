/*
 * Runs MoipMpos.charge end to end against a local payment API server, using a simulated pinpad and
 * location. It checks the order of progress events, the order and payment JSON the server stored,
 * and where the flow stops for each failing precondition. Recorder collects actions, errors and
 * the response in one events list that the assertions read.
 */
package br.com.telnelin.mpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import br.com.telnelin.mpos.model.request.AmountRequest;
import br.com.telnelin.mpos.model.request.MoipAccountRequest;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.mpos.model.request.ReceiverRequest;
import br.com.telnelin.mpos.model.request.ReceiverTypeRequest;
import br.com.telnelin.mpos.model.response.MposPaymentResponse;
import br.com.telnelin.mpos.setup.SdkTestSupport;
import br.com.telnelin.mpos.setup.SdkTestSupport.Recorder;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import paymentapi.PaymentApiServer;

/**
 * Charging a card through a chosen pinpad and through the implicit one, after init, against the
 * payment API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoipMposChargeTest {

    /**
     * The name contains "PAX", so the pinpad name check accepts this device.
     */
    private final BluetoothDevice pax = SdkTestSupport.device("00:11:22:33:44:55", "PAX-D180-1234");
    private PaymentApiServer server;

    @Before
    public void setUp() throws Exception {
        // These coordinates are checked later in the payment's device geolocation.
        SdkTestSupport.enableLocation(-23.5505, -46.6333);
        // Starts the API server and opens an SDK session paired with this device; tearDown stops
        // the server.
        server = SdkTestSupport.openSession(pax);
        // Seeds the SDK's WirecardSdk preferences with the current time and a zero limit. The
        // fresh-app test clears this file, and the charge then stops at POS_GET_SETTINGS.
        SdkTestSupport.app().getSharedPreferences("WirecardSdk", Context.MODE_PRIVATE).edit()
                .putLong("lastHour", System.currentTimeMillis()).putInt("limit", 0).apply();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Both items total 2 × 1500 + 2000 = 5000 cents. There is one secondary receiver with a fixed
     * 500 share, which does not pay the fees.
     */
    private static MposPaymentRequest request(MposPaymentRequest.Type type, int installments) {
        MposPaymentRequest request = new MposPaymentRequest()
                .ownId("my-order-1")
                .type(type)
                .installment(installments)
                .addItem("Coffee", 2, "250 g", 1500)
                .addItem("Mug", 1, "white", 2000);
        request.setEmail("buyer@example.com");
        request.setName("Buyer Name");
        request.setReceivers(Collections.singletonList(new ReceiverRequest(new MoipAccountRequest("MPA-RECEIVER00"),
                ReceiverTypeRequest.SECONDARY, new AmountRequest().fixed(500), false)));
        return request;
    }

    /**
     * Waits until the callback has recorded the given number of events, then returns it for
     * assertions.
     */
    private Recorder charge(BluetoothDevice device, MposPaymentRequest request, int events) {
        Recorder callback = new Recorder();
        MoipMpos.charge(SdkTestSupport.app(), device, request, callback);
        SdkTestSupport.awaitEvents(callback, events);
        return callback;
    }

    @Test
    public void chargeRunsTheFlowAndCreatesOrderAndPayment() {
        Recorder callback = new Recorder();
        MoipMpos.charge(SdkTestSupport.app(), pax, request(MposPaymentRequest.Type.CREDIT, 3), callback);
        // Both conditions are awaited, because the response and the card removal are not reported
        // in a fixed order.
        SdkTestSupport.await(() -> callback.events.contains(MposAction.REMOVED_CARD)
                && response(callback) != null);

        // The first twelve events are checked in order; PROCESSING appears twice, before and after
        // the password step.
        assertEquals(Arrays.asList(MposAction.GETTING_PINPAD_CONNECTION, MposAction.GETTING_USER_LOCATION,
                MposAction.LOCATION_RETURNED, MposAction.CREATING_ORDER, MposAction.ORDER_CREATED, MposAction.PROCESSING,
                MposAction.WAITING_CARD, MposAction.INSERTED_CARD, MposAction.WAITING_PASSWORD, MposAction.PASSWORD_VALID,
                MposAction.PROCESSING, MposAction.CREATING_PAYMENT), callback.events.subList(0, 12));
        // The later events are checked only by membership, since their order is not pinned.
        assertTrue(callback.events.toString(), callback.events.containsAll(Arrays.asList(MposAction.PAYMENT_CREATED,
                MposAction.COMPLETED_SALE, MposAction.WAITING_CARD_REMOVAL)));
        MposPaymentResponse response = response(callback);
        assertEquals("my-order-1", response.getOwnId());
        // 2 × 1500 + 1 × 2000 = 5000 cents.
        assertEquals(Integer.valueOf(5000), response.getAmount());
        assertEquals(3, response.getInstallment());
        assertEquals(MposPaymentRequest.Type.CREDIT, response.getType());

        // Reads the order JSON the server stored, including the payment posted under it.
        JsonObject order = server.order(response.getOrderId());
        assertEquals(2, order.getAsJsonArray("items").size());
        assertEquals("buyer@example.com", order.getAsJsonObject("customer").get("email").getAsString());
        JsonObject receiver = order.getAsJsonArray("receivers").get(0).getAsJsonObject();
        assertEquals("MPA-RECEIVER00", receiver.getAsJsonObject("moipAccount").get("id").getAsString());
        assertEquals(500, receiver.getAsJsonObject("amount").get("fixed").getAsInt());
        JsonObject payment = order.getAsJsonArray("payments").get(0).getAsJsonObject();
        assertEquals(response.getPaymentId(), payment.get("id").getAsString());
        assertEquals(3, payment.get("installmentCount").getAsInt());
        JsonObject instrument = payment.getAsJsonObject("fundingInstrument");
        assertEquals("CREDIT_CARD", instrument.get("method").getAsString());
        // The pinpad is identified to the API by the device's Bluetooth name.
        assertEquals(pax.getName(), instrument.getAsJsonObject("mposInfo").get("pinpadId").getAsString());
        assertFalse(instrument.getAsJsonObject("mposInfo").get("transactionCode").getAsString().isEmpty());
        JsonObject device = payment.getAsJsonObject("device");
        // The fix from setUp arrives unchanged, within 1e-9.
        assertEquals(-23.5505, device.getAsJsonObject("geolocation").get("latitude").getAsDouble(), 1e-9);
        assertFalse(device.get("userAgent").getAsString().isEmpty());
    }

    @Test
    public void chargeStopsAtTheChecksBeforeTheReader() {
        // A 99-cent sale fails with POS_MIN_AMOUNT as the fifth event.
        MposPaymentRequest underMinimum = new MposPaymentRequest().type(MposPaymentRequest.Type.DEBIT).installment(1)
                .addItem("Candy", 1, "", 99);
        assertEquals(MposErrorList.POS_MIN_AMOUNT, last(charge(pax, underMinimum, 5)));

        // 1499 split into 3 installments is about 499 each, which gives POS_MIN_INSTALLMENT_AMOUNT
        // rather than POS_MIN_AMOUNT.
        MposPaymentRequest smallInstallments = new MposPaymentRequest().type(MposPaymentRequest.Type.CREDIT).installment(3)
                .addItem("Book", 1, "", 1499);
        assertEquals(MposErrorList.POS_MIN_INSTALLMENT_AMOUNT, last(charge(pax, smallInstallments, 5)));

        // The name holds neither "MP 5-" nor "PAX", so the device is rejected before any progress
        // action is reported.
        BluetoothDevice headset = SdkTestSupport.device("00:11:22:33:44:66", "Headset");
        assertEquals(Collections.singletonList(MposErrorList.POS_DEVICE_NOT_COMPATIBLE),
                charge(headset, request(MposPaymentRequest.Type.CREDIT, 3), 1).events);

        // The extra zero-quantity item passes the SDK's checks; the API answers 400, which is
        // reported as MOIP_API_ORDER_ERROR.
        MposPaymentRequest refusedOrder = request(MposPaymentRequest.Type.CREDIT, 1).addItem("Gift", 0, "", 100);
        assertEquals(MposErrorList.MOIP_API_ORDER_ERROR, last(charge(pax, refusedOrder, 5)));
        assertEquals("POST /v2/orders 400", server.requests().get(server.requests().size() - 1));

        // With location off, the flow fails right after GETTING_PINPAD_CONNECTION and never
        // reports GETTING_USER_LOCATION.
        SdkTestSupport.disableLocation();
        assertEquals(Arrays.asList(MposAction.GETTING_PINPAD_CONNECTION, MposErrorList.APP_GEOLOCATION_NOT_FOUND),
                charge(pax, request(MposPaymentRequest.Type.CREDIT, 3), 2).events);

        // Location is turned back on first, so the permission is the only thing that differs.
        SdkTestSupport.enableLocation(-23.5505, -46.6333);
        shadowOf(SdkTestSupport.app()).denyPermissions("android.permission.ACCESS_FINE_LOCATION");
        // The denied permission is noticed only while reading the location, and is reported as
        // APP_GEOLOCATION_CONNECTION_FAILED.
        assertEquals(Arrays.asList(MposAction.GETTING_PINPAD_CONNECTION, MposAction.GETTING_USER_LOCATION,
                MposErrorList.APP_GEOLOCATION_CONNECTION_FAILED), charge(pax, request(MposPaymentRequest.Type.CREDIT, 3), 3).events);
    }

    @Test
    public void withoutACachedFixTheChargeWaitsForAFreshOne() {
        LocationManager locationManager = (LocationManager) SdkTestSupport.app().getSystemService(Context.LOCATION_SERVICE);
        // Removes the cached GPS fix, so the SDK has to wait for a new one.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // Only two events arrive; the flow is waiting at the location step.
        Recorder callback = charge(pax, request(MposPaymentRequest.Type.CREDIT, 3), 2);
        assertEquals(Arrays.asList(MposAction.GETTING_PINPAD_CONNECTION, MposAction.GETTING_USER_LOCATION), callback.events);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-22.9068);
        fix.setLongitude(-43.1729);
        // Delivering a fix resumes the flow.
        shadowOf(locationManager).simulateLocation(fix);
        SdkTestSupport.await(() -> callback.events.contains(MposAction.REMOVED_CARD));
        assertEquals(MposAction.LOCATION_RETURNED, callback.events.get(2));
        // The payment carries the fresh fix, not the coordinates set in setUp.
        assertEquals(-22.9068, server.order(response(callback).getOrderId())
                .getAsJsonArray("payments").get(0).getAsJsonObject().getAsJsonObject("device")
                .getAsJsonObject("geolocation").get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void aPaymentTheApiRefusesIsCancelledOnTheReader() {
        // The API takes up to 12 installments; debit skips the SDK's installment minimum.
        Recorder callback = new Recorder();
        // 13 installments pass the SDK and reach the reader, so the refusal comes from the payment
        // request.
        MoipMpos.charge(SdkTestSupport.app(), pax, request(MposPaymentRequest.Type.DEBIT, 13), callback);
        SdkTestSupport.await(() -> callback.events.contains(MposErrorList.POS_ERROR_TRANSACTION_CANCELED));

        // The payment was attempted but never created, and the sale never completes.
        assertTrue(callback.events.contains(MposAction.CREATING_PAYMENT));
        assertFalse(callback.events.contains(MposAction.PAYMENT_CREATED));
        assertFalse(callback.events.contains(MposAction.COMPLETED_SALE));
        // The last request the server saw is the payment post, refused with 400.
        assertTrue(server.requests().get(server.requests().size() - 1).endsWith("/payments 400"));
    }

    @Test
    public void deprecatedChargeUsesTheImplicitPinpad() {
        Recorder check = new Recorder();
        // After openSession, a pinpad is already connected without one being passed in.
        MoipMpos.isPinpadConnected(check);
        assertEquals(Recorder.SUCCESS, last(check));

        Recorder callback = new Recorder();
        // The overload without a device charges through the session's connected pinpad.
        MoipMpos.charge(SdkTestSupport.app(), request(MposPaymentRequest.Type.DEBIT, 1), callback);
        SdkTestSupport.await(() -> response(callback) != null);

        MposPaymentResponse response = response(callback);
        assertEquals(MposPaymentRequest.Type.DEBIT, response.getType());
        JsonObject payment = server.order(response.getOrderId()).getAsJsonArray("payments").get(0).getAsJsonObject();
        // The stored pinpadId shows that the session's device was used.
        assertEquals(pax.getName(), payment.getAsJsonObject("fundingInstrument").getAsJsonObject("mposInfo").get("pinpadId").getAsString());
    }

    @Test
    public void chargeFromAFreshAppReinitializesAndStopsAtTheTokenGate() {
        // Clears the seeded preferences; the charge then reports only POS_GET_SETTINGS, with no
        // progress action before it.
        SdkTestSupport.app().getSharedPreferences("WirecardSdk", Context.MODE_PRIVATE).edit().clear().apply();
        Recorder callback = charge(pax, request(MposPaymentRequest.Type.CREDIT, 3), 1);
        assertEquals(Collections.singletonList(MposErrorList.POS_GET_SETTINGS), callback.events);
    }

    private static MposPaymentResponse response(Recorder recorder) {
        // Holds the events list's lock while scanning it, so additions from callback threads
        // cannot interleave with the stream. The result is null until a response arrives.
        synchronized (recorder.events) {
            return (MposPaymentResponse) recorder.events.stream()
                    .filter(event -> event instanceof MposPaymentResponse).findFirst().orElse(null);
        }
    }

    private static Object last(Recorder recorder) {
        // Reads without a lock; on an empty list get(-1) throws IndexOutOfBoundsException.
        return recorder.events.get(recorder.events.size() - 1);
    }
}
