/*
 * Collects context about a failed payment attempt and turns it into a Segment analytics Properties
 * map through getLogProperties. Each with-method stores one value and returns the same instance,
 * so a caller can chain them to build a single object before logging. Request objects are kept as
 * they are and only turned into strings when read.
 */
package br.com.telnelin.mpos.logging;

import br.com.telnelin.mpos.MoipService;
import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.api.model.order.request.MoipOrderRequest;
import br.com.telnelin.mpos.api.model.payment.MoipPaymentRequest;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;
import br.com.obnelia.pagseguro.plugpag.PlugPagTransactionResult;

import com.segment.analytics.Properties;

import java.util.List;

public class LogError {
    private MposError mposError;
    private MoipOrderRequest orderRequest;
    private MoipPaymentRequest paymentRequest;
    private Exception exception;
    private MposPaymentRequest mposPaymentRequest;
    /**
     * Holds the already formatted result code and message. Only withPlugPagErrorMessage sets it.
     */
    private String plugPagErrorMessage;
    private String pinPadId;

    public MposError getMposError() {
        return mposError;
    }

    public LogError withMposError(final MposError mposError) {
        this.mposError = mposError;
        return this;
    }

    /**
     * Returns the request's toString text rather than the object, or null when it was never set.
     * getPaymentRequest and getMposPaymentRequest work the same way.
     */
    public String getOrderRequest() {
        return orderRequest != null ? orderRequest.toString() : null;
    }

    public LogError withOrderRequest(MoipOrderRequest orderRequest) {
        this.orderRequest = orderRequest;
        return this;
    }

    public String getPaymentRequest() {
        return paymentRequest != null ? paymentRequest.toString() : null;
    }

    public LogError withPaymentRequest(final MoipPaymentRequest paymentRequest) {
        this.paymentRequest = paymentRequest;
        return this;
    }

    public Exception getException() {
        return exception;
    }

    public LogError withException(final Exception exception) {
        this.exception = exception;
        return this;
    }

    public String getMposPaymentRequest() {
        return mposPaymentRequest != null ? mposPaymentRequest.toString() : null;
    }

    public LogError withMposPaymentRequest(final MposPaymentRequest mposPaymentRequest) {
        this.mposPaymentRequest = mposPaymentRequest;
        return this;
    }

    /**
     * Joins the result code and the message with " - ". For example, a result of 3 with message
     * "Timeout" gives "3 - Timeout". The argument must not be null, because its getters are called
     * directly.
     */
    public LogError withPlugPagErrorMessage(final PlugPagTransactionResult plugPagTransactionResult) {
        this.plugPagErrorMessage = String.valueOf(plugPagTransactionResult.getResult()) + " - " + plugPagTransactionResult.getMessage();
        return this;
    }

    public String getPlugPagErrorMessage() {
        return plugPagErrorMessage != null ? plugPagErrorMessage : null;
    }

    public LogError withPinPadId(final String pinpadId) {
        this.pinPadId = pinpadId;
        return this;
    }

    public String getPinPadId() {
        return pinPadId != null ? pinPadId : null;
    }

    /**
     * Puts one key per stored field, plus the failed step names and MoipService's external id
     * under "mpa". Fields never set pass null to putValue.
     */
    public Properties getLogProperties(final List<String> stepsFailed) {
        return new Properties()
                .putValue("steps", stepsFailed)
                .putValue("mpa", MoipService.getExternalId())
                .putValue("mposError", getMposError())
                .putValue("exception", getException())
                .putValue("paymentRequest", getPaymentRequest())
                .putValue("orderRequest", getOrderRequest())
                .putValue("mposPaymentRequest", getMposPaymentRequest())
                .putValue("plugPagErrorMessage", getPlugPagErrorMessage())
                .putValue("pinPadId", getPinPadId());
    }
}
