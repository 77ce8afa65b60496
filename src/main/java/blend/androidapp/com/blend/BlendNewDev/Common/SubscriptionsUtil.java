/*
 * Shows trial-ended and subscription-ended dialogs chosen by the current profile's role, and
 * checks in the background whether one is due. showSubscriptionEndedPopup gives a bar owner a
 * Blend2BDialog: its neutral button does nothing, negative opens Intercom and positive opens the
 * subscription URL. A manager gets a BlendDialog whose listener ignores every button, and any
 * other user sees nothing. checkAndShowSubscriptionPopup asks SubscriptionDetailsViewModel for the
 * bar's status through TaskRunner. On an inactive trial or subscription it calls
 * showSubscriptionEndedPopup with the unlock-all-features type. Role and portal URL are read again
 * from the database entities on each call.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.Blend2BDialog;
import blend.androidapp.com.blend.BlendNewDev.CustomDialogs.BlendDialog;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.SubscriptionDetailsViewModel;
import blend.androidapp.com.blend.R;

import io.intercom.android.sdk.Intercom;

import java.util.concurrent.Callable;

import net.obdanor.template.database.EntitySubscriptionDetails;
import net.obdanor.template.database.MyProfile;

public class SubscriptionsUtil {

    /**
     * Returns early for a null activity or one that is finishing or destroyed, so no dialog is
     * attached to an activity that is going away; type must not be null, since switching on null
     * throws.
     */
    public static void showSubscriptionEndedPopup(Activity activity, Blend2BDialog.Type type) {

        if (activity == null || ActivityUtils.isActivityFinishingOrDestroyed(activity))
            return;

        // The role checks are if/else-if in every case, so a profile that is both owner and
        // manager always gets the owner dialog.
        boolean isBarOwner = MyProfile.isBarOwner();
        boolean isStaffMember = MyProfile.isManager();

        // The hard-coded URL is only a fallback for when no subscription details row exists; a
        // stored row replaces it with its own subscription URL, whatever that value is.
        EntitySubscriptionDetails subscriptionsDetails = EntitySubscriptionDetails.dbGetSubscriptionDetails();
        String WebPortalSubscriptionPageUrl = "https://portal.example";
        if (subscriptionsDetails != null) {
            WebPortalSubscriptionPageUrl = subscriptionsDetails.getSubscription_url();
        }

        // Each case passes its own type to the dialog; a Blend2BDialog.Type not listed here shows
        // nothing.
        switch (type) {

            case TRIAL_ENDED_FOR_PUBLISH:
                if (isBarOwner) {
                    // The URL variable is reassigned above, so it is not effectively final; this
                    // final copy is what the anonymous listener is allowed to capture.
                    String finalWebPortalSubscriptionPageUrl = WebPortalSubscriptionPageUrl;
                    Blend2BDialog.showPopup(activity, Blend2BDialog.Type.TRIAL_ENDED_FOR_PUBLISH, new Blend2BDialog.Blend2BDialogOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int view) {
                            // The listener receives the AlertDialog button constant that was
                            // pressed.
                            switch (view) {
                                // Neutral takes no action in this listener.
                                case AlertDialog.BUTTON_NEUTRAL:

                                    break;
                                case AlertDialog.BUTTON_NEGATIVE:

                                    // Negative opens the Intercom messenger.
                                    Intercom.client().present();
                                    break;
                                case AlertDialog.BUTTON_POSITIVE:

                                    // Positive passes the captured portal URL and the black main
                                    // background color resource to
                                    // Util.openGoogleChromeTabsOrBrowser.
                                    Util.openGoogleChromeTabsOrBrowser(activity,
                                                                       finalWebPortalSubscriptionPageUrl,
                                                                       R.color.colorBlackMainBackground);
                                    break;
                            }
                        }
                    });
                } else if (isStaffMember) {

                    // Managers get a BlendDialog of the matching type rather than the owner's
                    // three-action dialog; 300 and true are passed through to
                    // BlendDialog.showPopup.
                    BlendDialog.showPopup(activity,
                                          BlendDialog.Type.TRIAL_ENDED_FOR_PUBLISH,
                                          300,
                                          true,
                                          new BlendDialog.BlendDialogOnClickListener() {
                                              @Override
                                              public void onClick(DialogInterface dialogInterface, int view) {
                                                  // Only a neutral case exists, and it just breaks, so
                                                  // every button press is ignored here and the dialog
                                                  // serves as a notice.
                                                  switch (view) {
                                                      case AlertDialog.BUTTON_NEUTRAL:
                                                          break;

                                                  }
                                              }
                                          });
                }
                break;

            // Same owner/manager split as the publish-trial case, for team invites after the trial
            // has ended.
            case TRIAL_ENDED_FOR_TEAM_INVITE:
                if (isBarOwner) {
                    // Own final copy of the URL for this case's listener.
                    String finalWebPortalSubscriptionPageUrl1 = WebPortalSubscriptionPageUrl;
                    // Owner dialog: neutral does nothing, negative opens Intercom, positive opens
                    // the portal URL.
                    Blend2BDialog.showPopup(activity, Blend2BDialog.Type.TRIAL_ENDED_FOR_TEAM_INVITE, new Blend2BDialog.Blend2BDialogOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int view) {
                            switch (view) {
                                case AlertDialog.BUTTON_NEUTRAL:

                                    break;
                                case AlertDialog.BUTTON_NEGATIVE:

                                    Intercom.client().present();
                                    break;
                                case AlertDialog.BUTTON_POSITIVE:

                                    Util.openGoogleChromeTabsOrBrowser(activity,
                                                                       finalWebPortalSubscriptionPageUrl1,
                                                                       R.color.colorBlackMainBackground);
                                    break;
                            }
                        }
                    });
                } else if (isStaffMember) {

                    // Manager dialog for the team-invite trial type, with the same 300 and true
                    // arguments and a listener that ignores all buttons.
                    BlendDialog.showPopup(activity,
                                          BlendDialog.Type.TRIAL_ENDED_FOR_TEAM_INVITE,
                                          300,
                                          true,
                                          new BlendDialog.BlendDialogOnClickListener() {
                                              @Override
                                              public void onClick(DialogInterface dialogInterface, int view) {
                                                  switch (view) {
                                                      case AlertDialog.BUTTON_NEUTRAL:
                                                          break;

                                                  }
                                              }
                                          });
                }
                break;

            // Same split for publishing after a paid subscription has ended.
            case SUBSCRIPTION_ENDED_FOR_PUBLISH:
                if (isBarOwner) {
                    String finalWebPortalSubscriptionPageUrl2 = WebPortalSubscriptionPageUrl;
                    // Owner actions match the trial cases; only the dialog type differs.
                    Blend2BDialog.showPopup(activity, Blend2BDialog.Type.SUBSCRIPTION_ENDED_FOR_PUBLISH, new Blend2BDialog.Blend2BDialogOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int view) {
                            switch (view) {
                                case AlertDialog.BUTTON_NEUTRAL:

                                    break;
                                case AlertDialog.BUTTON_NEGATIVE:

                                    Intercom.client().present();
                                    break;
                                case AlertDialog.BUTTON_POSITIVE:

                                    Util.openGoogleChromeTabsOrBrowser(activity,
                                                                       finalWebPortalSubscriptionPageUrl2,
                                                                       R.color.colorBlackMainBackground);
                                    break;
                            }
                        }
                    });
                } else if (isStaffMember) {

                    // Manager notice for the ended-subscription publish type; no button triggers
                    // anything.
                    BlendDialog.showPopup(activity,
                                          BlendDialog.Type.SUBSCRIPTION_ENDED_FOR_PUBLISH,
                                          300,
                                          true,
                                          new BlendDialog.BlendDialogOnClickListener() {
                                              @Override
                                              public void onClick(DialogInterface dialogInterface, int view) {
                                                  switch (view) {
                                                      case AlertDialog.BUTTON_NEUTRAL:
                                                          break;

                                                  }
                                              }
                                          });
                }
                break;

            // Same split for team invites after a paid subscription has ended.
            case SUBSCRIPTION_ENDED_FOR_TEAM_INVITE:
                if (isBarOwner) {
                    String finalWebPortalSubscriptionPageUrl3 = WebPortalSubscriptionPageUrl;
                    // Owner actions match the other cases and open
                    // finalWebPortalSubscriptionPageUrl3 on positive.
                    Blend2BDialog.showPopup(activity, Blend2BDialog.Type.SUBSCRIPTION_ENDED_FOR_TEAM_INVITE, new Blend2BDialog.Blend2BDialogOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int view) {
                            switch (view) {
                                case AlertDialog.BUTTON_NEUTRAL:

                                    break;
                                case AlertDialog.BUTTON_NEGATIVE:

                                    Intercom.client().present();
                                    break;
                                case AlertDialog.BUTTON_POSITIVE:

                                    Util.openGoogleChromeTabsOrBrowser(activity,
                                                                       finalWebPortalSubscriptionPageUrl3,
                                                                       R.color.colorBlackMainBackground);
                                    break;
                            }
                        }
                    });
                } else if (isStaffMember) {

                    // Manager notice for the ended-subscription team-invite type.
                    BlendDialog.showPopup(activity,
                                          BlendDialog.Type.SUBSCRIPTION_ENDED_FOR_TEAM_INVITE,
                                          300,
                                          true,
                                          new BlendDialog.BlendDialogOnClickListener() {
                                              @Override
                                              public void onClick(DialogInterface dialogInterface, int view) {
                                                  switch (view) {
                                                      case AlertDialog.BUTTON_NEUTRAL:
                                                          break;

                                                  }
                                              }
                                          });
                }
                break;

            // The type used by checkAndShowSubscriptionPopup when the stored status is inactive.
            case ACTIVATE_SUBSCRIPTION_TO_UNLOCK_ALL_FEATURES:
                if (isBarOwner) {
                    String finalWebPortalSubscriptionPageUrl4 = WebPortalSubscriptionPageUrl;
                    // Owner dialog: positive opens the portal URL, negative opens Intercom,
                    // neutral does nothing.
                    Blend2BDialog.showPopup(activity, Blend2BDialog.Type.ACTIVATE_SUBSCRIPTION_TO_UNLOCK_ALL_FEATURES, new Blend2BDialog.Blend2BDialogOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int view) {
                            switch (view) {
                                case AlertDialog.BUTTON_NEUTRAL:

                                    break;
                                case AlertDialog.BUTTON_NEGATIVE:

                                    Intercom.client().present();
                                    break;
                                case AlertDialog.BUTTON_POSITIVE:

                                    Util.openGoogleChromeTabsOrBrowser(activity,
                                                                       finalWebPortalSubscriptionPageUrl4,
                                                                       R.color.colorBlackMainBackground);
                                    break;
                            }
                        }
                    });
                } else if (isStaffMember) {

                    // Manager notice for unlocking all features; its listener ignores every
                    // button.
                    BlendDialog.showPopup(activity,
                                          BlendDialog.Type.ACTIVATE_SUBSCRIPTION_TO_UNLOCK_ALL_FEATURES,
                                          300,
                                          true,
                                          new BlendDialog.BlendDialogOnClickListener() {
                                              @Override
                                              public void onClick(DialogInterface dialogInterface, int view) {
                                                  switch (view) {
                                                      case AlertDialog.BUTTON_NEUTRAL:
                                                          break;

                                                  }
                                              }
                                          });
                }
                break;
        }

    }

    /**
     * Does nothing for a null activity; any exception thrown while starting the task is swallowed,
     * so this call never throws.
     */
    public static void checkAndShowSubscriptionPopup(FragmentActivity activity) {
        if (activity == null)
            return;
        try {
            // The Callable produces the status and the Callback acts on it, with both handed to
            // TaskRunner.executeAsync.
            new TaskRunner().executeAsync(new Callable<PublicEnums.Subscription_Status>() {
                @Override
                public PublicEnums.Subscription_Status call() {
                    try {
                        // ViewModelProvider scoped to the activity returns the
                        // SubscriptionDetailsViewModel that activity already holds, or creates
                        // one.
                        SubscriptionDetailsViewModel subscriptionDetailViewModel = new ViewModelProvider(activity).get(SubscriptionDetailsViewModel.class);
                        return subscriptionDetailViewModel.dbGetBarSubscriptionStatus();
                    } catch (Exception e) {

                    }

                    // Any failure reading the status gives DOES_NOT_REQUIRE_SUBSCRIPTION, so an
                    // error never leads to a popup.
                    return PublicEnums.Subscription_Status.DOES_NOT_REQUIRE_SUBSCRIPTION;
                }
            }, new TaskRunner.Callback<PublicEnums.Subscription_Status>() {
                @Override
                public void onComplete(PublicEnums.Subscription_Status subscription_status) {
                    // Only INACTIVE_TRIAL and INACTIVE_SUBSCRIPTION show the popup; every other
                    // status, including null, is ignored.
                    if (subscription_status == PublicEnums.Subscription_Status.INACTIVE_TRIAL || subscription_status == PublicEnums.Subscription_Status.INACTIVE_SUBSCRIPTION) {
                        // showSubscriptionEndedPopup checks again whether the activity is
                        // finishing, since it may have closed before the result arrived.
                        showSubscriptionEndedPopup(activity, Blend2BDialog.Type.ACTIVATE_SUBSCRIPTION_TO_UNLOCK_ALL_FEATURES);
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}
