/*
 * Shows a bar's vacation settings as a vertical list of BarEntry rows taken from BarViewModel. The
 * static factory puts the page id and screen name into the arguments, onCreate reads them back and
 * obtains the view model, and onViewCreated builds the adapter and fills it with the view model's
 * vacation data. onRefreshData reloads the same data into the existing adapter, and
 * onGetFragmentData hands the adapter's current rows back to the caller. The host context is
 * picked up as a listener in onAttach and released in onDetach.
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

public class FragmentBarVacation extends BaseBarFragment implements BarSettingsAdapter.OnBarSettingsAdapterListener {

    public final String TAG = FragmentBarVacation.class.getSimpleName();

    private OnBarEditListener mBarEditListener;

    private BarViewModel mBarViewModel;

    private BarSettingsAdapter barSettingsAdapter;

    public FragmentBarVacation() {
        // Required empty public constructor
    }

    @Override
    public int getFragmentID() {
        // The id comes from the "pageId" argument, so it only reflects the factory's value once
        // onCreate has run.
        return pageId;
    }

    /**
     * Values go into the arguments bundle rather than a constructor because the framework
     * recreates fragments through the empty constructor and restores only their arguments.
     */
    public static FragmentBarVacation newInstance(int pageId, String screenName) {
        FragmentBarVacation fragment = new FragmentBarVacation();
        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putString("screenName", screenName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment, so it survives configuration changes but is
        // not shared with other fragments.
        mBarViewModel = new ViewModelProvider(this).get(BarViewModel.class);

        if (getArguments() != null) {
            // A missing "pageId" key yields 0.
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // The layout is inflated only on the first call; later calls return the cached
            // rootView, so initViewAndData runs once per fragment instance.
            contentLayout = R.layout.fragment_bar_vacation;

            rootView = inflater.inflate(contentLayout, container, false);

            initViewAndData();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerView);

        // A new adapter is built on each view creation and filled below, so the list never keeps
        // rows from an earlier adapter.
        barSettingsAdapter = new BarSettingsAdapter(getActivity(), recyclerViewClickListener, this);
        recyclerView.setAdapter(barSettingsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Only the first rect carries a value, a 30 dp top offset converted to pixels for the
        // screen's density; the other two rects are all zero.
        RecyclerViewOffsetsDecoration recyclerViewOffsetsDecoration = new RecyclerViewOffsetsDecoration(
                new Rect(0, Util.dpsToPixels(view.getContext(), 30), 0, 0),
                new Rect(0, 0, 0, 0),
                new Rect(0, 0, 0, 0)
                );

        // Because the cached rootView can pass through onViewCreated again, this check stops a
        // second decoration from stacking another 30 dp offset on the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(recyclerViewOffsetsDecoration);
        }

        List<BarEntry> barEntryList = dbGetBarVacationData();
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
        // Each listener is taken only when the host implements that interface; otherwise the field
        // is left unchanged.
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
        // Clearing both references stops the fragment from holding on to the detached host.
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
            // The null check skips the reload before any view exists, because the adapter is only
            // created in onViewCreated.
            List<BarEntry> barEntryList = dbGetBarVacationData();
            barSettingsAdapter.refresh(barEntryList);
        }
    }

    @Override
    public List<BarEntry> onGetFragmentData() {

        if (barSettingsAdapter != null) {
            // Returns the adapter's own list, so callers see the rows exactly as the adapter
            // currently holds them.
            return barSettingsAdapter.getItems();
        }

        // Before the view exists, an empty list is returned instead of null.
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

    private List<BarEntry> dbGetBarVacationData() {

        // Reads from the view model on each call; nothing is cached in this fragment.
        return mBarViewModel.getBarVacationData();
    }

    private final IRecyclerViewClickListener recyclerViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {

            if (barSettingsAdapter != null && barSettingsAdapter.getItems() != null) {
                // The clicked position is used directly as an index into the adapter's rows.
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
