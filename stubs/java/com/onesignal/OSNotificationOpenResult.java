// Stand-in for OneSignal's OSNotificationOpenResult (a push service): the notification and the
// action, public so a run or a test can build one.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;

    public OSNotificationOpenResult() {
    }
}
