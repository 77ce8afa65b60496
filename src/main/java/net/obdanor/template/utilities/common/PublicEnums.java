/*
 * Groups two enums that tie integer ids to named constants. Each enum stores its id in a field and
 * has a static fromId that scans values() for a matching id. When no constant matches, fromId
 * returns a fixed default instead of null or an exception. WORK_REQUESTS_TYPES also carries two
 * display strings, a mixed-case name and an upper-case label.
 */
package net.obdanor.template.utilities.common;

public class PublicEnums {
    public enum WORK_REQUESTS_TYPES {
        OFFDUTY(0, "Off Duty", "DAY OFF"),
        AUTOMATIC_OFFDUTY(1, "Automatic Off Duty", "FIXED DAY OFF"),
        ANNUAL_LEAVE(2, "Annual Leave", "ANNUAL LEAVE"),
        PART_TIME(3, "Part Time", "PART DAY OFF");
        private int id;
        private String name;
        /**
         * Upper-case label returned by getNameUp, kept separately from the mixed-case name rather
         * than derived from it.
         */
        private String name_up;

        WORK_REQUESTS_TYPES(int id, String name, String name_up) {
            this.id = id;
            this.name = name;
            this.name_up = name_up;
        }

        public String getName() {
            return name;
        }

        public String getNameUp() {
            return name_up;
        }

        public int getId() {
            return id;
        }

        /**
         * Matches on the stored id, not the ordinal, so reordering the constants keeps lookups
         * stable. An unknown id such as 9 returns OFFDUTY, the same result as id 0.
         */
        public static WORK_REQUESTS_TYPES fromId(int id) {
            for (WORK_REQUESTS_TYPES type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return OFFDUTY;
        }


    }

    public enum DutyRequestShapeTypes {
        NONE(0),
        OVAL_TOP_BOTTOM(1),
        OVAL_TOP_ONLY(2),
        OVAL_BOTTOM_ONLY(3),
        OVAL_MIDDLE(4);
        private int id;

        DutyRequestShapeTypes(int id) {
            this.id = id;

        }

        public int getId() {
            return id;
        }

        /**
         * Same scan as WORK_REQUESTS_TYPES.fromId: an id outside 0–4, for example -1, yields NONE.
         */
        public static DutyRequestShapeTypes fromId(int id) {
            for (DutyRequestShapeTypes type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return NONE;
        }

    }
}
