/*
 * Static helpers that sort a DutyRequestEntry by its DUTY_REQUEST_TYPE into rejected, pending and
 * approved groups. They turn that grouping into what the schedule screens draw: a
 * DragShiftView.DragViewType, a label string from resources, or yes/no answers about pending,
 * approved, rejected or part-time requests. The label methods also consult isARequest, so an
 * approved manual day off reads differently depending on the entry's backend id and
 * added_by_manager value. No state is held, so the methods can be called in any order. A last
 * helper renders a schedule header and its RecyclerView into one combined Bitmap.
 */
package blend.androidapp.com.blend.BlendNewDev.Common.ScheduleHelpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.Common.BitmapUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.DraggableViews.DragShiftView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ScheduleViews.ScheduleDaysView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DutyRequestEntry;
import blend.androidapp.com.blend.R;

import net.obdanor.template.database.DutyRequest;

/**
 * Holds no fields; every method is static and works only from its arguments.
 */
public class ScheduleUtils {

    /**
     * True only for a non-null entry whose backend id is neither -1 nor 0 and whose
     * added_by_manager value is 0; for example backend id 57 with added_by_manager 1 gives false.
     * The null check comes first, so null returns false rather than throwing.
     */
    public static boolean isARequest(DutyRequestEntry dutyRequest) {
        return dutyRequest != null
                && dutyRequest.getBackendId() != -1
                && dutyRequest.getBackendId() != 0
                && dutyRequest.getAdded_by_manager() == 0;
    }

    /**
     * Maps the request type to a drag-view style. NOT_FOUND, the five REJECTED_ values and
     * approved whole-day offs (manual or automatic) stay DAY_OFF, and the five PENDING_ values
     * become DAY_OFF_WITH_PENDING_REQUEST. APPROVED_ANNUAL_LEAVE becomes ANNUAL_LEAVE and both
     * approved part-time values become PART_DAY_OFF.
     */
    public static DragShiftView.DragViewType getDayOffDragViewTypeInDailyView(Context context, DutyRequestEntry dutyRequest) {
        DragShiftView.DragViewType dragViewType = DragShiftView.DragViewType.DAY_OFF;
        boolean isARequest = isARequest(dutyRequest);
        // The entry is dereferenced here with no null check, so callers must pass a non-null entry
        // even though isARequest above accepts null; the same holds for both wording methods
        // below.
        switch (dutyRequest.getDutyRequestType()) {
            case NOT_FOUND:
                dragViewType = DragShiftView.DragViewType.DAY_OFF;
                break;
            case REJECTED_DAY_OFF:
                dragViewType = DragShiftView.DragViewType.DAY_OFF;
                break;
            case REJECTED_AUTOMATIC_DAY_OFF:
                dragViewType = DragShiftView.DragViewType.DAY_OFF;
                break;
            case REJECTED_ANNUAL_LEAVE:
                dragViewType = DragShiftView.DragViewType.DAY_OFF;
                break;
            case REJECTED_PART_TIME:
                dragViewType = DragShiftView.DragViewType.DAY_OFF;
                break;
            case REJECTED_AUTOMATIC_PART_TIME:
                dragViewType = DragShiftView.DragViewType.DAY_OFF;
                break;
            case PENDING_DAY_OFF:
                dragViewType = DragShiftView.DragViewType.DAY_OFF_WITH_PENDING_REQUEST;
                break;
            case PENDING_AUTOMATIC_DAY_OFF:
                dragViewType = DragShiftView.DragViewType.DAY_OFF_WITH_PENDING_REQUEST;
                break;
            case PENDING_ANNUAL_LEAVE:
                dragViewType = DragShiftView.DragViewType.DAY_OFF_WITH_PENDING_REQUEST;
                break;
            case PENDING_PART_TIME:
                dragViewType = DragShiftView.DragViewType.DAY_OFF_WITH_PENDING_REQUEST;
                break;
            case PENDING_AUTOMATIC_PART_TIME:
                dragViewType = DragShiftView.DragViewType.DAY_OFF_WITH_PENDING_REQUEST;
                break;
            case APPROVED_DAY_OFF:
                dragViewType = DragShiftView.DragViewType.DAY_OFF;
                break;
            case APPROVED_AUTOMATIC_DAY_OFF:
                dragViewType = DragShiftView.DragViewType.DAY_OFF;
                break;
            case APPROVED_ANNUAL_LEAVE:
                dragViewType = DragShiftView.DragViewType.ANNUAL_LEAVE;
                break;
            case APPROVED_PART_TIME:
                dragViewType = DragShiftView.DragViewType.PART_DAY_OFF;
                break;
            case APPROVED_AUTOMATIC_PART_TIME:
                dragViewType = DragShiftView.DragViewType.PART_DAY_OFF;
                break;
            // Any type the switch does not list keeps the DAY_OFF value set before the switch.
            default:
                break;
        }
        return dragViewType;
    }

