package blend.androidapp.com.blend.BlendNewDev.Fragments.LabourCosts;

import blend.androidapp.com.blend.BlendNewDev.Activities.LabourCosts.LabourCostsActivity;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;

/**
 * Base of the labour-cost screen's pages. LabourCostsActivity reaches each page through
 * getLabourCostsActivityListener: to reload its data, and when the toolbar's done is tapped, to
 * send its edits. A page overrides the callbacks it needs; here they do nothing.
 */
public abstract class BaseLabourCostFragment extends BaseFragment implements LabourCostsActivity.OnLabourCostsActivityListener {

    public BaseLabourCostFragment() {
        // Required empty public constructor
    }

    /**
     * The page itself answers the activity's calls.
     */
    public LabourCostsActivity.OnLabourCostsActivityListener getLabourCostsActivityListener() {
        return this;
    }

    @Override
    public void onRefreshData() {
    }

    @Override
    public void onToolbarDoneClicked() {
    }
}
