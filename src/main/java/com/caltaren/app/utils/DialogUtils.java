package com.caltaren.app.utils;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class DialogUtils {


    /**
     * Only the most recent dialog is held, so each new one replaces the previous.
     */
    static SweetAlertDialog dialog;

    /**
     * This method shows a {@code SweetAlertDialog} with a message.
     *
     * @param message the message to show.
     * @see SweetAlertDialog
     */
    public static void showDialog(final Activity activity, final CharSequence message){
        if(activity==null){
            return;
        }
        // The old dialog is dismissed on the calling thread before the new one is queued on the UI
        // thread.
        if(dialog!=null){
            dialog.dismiss();
        }
         activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity cannot host a new window, so no dialog is shown.
                if(activity.isFinishing()){
                    return;
                }
                dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                        .setContentText(message.toString())
                        .setTitleText("");
                dialog.show();
            }
        });
    }

    /**
     * This method shows a {@code SweetAlertDialog} with a message.
     *
     * @param messageResId the id of message to show from the resources.
     * @see SweetAlertDialog
     */
    public static void showDialog(final Activity activity,final int messageResId){
        if(activity==null){
            return;
        }
        if(dialog!=null){
            dialog.dismiss();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.isFinishing()){
                    return;
                }
                dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                        .setContentText(activity.getString(messageResId))
                        .setTitleText("");
                dialog.show();
            }
        });
    }


}
