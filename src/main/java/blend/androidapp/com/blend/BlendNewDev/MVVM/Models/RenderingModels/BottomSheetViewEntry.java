/*
 * Models one item of a bottom sheet list. BottomSheetListItemType chooses the item variant, from
 * headers and cancel rows to contact, divider, phone and cost type actions. imageRes, title,
 * textColor and backgroundColor hold its display values. The type is given at construction, and
 * the other values are set afterwards through setters.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

public class BottomSheetViewEntry <T> extends BaseRenderingModelEntry<T> {

    /**
     * The constructor always overwrites this default with its argument, even null.
     */
    private BottomSheetListItemType bottomSheetListItemType = BottomSheetListItemType.Header;
    /**
     * The three int fields start at 0, and title starts null until their setters run.
     */
    private int imageRes;
    private String title;
    private int textColor;
    private int backgroundColor;

    public enum BottomSheetListItemType{
        Header(1),
        Call(2),
        Message(3),
        ViewProfile(4),
        ContactHeader(5),
        ContactCancel(6),
        ContactPhoneNumber(7),
        ContactActionEditName(8),
        ContactActionEditNumber(9),
        ContactActionRemove(10),
        EmployeeDividerRename(11),
        EmployeeDividerDelete(12),
        ScheduleDividerRename(13),
        ScheduleDividerDelete(14),
        AddPhoneHeader(15),
        AddPhoneActionContacts(16),
        AddPhoneActionManually(17),
        Cancel(18),
        CostTypeHeader(19),
        CostTypeActionPerHour(20),
        CostTypeActionPerDay(21),
        CostTypeCancel(22);

        private int id;
        private BottomSheetListItemType(int value){
            id = value;
        }
        public int getId(){
            return id;
        }

        /**
         * Scans all 22 values for a matching id; anything outside 1 to 22 falls back to Header.
         * For example, fromId(17) gives AddPhoneActionManually and fromId(-1) gives Header.
         */
        public static BottomSheetListItemType fromId(int id){
            for (BottomSheetListItemType type : BottomSheetListItemType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return Header;
        }
    }

    public BottomSheetViewEntry(T data, Class<T> type, BottomSheetListItemType bottomSheetListItemType) {
        super(data, type);
        this.bottomSheetListItemType = bottomSheetListItemType;
    }

    public BottomSheetListItemType getBottomSheetListItemType() {
        return bottomSheetListItemType;
    }

    public void setBottomSheetListItemType(BottomSheetListItemType bottomSheetListItemType) {
        this.bottomSheetListItemType = bottomSheetListItemType;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
