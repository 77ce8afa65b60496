package blend.androidapp.com.blend.BlendNewDev.Fragments.Profile;

import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;

/**
 * Base of the profile screen's pages (personal, scheduling, payroll). ProfileBaseActivity reaches
 * each page through getProfileBaseActivityListener: to reload the employee's data, and when the
 * bar's done button is tapped. A page overrides onRefreshData and onDoneBarButtonClicked as it
 * needs; here they do nothing.
 */
public abstract class BaseProfileFragment extends BaseFragment {

    /**
     * What ProfileBaseActivity asks of each profile page.
     */
    public interface OnProfileBaseActivityListener {
        void onRefreshData();

        void onDoneBarButtonClicked();
    }

    /**
     * Hands the activity's calls to this page's own methods.
     */
    private final OnProfileBaseActivityListener profileBaseActivityListener = new OnProfileBaseActivityListener() {
        @Override
        public void onRefreshData() {
            BaseProfileFragment.this.onRefreshData();
        }

        @Override
        public void onDoneBarButtonClicked() {
            BaseProfileFragment.this.onDoneBarButtonClicked();
        }
    };

    public BaseProfileFragment() {
        // Required empty public constructor
    }

    public OnProfileBaseActivityListener getProfileBaseActivityListener() {
        return profileBaseActivityListener;
    }

    public void onRefreshData() {
    }

    public void onDoneBarButtonClicked() {
    }
}
