/*
 * Represents one settings row identified by a BarSettingsKey: name and value hold its label and
 * text, and imageUrl, imgBase64 and bitmap carry an optional picture. The three constructors
 * differ only in their last argument, which sets date or isChecked. timezone and currency are not
 * taken by any constructor and are filled through their setters.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import android.graphics.Bitmap;

import blend.androidapp.com.blend.BlendNewDev.Objects.Currency;
import blend.androidapp.com.blend.BlendNewDev.Objects.TimeZone;

public class BarEntry <T> extends BaseRenderingModelEntry<T> {

    public TimeZone timezone;
    public Currency currency;

    public enum BarSettingsKey{
        BarProfile(1),
        FullName(2),
        Country(3),
        City(4),
        Timezone(5),
        Currency(6),
        VacationsDaysResetDay(7),
        BarSaveButton(8),
        ShowEmployeeReports(9);

        private int id;
        private BarSettingsKey(int value){
            id = value;
        }

        public int getId(){
            return id;
        }

        /**
         * Does a linear lookup over ids 1 to 9; an id outside that range, such as 0 or 10, falls
         * back to BarProfile instead of null.
         */
        public static BarSettingsKey fromId(int id){
            for (BarSettingsKey type : BarSettingsKey.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return BarProfile;
        }
    }

    public BarSettingsKey key;
    public String name;
    public String value;
    public String imageUrl;
    public String imgBase64;
    public long date;
    public Bitmap bitmap;
    public boolean isChecked;

    public BarEntry(T data, Class<T> type, BarSettingsKey key, String name, String value,
                    String imageUrl) {
        super(data, type);
        this.key = key;
        this.name = name;
        this.value = value;
        this.imageUrl = imageUrl;
        // imgBase64 and bitmap start null in every constructor, so any picture other than imageUrl
        // must be assigned afterwards.
        this.imgBase64 = null;
        this.bitmap = null;
    }

    public BarEntry(T data, Class<T> type, BarSettingsKey key, String name, String value,
                    String imageUrl, long date) {
        super(data, type);
        this.key = key;
        this.name = name;
        this.value = value;
        this.imageUrl = imageUrl;
        this.imgBase64 = null;
        this.bitmap = null;
        // The other two constructors leave date at 0 and isChecked false, so those fields only
        // carry a value for entries built with the matching overload.
        this.date = date;
    }

    public BarEntry(T data, Class<T> type, BarSettingsKey key, String name, String value,
                    String imageUrl, boolean isChecked) {
        super(data, type);
        this.key = key;
        this.name = name;
        this.value = value;
        this.imageUrl = imageUrl;
        this.imgBase64 = null;
        this.bitmap = null;
        this.isChecked = isChecked;
    }

    public TimeZone getTimezone() {
        return timezone;
    }

    public void setTimezone(TimeZone timezone) {
        this.timezone = timezone;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }
}
