/*
 * Bottom-sheet dialog that tells the user about remaining annual leave and offers contact with
 * their manager. setupDialog inflates the layout, binds the views and click handlers, fills them
 * in initData from the stored manager User and MyProfile, then schedules the sheet to expand half
 * a second later. The info button's text and tag depend on whether the current user is a manager,
 * and onClick reads that tag to decide whether to only close or also ask the listener to update
 * total days. The phone and message actions use the phoneNumber and managerId set in initData, and
 * each of the three buttons closes the sheet.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.CalendarUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.Helper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;

import java.util.Calendar;

public class FragmentAnnualLeaveInfo extends BottomSheetDialogFragment implements View.OnClickListener {
    private View contentView;

    /**
     * Set only when the sheet's parent view uses a BottomSheetBehavior; it stays null otherwise,
     * which closeBottomSheet checks.
     */
    private BottomSheetBehavior mBehavior;
    private Handler mHandler;

    private ImageView phone;
    private ImageView message;
    private Button infoButton;

    private ImageView userBorderIv;
    private TextView userInitials;
    private ImageView userImage;
    private TextView user_name;
    private TextView user_desc;
    private TextView notice_desc;

    private LinearLayout linearManagerContact;

    /**
     * Holds a "tel:" URI string, or an empty string when there is no manager or the number is
     * incomplete.
     */
    private String phoneNumber;

    private OnAnnualLeaveInfoListener listener;

    /**
     * -1 marks that no manager is stored; the message click is forwarded only for other values.
     */
    private Long managerId = -1L;

    public static final String ManagerUserID = "manager_user_id";
    /**
     * These tag values are stored on infoButton by initData and compared in onClick.
     */
    public static final String TAG_CANCEL_REQUEST = "TAG_CANCEL_REQUEST";
    public static final String TAG_UPDATE_TOTAL_DAYS = "TAG_UPDATE_TOTAL_DAYS";


    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        contentView = View.inflate(getContext(), R.layout.fragment_annual_leave_info, null);
        // The view must be set on the dialog before openBottomSheetWithDelay runs, because that
        // method reads the parent that contentView only gets once the dialog holds it.
        dialog.setContentView(contentView);

        linearManagerContact = contentView.findViewById(R.id.linear_manager_contact);

        notice_desc = contentView.findViewById(R.id.notice_desc);

        userInitials = contentView.findViewById(R.id.user_name_first_letter);
        user_name = contentView.findViewById(R.id.user_name);
        user_desc = contentView.findViewById(R.id.user_desc);
        userBorderIv = contentView.findViewById(R.id.userBorderIv);
        userImage = contentView.findViewById(R.id.userImage);

        phone = contentView.findViewById(R.id.phone);
        phone.setOnClickListener(this);
        message = contentView.findViewById(R.id.message);
        message.setOnClickListener(this);
        infoButton = contentView.findViewById(R.id.infoButton);
        infoButton.setOnClickListener(this);

        // initData writes into the views found above, so it has to run after they are bound.
        initData();
        openBottomSheetWithDelay(500);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            // Removes the pending expand so it cannot run after the fragment has paused.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setListener(OnAnnualLeaveInfoListener listener) {
        this.listener = listener;
    }

    private void initData() {
        // Both branches below set phoneNumber and managerId, so onClick works from values of this
        // setup whether or not a manager is stored.
        User manager = User.getManager();
        if (manager != null) {
            linearManagerContact.setVisibility(View.VISIBLE);

            String managerName = manager.getFirst_name() + " " + manager.getLast_name();
            user_name.setText(String.valueOf(managerName));

            Helper.setUserPhotoTextBorderBlack(manager, getContext(), userImage, userBorderIv, userInitials);

            // Example: country code "1" and national number "5550100" give "tel:+15550100"; empty
            // when either part is missing.
            phoneNumber = TextUtils.isEmpty(manager.getPhone_number_country_code()) || TextUtils.isEmpty(manager.getPhone_number_national_number())
                    ? "" : "tel:+" + manager.getPhone_number_country_code() + manager.getPhone_number_national_number();
            managerId = manager.getId();
        } else {

            linearManagerContact.setVisibility(View.GONE);

            // With no manager the name and initials are blanked; the photo and border views keep
            // what the layout gives them.
            userInitials.setText("");
            user_name.setText("");

            phoneNumber = "";
            managerId = -1L;
        }

        boolean isUserManager = MyProfile.isManager();
        // Remaining days are looked up for the current calendar year.
        int yearAvailableVacationDays = MyProfile.getVacationRemainingDays(CalendarUtils.getDateCalendarNow().get(Calendar.YEAR));

        // The block is shown only to a non-manager user who has a stored manager; otherwise it
        // stays hidden.
        if (!isUserManager && manager != null) {
            // This later check decides the block's final visibility, so the VISIBLE set in the
            // manager branch above is undone for a user who is a manager.
            linearManagerContact.setVisibility(View.VISIBLE);
        } else {
            linearManagerContact.setVisibility(View.GONE);
        }

        // Only an exact zero replaces the notice text, using manager or employee wording; any
        // other count leaves the layout's text.
        if (yearAvailableVacationDays == 0) {
            notice_desc.setText(contentView.getContext().getString(isUserManager ?
                    R.string.manager_no_vacations_remaining_info : R.string.employee_no_vacations_remaining_info));
        }

        if (isUserManager) {
            infoButton.setText(contentView.getContext().getString(R.string.update_total_days_uppercase));
            // The tag set here is what onClick switches on, so these values and the cases there
            // must stay in step.
            infoButton.setTag(TAG_UPDATE_TOTAL_DAYS);
        } else {
            infoButton.setText(contentView.getContext().getString(R.string.close));
            infoButton.setTag(TAG_CANCEL_REQUEST);
        }

    }

    private void openBottomSheetWithDelay(long delay) {
        View view = (View) contentView.getParent();
        // The parent of contentView must carry CoordinatorLayout params, or this cast throws.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (view).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBehavior = (BottomSheetBehavior) behavior;

            mHandler = new Handler();
            // The expand runs on the thread that created the Handler after the delay, unless
            // onPause has removed it first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }, delay);
        }
    }

    private void closeBottomSheet() {
        if (mBehavior != null) {
            // Hides through the behavior when one was found, then dismisses the dialog either way.
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.phone: {
                // An empty number skips the call, but the sheet still closes.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    AppUtils.makeAPhoneCall(getContext(), phoneNumber);
                }
                closeBottomSheet();
            }
            break;
            case R.id.message: {
                if (listener != null && managerId != -1) {
                    listener.onMessageToManagerClicked(managerId);
                }
                closeBottomSheet();
            }
            break;
            case R.id.infoButton: {
                String tag = (String) infoButton.getTag();
                switch (tag) {
                    case TAG_UPDATE_TOTAL_DAYS: {
                        // The sheet is already dismissing when the listener is told to update
                        // total days.
                        closeBottomSheet();
                        if (listener != null) {
                            listener.onManagerUpdateTotalDaysClicked();
                        }
                    }
                    break;
                    case TAG_CANCEL_REQUEST: {
                        closeBottomSheet();
                    }
                    break;
                    // Any other tag just closes the sheet.
                    default: {
                        closeBottomSheet();
                    }
                    break;
                }
            }
            break;
        }
    }

    /**
     * Host callbacks; the id passed to onMessageToManagerClicked is never -1, since onClick
     * filters that value out.
     */
    public interface OnAnnualLeaveInfoListener {
        void onMessageToManagerClicked(long managerId);
        void onManagerUpdateTotalDaysClicked();
    }
}
