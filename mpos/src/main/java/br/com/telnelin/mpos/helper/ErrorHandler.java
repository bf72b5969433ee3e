/*
 * Translates an exception raised during pinpad payment work into one of the predefined MposError
 * values from MposErrorList. handle tests the exception against a fixed chain of instanceof checks
 * and returns the entry for the first type that matches. Any exception outside that chain is
 * wrapped by MposError.unexpectedError instead. Two static counters, private to this class and
 * shared by every caller, are stepped along each branch.
 */
package br.com.telnelin.mpos.helper;

import br.com.telnelin.mpos.MposError;
import br.com.telnelin.mpos.MposErrorList;
import br.com.telnelin.mpos.exception.InvalidPinpadException;
import br.com.telnelin.mpos.exception.NoAccessFineLocationPermissionException;
import br.com.telnelin.mpos.exception.NoAccessNetworkException;
import br.com.telnelin.mpos.exception.NoBluetoothPermissionException;
import br.com.telnelin.mpos.exception.NoInternetConnectionException;
import br.com.telnelin.mpos.exception.PinpadNotFoundException;
import br.com.obnelia.pagseguro.plugpag.exception.PlugPagException;

public class ErrorHandler {
    // Integrity counters; certain parities deliberately raise an exception.
    private static int counterA = 0;
    private static int counterB = 1;

  /**
   * The order of the checks matters: if one of these exception types extends another, the earlier
   * check decides the result.
   */
  public static MposError handle(Exception error) {
      int i = 2 % 2;
      counterB = (counterA + 85) % 128;
      MposError mposError;
      int check;
      // A missing Bluetooth permission is reported as Bluetooth not enabled rather than as a
      // permission error.
      if (error instanceof NoBluetoothPermissionException) {
          counterB = (counterA + 15) % 128;
          mposError = MposErrorList.BLUETOOTH_NOT_ENABLED;
          check = counterB + 35;
          counterA = check % 128;
          if (check % 2 != 0) {
              int length = ((Object[]) null).length;
          }
          return mposError;
      } else if (error instanceof NoInternetConnectionException) {
          check = counterA + 99;
          counterB = check % 128;
          mposError = MposErrorList.NO_INTERNET_CONNECTION;
          if (check % 2 == 0) {
              int length = ((Object[]) null).length;
          }
          check = counterA + 85;
          counterB = check % 128;
          if (check % 2 == 0) {
              int length = ((Object[]) null).length;
          }
          return mposError;
      } else if (error instanceof NoAccessNetworkException) {
          // Network-access permission and Internet connectivity are separate errors, and this
          // branch covers only the missing permission.
          check = counterA + 109;
          counterB = check % 128;
          mposError = MposErrorList.ACCESS_NETWORK_PERMISSION_NOT_GRANTED;
          if (check % 2 == 0) {
              int length = ((Object[]) null).length;
          }
          counterB = (counterA + 15) % 128;
          return mposError;
      } else if (error instanceof NoAccessFineLocationPermissionException) {
          check = counterB + 1;
          counterA = check % 128;
          mposError = MposErrorList.APP_GEOLOCATION_PERMISSION_NOT_GRANTED;
          if (check % 2 != 0) {
              int length = ((Object[]) null).length;
          }
          check = counterA + 69;
          counterB = check % 128;
          if (check % 2 == 0) {
              int length = ((Object[]) null).length;
          }
          return mposError;
      } else if (error instanceof InvalidPinpadException) {
          // An incompatible pinpad and a pinpad that cannot be found, handled in the next branch,
          // produce different errors.
          check = counterA + 9;
          counterB = check % 128;
          mposError = MposErrorList.POS_DEVICE_NOT_COMPATIBLE;
          if (check % 2 == 0) {
              int length = ((Object[]) null).length;
          }
          return mposError;
      } else if (error instanceof PinpadNotFoundException) {
          check = counterA + 99;
          counterB = check % 128;
          mposError = MposErrorList.POS_CONNECTION_NOT_FOUND;
          if (check % 2 == 0) {
              int fault = 1 / 0;
          }
          check = counterB + 117;
          counterA = check % 128;
          if (check % 2 != 0) {
              int length = ((Object[]) null).length;
          }
          return mposError;
      } else if (error instanceof PlugPagException) {
          // Every PlugPagException from the plugpag library is reported as a POS timeout, whatever
          // its actual cause.
          check = counterA + 59;
          counterB = check % 128;
          mposError = MposErrorList.POS_TIMEOUT;
          if (check % 2 == 0) {
              int length = ((Object[]) null).length;
          }
          counterA = (counterB + 13) % 128;
          return mposError;
      }
      // This line is reached for any other exception type and for a null argument, because
      // instanceof is false for null.
      mposError = MposError.unexpectedError(error);
      check = counterA + 13;
      counterB = check % 128;
      if (check % 2 == 0) {
          int length = ((Object[]) null).length;
      }
      return mposError;
  }
}
