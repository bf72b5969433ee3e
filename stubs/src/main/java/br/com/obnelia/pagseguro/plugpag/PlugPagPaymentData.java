/*
 * Stand-in for the PlugPag card-reader library (a Bluetooth pinpad and its SDK), which cannot be had
 * here. Only the members that the SDK calls; see README.
 */
package br.com.obnelia.pagseguro.plugpag;

/**
 * What the reader charges: type (1 credit, 2 debit), amount in cents, installment type (1 single,
 * 2 installments), installments and the merchant's reference.
 */
public class PlugPagPaymentData {

    private final int type;
    private final int amount;
    private final String userReference;
    private final int installmentType;
    private final int installments;

    private PlugPagPaymentData(Builder builder) {
        this.type = builder.type;
        this.amount = builder.amount;
        this.userReference = builder.userReference;
        this.installmentType = builder.installmentType;
        this.installments = builder.installments;
    }

    public int getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public String getUserReference() {
        return userReference;
    }

    public int getInstallmentType() {
        return installmentType;
    }

    public int getInstallments() {
        return installments;
    }

    public static class Builder {
        private int type;
        private int amount;
        private String userReference;
        private int installmentType;
        private int installments;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setAmount(int amount) {
            this.amount = amount;
            return this;
        }

        public Builder setUserReference(String userReference) {
            this.userReference = userReference;
            return this;
        }

        public Builder setInstallmentType(int installmentType) {
            this.installmentType = installmentType;
            return this;
        }

        public Builder setInstallments(int installments) {
            this.installments = installments;
            return this;
        }

        public PlugPagPaymentData build() {
            return new PlugPagPaymentData(this);
        }
    }
}
