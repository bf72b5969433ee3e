/*
 * Retrofit interface for the payment REST API. Paths are relative to the client's base URL. The
 * charge flow uses sendOrder and then sendPayment, passing the id of the created order.
 */
package br.com.telnelin.mpos.api.client;

import br.com.telnelin.mpos.api.model.MoipPPToken;
import br.com.telnelin.mpos.api.model.account.MoipAccount;
import br.com.telnelin.mpos.api.model.order.request.MoipOrderRequest;
import br.com.telnelin.mpos.api.model.order.response.MoipOrderResponse;
import br.com.telnelin.mpos.api.model.payment.MoipPayment;
import br.com.telnelin.mpos.api.model.payment.MoipPaymentRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Endpoints of the payment REST API used by the SDK.
 */
public interface MoipAPI {

    /**
     * Fetches the pinpad token and configuration the reader needs before it can be used.
     */
    @GET("v2/mpos/pinpad-token")
    Call<MoipPPToken> getPinPadConfig();

    @GET("v2/accounts/me")
    Call<MoipAccount> getAccount();

    @POST("v2/orders")
    Call<MoipOrderResponse> sendOrder(@Body MoipOrderRequest order);

    /**
     * orderId fills the {orderId} segment, so a payment can only be posted to an order that
     * already exists.
     */
    @POST("v2/orders/{orderId}/payments")
    Call<MoipPayment> sendPayment(@Path("orderId") String orderId, @Body MoipPaymentRequest payment);
}
