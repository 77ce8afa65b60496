package blend.androidapp.com.blend.BlendNewDev.Fragments.BarGeneralSettings;

import blend.androidapp.com.blend.BlendNewDev.Activities.Bar.BarEditGeneralSettingsActivity;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the bar settings screen's pages (venue, vacation). BarEditGeneralSettingsActivity
 * reaches each page through getBarEditGeneralSettingsActivityListener: when done is tapped, to
 * reload its data, and to collect the page's edited rows for saving. A page overrides what it
 * needs; here the callbacks do nothing and a page has no rows.
 */
public abstract class BaseBarFragment extends BaseFragment implements BarEditGeneralSettingsActivity.OnBarEditGeneralSettingsActivityListener {

    public BaseBarFragment() {
        // Required empty public constructor
    }

    /**
     * The page itself answers the activity's calls.
     */
    public BarEditGeneralSettingsActivity.OnBarEditGeneralSettingsActivityListener getBarEditGeneralSettingsActivityListener() {
        return this;
    }

    @Override
    public void onDoneBarButtonClicked() {
    }

    @Override
    public void onRefreshData() {
    }

    @Override
    public List<BarEntry> onGetFragmentData() {
        return new ArrayList<>();
    }
}
