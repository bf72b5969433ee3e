/*
 * Creates payment orders on a remote order service and then hands control to the next payment
 * step. A shared instance holds the application context. createOrder reports CREATING_ORDER,
 * checks the amount rules, builds a MoipOrderRequest and sends it asynchronously through
 * MoipClient. On success the response is stored in PaymentFlowHelper and the flow moves on; on any
 * failure SegmentLog records the error and the callback gets MOIP_API_ORDER_ERROR. The static
 * block runs initKeys before any use, so buildString always has key and encryptedChars set.
 */
package br.com.telnelin.mpos.api;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.telnelin.mpos.MposAction;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.api.client.MoipClient;
import br.com.telnelin.mpos.api.model.order.MoipCustomer;
import br.com.telnelin.mpos.api.model.order.request.MoipOrderRequest;
import br.com.telnelin.mpos.api.model.order.response.MoipOrderResponse;
import br.com.telnelin.mpos.callback.MposCallback;
import br.com.telnelin.mpos.helper.CurrencyHelper;
import br.com.telnelin.mpos.helper.PaymentFlowHelper;
import br.com.telnelin.mpos.logging.EventType;
import br.com.telnelin.mpos.logging.SegmentLog;
import br.com.telnelin.mpos.model.request.ItemRequest;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.telnelin.mpos.model.request.ReceiverRequest;

