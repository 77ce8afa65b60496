package blend.androidapp.com.blend.models;

/**
 * A weekday of a shift template or repeating shift, Monday first. getOrdinal is 1-based (Monday 1
 * ... Sunday 7) and is the id stored and looked up with fromId; it is separate from the enum's
 * 0-based ordinal(), which some screens pass as a day position.
 */
public enum Day {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6),
    SUNDAY(7);

    private final int ordinal;

    Day(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }

    /**
     * The day with this 1-based id; an unknown id gives MONDAY.
     */
    public static Day fromId(int id) {
        for (Day day : values()) {
            if (day.getOrdinal() == id) {
                return day;
            }
        }
        return MONDAY;
    }
}
