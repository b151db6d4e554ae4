// Stand-in for OneSignal's OSNotificationOpenResult (a push service): a (the notification) and b (the
// action), public so a run or a test can build one.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification a;
    public OSNotificationAction b;

    public OSNotificationOpenResult() {
    }
}