import java.io.IOException;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoipOrderAPI {
	/**
	 * Created lazily by getInstance, the first time a non-null context is passed.
	 */
	private static MoipOrderAPI instance;

	private static char[] encryptedChars;
	private static long key;
	private static String initText;
	static {
		initKeys();
		instance = null;
	}
	static void initKeys() {
		key = 6393268931093063991L;
		encryptedChars = new char[] {};
	}

	private final Context appContext;

	public MoipOrderAPI(Context context) {
		// Keeps the application context rather than the one passed in, so the long-lived instance
		// does not hold on to an Activity.
		appContext = context.getApplicationContext();
	}

	public static void initialize(@NonNull Context context) {
		getInstance(context);
	}

	public static MoipOrderAPI getInstance(@Nullable Context context) {
		// The first non-null context wins and later ones are ignored; with a null context and no
		// instance yet, this returns null.
		if (instance == null && context != null) {
			instance = new MoipOrderAPI(context);
		}
		return instance;
	}

	public static MoipOrderAPI getInstance() {
		// Returns null unless initialize or getInstance(context) ran earlier.
		return getInstance(null);
	}

	public void createOrder(MposPaymentRequest request, final MposCallback callback) {
		// This is reported before validation, so callers see CREATING_ORDER even when the request
		// is then rejected.
		callback.onActionChanged(MposAction.CREATING_ORDER);

		// intValue truncates the amount: 99 is rejected with POS_MIN_AMOUNT, while 100 passes.
		if (request.getAmount().intValue() < 100) {
			callback.onError(MposErrorList.POS_MIN_AMOUNT);
			return;
		}

		if (request.isCreditCard()) {
			// The installment minimum applies only to credit card with two or more installments;
			// every other case skips it.
			if (request.getInstallment() > 1) {
				boolean minimumValueInstallmentAmountIsValid = CurrencyHelper.minimumValueInstallmentAmountIsValid(request.getAmount().intValue(), request.getInstallment());
				if (!minimumValueInstallmentAmountIsValid) {
					callback.onError(MposErrorList.POS_MIN_INSTALLMENT_AMOUNT);
					return;
				}
			}
		}

		MoipOrderRequest orderRequest = buildOrderRequest(request);

		// enqueue returns at once, and the outcome reaches the callback later through onResponse
		// or onFailure.
		MoipClient.getInstance().getMoipService().sendOrder(orderRequest).enqueue(new Callback<MoipOrderResponse>() {
			@Override
			public void onResponse(Call<MoipOrderResponse> call, Response<MoipOrderResponse> response) {
				if (response.isSuccessful()) {
					MoipOrderResponse orderResponse = response.body();
					if (orderResponse != null) {
						Log.i("OrderCreated", orderResponse.toString());

						callback.onActionChanged(MposAction.ORDER_CREATED);
						// The response is stored before the flow moves to CREATE_PLUG_PAG_PAYMENT
						// with the same callback.
						PaymentFlowHelper.setOrderResponse(orderResponse);
						PaymentFlowHelper.action(PaymentFlowHelper.Step.CREATE_PLUG_PAG_PAYMENT, callback);
					}
				} else {
					try {
						// Reading errorBody can throw IOException, which is caught. The
						// status-message event below is logged either way, so one failed response
						// can produce two events.
						SegmentLog.getInstance().eventLog(EventType.MOIP_ORDER_ERROR, response.code(), response.errorBody().string());
					} catch (IOException e) {
						e.printStackTrace();
					}
					SegmentLog.getInstance().eventLog(EventType.MOIP_ORDER_ERROR, response.code(), response.message());
					callback.onError(MposErrorList.MOIP_API_ORDER_ERROR);
				}
			}

			@Override
			public void onFailure(Call<MoipOrderResponse> call, Throwable t) {
				Log.e("OrderOnFailure", t.toString());
				// A transport failure has no HTTP status, so 500 is logged in its place.
				SegmentLog.getInstance().eventLog(EventType.MOIP_ORDER_ERROR, 500, t.getMessage());
				callback.onError(MposErrorList.MOIP_API_ORDER_ERROR);
			}
		});
	}

	private MoipOrderRequest buildOrderRequest(MposPaymentRequest request) {
		MoipOrderRequest orderRequest = new MoipOrderRequest();
		// A missing or empty ownId becomes a random UUID, so each call without one sends a
		// different ID.
		orderRequest.setOwnId(resolveOwnId(request.getOwnId()));

		MoipCustomer moipCustomer = new MoipCustomer();
		moipCustomer.setEmail(resolveEmail(request));
		moipCustomer.setOwnId(resolveOwnId(request.getCustomerId()));
		// A missing or empty name also falls back to a random UUID.
		moipCustomer.setFullname(resolveName(request));

		orderRequest.setCustomer(moipCustomer);

		for (ItemRequest item : request.getItems()) {
			orderRequest.addItem(item.getProduct(), item.getQuantity(), item.getDetail(), item.getPrice());
		}

		for (ReceiverRequest receiver : request.getReceivers()) {
			orderRequest.addReceiver(receiver);
		}

		return orderRequest;
	}

	private String resolveEmail(MposPaymentRequest request) {
		if (request.getEmail() != null && !request.getEmail().isEmpty()) {
			return request.getEmail();
		}
		// Fallback e-mail is stored encoded; the ViewConfiguration values supply the decode parameters
		char seed = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
		int length = 25 - (ViewConfiguration.getLongPressTimeout() >> 16);
		int startOffset = ViewConfiguration.getTapTimeout() >> 16;
		return buildString(seed, length, startOffset).intern();
	}

	private String resolveOwnId(String ownId) {
		if (ownId != null && !ownId.isEmpty()) {
			return ownId;
		}
		return UUID.randomUUID().toString();
	}

	private String resolveName(MposPaymentRequest request) {
		if (request.getName() != null && !request.getName().isEmpty()) {
			return request.getName();
		}
		return UUID.randomUUID().toString();
	}

	// Decodes a run of encryptedChars starting at startOffset
	private static String buildString(char seed, int length, int startOffset) {
		// Each output char is encryptedChars[startOffset + i] XOR (i * key) XOR seed, cast to char
		// so only the low 16 bits remain. For i = 0 this is just the table char XOR seed.
		// startOffset + length must not run past the end of the table.
		char[] oArr = new char[length];
		for (int i = 0; i < length; i++) {
			oArr[i] = (char) (encryptedChars[startOffset + i] ^ i * key ^ seed);
		}
		return new String(oArr);
	}
}