    /**
     * Chooses the lower-case label for the daily view. Rejected and NOT_FOUND entries get an empty
     * string, so no label is drawn, and pending ones get the generic request text. Approved ones
     * get a text per kind: annual leave, time off for both part-time values, and for whole days a
     * wording that depends on isARequest.
     */
    public static String getDayOffWordingStringInDailyView(Context context, DutyRequestEntry dutyRequest) {
        // This starting value is returned only for types the switch does not list, because every
        // listed case overwrites it.
        String dayOffString = context.getString(R.string.day_off_lower);
        boolean isARequest = isARequest(dutyRequest);
        switch (dutyRequest.getDutyRequestType()) {
            case NOT_FOUND:
                dayOffString = "";
                break;
            case REJECTED_DAY_OFF:
                dayOffString = "";
                break;
            case REJECTED_AUTOMATIC_DAY_OFF:
                dayOffString = "";
                break;
            case REJECTED_ANNUAL_LEAVE:
                dayOffString = "";
                break;
            case REJECTED_PART_TIME:
                dayOffString = "";
                break;
            case REJECTED_AUTOMATIC_PART_TIME:
                dayOffString = "";
                break;
            // All five pending types share one label, so the daily view does not tell a pending
            // annual leave from a pending part-time request by its text.
            case PENDING_DAY_OFF:
                dayOffString = context.getString(R.string.request);
                break;
            case PENDING_AUTOMATIC_DAY_OFF:
                dayOffString = context.getString(R.string.request);
                break;
            case PENDING_ANNUAL_LEAVE:
                dayOffString = context.getString(R.string.request);
                break;
            case PENDING_PART_TIME:
                dayOffString = context.getString(R.string.request);
                break;
            case PENDING_AUTOMATIC_PART_TIME:
                dayOffString = context.getString(R.string.request);
                break;
            case APPROVED_DAY_OFF:
                // Example: an approved day off with backend id 12 and added_by_manager 0 shows
                // approved_day_off_no_new_line. The same entry with added_by_manager 1, or with
                // backend id -1, falls back to plain day_off_lower.
                dayOffString = isARequest ? context.getString(R.string.approved_day_off_no_new_line) : context.getString(R.string.day_off_lower);
                break;
            case APPROVED_AUTOMATIC_DAY_OFF:
                // The automatic variant skips the isARequest test and uses the approved wording in
                // every case.
                dayOffString = context.getString(R.string.approved_day_off_no_new_line);
                break;
            case APPROVED_ANNUAL_LEAVE:
                dayOffString = context.getString(R.string.annual_leave_lower);
                break;
            case APPROVED_PART_TIME:
                dayOffString = context.getString(R.string.approved_time_off_lower);
                break;
            case APPROVED_AUTOMATIC_PART_TIME:
                dayOffString = context.getString(R.string.approved_time_off_lower);
                break;
            default:
                break;
        }
        return dayOffString;
    }

