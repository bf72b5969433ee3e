package br.com.telnelin.mpos.helper;

import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import c.d.d.BuildConfig;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityHelper {

    public static String validate(String encrypted) {
        String str = null;
        try {
            str = decrypt(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private static String decrypt(@NonNull String encrypted) throws Exception {
        byte[] bytes = Base64.decode(encrypted, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("");
        // Key and IV parameters are derived from framework calls that normally return 0 (or a positive uptime)
        byte keyShift = (byte) (78 - View.resolveSize(0, 0));
        int keyLength = 44 - View.getDefaultSize(0, 0);
        SecretKeySpec key = new SecretKeySpec(Base64.decode(decode(keyShift, "", keyLength).intern(), Base64.DEFAULT), "AES");
        byte ivShift = (byte) (56 - KeyEvent.getDeadChar(0, 0));
        int ivLength = 25 - Long.signum(SystemClock.elapsedRealtimeNanos());
        IvParameterSpec initVector = new IvParameterSpec(Base64.decode(decode(ivShift, "", ivLength).intern(), Base64.DEFAULT));
        cipher.init(Cipher.DECRYPT_MODE, key, initVector);
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }


    private static char[] alphabet = new char[]{};
    private static char keyChar = '\u0007';

    // Decodes the text pairwise over a character grid; equal pairs and a trailing odd char are only shifted.
    private static String decode(byte shift, String str, int length) {
        char[] value = str != null ? str.toCharArray() : null;
        char[] result = new char[length];
        int n = length;
        if (n % 2 != 0) {
            n--;
            result[n] = (char) (value[n] - shift);
        }
        for (int i = 0; i < n; i += 2) {
            char first = value[i];
            char second = value[i + 1];
            if (first == second) {
                result[i] = (char) (first - shift);
                result[i + 1] = (char) (second - shift);
                continue;
            }
            int firstRow = BuildConfig.init(first, keyChar);
            int firstColumn = BuildConfig.searchPairedPinpads(first, keyChar);
            int secondRow = BuildConfig.init(second, keyChar);
            int secondColumn = BuildConfig.searchPairedPinpads(second, keyChar);
            if (firstColumn == secondColumn) {
                int shiftedFirstRow = BuildConfig.BuildConfig(firstRow, keyChar);
                int shiftedSecondRow = BuildConfig.BuildConfig(secondRow, keyChar);
                result[i] = alphabet[BuildConfig.MoipMpos(shiftedFirstRow, firstColumn, keyChar)];
                result[i + 1] = alphabet[BuildConfig.MoipMpos(shiftedSecondRow, secondColumn, keyChar)];
            } else if (firstRow == secondRow) {
                int shiftedFirstColumn = BuildConfig.BuildConfig(firstColumn, keyChar);
                int shiftedSecondColumn = BuildConfig.BuildConfig(secondColumn, keyChar);
                result[i] = alphabet[BuildConfig.MoipMpos(firstRow, shiftedFirstColumn, keyChar)];
                result[i + 1] = alphabet[BuildConfig.MoipMpos(secondRow, shiftedSecondColumn, keyChar)];
            } else {
                result[i] = alphabet[BuildConfig.MoipMpos(firstRow, secondColumn, keyChar)];
                result[i + 1] = alphabet[BuildConfig.MoipMpos(secondRow, firstColumn, keyChar)];
            }
        }
        return new String(result);
    }
}
