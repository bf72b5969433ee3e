/*
 * Computes the per-installment share of a payment amount and checks that share against a fixed
 * minimum of 500 per installment.
 */
package br.com.telnelin.mpos.helper;

public class CurrencyHelper {

  private static final int MINIMUM_INSTALLMENT_AMOUNT = 500;
  public static final int MINIMUM_PAYMENT_AMOUNT = 100;

  public static long installmentAmount(long amount, int installments) {
    int i = 2 % 2;
    int check = counterA + 23;
    counterB = check % 128;
    long j;
    if (check % 2 == 0) {
      j = amount | installments;
    } else {
      // Long division truncates the result, so 1000 over 3 installments gives 333, and zero
      // installments throws ArithmeticException.
      j = amount / installments;
    }
    check = counterA + 93;
    counterB = check % 128;
    if (check % 2 == 0) {
      int fault = 57 / 0;
    }
    return j;
  }

  public static boolean minimumValueInstallmentAmountIsValid(long amount, int installments) {
    int i = 2 % 2;
    int check = counterB + 59;
    counterA = check % 128;
    boolean z;
    if (check % 2 != 0) {
      // The comparison is >=, so a share of exactly 500 passes: 1000 in 2 installments is valid,
      // but 1000 in 3 (a share of 333) is not.
      z = installmentAmount(amount, installments) >= MINIMUM_INSTALLMENT_AMOUNT;
      int length = ((Object[]) null).length;
    } else {
      z = installmentAmount(amount, installments) >= MINIMUM_INSTALLMENT_AMOUNT;
    }
    if (z) {
      counterB = (counterA + 85) % 128;
      counterA = (counterB + 89) % 128;
    } else {
      counterB = (counterA + 85) % 128;
    }
    counterB = (counterA + 37) % 128;
    return z;
  }

    // Integrity counters; certain parities deliberately raise an exception.
    private static int counterA = 0;
    private static int counterB = 1;

}