    /**
     * Employee-view counterpart of the daily wording: it starts from an empty string and returns
     * text only for approved types, using the approved_ strings instead of the daily view's
     * lower-case ones.
     */
    public static String getDayOffWordingStringInEmployeeView(Context context, DutyRequestEntry dutyRequest) {
        String dayOffString = "";
        boolean isARequest = isARequest(dutyRequest);
        switch (dutyRequest.getDutyRequestType()) {
            case NOT_FOUND:
                dayOffString = "";
                break;
            case REJECTED_DAY_OFF:
                dayOffString = "";
                break;
            case REJECTED_AUTOMATIC_DAY_OFF:
                dayOffString = "";
                break;
            case REJECTED_ANNUAL_LEAVE:
                dayOffString = "";
                break;
            case REJECTED_PART_TIME:
                dayOffString = "";
                break;
            case REJECTED_AUTOMATIC_PART_TIME:
                dayOffString = "";
                break;
            // Unlike the daily view, pending requests get no label here, so NOT_FOUND and every
            // REJECTED_ and PENDING_ type yield an empty string.
            case PENDING_DAY_OFF:
                dayOffString = "";
                break;
            case PENDING_AUTOMATIC_DAY_OFF:
                dayOffString = "";
                break;
            case PENDING_ANNUAL_LEAVE:
                dayOffString = "";
                break;
            case PENDING_PART_TIME:
                dayOffString = "";
                break;
            case PENDING_AUTOMATIC_PART_TIME:
                dayOffString = "";
                break;
            case APPROVED_DAY_OFF:
                // An approved day off for which isARequest is false gets no label in this view,
                // whereas the daily view still shows day_off_lower for it.
                dayOffString = isARequest ? context.getString(R.string.approved_day_off) : "";
                break;
            case APPROVED_AUTOMATIC_DAY_OFF:
                dayOffString = context.getString(R.string.approved_day_off);
                break;
            case APPROVED_ANNUAL_LEAVE:
                dayOffString = context.getString(R.string.approved_annual_leave);
                break;
            case APPROVED_PART_TIME:
                dayOffString = context.getString(R.string.approved_time_off);
                break;
            case APPROVED_AUTOMATIC_PART_TIME:
                dayOffString = context.getString(R.string.approved_time_off);
                break;
            default:
                break;
        }
        return dayOffString;
    }

    /**
     * True only for the five PENDING_ types. A null entry, NOT_FOUND, any REJECTED_ or APPROVED_
     * type, and any unlisted type all give false.
     */
    public static boolean hasPendingDutyRequestType(Context context, DutyRequestEntry dutyRequest) {
        if (dutyRequest != null) {
            boolean hasPendingDutyRequestType = false;
            switch (dutyRequest.getDutyRequestType()) {
                case NOT_FOUND:
                    hasPendingDutyRequestType = false;
                    break;
                case REJECTED_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case REJECTED_AUTOMATIC_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case REJECTED_ANNUAL_LEAVE:
                    hasPendingDutyRequestType = false;
                    break;
                case REJECTED_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case REJECTED_AUTOMATIC_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_DAY_OFF:
                    hasPendingDutyRequestType = true;
                    break;
                case PENDING_AUTOMATIC_DAY_OFF:
                    hasPendingDutyRequestType = true;
                    break;
                case PENDING_ANNUAL_LEAVE:
                    hasPendingDutyRequestType = true;
                    break;
                case PENDING_PART_TIME:
                    hasPendingDutyRequestType = true;
                    break;
                case PENDING_AUTOMATIC_PART_TIME:
                    hasPendingDutyRequestType = true;
                    break;
                case APPROVED_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_AUTOMATIC_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_ANNUAL_LEAVE:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_AUTOMATIC_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                default:
                    break;
            }
            return hasPendingDutyRequestType;
        }
        return false;
    }

    /**
     * Same shape as hasPendingDutyRequestType, but true only for the five APPROVED_ types (day
     * off, annual leave or part time, manual or automatic); null and unlisted types give false.
     */
    public static boolean hasApprovedDutyRequestType(Context context, DutyRequestEntry dutyRequest) {
        if (dutyRequest != null) {
            boolean hasPendingDutyRequestType = false;
            switch (dutyRequest.getDutyRequestType()) {
                case NOT_FOUND:
                    hasPendingDutyRequestType = false;
                    break;
                case REJECTED_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case REJECTED_AUTOMATIC_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case REJECTED_ANNUAL_LEAVE:
                    hasPendingDutyRequestType = false;
                    break;
                case REJECTED_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case REJECTED_AUTOMATIC_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_AUTOMATIC_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_ANNUAL_LEAVE:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_AUTOMATIC_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_DAY_OFF:
                    hasPendingDutyRequestType = true;
                    break;
                case APPROVED_AUTOMATIC_DAY_OFF:
                    hasPendingDutyRequestType = true;
                    break;
                case APPROVED_ANNUAL_LEAVE:
                    hasPendingDutyRequestType = true;
                    break;
                case APPROVED_PART_TIME:
                    hasPendingDutyRequestType = true;
                    break;
                case APPROVED_AUTOMATIC_PART_TIME:
                    hasPendingDutyRequestType = true;
                    break;
                default:
                    break;
            }
            return hasPendingDutyRequestType;
        }
        return false;
    }

