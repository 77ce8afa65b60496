/*
 * Wraps one row of a day-shift details list and tags the wrapped value with a DayShiftDetailsType
 * that tells the list which kind of row it is, from empty headers and event labels through own and
 * team shifts and days off to tab and pager rows. It also stores a selected tab position, starting
 * at 0.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

public class DayShiftDetailsEntry<T> extends BaseRenderingModelEntry<T> {

    private DayShiftDetailsType dayShiftDetailsType = DayShiftDetailsType.Empty_Header;
    private int selected_tab_position = 0;

    public enum DayShiftDetailsType {

        /**
         * Ids run from 1 to 12 in declaration order; fromId matches on these ids, so changing one
         * changes how a stored id maps back.
         */
        Empty_Header(1),
        Event_Label(2),

        My_Day_Off(3),
        My_Working_Shift(4),

        Team_Working_Shift_By_Time(5),
        Team_Working_Shift_By_Shift_Name(6),
        Team_Working_Shift_By_Shift_Name_Category(7),
        Team_Working_Shift_By_Shift_Name_User(8),

        Team_Day_Off(9),
        Team_Header_Day_Off(10),

        Tabs_Layout(11),
        ViewPager(12);

        private int id;

        private DayShiftDetailsType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Unknown ids, such as 0 or 13, fall back to Empty_Header.
         */
        public static DayShiftDetailsType fromId(int id) {
            for (DayShiftDetailsType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return Empty_Header;
        }

    }

    /**
     * The Empty_Header initializer runs first and is then replaced by this argument.
     */
    public DayShiftDetailsEntry(T value, Class<T> clazz, DayShiftDetailsType dayShiftDetailsType) {
        super(value, clazz);
        this.dayShiftDetailsType = dayShiftDetailsType;
    }

    public DayShiftDetailsType getDayShiftDetailsType() {
        return dayShiftDetailsType;
    }

    public void setDayShiftDetailsType(DayShiftDetailsType dayShiftDetailsType) {
        this.dayShiftDetailsType = dayShiftDetailsType;
    }

    public int getSelected_tab_position() {
        return selected_tab_position;
    }

    public void setSelected_tab_position(int selected_tab_position) {
        this.selected_tab_position = selected_tab_position;
    }
}
