/*
 * Stand-in for Google Play services location (the served client needs the Google Play services
 * app on the phone). It answers from android.location.LocationManager; see README.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