    /**
     * True only for the five REJECTED_ types. NOT_FOUND returns false here, which is what
     * separates this method from hasRejectedDutyRequestTypeOrNone.
     */
    public static boolean hasRejectedDutyRequestType(Context context, DutyRequestEntry dutyRequest) {
        if (dutyRequest != null) {
            boolean hasPendingDutyRequestType = false;
            switch (dutyRequest.getDutyRequestType()) {
                case NOT_FOUND:
                    hasPendingDutyRequestType = false;
                    break;
                case REJECTED_DAY_OFF:
                    hasPendingDutyRequestType = true;
                    break;
                case REJECTED_AUTOMATIC_DAY_OFF:
                    hasPendingDutyRequestType = true;
                    break;
                case REJECTED_ANNUAL_LEAVE:
                    hasPendingDutyRequestType = true;
                    break;
                case REJECTED_PART_TIME:
                    hasPendingDutyRequestType = true;
                    break;
                case REJECTED_AUTOMATIC_PART_TIME:
                    hasPendingDutyRequestType = true;
                    break;
                case PENDING_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_AUTOMATIC_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_ANNUAL_LEAVE:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_AUTOMATIC_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_AUTOMATIC_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_ANNUAL_LEAVE:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_AUTOMATIC_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                default:
                    break;
            }
            return hasPendingDutyRequestType;
        }
        return false;
    }

    /**
     * Treats a rejected request and NOT_FOUND alike and returns true for both; pending, approved
     * and unlisted types give false.
     */
    public static boolean hasRejectedDutyRequestTypeOrNone(Context context, DutyRequestEntry dutyRequest) {
        if (dutyRequest != null) {
            boolean hasPendingDutyRequestType = false;
            switch (dutyRequest.getDutyRequestType()) {
                case NOT_FOUND:
                    hasPendingDutyRequestType = true;
                    break;
                case REJECTED_DAY_OFF:
                    hasPendingDutyRequestType = true;
                    break;
                case REJECTED_AUTOMATIC_DAY_OFF:
                    hasPendingDutyRequestType = true;
                    break;
                case REJECTED_ANNUAL_LEAVE:
                    hasPendingDutyRequestType = true;
                    break;
                case REJECTED_PART_TIME:
                    hasPendingDutyRequestType = true;
                    break;
                case REJECTED_AUTOMATIC_PART_TIME:
                    hasPendingDutyRequestType = true;
                    break;
                case PENDING_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_AUTOMATIC_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_ANNUAL_LEAVE:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case PENDING_AUTOMATIC_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_AUTOMATIC_DAY_OFF:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_ANNUAL_LEAVE:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                case APPROVED_AUTOMATIC_PART_TIME:
                    hasPendingDutyRequestType = false;
                    break;
                default:
                    break;
            }
            return hasPendingDutyRequestType;
        }
        // A null entry returns false even though it carries no request, so null is not treated
        // like NOT_FOUND.
        return false;
    }

    /**
     * True only for an approved part-time entry, manual or automatic, whose from and until time
     * strings are both non-empty and whose from_time or until_time is non-zero. For example,
     * from_time 0 with until_time 0 fails even when both strings are filled, while from_time 0
     * with until_time 5 passes.
     */
    public static boolean hasPartTimeOff(Context context, DutyRequestEntry dutyRequest) {
        boolean hasPartDayOff = dutyRequest != null
                && (dutyRequest.getDutyRequestType() == DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_PART_TIME
                || dutyRequest.getDutyRequestType() == DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_AUTOMATIC_PART_TIME)
                && !TextUtils.isEmpty(dutyRequest.getFrom_time_string())
                && !TextUtils.isEmpty(dutyRequest.getUntil_time_string())
                && (dutyRequest.getFrom_time() != 0 || dutyRequest.getUntil_time() != 0);

        return hasPartDayOff;
    }

