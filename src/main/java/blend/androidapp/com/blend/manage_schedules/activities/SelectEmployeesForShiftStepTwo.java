/*
 * Second step of the same selection screen, using the same layout as step one but marking itself
 * as step two before shared setup runs.
 */
package blend.androidapp.com.blend.manage_schedules.activities;

import android.os.Bundle;

import blend.androidapp.com.blend.R;

public class SelectEmployeesForShiftStepTwo extends SelectEmployeesForShiftHelper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_employee_for_shift);
        // Set before initViewsAndData so that call already sees the step-two flag.
        isStepTwo = true;
        initViewsAndData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
