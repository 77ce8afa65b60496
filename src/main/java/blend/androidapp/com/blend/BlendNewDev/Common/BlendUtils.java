/*
 * Maps work-request types to localized titles and decides whether a user is still awaiting an
 * invitation.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.text.TextUtils;

import blend.androidapp.com.blend.R;

import net.obdanor.template.database.User;

public class BlendUtils {
    public static String getRequestTypeTitle(Context context, String requestType) {
        if (!TextUtils.isEmpty(requestType)) {
            // requestType must equal a type's getNameUp() exactly. Off-duty, automatic off-duty
            // and part-time all share the day-off title, and any other, null or empty value gives
            // "".
            if (requestType.equals(net.obdanor.template.utilities.common.PublicEnums.WORK_REQUESTS_TYPES.OFFDUTY.getNameUp()))
                return context.getString(R.string.day_off_lower);
            else if (requestType.equals(net.obdanor.template.utilities.common.PublicEnums.WORK_REQUESTS_TYPES.AUTOMATIC_OFFDUTY.getNameUp()))
                return context.getString(R.string.day_off_lower);
            else if (requestType.equals(net.obdanor.template.utilities.common.PublicEnums.WORK_REQUESTS_TYPES.ANNUAL_LEAVE.getNameUp()))
                return context.getString(R.string.annual_leave);
            else if (requestType.equals(net.obdanor.template.utilities.common.PublicEnums.WORK_REQUESTS_TYPES.PART_TIME.getNameUp()))
                return context.getString(R.string.day_off_lower);
        }
        return "";
    }

    public static String getRequestTypeTitleInReviewOffDutyRequests(Context context, PublicEnums.WORK_REQUESTS_TYPES work_requests_types, boolean optAccept) {
        String title = "";
        // A null type throws NullPointerException at this switch, and types with no case return
        // "". Spaces become line breaks, so each word of an uppercased label sits on its own line,
        // while the approved prefix stays on a line of its own.
        switch (work_requests_types) {
            case AUTOMATIC_OFFDUTY:
                title = context.getString(R.string.fixed_day_off_lower).toUpperCase().replace(" ", "\n");
                break;
            case ANNUAL_LEAVE:
                title = context.getString(R.string.annual_leave_lower).toUpperCase().replace(" ", "\n");
                break;
            case OFFDUTY:
                title = optAccept ? context.getString(R.string.day_off_lower).toUpperCase().replace(" ", "\n") : context.getString(R.string.approved).toUpperCase() + "\n" + context.getString(R.string.day_off_lower).toUpperCase().replace(" ", "\n");
                break;
            case PART_TIME:
            case AUTOMATIC_PART_TIME:
                title = context.getString(R.string.approved).toUpperCase() + "\n" + context.getString(R.string.part_day_off_lower).toUpperCase().replace(" ", "\n");
                break;
        }
        return title;
    }

    public static boolean isUserNotInvitedOrHasInvitePending(User user) {
        if (user != null) {
            // A last_seen later than last_invite_at returns false at once: last_seen 500 with
            // last_invite_at 300 gives false, while last_seen 100 with 300 gives true. When
            // last_invite_at is 0 or -1 and not exceeded, the skip_sms_invitation flag decides.
            if (user.getLast_seen() > user.getLast_invite_at())
                return false;
            else if ((user.getLast_invite_at() != 0) && (user.getLast_invite_at() != -1))
                return true;
            else
                return user.getSkip_sms_invitation();
        }
        return false;
    }
}
