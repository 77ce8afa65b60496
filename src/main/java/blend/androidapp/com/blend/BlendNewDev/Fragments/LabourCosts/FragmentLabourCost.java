/*
 * Shows each employee's labour cost in a list with sticky headers, lets the user switch an
 * employee between per-day and per-hour cost, and sends the edited payrolls to the server. Rows
 * come from the local database through LabourCostsViewModel. On view creation the cached rows load
 * first and a network fetch runs, and a successful fetch re-reads the database so the list is
 * rebuilt. Tapping an employee row expands or collapses it, while tapping its cost type opens a
 * bottom sheet whose choice is written into that row's entry. The toolbar Done button hands the
 * adapter's entries to the view model; each payroll list the view model emits on its update
 * LiveData is posted to the API, and the outcome goes to a host that implements
 * OnLabourCostsListener.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.LabourCosts;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.LabourCosts.LabourCostsAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BottomListSheetView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.EmployeeLabourCostView;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnLabourCostsListener;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendReqEmployeePayroll;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BottomSheetViewEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.LabourCostEmployeeEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.LabourCostsViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.StickyHeaderItemDecoration;
import blend.androidapp.com.blend.R;

import java.util.List;

import net.obdanor.template.database.User;

public class FragmentLabourCost extends BaseLabourCostFragment
        implements LabourCostsAdapter.OnLabourCostsAdapterListener {
    public final String TAG = "FragmentLabourCost";

    /**
     * Arguments key for the employee to scroll to and expand on the first load; a value of -1
     * means none.
     */
    public static final String ARG_EMPLOYEE_ID = "employeeId";

    private LabourCostsViewModel mLabourCostsViewModel;
    private OnLabourCostsListener mLabourCostsListener;

    private LabourCostsAdapter labourCostsAdapter;

    private BottomListSheetView costTypeBottomListSheetView;

    /**
     * Kept so each database read can drop the observer of the previous read; without it every
     * refresh would leave one more observer refreshing the adapter.
     */
    private LiveData<Resource<BlendResponse>> dbLabourCostsLiveData;

    /**
     * -1 is the "no employee" marker; it is checked with equals because the field is a boxed Long.
     */
    private Long employeeId = -1l;

    public FragmentLabourCost() {
        // Required empty public constructor
    }

    @Override
    public int getFragmentID() {
        return pageId;
    }

    /**
     * employeeId is unboxed by putLong, so a null argument throws NullPointerException; pass -1
     * when no employee should be focused.
     */
    public static FragmentLabourCost newInstance(int pageId, String screenName, Long employeeId) {
        FragmentLabourCost fragment = new FragmentLabourCost();
        Bundle args = new Bundle();
        args.putInt("pageId", pageId);
        args.putString("screenName", screenName);
        args.putLong(ARG_EMPLOYEE_ID, employeeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the arguments are read and before the update observer below, which
        // depends on it; the view model is scoped to this fragment.
        mLabourCostsViewModel = new ViewModelProvider(this).get(LabourCostsViewModel.class);

        if (getArguments() != null) {
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
            // Without the key the -1 default keeps the list at the top on the first load.
            employeeId = getArguments().getLong(ARG_EMPLOYEE_ID, -1);
        }

        // Registered with the fragment's own lifecycle, so once per instance; every payroll list
        // the view model posts here starts one update request.
        mLabourCostsViewModel.getUpdateLabourCostsLiveData().observe(this, new Observer<List<BlendReqEmployeePayroll>>() {
            @Override
            public void onChanged(List<BlendReqEmployeePayroll> blendReqEmployeePayrolls) {
                apiUpdateEmployeesPayrolls(blendReqEmployeePayrolls);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // The inflated view is cached in rootView, so returning to this fragment reuses the
            // same view tree instead of inflating again.
            contentLayout = R.layout.fragment_labour_cost;
            rootView = inflater.inflate(contentLayout, container, false);

            initViewAndData();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerView);
        costTypeBottomListSheetView = view.findViewById(R.id.costTypeBottomListSheetView);
        // The cost type sheet starts hidden and cannot be dragged; only showCostTypesBottomSheet
        // makes it visible.
        costTypeBottomListSheetView.setDisableDragging(true);
        costTypeBottomListSheetView.setVisibility(View.GONE);


        // The adapter reports row taps to recyclerViewClickListener and cost type taps back to
        // this fragment through OnLabourCostsAdapterListener.
        labourCostsAdapter = new LabourCostsAdapter(getActivity(), recyclerViewClickListener, this);

        recyclerView.setAdapter(labourCostsAdapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration asks the adapter which rows are headers so it can pin them while
        // scrolling.
        recyclerView.addItemDecoration(new StickyHeaderItemDecoration(recyclerView, labourCostsAdapter));

        // Cached rows are shown first; the network fetch then triggers a second database read on
        // success, again with the initial scroll.
        dbGetAllEmployeesLabourCosts(true);
        apiGetEmployeesPayrolls();
    }

    private final IRecyclerViewClickListener recyclerViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View v, int position) {
            // position indexes the adapter's current item list; only Employee rows react, other
            // row types ignore the tap.
            if (labourCostsAdapter != null && labourCostsAdapter.getItems() != null) {
                final LabourCostEmployeeEntry item = labourCostsAdapter.getItems().get(position);
                switch (item.getLabourCostEmployeeType()) {
                    case Employee:
                        // Flips the expanded flag on the entry itself, then notifyItemChanged
                        // rebinds just that row so it shows or hides its details.
                        item.setExpanded(!item.isExpanded());

                        //show/hide
                        labourCostsAdapter.notifyItemChanged(position);
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View v, int position) {

        }
    };



    @Override
    public void onRefreshData() {
        super.onRefreshData();

        dbGetAllEmployeesLabourCosts(false);
    }

    @Override
    public void onToolbarDoneClicked() {
        // The adapter entries carry any cost types changed through the bottom sheet, so they are
        // what the view model receives for the update.
        super.onToolbarDoneClicked();

        //request data
        mLabourCostsViewModel.onLabourCostsToolbarDoneClicked(labourCostsAdapter.getItems());
    }

    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    private void initViewAndData() {
    }

    /**
     * Each call replaces the observer added by the previous call. With isInitialFetch, the list
     * scrolls to the requested employee, or to the top when none was requested.
     */
    private void dbGetAllEmployeesLabourCosts(boolean isInitialFetch) {
        if (dbLabourCostsLiveData != null) {
            dbLabourCostsLiveData.removeObservers(this);
        }
        dbLabourCostsLiveData = mLabourCostsViewModel.dbGetAllEmployeesLabourCosts();
        dbLabourCostsLiveData.observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource) {
                if (blendResponseResource != null) {
                    // Only results from the DATABASE source are handled; any other source reaching
                    // this observer is ignored.
                    switch (blendResponseResource.dataSource) {

                        case DATABASE:
                            switch (blendResponseResource.status) {

                                case SUCCESS:
                                    stopLoadingIndicator();

                                    if (blendResponseResource.data != null) {
                                        // results must be a List of LabourCostEmployeeEntry; the
                                        // element type is not checked by this cast, only when
                                        // items are later read.
                                        List<LabourCostEmployeeEntry> list =
                                                (List<LabourCostEmployeeEntry>) blendResponseResource.data.getResults();

                                        if (labourCostsAdapter != null) {
                                            labourCostsAdapter.refresh(list);
                                        }

                                        if (isInitialFetch) {
                                            if (!employeeId.equals(-1l)) {
                                                // The helper also marks the matching entry expanded;
                                                // when no employee row matches it returns -1 and the
                                                // scroll position is left as it is.
                                                int employeeIdRecyclerViewIndex = getEmployeeIdRecyclerViewIndex(list, employeeId);
                                                if (employeeIdRecyclerViewIndex != -1) {
                                                    recyclerView.scrollToPosition(employeeIdRecyclerViewIndex);
                                                }
                                            }
                                            else {
                                                recyclerView.scrollToPosition(0);
                                            }
                                        }
                                    }
                                    break;

                                // LOADING is ignored here; only SUCCESS and ERROR stop the loading
                                // indicator.
                                case ERROR:
                                    stopLoadingIndicator();
                                    break;
                                case LOADING:
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Linear scan that returns the position of the first Employee row whose User id equals
     * employeeId and, as a side effect, sets that entry expanded. It returns -1 for a null or
     * empty list, a null or -1 id, or no match. For example, with rows [header, employee 5,
     * employee 9] and id 9, it expands the third row and returns 2.
     */
    private int getEmployeeIdRecyclerViewIndex(List<LabourCostEmployeeEntry> list, Long employeeId) {
        if (list != null && list.size() > 0) {
            if (employeeId != null && !employeeId.equals(-1l)) {
                for (int i = 0; i < list.size(); i++) {
                    LabourCostEmployeeEntry entry = list.get(i);
                    if (entry.getLabourCostEmployeeType() == LabourCostEmployeeEntry.LabourCostEmployeeType.Employee) {
                        // Employee rows whose data is not a User are skipped rather than failing
                        // the cast.
                        if (entry.getData() instanceof User) {
                            User user = (User) entry.getData();
                            if (user != null) {
                                if (user.getId().equals(employeeId)) {
                                    entry.setExpanded(true);
                                    return i;
                                }
                            }
                        }
                    }
                }
            }
            else {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Observes the LiveData the view model returns for the fetch; only NETWORK emissions are
     * handled, and the dialog shown on LOADING is hidden on both SUCCESS and ERROR.
     */
    private void apiGetEmployeesPayrolls() {
        mLabourCostsViewModel.apiGetEmployeesPayrolls().observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {

                        case NETWORK:
                            switch (resource.status) {

                                case LOADING:
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();

                                    // The fetched data is not used here; the list is rebuilt by
                                    // reading the database again with the initial scroll, and only
                                    // when the response carries results.
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        dbGetAllEmployeesLabourCosts(true);
                                    }
                                    break;

                                case ERROR:
                                    hideBlendDialog();

                                    // On error the results field holds the Throwable; if it is
                                    // missing, null is passed to RetrofitHelper, whose callback
                                    // message is shown as a toast.
                                    Throwable throwable = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        throwable = (Throwable) resource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(getContext(),
                                            throwable, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode,
                                                                            String errorMessage,
                                                                            RetrofitHelper.RetrofitErrorType errorType,
                                                                            Throwable t,
                                                                            RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(getContext(), errorMessage);
                                                }
                                            });
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Called for each list emitted by the update LiveData; it observes the request LiveData the
     * view model returns for that list with the fragment's lifecycle.
     */
    private void apiUpdateEmployeesPayrolls(List<BlendReqEmployeePayroll> labourCosts) {
        mLabourCostsViewModel.apiUpdateEmployeesPayrolls(labourCosts).observe(this, new Observer<Resource<BlendResponse>>() {
            @Override
            public void onChanged(Resource<BlendResponse> resource) {
                if (resource != null) {
                    switch (resource.dataSource) {

                        case NETWORK:
                            switch (resource.status) {

                                case LOADING:
                                    showBlendDialog();
                                    break;

                                case SUCCESS:
                                    hideBlendDialog();

                                    // Success is reported to the host only when the response
                                    // carries results; a success without results reports nothing.
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        if (mLabourCostsListener != null) {
                                            mLabourCostsListener.onApiUpdateEmployeesPayrollsStatus(FragmentLabourCost.this, true);
                                        }
                                    }
                                    break;

                                case ERROR:
                                    hideBlendDialog();

                                    Throwable throwable = null;
                                    if (resource.data != null && resource.data.getResults() != null) {
                                        throwable = (Throwable) resource.data.getResults();
                                    }
                                    RetrofitHelper.checkForRetrofitError(getContext(),
                                            throwable, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int errorCode,
                                                                            String errorMessage,
                                                                            RetrofitHelper.RetrofitErrorType errorType,
                                                                            Throwable t,
                                                                            RetrofitError retrofitError) {
                                                    app.blend.corelib.Common.WidgetUtils.showToast(getContext(), errorMessage);
                                                }
                                            });

                                    // Failure is reported to the host after the toast is
                                    // requested, so it is reported even when no message can be
                                    // shown.
                                    if (mLabourCostsListener != null) {
                                        mLabourCostsListener.onApiUpdateEmployeesPayrollsStatus(FragmentLabourCost.this, false);
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Needs an activity, a context and the sheet view; if any is missing nothing is shown. The
     * sheet lists the actions for the current cost type, and its listener captures this row's
     * entry, position and view so the chosen type is written back to that row.
     */
    private void showCostTypesBottomSheet(PublicEnums.LabourCostType labourCostType,
                                          LabourCostEmployeeEntry labourCostEmployeeEntry,
                                          int entryPosition,
                                          EmployeeLabourCostView employeeLabourCostView) {
        if (getActivity() != null) {
            if (getContext() != null) {
                if (costTypeBottomListSheetView != null) {
                    //Set bottom sheet data
                    costTypeBottomListSheetView.setBottomSheetData(getActivity(),
                            BottomListSheetView.getCostTypeActionsListData(getContext(), labourCostType));

                    //Bottom list sheet listener
                    costTypeBottomListSheetView.setListener(new BottomListSheetView.OnBottomListSheetViewClickListener() {
                        @Override
                        public void onItemClick(int itemType, BottomSheetViewEntry bottomSheetViewEntry) {
                            // Per-day and per-hour items apply the new type; the cancel item goes
                            // through onCancelClick, and on every item path the sheet is then
                            // hidden and the row's focus cleared.
                            switch (bottomSheetViewEntry.getBottomSheetListItemType()) {

                                case CostTypeActionPerDay:
                                    setNewLabourCostType(PublicEnums.LabourCostType.PER_DAY,
                                            labourCostEmployeeEntry, entryPosition, employeeLabourCostView);
                                    break;
                                case CostTypeActionPerHour:
                                    setNewLabourCostType(PublicEnums.LabourCostType.PER_HOUR,
                                            labourCostEmployeeEntry, entryPosition, employeeLabourCostView);
                                    break;
                                case CostTypeCancel:
                                    onCancelClick();
                                    break;
                            }

                            //hide
                            costTypeBottomListSheetView.setSheetState(true);
                            // On an item pick the sheet state is set back to true before hiding;
                            // the cancel path only hides the view and leaves the state as it was
                            // set when shown.
                            costTypeBottomListSheetView.setVisibility(View.GONE);

                            employeeLabourCostView.setWageCardMCVFocus(false);
                        }

                        @Override
                        public void onCancelClick() {
                            //hide
                            costTypeBottomListSheetView.setVisibility(View.GONE);

                            employeeLabourCostView.setWageCardMCVFocus(false);
                        }
                    });

                    //show
                    costTypeBottomListSheetView.setSheetState(false);
                    costTypeBottomListSheetView.setVisibility(View.VISIBLE);

                    // The row's wage card stays focused while the sheet is open; both the item and
                    // cancel paths clear it.
                    employeeLabourCostView.setWageCardMCVFocus(true);
                }
            }
        }
    }

    private void setNewLabourCostType(PublicEnums.LabourCostType labourCostType,
                                      LabourCostEmployeeEntry labourCostEmployeeEntry,
                                      int entryPosition,
                                      EmployeeLabourCostView employeeLabourCostView) {
        // The entry is what is later sent on Done, and the view is updated directly so the change
        // shows before the rebind from notifyItemChanged.
        labourCostEmployeeEntry.setLabourCostType(labourCostType);
        employeeLabourCostView.setLabourCostType(labourCostType);

        if (labourCostsAdapter != null) {
            labourCostsAdapter.notifyItemChanged(entryPosition);
        }
    }

    // ---- Interfaces
    // Listeners
    @Override
    public void onAttach(Context context) {
        // Each listener is stored only when the host activity implements that interface; both are
        // cleared in onDetach, so the null checks at the call sites skip callbacks while detached.
        super.onAttach(context);
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
        if (context instanceof OnLabourCostsListener) {
            mLabourCostsListener = (OnLabourCostsListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mLabourCostsListener = null;
    }

    /**
     * Forwards the Uri only to a host that implements the interaction listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    // LabourCostsAdapterListener
    @Override
    public void onEmployeeLabourCostTypeClicked(PublicEnums.LabourCostType labourCostType,
                                                LabourCostEmployeeEntry labourCostEmployeeEntry,
                                                int entryPosition,
                                                EmployeeLabourCostView employeeLabourCostView) {
        // Adapter callback for a tap on a row's cost type; opens the sheet bound to that row's
        // entry, position and view.
        showCostTypesBottomSheet(labourCostType, labourCostEmployeeEntry, entryPosition, employeeLabourCostView);
    }
}
