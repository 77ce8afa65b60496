/*
 * Lists the team members working on one date in a single column, ordered either by shift name or
 * by shift start time, with a filter bar that toggles the order. Arguments, view model and host
 * listeners are handled as in the day-off screen: newInstance stores them, onCreate reads them,
 * onAttach and onDetach set and clear the listeners. switchSortBy detaches the previous query's
 * observers, updates the label and starts the query for sortType, keeping its LiveData in
 * sortedLiveData so the next switch can detach it. Each DATABASE SUCCESS emission replaces the
 * adapter's items, and tapping a working member's row opens that member through the host listener
 * unless it is the signed-in user.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.DayShiftDetails;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.DayShiftDetails.DayShiftDetailsAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnDayShiftDetailsListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.DayShiftDetailsEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.DayShiftDetailsViewModel;
import blend.androidapp.com.blend.R;

import java.util.List;

import net.obdanor.template.database.MyProfile;
import net.obdanor.template.database.User;
import net.obdanor.template.database.WorkingTodayModel;

public class FragmentDayWorking extends BaseFragment implements View.OnClickListener, DayShiftDetailsAdapter.OnDayShiftDetailsAdapterListener {
    /**
     * Same key string as the day-off screen's date argument; onCreate reads it with a default of
     * -1.
     */
    public static final String ARG_WORKING_DATE = "ARG_WORKING_DATE_KEY";
    public final String TAG = FragmentDayWorking.class.getSimpleName();
    private long working_date = -1;
    private RecyclerView recyclerView;
    private RelativeLayout filter_relative;
    private TextView sort_by_tv;

    /**
     * A new instance starts at BY_SHIFT; the value is not put in the arguments or saved state, so
     * a recreated fragment returns to shift order.
     */
    private PublicEnums.FragmentDayWorkingSortType sortType = PublicEnums.FragmentDayWorkingSortType.BY_SHIFT;
    private DayShiftDetailsAdapter dayShiftDetailsAdapter;
    private DayShiftDetailsViewModel mDayShiftDetailsViewModel;
    private OnDayShiftDetailsListener dayShiftDetailsListener;
    /**
     * Holds the query currently being observed, so switchSortBy can remove its observers before
     * subscribing to the other order; otherwise both queries would keep refreshing the adapter and
     * the older order could overwrite the newer.
     */
    private LiveData<Resource<BlendResponse>> sortedLiveData;

    private final IRecyclerViewClickListener dayShiftDetailsClickListener = new IRecyclerViewClickListener() {

        @Override
        public void onLongClick(View view, int position) {

        }

        @Override
        public void onClick(View view, int position) {
            // Returns early while the adapter or its items are not yet set, for example before
            // onViewCreated.
            if (dayShiftDetailsAdapter == null || dayShiftDetailsAdapter.getItems() == null) {
                return;
            }
            DayShiftDetailsEntry dayShiftDetailsEntry = dayShiftDetailsAdapter.getItems().get(position);
            // Only working-member rows react; their data is a WorkingTodayModel, whose user is
            // what the listener receives.
            if (dayShiftDetailsEntry.getDayShiftDetailsType() == DayShiftDetailsEntry.DayShiftDetailsType.Team_Working_Shift_By_Time) {
                WorkingTodayModel workingTodayModel = (WorkingTodayModel) dayShiftDetailsEntry.getData();
                User user = workingTodayModel.getUser();
                long myselfUserId = MyProfile.getMyUserId();
                // Tapping your own entry does nothing.
                if (user != null && user.getId() == myselfUserId) {
                    return;
                }
                if (dayShiftDetailsListener != null) {
                    dayShiftDetailsListener.onUserMemberClicked(user);
                }
            }
        }
    };

    public FragmentDayWorking() { }

    @Override
    public int getFragmentID() {
        return pageId;
    }

    /**
     * The "pageId" and "screenName" keys are literal strings that onCreate reads back, so both
     * sides must change together.
     */
    public static FragmentDayWorking newInstance(int pageId, String screenName, long working_date) {
        FragmentDayWorking fragment = new FragmentDayWorking();
        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putString("screenName", screenName);
        args.putLong(ARG_WORKING_DATE, working_date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model instance survives configuration changes.
        mDayShiftDetailsViewModel = new ViewModelProvider(this).get(DayShiftDetailsViewModel.class);
        if (getArguments() != null) {
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
            working_date = getArguments().getLong(ARG_WORKING_DATE, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only the first time; onViewCreated still runs on the kept view each time,
        // building a new adapter and re-querying.
        if (rootView == null) {
            this.contentLayout = R.layout.fragment_day_working;
            rootView = inflater.inflate(this.contentLayout, container, false);
            initViewAndData();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        filter_relative = view.findViewById(R.id.filter_relative);
        sort_by_tv = view.findViewById(R.id.sort_by_tv);

        dayShiftDetailsAdapter = new DayShiftDetailsAdapter(getActivity(), dayShiftDetailsClickListener, this);
        recyclerView.setAdapter(dayShiftDetailsAdapter);
        // One entry per row, unlike the two-column grid of the day-off screen.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        // The filter bar is the only view routed to this fragment's onClick.
        filter_relative.setOnClickListener(this);

        // First load happens here because getViewLifecycleOwner is only available once the view
        // exists.
        switchSortBy();

    }

    /**
     * Reloads with the order currently selected.
     */
    public void onApiOffDutyRequestFetched() {
        switchSortBy();
    }

    private void switchSortBy() {
        // With no context, getString would fail, so nothing is switched while the fragment is
        // detached.
        if (getContext() == null) {
            return;
        }
        if (sortedLiveData != null) {
            // Detaches only the observers registered for the view lifecycle, which is the owner
            // used by both query methods.
            sortedLiveData.removeObservers(getViewLifecycleOwner());
        }
        // For example, BY_SHIFT shows the sort_by_shift label and runs the shift-name query;
        // BY_TIME shows sort_by_time and runs the start-time query.
        switch (sortType) {
            case BY_TIME:
                sort_by_tv.setText(getContext().getString(R.string.sort_by_time));
                dbGetTeamWorkingDayShiftDetailsSortedByShiftStartTime();
                break;
            case BY_SHIFT:
                sort_by_tv.setText(getContext().getString(R.string.sort_by_shift));
                dbGetTeamWorkingDayShiftDetailsSortedByShiftName();
                break;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each interface is checked separately, so the host may implement either, both or neither.
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
        if (context instanceof OnDayShiftDetailsListener) {
            dayShiftDetailsListener = (OnDayShiftDetailsListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        dayShiftDetailsListener = null;
    }

    private void dbGetTeamWorkingDayShiftDetailsSortedByShiftStartTime() {
        // Stored before observing, so a later switchSortBy can find and detach this query.
        sortedLiveData = mDayShiftDetailsViewModel.dbGetTeamWorkingDayShiftDetailsSortedByShiftStartTime(working_date);
        sortedLiveData.observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> resource) {
                if (resource != null) {
                    // Only database emissions update the list.
                    switch (resource.dataSource) {
                        case NETWORK:
                            break;
                        case DATABASE:
                            switch (resource.status) {
                                case SUCCESS:
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // Unchecked cast: the results are taken to be
                                        // DayShiftDetailsEntry rows, and refresh replaces the
                                        // adapter's list.
                                        List<DayShiftDetailsEntry> results = (List<DayShiftDetailsEntry>) resource.data.getResults();
                                        dayShiftDetailsAdapter.refresh(results);
                                    }
                                    break;
                                case ERROR:
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void dbGetTeamWorkingDayShiftDetailsSortedByShiftName() {
        // Same handling as the start-time query, but the view model returns rows ordered by shift
        // name.
        sortedLiveData = mDayShiftDetailsViewModel.dbGetTeamWorkingDayShiftDetailsSortedByShiftName(working_date);
        sortedLiveData.observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {
                        case NETWORK:
                            break;
                        case DATABASE:
                            switch (resource.status) {
                                case SUCCESS:
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // Unchecked cast, as in the start-time query; refresh
                                        // replaces the whole list.
                                        List<DayShiftDetailsEntry> results = (List<DayShiftDetailsEntry>) resource.data.getResults();
                                        dayShiftDetailsAdapter.refresh(results);
                                    }
                                    break;
                                case ERROR:
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Runs once, right after the first inflation.
     */
    private void initViewAndData() {

    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    /*
     * Whether to show or not the toolbar/actionBar and bottom navigation when scrolling
     * */
    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Matched by view id. BY_TIME switches to BY_SHIFT and any other value switches to
        // BY_TIME, so each tap toggles between the two orders.
        if (v.getId() == filter_relative.getId()) {
            if (sortType == PublicEnums.FragmentDayWorkingSortType.BY_TIME) {
                sortType = PublicEnums.FragmentDayWorkingSortType.BY_SHIFT;
            } else {
                sortType = PublicEnums.FragmentDayWorkingSortType.BY_TIME;
            }
            // Reloads the list and updates the label for the new order.
            switchSortBy();
        }
    }
}
