package br.com.telnelin.mpos.model.request;

/**
 * A receiver of a share of the payment: its account, its type, its share and whether it pays the
 * fees.
 */
public class ReceiverRequest {

    private final MoipAccountRequest moipAccount;
    private final ReceiverTypeRequest type;
    private final AmountRequest amount;
    private final Boolean feePayor;

    public ReceiverRequest(MoipAccountRequest moipAccount, ReceiverTypeRequest type, AmountRequest amount, Boolean feePayor) {
        this.moipAccount = moipAccount;
        this.type = type;
        this.amount = amount;
        this.feePayor = feePayor;
    }

    public MoipAccountRequest getMoipAccount() {
        return moipAccount;
    }

    public ReceiverTypeRequest getType() {
        return type;
    }

    public AmountRequest getAmount() {
        return amount;
    }

    public Boolean getFeePayor() {
        return feePayor;
    }
}
