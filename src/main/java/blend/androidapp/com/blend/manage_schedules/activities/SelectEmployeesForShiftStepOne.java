/*
 * First step of choosing employees for a shift: it inflates the shared selection layout and leaves
 * all setup to the inherited initViewsAndData, without setting the step-two flag.
 */
package blend.androidapp.com.blend.manage_schedules.activities;

import android.os.Bundle;

import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.EmployeeCountController;
import blend.androidapp.com.blend.manage_schedules.adapters.ManualEmployeeSelectionAdapter;
import blend.androidapp.com.blend.manage_schedules.adapters.SelectedEmployeesAdapterStepOne;

/**
 * The class is not abstract and declares none of the three listener methods, so their
 * implementations come from SelectEmployeesForShiftHelper.
 */
public class SelectEmployeesForShiftStepOne extends SelectEmployeesForShiftHelper implements EmployeeCountController.OnCountListener, SelectedEmployeesAdapterStepOne.OnAddEmployeeListener, ManualEmployeeSelectionAdapter.OnManualEmployeeSelected {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_employee_for_shift);
        // Runs after setContentView, so the layout's views already exist when setup starts.
        initViewsAndData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
