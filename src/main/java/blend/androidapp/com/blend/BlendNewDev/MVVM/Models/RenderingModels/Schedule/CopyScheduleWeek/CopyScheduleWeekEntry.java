/*
 * Wraps a typed object with a copy-week kind and a mutable selection flag, and passes the object
 * and its class straight to the base entry constructor. The kind comes from a nested enum that can
 * be looked up by integer id.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Schedule.CopyScheduleWeek;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

public class CopyScheduleWeekEntry<T> extends BaseRenderingModelEntry<T> {
    public enum CopyScheduleWeekType {
        Week(1);
        private int id;

        private CopyScheduleWeekType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans every constant for a matching id; an unknown id such as 7 falls back to Week
         * instead of returning null, so this lookup never yields null.
         */
        public static CopyScheduleWeekType fromId(int id) {
            for(CopyScheduleWeekType type : CopyScheduleWeekType.values()) {
                if(type.getId() == id) {
                    return type;
                }
            }
            return CopyScheduleWeekType.Week;
        }
    }

    private CopyScheduleWeekType copyScheduleWeekType;
    /**
     * Set at construction and changed later through setSelected; nothing here links it to the
     * selection state of other entries.
     */
    private boolean isSelected;

    public CopyScheduleWeekEntry(T object, Class<T> clazz, CopyScheduleWeekType copyScheduleWeekType, boolean isSelected) {
        super(object, clazz);
        this.copyScheduleWeekType = copyScheduleWeekType;
        this.isSelected = isSelected;
    }

    public CopyScheduleWeekType getCopyScheduleWeekType() {
        return copyScheduleWeekType;
    }

    public void setCopyScheduleWeekType(CopyScheduleWeekType copyScheduleWeekType) {
        this.copyScheduleWeekType = copyScheduleWeekType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
