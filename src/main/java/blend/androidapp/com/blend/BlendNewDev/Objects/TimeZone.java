/*
 * Pairs a time zone string and a display string with an int position; only the two strings are set
 * by the constructor.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects;

public class TimeZone {

    /**
     * Not set by the constructor, so it stays 0 until setPosition is called.
     */
    private int position;
    private String timezone;
    private String display_timezone;

    public TimeZone(String timezone, String display_timezone) {
        this.timezone = timezone;
        this.display_timezone = display_timezone;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getDisplay_timezone() {
        return display_timezone;
    }

    public void setDisplay_timezone(String display_timezone) {
        this.display_timezone = display_timezone;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
