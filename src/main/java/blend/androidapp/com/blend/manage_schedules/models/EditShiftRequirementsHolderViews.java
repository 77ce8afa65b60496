/*
 * Looks up every view of a shift-requirements row once: the role label, the time and break labels,
 * the role background, and for each of seven days a container view, a grid layout and a swap icon.
 * Callers then read the public fields instead of searching the view tree again.
 */
package blend.androidapp.com.blend.manage_schedules.models;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import blend.androidapp.com.blend.R;

public class EditShiftRequirementsHolderViews {
    public GridLayout gridLayoutDay1, gridLayoutDay2, gridLayoutDay3, gridLayoutDay4, gridLayoutDay5,
            gridLayoutDay6, gridLayoutDay7;
    public ImageView day1Swap, day2Swap, day3Swap, day4Swap, day5Swap, day6Swap, day7Swap;
    public TextView shiftRoleTv, timeTv, break_timeTv;
    /**
     * The per-day containers are typed as plain View, so the layout may use any widget for them.
     */
    public View roleBackground, rvDay1, rvDay2, rvDay3, rvDay4, rvDay5, rvDay6, rvDay7;

    /**
     * view must be non-null; an id that its layout lacks leaves the matching field null.
     */
    public EditShiftRequirementsHolderViews(View view) {
        rvDay1  = view.findViewById(R.id.rvDay1);
        rvDay2  = view.findViewById(R.id.rvDay2);
        rvDay3  = view.findViewById(R.id.rvDay3);
        rvDay4  = view.findViewById(R.id.rvDay4);
        rvDay5  = view.findViewById(R.id.rvDay5);
        rvDay6  = view.findViewById(R.id.rvDay6);
        rvDay7  = view.findViewById(R.id.rvDay7);
        // Each assignment throws ClassCastException if the layout uses a different widget type for that
        // id.
        gridLayoutDay1 = view.findViewById(R.id.gridLayoutDay1);
        gridLayoutDay2 = view.findViewById(R.id.gridLayoutDay2);
        gridLayoutDay3 = view.findViewById(R.id.gridLayoutDay3);
        gridLayoutDay4 = view.findViewById(R.id.gridLayoutDay4);
        gridLayoutDay5 = view.findViewById(R.id.gridLayoutDay5);
        gridLayoutDay6 = view.findViewById(R.id.gridLayoutDay6);
        gridLayoutDay7 = view.findViewById(R.id.gridLayoutDay7);
        shiftRoleTv = view.findViewById(R.id.shiftRoleTv);
        timeTv = view.findViewById(R.id.timeTv);
        break_timeTv = view.findViewById(R.id.break_timeTv);
        roleBackground = view.findViewById(R.id.roleBackground);

        // One swap icon per day, in the same day1 to day7 order as the grids.
        day1Swap = view.findViewById(R.id.day1Swap);
        day2Swap = view.findViewById(R.id.day2Swap);
        day3Swap = view.findViewById(R.id.day3Swap);
        day4Swap = view.findViewById(R.id.day4Swap);
        day5Swap = view.findViewById(R.id.day5Swap);
        day6Swap = view.findViewById(R.id.day6Swap);
        day7Swap = view.findViewById(R.id.day7Swap);
    }

    /**
     * Only the day-three grid has a getter; the other fields are read directly.
     */
    public GridLayout getGridLayoutDay3() {
        return gridLayoutDay3;
    }
}
