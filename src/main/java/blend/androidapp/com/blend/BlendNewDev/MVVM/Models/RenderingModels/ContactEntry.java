/*
 * Models one row of a contact list, where ContactType marks a header, a contact to choose or a
 * selected contact. isSelected is a separate selection flag that the constructor resets to false.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

public class ContactEntry<T> extends BaseRenderingModelEntry<T> {

    public enum ContactType{
        Header(1),
        ContactChoose(2),
        ContactSelected(3);

        private int id;
        private ContactType(int value){
            id = value;
        }
        public int getId(){
            return id;
        }

        /**
         * Unknown ids fall back to Header, so fromId(2) gives ContactChoose but fromId(4) gives
         * Header.
         */
        public static ContactType fromId(int id){
            for (ContactType type : ContactType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return Header;
        }
    }

    /**
     * Overwritten by the constructor's argument, even null.
     */
    private ContactType contactType = ContactType.Header;
    private boolean isSelected;

    public ContactEntry(T data, Class<T> type, ContactType contactType) {
        super(data, type);
        this.contactType = contactType;
        this.isSelected = false;
    }

    public ContactType getContactType() {
        return contactType;
    }

    public void setContactType(ContactType contactType) {
        this.contactType = contactType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
