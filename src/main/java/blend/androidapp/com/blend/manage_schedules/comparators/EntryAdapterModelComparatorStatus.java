package blend.androidapp.com.blend.manage_schedules.comparators;

import blend.androidapp.com.blend.manage_schedules.models.EntryAdapterModel;

import java.util.Comparator;

public class EntryAdapterModelComparatorStatus implements Comparator<EntryAdapterModel> {
    @Override
    public int compare(EntryAdapterModel t1, EntryAdapterModel t2) {
        int firstValue = getAssignedValue(t1);
        int secondValue = getAssignedValue(t2);
        // Integer.compare is used instead of subtraction, so the Integer.MAX_VALUE rank cannot
        // overflow.
        return Integer.compare(firstValue,secondValue);
    }

    private int getAssignedValue(EntryAdapterModel t)
    {
        // A null selection_status makes this switch throw. EMPTY and MANUAL both fall to the
        // default rank, so they tie with each other after all ranked statuses.
        switch(t.selection_status)
        {
            // this will show up first, as it is already assigned
            case SELECTED:
                return 0;
            case AVAILABLE:
                return 1;
            // then consider will come up
            case CONSIDER:
                return 2;
            // then all the rejected will come up
            case TIME_OFF:
                return 3;
            case OFF_DUTY:
                return 4;
            case ANNUAL_LEAVE:
                return 5;
            // everything else comes last
            default:
                return Integer.MAX_VALUE;
        }
    }
}
