// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (a player, not served):
// SUCCESS, and one failure value that asks the user to install the service.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /**
     * No dialog for SUCCESS; for the failure, a plain dialog that names it.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        if (this == SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("The video player service is missing (" + name() + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
