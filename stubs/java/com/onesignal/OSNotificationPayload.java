// Stand-in for OneSignal's OSNotificationPayload (a push service): i is the notification id, d its
// additional data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String i;
    public JSONObject d;

    public OSNotificationPayload() {
    }
}
