/*
 * Connects the Google Play services SMS Retriever to a caller-supplied OtpReceivedInterface.
 * startSMSListener starts the retriever and reports success or failure. A SmsBroadcastReceiver
 * built in the constructor is registered on the application context for SMS_RETRIEVED_ACTION. The
 * same listener is handed to that receiver, so it hears both the start outcome and whatever the
 * receiver reports.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.SmsHelpers;

import android.app.Activity;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.BlendNewDev.Receivers.SmsBroadcastReceiver;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Helper class to receive/start SMS Retriever code
 */
public class SmsRetrievalHelper {
    private static final String TAG = "SmsRetrievalHelper";
    private final Activity activity;
    private final OtpReceivedInterface listener;
    private SmsBroadcastReceiver mSmsBroadcastReceiver;

    /**
     * The receiver is created here, so register and unregister never meet a null receiver; a null
     * listener is allowed and is checked before each callback this class makes.
     */
    public SmsRetrievalHelper(Activity activity, OtpReceivedInterface listener) {
        this.activity = activity;
        this.listener = listener;

        mSmsBroadcastReceiver = new SmsBroadcastReceiver();
        mSmsBroadcastReceiver.setOnOtpListeners(listener);
    }

    public void startSMSListener() {
        SmsRetrieverClient mClient = SmsRetriever.getClient(activity);
        Task<Void> mTask = mClient.startSmsRetriever();

        mTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                if (listener != null) {
                    listener.onSmsRetrieverStarted();
                }
            }
        });

        mTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (listener != null) {
                    // Exception.getMessage() can be null, so onSmsRetrieverFailed may receive
                    // null.
                    listener.onSmsRetrieverFailed(e.getMessage());
                }
            }
        });
    }

    public void registerSmsBroadcastReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            // SEND_PERMISSION limits delivery to senders holding the SMS Retriever permission, and
            // RECEIVER_EXPORTED is needed because the broadcast comes from Play services, another
            // app.
            ContextCompat.registerReceiver(activity.getApplicationContext(), mSmsBroadcastReceiver, intentFilter,
                    SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    public void unRegisterSmsBroadcastReceiver() {
        try {
            if (mSmsBroadcastReceiver != null) {
                // Uses the application context, the same one used to register; unregistering a
                // receiver that is not registered throws IllegalArgumentException, which the catch
                // below absorbs.
                activity.getApplicationContext().unregisterReceiver(mSmsBroadcastReceiver);
            }
        } catch (Exception e) {

        }
    }


    /**
     * This class calls only onSmsRetrieverStarted, onSmsRetrieverFailed and onError; the listener
     * can receive the other two only through the receiver it was given.
     */
    public interface OtpReceivedInterface {
        void onOtpReceived(String otp, String message);

        void onOtpTimeout();

        void onSmsRetrieverStarted();

        void onSmsRetrieverFailed(String errorMessage);

        void onError(String message);
    }
}
