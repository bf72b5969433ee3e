/*
 * Callbacks fired before authentication starts and after it ends, possibly with no result.
 */
package br.com.obnelia.pagseguro.plugpag.authentication;

import androidx.annotation.Nullable;

interface AuthenticationListener {

    void onPreAuthenticate();

    void onPostAuthenticate(@Nullable final PlugPagAuthenticationResult result);
}
