/*
 * Receives SMS Retriever broadcasts and passes the results to an OTP listener registered through
 * setOnOtpListeners. On a success status, a message that starts with "<#>" has its first six-digit
 * run extracted, and the code is sent to the listener together with the full text; any other
 * message is reported as an error. A timeout status gets its own callback. With no listener set,
 * results are dropped, and intents with another action, no extras or no status are ignored.
 */
package blend.androidapp.com.blend.BlendNewDev.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import blend.androidapp.com.blend.BlendNewDev.Common.SmsHelpers.SmsRetrievalHelper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "SmsBroadcastReceiver";

    /**
     * Null until setOnOtpListeners is called; every callback below checks it first.
     */
    SmsRetrievalHelper.OtpReceivedInterface otpReceiveInterface = null;

    public void setOnOtpListeners(SmsRetrievalHelper.OtpReceivedInterface otpReceiveInterface) {
        this.otpReceiveInterface = otpReceiveInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the SMS Retriever action is handled; any other broadcast passes through with no
        // effect.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                if (status == null) {
                    return;
                }
                // Status codes other than success and timeout have no case and are ignored.
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Read the input
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        if (this.otpReceiveInterface != null) {
                            // A message without the "<#>" prefix is reported through onError, just
                            // like a null or empty one.
                            if (message != null && !TextUtils.isEmpty(message) && message.startsWith("<#>")) {
                                String otp = getOtpFromMessage(message);
                                this.otpReceiveInterface.onOtpReceived(message, otp);
                            } else {
                                this.otpReceiveInterface.onError("Message is Empty. OTP cannot be retrieved");
                            }
                        }
                        break;

                    case CommonStatusCodes.TIMEOUT:
                        // Waiting for SMS timed out
                        if (this.otpReceiveInterface != null) {
                            this.otpReceiveInterface.onOtpTimeout();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns the first six-digit run found, or an empty string if there is none; e.g. "<#> Code
     * 482913 now" yields "482913". The empty alternative lets a match start anywhere, so a longer
     * run such as 1234567 yields its first six digits, "123456".
     */
    private String getOtpFromMessage(String message) {
        // This will match any 6 digit number in the message
        Pattern pattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
}
