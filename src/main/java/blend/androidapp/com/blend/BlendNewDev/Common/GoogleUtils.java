/*
 * Shows the Google Play in-app review dialog from an activity and reports back through
 * OnInAppReviewPopupListener. The request and launch steps run asynchronously, so the listener is
 * called on task completion, after openInAppReviewPopup has returned.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

public class GoogleUtils {


    public static void openInAppReviewPopup(Activity activity, OnInAppReviewPopupListener inAppReviewPopupListener) {
        try {
            ReviewManager manager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // The launch needs the ReviewInfo from the first task, so it can only start
                    // inside this callback.
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    // Completion is reported whatever the launch task's outcome, since task2 is
                    // not inspected.
                    flow.addOnCompleteListener(task2 -> {
                        if (inAppReviewPopupListener != null) {
                            inAppReviewPopupListener.onInAppReviewPopupFlowCompleted();
                        }
                    });
                } else {
                    // The review flow request failed.
                    if (inAppReviewPopupListener != null) {
                        inAppReviewPopupListener.onInAppReviewPopupFlowError();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public interface OnInAppReviewPopupListener {
        void onInAppReviewPopupFlowCompleted();

        void onInAppReviewPopupFlowError();
    }
}
