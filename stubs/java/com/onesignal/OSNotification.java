// Stand-in for OneSignal's OSNotification (a push service): d is its payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload d;

    public OSNotification() {
    }
}
