/*
 * Carries one announcement's display values in public fields that callers fill after construction.
 * The constructor only hands data and type to the base class; employeeId starts at 0 and
 * authorName as an empty string.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

public class AnnouncementEntry <T> extends BaseRenderEntry<T> {

    public long announcementID;
    public String message;
    public String lastUpdateDate;
    public long employeeId = 0;
    public String authorName = "";
    public boolean isAnnouncementRead;
    public boolean requires_read_confirmation;
    public String haveReadTotal;

    public AnnouncementEntry(T data, Class<T> type) {
        super(data, type);
    }
}
