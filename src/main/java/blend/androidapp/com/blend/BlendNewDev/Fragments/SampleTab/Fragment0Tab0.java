/*
 * Sets up a tab page that reads its pageId and screenName from the arguments, inflates the
 * fragment_default layout and asks the core library for a linear list layout manager. A host
 * activity that implements AppBaseFragment.OnFragmentInteractionListener is held as mListener
 * between onAttach and onDetach, and it receives the Uri passed to onButtonPressed. initializeData
 * runs after the view is created and has an empty body here.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.SampleTab;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.PublicEnums;
import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.RecyclerViewLayoutManagers.RecyclerViewLayoutManager;

import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.R;

public class Fragment0Tab0 extends BaseFragment {

    public final String TAG = Fragment0Tab0.class.getSimpleName();

    //******************************************************************************************************************
    // OVERRIDING METHODS
    //******************************************************************************************************************

    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    @Override
    public int getFragmentID() {
        return pageId;
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager(RecyclerView recyclerView) {

        // Delegates to the core library helper with the linear layout type for the given
        // RecyclerView.
        return RecyclerViewLayoutManager.getRecyclerViewLayoutManager(getActivity(),
                recyclerView,
                PublicEnums.RecyclerLayoutType.LinearLayoutManager,
                true,
                0,
                0,
                true);
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so state must come
     * from the arguments Bundle rather than from constructor parameters.
     */
    public Fragment0Tab0() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment Fragment0Tab0.
     */
    public static Fragment0Tab0 newInstance(int pageId, String screenName) {
        // Stores both values in the arguments so onCreate reads them back even after recreation.
        Fragment0Tab0 fragment = new Fragment0Tab0();
        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putString("screenName", screenName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing pageId falls back to 0 and a missing screenName to null.
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
        }
    }

    @Override
    public View onCreateView(      LayoutInflater inflater,
                             final ViewGroup      container,
                             Bundle               savedInstanceState) {

        // The same resource is stored in the inherited contentLayout field and then inflated.
        contentLayout = R.layout.fragment_default;

        // Inflate the layout for this fragment
        return inflater.inflate(contentLayout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Base setup runs before initializeData, the hook for this page's data.
        super.onViewCreated(view, savedInstanceState);

        // FRAGMENT SPECIFIC METHODS
        initializeData();
    }

    @Override
    protected void onSwipeToRefresh() {
        // Swipe, click and long click handling all pass straight to the base class.
        super.onSwipeToRefresh();
    }

    @Override
    protected void onClickRecyclerViewer(View view, int position) {
        super.onClickRecyclerViewer(view, position);
    }

    @Override
    protected void onLongClickRecyclerViewer(View view, int position) {
        super.onLongClickRecyclerViewer(view, position);
    }

    public void onButtonPressed(Uri uri) {
        // Presses are dropped when the host does not implement the listener or the fragment is
        // detached.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached activity is no longer referenced.
        mListener = null;
    }

    //******************************************************************************************************************
    // SPECIFIC FRAGMENT METHODS
    //******************************************************************************************************************

    public void initializeData() {

    }

}
