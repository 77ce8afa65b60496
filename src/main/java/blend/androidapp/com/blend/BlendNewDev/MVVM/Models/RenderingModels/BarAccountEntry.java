/*
 * Describes one account row in a selectable list, holding its id, name, description, logo, slug,
 * selection state and badge count as public fields with matching accessors. The nested
 * BarAccountType picks the row variant; it is stored as a numeric id and recovered by fromId.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

public class BarAccountEntry <T> extends BaseRenderingModelEntry<T> {

    /**
     * The only constructor always overwrites this default with its argument, even null, so the V1
     * value never survives construction.
     */
    public BarAccountType barAccountType = BarAccountType.BarAccountV1;

    public long bar_id;
    public String bar_name;
    public String bar_desc;
    public String bar_logo;
    public String bar_slug;
    public boolean is_selected_bar;
    /**
     * Starts at 0 until setBar_badge_count is called.
     */
    public int bar_badge_count = 0;

    public enum BarAccountType{
        BarAccountV1(1),
        BarAccountV2(2),
        CreateNewAccount(3);

        private int id;
        private BarAccountType(int value){
            id = value;
        }

        public int getId(){
            return id;
        }

        /**
         * Scans the values in order and returns the first with a matching id; unknown ids fall
         * back to BarAccountV1. For example, fromId(3) gives CreateNewAccount, while fromId(0) or
         * fromId(9) gives BarAccountV1, so no input yields null.
         */
        public static BarAccountType fromId(int id){
            for (BarAccountType type : BarAccountType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return BarAccountV1;
        }
    }

    public BarAccountEntry(T data, Class<T> type, BarAccountType barAccountType) {
        super(data, type);
        this.barAccountType = barAccountType;

    }

    public BarAccountType getBarAccountType() {
        return barAccountType;
    }

    public void setBarAccountType(BarAccountType barAccountType) {
        this.barAccountType = barAccountType;
    }

    public long getBar_id() {
        return bar_id;
    }

    public void setBar_id(long bar_id) {
        this.bar_id = bar_id;
    }

    public String getBar_name() {
        return bar_name;
    }

    public void setBar_name(String bar_name) {
        this.bar_name = bar_name;
    }

    public String getBar_desc() {
        return bar_desc;
    }

    public void setBar_desc(String bar_desc) {
        this.bar_desc = bar_desc;
    }

    public String getBar_logo() {
        return bar_logo;
    }

    public void setBar_logo(String bar_logo) {
        this.bar_logo = bar_logo;
    }

    public String getBar_slug() {
        return bar_slug;
    }

    public void setBar_slug(String bar_slug) {
        this.bar_slug = bar_slug;
    }

    public boolean isIs_selected_bar() {
        return is_selected_bar;
    }

    public void setIs_selected_bar(boolean is_selected_bar) {
        this.is_selected_bar = is_selected_bar;
    }

    public int getBar_badge_count() {
        return bar_badge_count;
    }

    public void setBar_badge_count(int bar_badge_count) {
        this.bar_badge_count = bar_badge_count;
    }
}
