package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, which is not served by any public repository. It only
 * lets the app's Alipay path compile and run: payV2 never pays and always answers as a
 * cancelled payment (resultStatus "6001", never "9000").
 */
public class PayTask {

    /**
     * The activity is not used: the stand-in shows no payment screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Answers with the keys the real SDK returns: resultStatus, memo and result. Nothing is shown
     * and orderInfo is not sent anywhere.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("resultStatus", "6001");
        answer.put("memo", "Alipay SDK stand-in: no payment was made");
        answer.put("result", "");
        return answer;
    }
}
