// Stand-in for OneSignal's OSNotification (a push service): its payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;

    public OSNotification() {
    }
}
