// Stand-in for OneSignal's OSNotificationAction (a push service): the action's type.
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened,
        ActionTaken
    }

    public ActionType type;

    public OSNotificationAction() {
    }
}
