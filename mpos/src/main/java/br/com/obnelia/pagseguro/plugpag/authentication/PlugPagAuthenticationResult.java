/*
 * Holds the outcome of an authentication attempt as a flag plus an optional status and message,
 * and offers no setters once built. Instances are created directly or through Builder, which
 * gathers the three values one call at a time and copies them into a new result in build(). A
 * result, or null, is what AuthenticationListener.onPostAuthenticate receives.
 */
package br.com.obnelia.pagseguro.plugpag.authentication;

import androidx.annotation.Nullable;

final class PlugPagAuthenticationResult {

    private boolean authenticated = false;
    private String mStatus = null;
    private String mMessage = null;

    public PlugPagAuthenticationResult(final boolean authenticated,
                                       @Nullable final String status,
                                       @Nullable final String message) {
        this.authenticated = authenticated;
        mStatus = status;
        mMessage = message;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Setters return void, so calls cannot be chained; each build() makes a new result from the
     * current values, so one builder can be reused.
     */
    public final static class Builder {

        /**
         * Unset values give a not-authenticated result with null status and message.
         */
        private boolean mAuthenticated = false;
        private String mStatus = null;
        private String mMessage = null;

        public void isAuthenticated(boolean authenticated) {
            mAuthenticated = authenticated;
        }

        public void setStatus(String status) {
            mStatus = status;
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        public PlugPagAuthenticationResult build() {
            return new PlugPagAuthenticationResult(
                    mAuthenticated,
                    mStatus,
                    mMessage);
        }
    }
}
