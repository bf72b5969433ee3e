/*
 * Builds the immutable result of a finished charge in one constructor, merging three sources. The
 * API payment gives the id, status, installments and creation time. The API order gives the order
 * id and ownId. The reader's transaction result gives the card holder, BIN, brand and last field.
 * All three objects must be non-null, because the constructor calls methods on each one.
 */
package br.com.telnelin.mpos.model.response;

import br.com.telnelin.mpos.api.model.order.response.MoipOrderResponse;
import br.com.telnelin.mpos.api.model.payment.MoipPayment;
import br.com.telnelin.mpos.model.request.MposPaymentRequest;

import br.com.obnelia.pagseguro.plugpag.PlugPagTransactionResult;

/**
 * What a charge hands to MposCallback.onSuccess: the payment and order from the API and the card
 * data that the reader returned.
 */
public class MposPaymentResponse {

    private final String paymentId;
    private final String orderId;
    private final String ownId;
    private final Integer amount;
    private final String status;
    private final int installment;
    private final MposPaymentRequest.Type type;
    private final String createdAt;
    private final String holder;
    private final String first6;
    private final String last4;
    private final String brand;

    /**
     * @param typeTransaction the reader's transaction type: 2 = debit, 1 = credit
     */
    public MposPaymentResponse(MoipPayment payment, MoipOrderResponse order, PlugPagTransactionResult transactionResult, int typeTransaction) {
        this.paymentId = payment.getId();
        this.orderId = order.getId();
        this.ownId = order.getOwnId();
        // The payment total is preferred. The order total is used only when the payment has no
        // amount, and then the order must carry one. In the charge test both lead to 5000.
        this.amount = payment.getAmount() != null ? payment.getAmount().getTotal() : order.getAmount().getTotal();
        this.status = payment.getStatus();
        this.installment = payment.getInstallmentCount();
        // Only 2 gives DEBIT; 1, or any other value, gives CREDIT.
        this.type = typeTransaction == 2 ? MposPaymentRequest.Type.DEBIT : MposPaymentRequest.Type.CREDIT;
        this.createdAt = payment.getCreatedAt();
        // The card fields are copied as the reader returned them, with no masking or checks here.
        this.holder = transactionResult.getHolderName();
        this.first6 = transactionResult.getBin();
        this.last4 = transactionResult.getHolder();
        this.brand = transactionResult.getCardBrand();
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOwnId() {
        return ownId;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public int getInstallment() {
        return installment;
    }

    public MposPaymentRequest.Type getType() {
        return type;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getHolder() {
        return holder;
    }

    public String getFirst6() {
        return first6;
    }

    public String getLast4() {
        return last4;
    }

    public String getBrand() {
        return brand;
    }
}
