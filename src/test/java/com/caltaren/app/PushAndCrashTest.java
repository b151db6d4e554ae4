/*
 * Tests two app-wide hooks. A push notification that is opened starts a view of the link that its
 * data names, and an uncaught crash offers a report mail and then passes the error to the handler
 * that was installed before. open builds an open result and hands it to OneSignal. The crash test
 * clears the ErrorHandler singleton by reflection so that this start installs it again over a
 * recording handler, and the finally block puts back both the singleton and the process-wide
 * handler.
 */
package com.caltaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.caltaren.app.utils.ErrorHandler;
import com.caltaren.massage.R;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An opened push notification and the crash report. */
public class PushAndCrashTest extends AppHarness {

    static void open(String data) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        // The data is the notification's additional JSON, the only part of the payload that this
        // test varies.
        result.notification.payload.additionalData = new JSONObject(data);
        result.action = new OSNotificationAction();
        OneSignal.handleNotificationOpened(result);
    }

    @Test
    public void openedNotificationOpensTheLinkItsDataNames() throws Exception {
        // The activity starts first so the application has set up its push handling before a
        // notification is opened.
        startMain();
        Application app = RuntimeEnvironment.getApplication();
        open("{\"openLink\":\"target\",\"target\":\"https://example.com/x\"}");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/x", view.getDataString());

        // Neither a missing openLink nor an openLink naming an absent key starts anything; the
        // first activity was already taken, so null shows that neither of these did.
        open("{\"target\":\"https://example.com/x\"}");
        open("{\"openLink\":\"missing\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void uncaughtCrashOffersReportMailThenHandsOn() throws Exception {
        // The handler installs itself once per process; clear it so this start installs it over a recorder.
        Field installed = ErrorHandler.class.getDeclaredField("instance");
        installed.setAccessible(true);
        // Both the singleton and the handler in place now are kept, so later tests in the same
        // process see them unchanged.
        Object keptHandler = installed.get(null);
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] handedOn = new Throwable[1];
        try {
            installed.set(null, null);
            // This recorder is the handler that ErrorHandler wraps during the start, and it
            // captures what gets passed on.
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn[0] = error);
            MainActivity_ activity = startMain();
            RuntimeException crash = new RuntimeException("boom");
            // The handler is invoked directly rather than by throwing, so the test thread survives
            // to check the result.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
            // The mail may come wrapped in a chooser, in which case the mail intent is its extra.
            Intent mail = Intent.ACTION_CHOOSER.equals(started.getAction())
                    ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:" + activity.getString(R.string.mail_report), mail.getDataString());
            String name = activity.getString(R.string.app_name);
            // The subject repeats the app name on both sides of " : ".
            assertEquals(name + " : " + name, mail.getStringExtra(Intent.EXTRA_SUBJECT));
            String trace = mail.getStringExtra(Intent.EXTRA_TEXT);
            // The crash was created in this test method, so its stack trace must include the
            // method's name.
            assertTrue(trace.contains("boom") && trace.contains("uncaughtCrashOffersReportMailThenHandsOn"));
            // The exact Throwable reaches the earlier handler after the mail is offered.
            assertSame(crash, handedOn[0]);
        } finally {
            // The process-wide handler is restored even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(original);
            installed.set(null, keptHandler);
        }
    }
}
