/*
 * Bundles a start date string, an end date string, a schedule page type and an Android Bundle into
 * one value, all set together in the constructor and replaceable through setters.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects;

import android.os.Bundle;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;

public class ReloadFragment {

    /**
     * Dates are plain strings; no format is checked here, and the constructor always replaces
     * these empty-string defaults.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * The constructor overwrites the NONE default, so passing null stores null, not NONE.
     */
    private PublicEnums.SchedulePageType reloadPageType = PublicEnums.SchedulePageType.NONE;
    /**
     * The Bundle reference itself is stored, so later changes the caller makes to that Bundle are
     * seen through getBundle.
     */
    private Bundle bundle = null;

    public ReloadFragment(String startDate, String endDate, PublicEnums.SchedulePageType reloadPageType, Bundle bundle) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.reloadPageType = reloadPageType;
        this.bundle = bundle;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public PublicEnums.SchedulePageType getReloadPageType() {
        return reloadPageType;
    }

    public void setReloadPageType(PublicEnums.SchedulePageType reloadPageType) {
        this.reloadPageType = reloadPageType;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
