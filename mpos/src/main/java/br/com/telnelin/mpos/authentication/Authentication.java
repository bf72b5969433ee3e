package br.com.telnelin.mpos.authentication;

/**
 * Credentials sent to the payment API as the Authorization header.
 */
public interface Authentication {
    String header();
}
