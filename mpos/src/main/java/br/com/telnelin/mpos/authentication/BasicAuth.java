package br.com.telnelin.mpos.authentication;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Basic Authentication config using the token as user and the key as password
 */
public class BasicAuth implements Authentication {

  private final String token;
  private final String key;

  public BasicAuth(String token, String key) {
    this.token = token;
    this.key = key;
  }

  public String getToken() {
    return token;
  }

  public String getKey() {
    return key;
  }

  @Override
  public String header() {
    // Token and key are joined by the first colon, so a colon inside the token makes the pair
    // ambiguous.
    String credentials = token + ":" + key;
    // NO_WRAP keeps the encoded text on one line, as a header value must be.
    return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }
}