    /**
     * Narrower than hasPartTimeOff: only APPROVED_AUTOMATIC_PART_TIME qualifies, with the same
     * string and non-zero time checks.
     */
    public static boolean hasRecurringPartTimeOff(Context context, DutyRequestEntry dutyRequest) {
        boolean hasPartDayOff = dutyRequest != null
                && (dutyRequest.getDutyRequestType() == DutyRequestEntry.DUTY_REQUEST_TYPE.APPROVED_AUTOMATIC_PART_TIME)
                && !TextUtils.isEmpty(dutyRequest.getFrom_time_string())
                && !TextUtils.isEmpty(dutyRequest.getUntil_time_string())
                && (dutyRequest.getFrom_time() != 0 || dutyRequest.getUntil_time() != 0);

        return hasPartDayOff;
    }

    /**
     * Overload for the database DutyRequest: the raw request type id is mapped through
     * WORK_REQUESTS_TYPES.fromId and must equal AUTOMATIC_PART_TIME. Unlike the entry overload, it
     * checks no time strings and no approval state, only that from_time or until_time is non-zero.
     */
    public static boolean hasRecurringPartTimeOff(Context context, DutyRequest dutyRequest) {
        boolean hasPartDayOff = dutyRequest != null
                && (PublicEnums.WORK_REQUESTS_TYPES.fromId(dutyRequest.getRequest_type())
                 == PublicEnums.WORK_REQUESTS_TYPES.AUTOMATIC_PART_TIME)
                && (dutyRequest.getFrom_time() != 0 || dutyRequest.getUntil_time() != 0);

        return hasPartDayOff;
    }

    /**
     * Pending counterpart of hasPartTimeOff: it accepts PENDING_PART_TIME or
     * PENDING_AUTOMATIC_PART_TIME with the same string and non-zero time checks.
     */
    public static boolean hasPendingPartTimeOff(Context context, DutyRequestEntry dutyRequest) {
        boolean hasPartDayOff = dutyRequest != null
                && (dutyRequest.getDutyRequestType() == DutyRequestEntry.DUTY_REQUEST_TYPE.PENDING_PART_TIME
                || dutyRequest.getDutyRequestType() == DutyRequestEntry.DUTY_REQUEST_TYPE.PENDING_AUTOMATIC_PART_TIME)
                && !TextUtils.isEmpty(dutyRequest.getFrom_time_string())
                && !TextUtils.isEmpty(dutyRequest.getUntil_time_string())
                && (dutyRequest.getFrom_time() != 0 || dutyRequest.getUntil_time() != 0);

        return hasPartDayOff;
    }

    /**
     * True only when the entry is rejected or NOT_FOUND and the page is EDIT_SHIFT_REQUIREMENTS; a
     * null entry gives false whatever the page.
     */
    public static boolean hasRejectedDutyRequestTypeOrNoneInEditShiftReqPage(Context context, DutyRequestEntry dutyRequest, PublicEnums.SchedulePageType schedulePageType) {
        return ScheduleUtils.hasRejectedDutyRequestTypeOrNone(context, dutyRequest)
                && schedulePageType == PublicEnums.SchedulePageType.EDIT_SHIFT_REQUIREMENTS;
    }

    /**
     * Builds one image of the employee view. The day header is drawn at the RecyclerView's width
     * on the main black background, and the list is drawn on light grey. The two bitmaps are then
     * passed to combineBitmapsVertically, header first.
     */
    public static Bitmap getEmployeeViewShiftViewScreenshotBitmap(ScheduleDaysView daysView, RecyclerView recyclerView) {
        // 1. Load header
        Bitmap headerBitmap = BitmapUtils.loadBitmapFromView(daysView, recyclerView.getWidth(), daysView.getHeight(), R.color.colorBlackMainBackground);

        // 2. Load recycler
        recyclerView.scrollToPosition(0);
        // After scrolling to position 0, the list is re-measured with its current width fixed and
        // its height UNSPECIFIED, so it can report the height it wants with no upper bound rather
        // than its on-screen height.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // getMeasuredHeight is read right after the measure call above, so this step must stay
        // below it; the measured height, not getHeight(), sizes the list bitmap.
        Bitmap recyclerBitmap = BitmapUtils.loadBitmapFromView(recyclerView, recyclerView.getWidth(), recyclerView.getMeasuredHeight(), R.color.light_grey_2);

        // 3. Combine
        return BitmapUtils.combineBitmapsVertically(headerBitmap, recyclerBitmap);
    }

}
