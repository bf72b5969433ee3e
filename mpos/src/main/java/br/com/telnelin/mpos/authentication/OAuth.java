/*
 * Builds an Authorization header value made of the word OAuth, a space, then the stored access
 * token, with no encoding applied.
 */
package br.com.telnelin.mpos.authentication;

/** OAuth Authentication config Using AccesToken */
public class OAuth implements Authentication {

  private final String accessToken;

  public OAuth(String accessToken) {
    this.accessToken = accessToken;
  }

  public String getAccessToken() {
    return accessToken;
  }

  @Override
  public String header() {
    return "OAuth " + accessToken;
  }
}
