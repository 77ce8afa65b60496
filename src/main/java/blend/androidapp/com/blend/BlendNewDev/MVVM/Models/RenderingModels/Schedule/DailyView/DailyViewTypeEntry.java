/*
 * Tags a wrapped object with one of three daily-view row kinds so a consumer can tell employee
 * rows, category rows and NONE rows apart; the object and its class go to the base entry.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.DailyView;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderEntry;

public class DailyViewTypeEntry<T> extends BaseRenderEntry<T> {
    public enum DailyViewType {
        NONE,
        EMPLOYEE,
        CATEGORY;
    }

    private DailyViewType dailyViewType;

    public DailyViewTypeEntry(T object, Class<T> clazz, DailyViewType dailyViewType) {
        super(object, clazz);
        this.dailyViewType = dailyViewType;
    }

    public DailyViewType getDailyViewType() {
        return dailyViewType;
    }

    public void setDailyViewType(DailyViewType dailyViewType) {
        this.dailyViewType = dailyViewType;
    }
}
