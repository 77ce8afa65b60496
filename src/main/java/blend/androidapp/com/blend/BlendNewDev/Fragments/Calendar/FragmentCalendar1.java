package blend.androidapp.com.blend.BlendNewDev.Fragments.Calendar;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.PublicEnums;
import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.RecyclerViewLayoutManagers.RecyclerViewLayoutManager;

import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.R;

/**
 * Summary: Calendar screen fragment.
 */
public class FragmentCalendar1 extends BaseFragment {

    //region Variables
    public final String TAG = "FragmentCalendar1";



    //endregion

    //region Life Cycle

    @Override
    public int getFragmentID() {
        return pageId;
    }

    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager(RecyclerView recyclerView) {
        return RecyclerViewLayoutManager.getRecyclerViewLayoutManager(getActivity(),
                recyclerView, PublicEnums.RecyclerLayoutType.LinearLayoutManager, true, 0, 0, true);
    }

    /**
     * Keep a public no-argument constructor. Android re-creates fragments through it on restore,
     * so pass all state through arguments, as newInstance does.
     */
    public FragmentCalendar1() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param uid        page id
     * @param screenName screen name
     * @return A new instance of fragment FragmentCalendar1.
     */
    public static FragmentCalendar1 newInstance(int uid, String screenName) {
        FragmentCalendar1 fragment = new FragmentCalendar1();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putInt("pageId", uid);
        args.putString("screenName", screenName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Arguments are missing only when the fragment was built without newInstance. Then pageId
        // and screenName keep their existing values.
        if (getArguments() != null) {
            // A missing "pageId" gives 0.
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        contentLayout = R.layout.fragment_default;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(contentLayout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeData();


    }

    public void initializeData() {

    }


    //endregion

    //region Listeners and overrides for Fragment

    /**
     * Swipe to Refresh
     */
    @Override
    protected void onSwipeToRefresh() {
        super.onSwipeToRefresh();

    }

    /**
     * Handle on recycler view CardView clicks
     *
     * @param cardView
     * @param position
     */
    @Override
    protected void onClickRecyclerViewer(View cardView, int position) {
        super.onClickRecyclerViewer(cardView, position);

    }

    /**
     * Handle on recycler view CardView long clicks
     *
     * @param cardView
     * @param position
     */
    @Override
    protected void onLongClickRecyclerViewer(View cardView, int position) {
        super.onLongClickRecyclerViewer(cardView, position);

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // mListener is set only when the host implements the listener. Otherwise it stays null and
        // onButtonPressed does nothing.
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener)
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the detached host.
        mListener = null;
    }
    //endregion


}
