/*
 * Shows a bar's venue settings as a vertical list of BarEntry rows supplied by BarViewModel.
 * newInstance stores the page id and screen name as arguments, onCreate restores them and gets the
 * fragment-scoped view model, and onViewCreated creates the adapter, adds a top offset and loads
 * the venue data into it. onRefreshData pulls fresh venue data into the same adapter, and
 * onGetFragmentData returns the adapter's current rows. Host listeners are captured in onAttach
 * and cleared in onDetach.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.BarGeneralSettings;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BarSettings.BarSettingsAdapter;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnBarEditListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BarEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarViewModel;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentBarVenue extends BaseBarFragment implements BarSettingsAdapter.OnBarSettingsAdapterListener {

    public final String TAG = FragmentBarVenue.class.getSimpleName();

    private OnBarEditListener mBarEditListener;

    private BarViewModel mBarViewModel;

    private BarSettingsAdapter barSettingsAdapter;

    public FragmentBarVenue() {
        // Required empty public constructor
    }

    @Override
    public int getFragmentID() {
        // Returns the page id restored from the arguments in onCreate.
        return pageId;
    }

    /**
     * The arguments bundle is used because a recreated fragment gets only its empty constructor
     * plus the saved arguments.
     */
    public static FragmentBarVenue newInstance(int pageId, String screenName) {
        FragmentBarVenue fragment = new FragmentBarVenue();
        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putString("screenName", screenName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, the view model outlives configuration changes of this screen
        // only.
        mBarViewModel = new ViewModelProvider(this).get(BarViewModel.class);

        if (getArguments() != null) {
            // A missing "pageId" key yields 0, and a missing "screenName" yields null.
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflation happens only while rootView is null; later calls reuse the same view tree,
            // so initViewAndData runs once per instance.
            contentLayout = R.layout.fragment_bar_venue;

            rootView = inflater.inflate(contentLayout, container, false);

            initViewAndData();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerView);

        // Each view creation makes a new adapter, which is then filled from dbGetBarVenueData
        // below.
        barSettingsAdapter = new BarSettingsAdapter(getActivity(), recyclerViewClickListener, this);
        recyclerView.setAdapter(barSettingsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The first rect gives a 30 dp top offset converted to pixels for the current density; the
        // second and third rects are all zero.
        RecyclerViewOffsetsDecoration recyclerViewOffsetsDecoration = new RecyclerViewOffsetsDecoration(
                new Rect(0, Util.dpsToPixels(view.getContext(), 30), 0, 0),
                new Rect(0, 0, 0, 0),
                new Rect(0, 0, 0, 0)
                );

        // The reused rootView keeps its RecyclerView and decorations, so without this check every
        // pass would add another 30 dp offset.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(recyclerViewOffsetsDecoration);
        }

        List<BarEntry> barEntryList = dbGetBarVenueData();
        barSettingsAdapter.refresh(barEntryList);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement an interface leaves the matching field unchanged.
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }

        if (context instanceof OnBarEditListener) {
            mBarEditListener = (OnBarEditListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping both references keeps the fragment from holding the detached host.
        mListener = null;
        mBarEditListener = null;
    }

    @Override
    public void onDoneBarButtonClicked() {
        super.onDoneBarButtonClicked();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();

        // refresh adapter data
        if (barSettingsAdapter != null) {
            // Skipped until onViewCreated has built the adapter, so an early refresh does nothing.
            List<BarEntry> barEntryList = dbGetBarVenueData();
            barSettingsAdapter.refresh(barEntryList);
        }
    }

    @Override
    public List<BarEntry> onGetFragmentData() {

        if (barSettingsAdapter != null) {
            // The adapter's own list is returned, so the caller sees the rows currently held by
            // the adapter.
            return barSettingsAdapter.getItems();
        }

        // An empty list stands in for null when no adapter exists yet.
        return new ArrayList<>();
    }

    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    private List<BarEntry> dbGetBarVenueData() {
        // Fetched from the view model on every call; this fragment keeps no copy.
        return mBarViewModel.getBarVenueData();
    }


    private final IRecyclerViewClickListener recyclerViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {

            if (barSettingsAdapter != null && barSettingsAdapter.getItems() != null) {
                // The clicked position indexes the adapter's rows directly.
                BarEntry barEntry = barSettingsAdapter.getItems().get(position);

            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    private void initViewAndData() {

    }

}
