/*
 * Turns a numeric result code into a localized message on a TextView. Each listed code selects one
 * string resource; any other code leaves the view's current text unchanged.
 */
package com.alnora.tv.mobile.utils;

import android.content.Context;
import android.widget.TextView;

import com.lesports.glivesportshk.R;

public class CheckErrorCodeUtils {

    /**
     * Because the default case writes nothing, a caller that reuses a TextView keeps its old
     * message when the code is not listed.
     */
    public static void setText(Context mContext, int resultCode, TextView textView) {
        switch (resultCode) {
            case 1:
                textView.setText(mContext.getString(R.string.illegal_parameter));
                break;
            case 1000:
                textView.setText(mContext.getString(R.string.user_is_exists));
                break;
            case 1001:
                textView.setText(mContext.getString(R.string.user_not_exists));
                break;
            case 1002:
                textView.setText(mContext.getString(R.string.password_is_fail));
                break;
            // Codes 1003 and 1010 both show the same user_is_locked text.
            case 1003:
                textView.setText(mContext.getString(R.string.user_is_locked));
                break;
            case 1004:
                textView.setText(mContext.getString(R.string.user_register_fail));
                break;
            case 1005:
                textView.setText(mContext.getString(R.string.token_overdue));
                break;
            case 1006:
                textView.setText(mContext.getString(R.string.token_invalid));
                break;
            case 1007:
                textView.setText(mContext.getString(R.string.user_login_other_place));
                break;
            case 1008:
                textView.setText(mContext.getString(R.string.device_not_bind_user));
                break;
            case 1010:
                textView.setText(mContext.getString(R.string.user_is_locked));
                break;
            case 1011:
                textView.setText(mContext.getString(R.string.phone_is_used));
                break;
            case 1012:
                textView.setText(mContext.getString(R.string.email_is_used));
                break;
            case 3000:
                textView.setText(mContext.getString(R.string.server_error));
                break;
            // The only negative code handled; it shows the user_email_fail string.
            case -1:
                textView.setText(mContext.getString(R.string.user_email_fail));
                break;
            default:
                break;
        }
    }
}
