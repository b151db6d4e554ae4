package com.caltaren.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash report: an uncaught crash offers a mail with the stack trace to the address and with the
 * subject that setReportMail set, then goes on to the handler that was there before.
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {

    private static ErrorHandler instance;
    private static String reportAddress;
    private static String reportSubject;

    private final Thread.UncaughtExceptionHandler previousHandler;
    private Context context;

    private ErrorHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    /**
     * Installs the handler on the first call; later calls only update the context.
     */
    public static synchronized void register(Activity activity) {
        if (instance == null) {
            instance = new ErrorHandler(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
        instance.context = activity.getApplicationContext();
    }

    public static void setReportMail(String address, String subject) {
        reportAddress = address;
        reportSubject = subject;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            if (context != null && reportAddress != null) {
                StringWriter trace = new StringWriter();
                error.printStackTrace(new PrintWriter(trace));
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + reportAddress));
                mail.putExtra(Intent.EXTRA_EMAIL, new String[]{reportAddress});
                mail.putExtra(Intent.EXTRA_SUBJECT, reportSubject);
                mail.putExtra(Intent.EXTRA_TEXT, trace.toString());
                Intent chooser = Intent.createChooser(mail, reportSubject);
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            }
        } catch (Throwable ignored) {
            // The crash is handed on below whether or not the mail could be offered.
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, error);
        }
    }
}
