package blend.androidapp.com.blend.BlendNewDev.Interfaces;

import blend.androidapp.com.blend.BlendNewDev.Fragments.LabourCosts.BaseLabourCostFragment;

/**
 * Implemented by the labour costs screen that hosts the labour cost and projected sales pages.
 */
public interface OnLabourCostsListener {
    void onLabourCostsActivityUIRefresh();

    /**
     * A page finished saving the projected sales template; success tells whether the server
     * accepted it.
     */
    void onApiUpdateProjectedSalesTemplateStatus(BaseLabourCostFragment fragment, boolean success);

    /**
     * A page finished saving the employees' pay rates; success tells whether the server accepted
     * them.
     */
    void onApiUpdateEmployeesPayrollsStatus(BaseLabourCostFragment fragment, boolean success);
}
