/*
 * Shows a bottom sheet with the manager returned by User.getManager(), with buttons to call that
 * manager or to message them. The hosting activity must implement OnFixedDaysInfoListener, because
 * setupDialog casts getActivity() to it. Tapping call hands a tel: URI to AppUtils.makeAPhoneCall,
 * and tapping message passes the manager id to the activity; either tap then closes the sheet. The
 * sheet expands 500 ms after setup, and onPause cancels that expansion if it is still pending.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.BottomSheetDialogs;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.utilities.Helper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import net.obdanor.template.database.User;

public class FragmentFixedDaysInfo extends BottomSheetDialogFragment implements View.OnClickListener {
    private View contentView;
    private BottomSheetBehavior mBehavior;
    private OnFixedDaysInfoListener listener;
    private Handler mHandler;
    private ImageView phone, userImage, userBorderIv, message;
    private TextView userInitials, user_name,user_desc;
    /**
     * -1 means no manager was found; the message button then skips the listener.
     */
    private Long managerId = -1L;
    private String phoneNumber;
    private LinearLayout linearManagerContact;

    public static final String ManagerUserID = "manager_user_id";

    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        contentView = View.inflate(getContext(), R.layout.fragment_fixeddaysinfo, null);

        dialog.setContentView(contentView);

        // Throws ClassCastException if the hosting activity does not implement
        // OnFixedDaysInfoListener.
        listener = (OnFixedDaysInfoListener) getActivity();

        linearManagerContact = contentView.findViewById(R.id.linear_manager_contact);
        userInitials = contentView.findViewById(R.id.user_name_first_letter);
        user_name = contentView.findViewById(R.id.user_name);
        user_desc = contentView.findViewById(R.id.user_desc);
        userBorderIv = contentView.findViewById(R.id.userBorderIv);
        userImage = contentView.findViewById(R.id.userImage);

        phone = contentView.findViewById(R.id.phone);
        message = contentView.findViewById(R.id.message);

        phone.setOnClickListener(this);
        message.setOnClickListener(this);

        initData();

        openBottomSheetWithDelay(500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending expansion so it cannot run after the fragment has paused.
        if (null != mHandler) mHandler.removeCallbacksAndMessages(null);
    }

    private void initData() {
        User user =  User.getManager();
        if(user != null) {
            linearManagerContact.setVisibility(View.VISIBLE);
            user_name.setText(String.valueOf(user.getFirst_name() + " " + user.getLast_name()));
            Helper.setUserPhotoTextBorderBlack(user, getContext(), userImage, userBorderIv, userInitials);
            // Built as a tel: URI for the dialer, e.g. country code 1 and national number 5550100
            // give "tel:+15550100"; empty when either part is missing.
            phoneNumber = TextUtils.isEmpty(user.getPhone_number_country_code()) || TextUtils.isEmpty(user.getPhone_number_national_number())
                    ? "" : "tel:+" + user.getPhone_number_country_code() + user.getPhone_number_national_number();
            managerId = user.getId();
        }
        else
        {
            // With no manager, the contact row is hidden and every field is reset, so both buttons
            // only close the sheet.
            linearManagerContact.setVisibility(View.GONE);
            userInitials.setText("");
            user_name.setText("");
            phoneNumber = "";
            managerId = -1L;
        }
    }

    /**
     * The behavior is taken from the layout params of contentView's parent, the sheet container
     * inside a CoordinatorLayout, and kept in mBehavior for closeBottomSheet.
     */
    private void openBottomSheetWithDelay(long delay) {
        View hasBehavior = ((View) contentView.getParent());

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) hasBehavior.getLayoutParams();

        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && (behavior instanceof BottomSheetBehavior)) {
            mBehavior = (BottomSheetBehavior) behavior;
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }, delay);
        }

    }


    /**
     * Unlike the edit sheet, this method dismisses without first checking whether the dialog is
     * showing.
     */
    private void closeBottomSheet() {

        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:

                // An empty number skips the call, but the sheet still closes.
                if (!TextUtils.isEmpty(phoneNumber))
                    AppUtils.makeAPhoneCall(getContext(), phoneNumber);

                closeBottomSheet();
                break;
            case R.id.message:
                if (listener != null) {
                    if (managerId != -1)
                        listener.onMessageToManagerClicked(managerId);
                }
                closeBottomSheet();
                break;
        }

    }


    public interface OnFixedDaysInfoListener {
        void onMessageToManagerClicked(long managerID);
    }

}
