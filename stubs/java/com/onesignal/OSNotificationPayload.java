// Stand-in for OneSignal's OSNotificationPayload (a push service): the notification id and its
// additional data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public JSONObject additionalData;

    public OSNotificationPayload() {
    }
}
