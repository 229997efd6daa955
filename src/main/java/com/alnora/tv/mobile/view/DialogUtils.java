/*
 * Shows message dialogs and an editable API-address dialog from one non-cancelable
 * AlertDialog.Builder. Button taps are forwarded to a DialogCallback: cancel() for the negative
 * button and sure(value) for the positive one. The callback must be set with setonDialogCallback
 * before any button is tapped.
 */
package com.alnora.tv.mobile.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.lesports.glivesportshk.R;
import com.alnora.tv.mobile.utils.XMLocalSetting;

public class DialogUtils {
    private Context mContext;
    /**
     * A single builder is reused, so message and buttons set by one call stay on it for later
     * calls on this instance. For example, AlertDialogShowNoCancle keeps an earlier negative
     * button. The edit dialog's title and text field are taken off it once that dialog is shown.
     */
    private AlertDialog.Builder builder;
    private DialogCallback onDialogCallback;
    public DialogUtils(Context context) {
        mContext=context;
        builder = new AlertDialog.Builder(context);
        // The dialog cannot be dismissed with back or an outside tap, so it closes only through a
        // button.
        builder.setCancelable(false);
    }

    /**
     * Negative button reports cancel() and positive button reports sure with an empty string.
     */
    public void AlertDialogShow(String msg) {
        builder.setMessage(msg);
        builder.setNegativeButton(mContext.getText(R.string.upgrade_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDialogCallback.cancel();
            }
        });
        builder.setPositiveButton(mContext.getText(R.string.dialog_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDialogCallback.sure("");
            }
        });
        builder.show();
    }
    /**
     * Same wiring as AlertDialogShow. The negative button here is labelled with the sign-in string
     * but still reports cancel().
     */
    public void LoginDialogShow(String msg) {
        builder.setMessage(msg);
        builder.setNegativeButton(mContext.getText(R.string.sign_in), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDialogCallback.cancel();
            }
        });
        builder.setPositiveButton(mContext.getText(R.string.dialog_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDialogCallback.sure("");
            }
        });
        builder.show();
    }
    public void AlertDialogShowNoCancle(String msg) {
        builder.setMessage(msg);
        builder.setPositiveButton(mContext.getText(R.string.dialog_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDialogCallback.sure("");
            }
        });
        builder.show();
    }

    public void AlertEditextDialogShow(String title){
        // The field is prefilled with the address stored in XMLocalSetting, so the user edits the
        // current value.
        XMLocalSetting localSetting = XMLocalSetting.newInstance();
        final EditText et = new EditText(mContext);
        et.setText(localSetting.getAPIAddr());
        // Positive button passes the field's text to sure() as typed, with no trimming. The cancel
        // button has no listener, so it only dismisses and never reaches the callback.
        builder.setTitle(title).setView(et)
                .setPositiveButton(mContext.getText(R.string.dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogCallback.sure(et.getText().toString());
                    }
                })
                .setNegativeButton(mContext.getText(R.string.dialog_cancel), null)
                .show();
        // The text field now has the shown dialog as its parent and cannot go into another one.
        builder.setTitle(null).setView(null);
    }
    /**
     * 客户实现回调
     *
     * @param dialogCallback
     */
    public void setonDialogCallback(DialogCallback dialogCallback) {
        // Replaces any earlier callback. Button handlers read this field at tap time, so dialogs
        // that are already showing use the latest one.
        onDialogCallback = dialogCallback;
    }

    public interface DialogCallback {
        void sure(String value);
        void cancel();
    }
}
