/*
 * Holds an authentication reply that Gson fills from JSON, with a token and a nested operation
 * result carrying a status and a message. Only fields marked @Expose take part when Gson is set to
 * exclude unexposed fields. Display and Receiver are plain holders built from non-null values.
 */
package br.com.obnelia.pagseguro.plugpag.authentication;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

class PlugPagAuthenticationResponse {

    /**
     * Read from the "token" key; it stays null when the reply has no such key.
     */
    @SerializedName("token")
    @Expose
    private String token = null;

    /**
     * Nested object read into OperationResult through its own "status" and "message" keys.
     */
    @SerializedName("operationResult")
    @Expose
    private OperationResult operationResult = null;

    /**
     * The no-argument constructor lets Gson create the instance, so the null field defaults apply
     * before parsing.
     */
    public PlugPagAuthenticationResponse() {}

    public JSONObject toJson() throws JSONException {
        return null;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns null when the reply had no "operationResult" object.
     */
    public OperationResult getOperationResult() {
        return operationResult;
    }

    public static class Receiver {

        private Display mDisplayName = null;
        private Display mUserName = null;

        public Receiver(@NonNull Display displayName, @NonNull Display userName) {
            mDisplayName = displayName;
            mUserName = userName;
        }
    }

    /**
     * Pairs a title with the value shown under it.
     */
    public static class Display {

        private String mTitle = null;
        private String mValue = null;

        public Display(@NonNull String title, @NonNull String value) {
            mTitle = title;
            mValue = value;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getValue() {
            return mValue;
        }
    }

    public static class OperationResult {

        @SerializedName("status")
        @Expose
        private String mStatus = null;

        @SerializedName("message")
        @Expose
        private String mMessage = null;

        /**
         * Gson sets these fields from JSON, so a parsed instance can still hold null for a missing
         * key.
         */
        public OperationResult(@NonNull String status, @NonNull String message) {
            mStatus = status;
            mMessage = message;
        }

        public String getStatus() {
            return mStatus;
        }

        public String getMessage() {
            return mMessage;
        }
    }
}
