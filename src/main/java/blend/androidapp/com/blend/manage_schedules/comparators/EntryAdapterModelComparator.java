/*
 * Orders entries by showInfo alone: false sorts before true, and two entries with the same flag
 * compare equal.
 */
package blend.androidapp.com.blend.manage_schedules.comparators;

import blend.androidapp.com.blend.manage_schedules.models.EntryAdapterModel;

import java.util.Comparator;

public class EntryAdapterModelComparator implements Comparator<EntryAdapterModel> {
    @Override
    public int compare(EntryAdapterModel t1, EntryAdapterModel t2) {
        if (t1.showInfo == t2.showInfo)
            return 0;
        return t1.showInfo ? 1 : -1;
    }
}
