/*
 * Draws the employee header cell of a daily schedule row: the user's name on a tinted badge and
 * their assigned hours against available hours. createDailyUserView sizes the view and sets its
 * background, and setUserData then fills in the name, colour and hours. reAssignWorkingHours swaps
 * an old amount of hours for a new one while keeping the stored totalHours. The hours are cached
 * in fields, so each adjustment starts from the last value shown.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.DailyViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.StringUtils;
import blend.androidapp.com.blend.R;

import java.util.Locale;

import net.obdanor.template.database.User;

public class DailyUserView extends FrameLayout {

    private RelativeLayout dailyUserView, nameRL;
    private TextView displayNameTV, workHoursTV;
    private User user;
    private double workHours = 0;
    private int totalHours = 0;
    //=== Constructors ===
    public DailyUserView(@NonNull Context context) {
        super(context);
        init();
    }

    public DailyUserView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyUserView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from each constructor, so every child view exists before any setter is called.
     */
    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_daily_user_view, null);
        addView(v);
        dailyUserView = v.findViewById(R.id.dailyUserView);
        nameRL = v.findViewById(R.id.nameRL);
        displayNameTV = v.findViewById(R.id.displayNameTV);
        workHoursTV = v.findViewById(R.id.workHoursTV);
    }

    //=== Public Methods ===
    public void setUserData(User user, double workHours, int totalHours) {
        this.user = user;
        // Hours are updated even for a null user, but the name and badge tint only change for a
        // non-null user. A null user therefore keeps the previous name and tint.
        setWorkingHours(workHours, totalHours);
        if(user != null) {
            setDisplayName(AppUtils.getUserDisplayName(user));
            // Tints the nameRL background with the profile's hex colour, or black when there is no
            // profile colour or its hex is empty. Color.parseColor throws IllegalArgumentException
            // on text it cannot parse.
            if(user.getProfileColor() != null && !TextUtils.isEmpty(user.getProfileColor().getHex_code())) {
                nameRL.getBackground().setColorFilter(Color.parseColor(user.getProfileColor().getHex_code()), PorterDuff.Mode.SRC_ATOP);
            } else {
                nameRL.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public void setWorkingHours(double workHours, int totalHours) {
        this.workHours = workHours;
        this.totalHours = totalHours;
        String workHoursStr = StringUtils.getDoubleNumberFormatToOneOrZeroDecimal(workHours);
        workHoursTV.setText(String.format(Locale.getDefault(),workHoursStr + "/%d hrs", workHours, totalHours));
        // Over-assigned hours are shown in red, e.g. 9 of 8. Exactly 8 of 8 stays dark blue.
        workHoursTV.setTextColor(ContextCompat.getColor(getContext(), workHours > totalHours ? R.color.red : R.color.dark_blue2));
    }

    /**
     * Applies the change to the last hours shown, e.g. 8 - 3 + 5 = 10, then redraws against the
     * unchanged totalHours.
     */
    public void reAssignWorkingHours(double oldHoursToRemove, double newHoursToAdd) {
        double totalWorkingHours = workHours - oldHoursToRemove + newHoursToAdd;
        setWorkingHours(totalWorkingHours, totalHours);
    }

    public void setDisplayName(String displayName) {
        displayNameTV.setText(Util.getEmptyOrWithValueString(displayName));
    }

    /**
     * Also colours the inner dailyUserView, so the inflated child carries the same colour as the
     * frame.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        dailyUserView.setBackgroundColor(color);
    }

    //=== Getters ===
    public double getWorkHours() {
        return workHours;
    }

    public int getTotalHours() {
        return totalHours;
    }

    public User getUser() {
        return user;
    }

    //=== Static Methods ===
    public static DailyUserView createDailyUserView(Context context, int topMargin, int bgColor) {
        DailyUserView dailyUserView = new DailyUserView(context);
        float widthDps = context.getResources().getDimension(R.dimen.daily_view_users_width);
        float heightDps = context.getResources().getDimension(R.dimen.daily_view_users_height);
        final float scale = context.getResources().getDisplayMetrics().density;
        int widthPixels = Util.dpsToPixels(context, (int) (widthDps / scale));
        int heightPixels = Util.dpsToPixels(context, (int) (heightDps / scale));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPixels, heightPixels);
        int topMarginPx = Util.dpsToPixels(context, topMargin);
        lp.setMargins(0,topMarginPx,0,0);
        dailyUserView.setLayoutParams(lp);
        // This goes through the override above, so both the frame and the inner layout receive
        // bgColor.
        dailyUserView.setBackgroundColor(bgColor);
        return dailyUserView;
    }

}
