/*
 * Shows the team members who are off on one working date, as a two-column grid under full-width
 * headers. newInstance packs the page id, screen name and date into the arguments, and onCreate
 * reads them back and obtains the view model. onViewCreated builds the adapter and grid, then
 * observes the database query for that date; each DATABASE SUCCESS emission replaces the adapter's
 * items, while network and error emissions change nothing. Tapping a day-off entry hands its user
 * to the host activity's listener unless it is the signed-in user, and onApiOffDutyRequestFetched
 * lets a caller re-run the query.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.DayShiftDetails;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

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

public class FragmentDayNotWorking extends BaseFragment implements DayShiftDetailsAdapter.OnDayShiftDetailsAdapterListener {
    /**
     * Bundle key for the date; onCreate reads it with a default of -1, so a missing argument
     * leaves working_date at -1.
     */
    public static final String ARG_WORKING_DATE = "ARG_WORKING_DATE_KEY";
    public final String TAG = FragmentDayNotWorking.class.getSimpleName();
    /**
     * Stays -1 until onCreate reads the arguments, and is passed unchanged to the view model
     * query.
     */
    private long working_date = -1;
    private RecyclerView recyclerView;
    private DayShiftDetailsAdapter dayShiftDetailsAdapter;
    private DayShiftDetailsViewModel mDayShiftDetailsViewModel;
    private OnDayShiftDetailsListener dayShiftDetailsListener;

    private GridLayoutManager mGridLayoutManager;

    /**
     * Handed to the adapter in onViewCreated; onClick indexes the adapter's items by the tapped
     * position and returns early while the adapter or its items are not yet set.
     */
    private final IRecyclerViewClickListener dayShiftDetailsClickListener = new IRecyclerViewClickListener() {

        @Override
        public void onLongClick(View view, int position) {

        }

        @Override
        public void onClick(View view, int position) {
            if (dayShiftDetailsAdapter == null || dayShiftDetailsAdapter.getItems() == null) {
                return;
            }
            DayShiftDetailsEntry dayShiftDetailsEntry = dayShiftDetailsAdapter.getItems().get(position);
            // Only member rows react; headers and any other type are ignored, and for this type
            // the entry's data is cast to User.
            if (dayShiftDetailsEntry.getDayShiftDetailsType() == DayShiftDetailsEntry.DayShiftDetailsType.Team_Day_Off) {
                User user = (User) dayShiftDetailsEntry.getData();
                long myselfUserId = MyProfile.getMyUserId();
                // Tapping your own entry does nothing.
                if (user != null && user.getId() == myselfUserId) {
                    return;
                }
                // Set in onAttach only when the host implements OnDayShiftDetailsListener, and
                // cleared in onDetach.
                if (dayShiftDetailsListener != null) {
                    dayShiftDetailsListener.onUserMemberClicked(user);
                }
            }
        }
    };

    public FragmentDayNotWorking() { }

    @Override
    public int getFragmentID() {
        return pageId;
    }

    /**
     * The "pageId" and "screenName" keys are literal strings that onCreate reads back, so both
     * sides must change together.
     */
    public static FragmentDayNotWorking newInstance(int pageId, String screenName, long working_date) {
        FragmentDayNotWorking fragment = new FragmentDayNotWorking();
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
        // Inflates only the first time; later calls return the kept view, but onViewCreated still
        // runs on it each time, building a new adapter and query.
        if (rootView == null) {
            this.contentLayout = R.layout.fragment_day_not_working;
            rootView = inflater.inflate(this.contentLayout, container, false);
            initViewAndData();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        dayShiftDetailsAdapter = new DayShiftDetailsAdapter(getActivity(), dayShiftDetailsClickListener, this);
        // Two spans per row. A header takes both spans and a member takes one, so a header
        // followed by three members lays out as header, two members, one member.
        mGridLayoutManager = new GridLayoutManager(view.getContext(), 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Treats the adapter's view type as a DayShiftDetailsType id and converts it back
                // with fromId.
                int viewType = dayShiftDetailsAdapter.getItemViewType(position);
                DayShiftDetailsEntry.DayShiftDetailsType dayShiftDetailsType = DayShiftDetailsEntry.DayShiftDetailsType.fromId(viewType);
                if (dayShiftDetailsType == DayShiftDetailsEntry.DayShiftDetailsType.Team_Header_Day_Off) {
                    return 2;
                } else if (dayShiftDetailsType == DayShiftDetailsEntry.DayShiftDetailsType.Team_Day_Off) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        recyclerView.setAdapter(dayShiftDetailsAdapter);
        recyclerView.setLayoutManager(mGridLayoutManager);

        // Started here rather than in onCreate because getViewLifecycleOwner is only available
        // once the view exists.
        dbGetDayNotWorkingTeam();
    }

    /**
     * Re-runs the date query so the grid reflects newly stored data.
     */
    public void onApiOffDutyRequestFetched() {
        dbGetDayNotWorkingTeam();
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

    private void dbGetDayNotWorkingTeam() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed.
        mDayShiftDetailsViewModel.dbGetDayNotWorkingTeam(working_date).observe(getViewLifecycleOwner(), new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<BlendResponse> resource) {
                if (resource != null) {
                    // Only database emissions update the grid.
                    switch (resource.dataSource) {
                        case NETWORK:
                            break;
                        case DATABASE:
                            switch (resource.status) {
                                case SUCCESS:
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        // Unchecked cast: the results are taken to be
                                        // DayShiftDetailsEntry rows, and refresh replaces the
                                        // adapter's list with them.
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
}
