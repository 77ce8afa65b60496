/*
 * Static wrappers that send Firebase Analytics screen and custom events, and replay an install
 * referrer into the Google Analytics and Tag Manager receivers. Each call fetches the
 * FirebaseAnalytics instance or builds a fresh receiver and keeps no state. Every method swallows
 * any exception, so analytics failures never reach the caller.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.GoogleAnalyticsHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.blend.corelib.Common.Util;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.tagmanager.InstallReferrerReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GAHelper {
    /*** static method to track screen ***/
    public static void trackScreen(Activity activity, String screenName){
        try
        {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            // A null class override lets Firebase record the activity's own class name alongside
            // the given screen name.
            mFirebaseAnalytics.setCurrentScreen(activity, screenName, null);
        }
        catch (Exception e)
        {

        }
    }

    public static void logEventShareImage(Context context, String imageUrl, String fullText) {
        try
        {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            // The URL is logged under image_name as given; unlike logEventVenueStatus, it is not
            // passed through Util.getEmptyOrWithValueString.
            bundle.putString("image_name", imageUrl);
            bundle.putString("full_text", fullText);
            mFirebaseAnalytics.logEvent("share_image", bundle);
        }
        catch (Exception e)
        {

        }
    }


    public static void logEventVenueStatus(Context context, String venueStatus) {
        try
        {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString("venue_status", Util.getEmptyOrWithValueString(venueStatus));
            mFirebaseAnalytics.logEvent("venue_status", bundle);
        }
        catch (Exception e)
        {

        }
    }

    public static void logEventClickOnImage(Context activity, String id, String adName)
    {
        try
        {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, adName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
            // Uses Firebase's predefined select_content event with the content type fixed to
            // "image", so the id and ad name appear as the item parameters.
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
        catch (Exception e)
        {

        }
    }

    public static void trackInstallReferrer(final Context context, final String referrerUrl)
    {
        // The try only guards creating the Handler and posting; run executes later on the main
        // thread, so anything thrown inside it falls outside this catch.
        try
        {
            // deliver the referrer broadcast on the main thread
            new Handler(context.getMainLooper()).post(new Runnable()
            {
                public void run()
                {
                    // Builds a synthetic INSTALL_REFERRER intent and calls the receiver's
                    // onReceive directly, as if the system had broadcast it, using the application
                    // context rather than the one passed in.
                    CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
                    Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                    intent.putExtra("referrer", referrerUrl);
                    receiver.onReceive(context.getApplicationContext(), intent);
                }
            });
        }
        catch (Exception e)
        {

        }
    }

    public static void trackInstallReferrerforGTM(final Context context, final String referrerUrl) {
		try {
			// deliver the referrer broadcast on the main thread
			new Handler(context.getMainLooper()).post(new Runnable() {
				public void run() {
					// Same replay as trackInstallReferrer but into Tag Manager's receiver; calling
					// both methods feeds both libraries.
					InstallReferrerReceiver receiver = new InstallReferrerReceiver();
					Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
					intent.putExtra("referrer", referrerUrl);
					receiver.onReceive(context.getApplicationContext(), intent);
				}
			});
		} catch (Exception e) {

		}
	}


}
