/*
 * Supplies the two email-step fragments to the ViewPager and keeps each live instance in
 * fragmentSparseArray by position, so the activity can reach the step-two fragment to hand it the
 * email. getItem reuses a cached instance or creates and caches a new one. destroyItem clears the
 * slot, so the next getItem for that position builds a fresh fragment.
 */
package blend.androidapp.com.blend.global.activities.verify_email;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class VerifyEmailPagerAdapter extends FragmentStatePagerAdapter {

    private static final int FRAGMENT_STEP_ONE = 0;
    private static final int FRAGMENT_STEP_TWO = 1;
    private static final int COUNT = 2;
    /**
     * Public because VerifyEmailActivity.onGoForward reads it; a null entry means that page is not
     * currently instantiated.
     */
    public SparseArray<Fragment> fragmentSparseArray = new SparseArray<>();

    public VerifyEmailPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        Fragment registrationFragment = fragmentSparseArray.get(position);
        if (registrationFragment == null) {
            // Only positions 0 and 1 create a fragment, and getCount keeps the pager to exactly
            // those two.
            switch (position) {
                case FRAGMENT_STEP_ONE:

                    registrationFragment = new VerifyEmailFragmentOne();

                    break;

                case FRAGMENT_STEP_TWO:

                    registrationFragment = new VerifyEmailFragmentTwo();

                    break;
            }
            fragmentSparseArray.put(position, registrationFragment);
        }
        return registrationFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Storing null rather than removing the entry has the same effect for get, which returns
        // null either way.
        fragmentSparseArray.put(position, null);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

}
