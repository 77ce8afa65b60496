/*
 * Holds the state behind a week bar's review area: whether shift requirements can be edited,
 * whether requests are pending, and a list of off-duty review entries. The constructor only passes
 * data and type to the base entry, so both flags start false and the list starts null.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import java.util.List;

public class WeekBarReviewsEntry<T> extends BaseRenderEntry<T>
{
    private boolean isEnableEditShiftRequirements;
    private boolean hasPendingRequests;
    private List<ReviewOffDutyEntry> reviewOffDutyEntryList;

    public WeekBarReviewsEntry(T data, Class<T> type) {
        super(data, type);
    }

    public boolean isEnableEditShiftRequirements() {
        return isEnableEditShiftRequirements;
    }

    public void setEnableEditShiftRequirements(boolean enableEditShiftRequirements) {
        isEnableEditShiftRequirements = enableEditShiftRequirements;
    }

    public List<ReviewOffDutyEntry> getReviewOffDutyEntryList() {
        return reviewOffDutyEntryList;
    }

    public void setReviewOffDutyEntryList(List<ReviewOffDutyEntry> reviewOffDutyEntryList) {
        this.reviewOffDutyEntryList = reviewOffDutyEntryList;
    }

    public boolean isHasPendingRequests() {
        return hasPendingRequests;
    }

    public void setHasPendingRequests(boolean hasPendingRequests) {
        this.hasPendingRequests = hasPendingRequests;
    }
}
