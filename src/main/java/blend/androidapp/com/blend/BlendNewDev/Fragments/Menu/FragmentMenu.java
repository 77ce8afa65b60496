/*
 * Shows menu entries in a grid and keeps them current while the menu tab is visible. onCreateView
 * binds the toolbar and list, and onViewCreated builds the adapter, grid layout and decoration,
 * sets up the toolbar, and reads the stored menu with a scroll to top. Each resume marks the menu
 * tab as selected in MainActivity, reads the stored menu again, and requests the dashboard from
 * the network. A successful dashboard response reloads the stored menu and asks the activity to
 * refresh its badge count. Item clicks are forwarded to the activity-scoped MenuViewModel, and
 * every observer is bound to the view lifecycle.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Menu;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigationComponentUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.RetrofitHelper;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Menu.MenuAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnRetrofitErrorListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Menu.MenuEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.DashboardViewModel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.MenuViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Retrofit.RetrofitError;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.MenuItemDecoration;
import blend.androidapp.com.blend.BlendNewDev.RecyclerSpanSizeLookup.MenuGridSpanSizeLookup;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.main_flow.MainActivity;

import java.util.List;

public class FragmentMenu extends BaseFragment implements MenuAdapter.OnMenuAdapterListener {

    public final String TAG = FragmentMenu.class.getSimpleName();

    /**
     * Returns the page id read from the arguments in onCreate, or 0 when absent.
     */
    public int getFragmentID() {
        return pageId;
    }

    private ToolbarBackTitleTextView mToolbarBackTitleTextView;
    private RecyclerView mRecyclerView;

    private MenuViewModel mMenuViewModel;
    private DashboardViewModel mDashboardViewModel;
    private MenuAdapter menuAdapter;
    private MenuItemDecoration menuItemDecoration;
    private GridLayoutManager menuGridLayoutManager;
    /**
     * Live data from the last stored-menu read, kept so the next read can remove its observer
     * first.
     */
    private LiveData<Resource<BlendResponse>> menuListLiveData;

    public FragmentMenu() {
        // Required empty public constructor
    }

    /**
     * The argument keys must match those read in onCreate.
     */
    public static FragmentMenu newInstance(int pageId, String screenName) {

        FragmentMenu fragment = new FragmentMenu();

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
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call, so the toolbar and list fields are rebound each
        // time the view is rebuilt.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        mToolbarBackTitleTextView = view.findViewById(R.id.toolbarBackTitleTextView);
        mRecyclerView = view.findViewById(R.id.recyclerView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // MenuViewModel is scoped to the activity and shared with anything else that asks the
        // activity for it; DashboardViewModel is scoped to this fragment.
        mMenuViewModel = new ViewModelProvider(requireActivity()).get(MenuViewModel.class);
        mDashboardViewModel = new ViewModelProvider(this).get(DashboardViewModel.class);

        menuAdapter = new MenuAdapter(view.getContext(), menuItemClickListener, this);

        // The decoration takes the adapter so it can consult the items when laying out spacing.
        menuItemDecoration = new MenuItemDecoration(view.getContext(), menuAdapter);

        // The span count is the screen width in pixels, so a 1080-pixel-wide screen gives a grid
        // of 1080 columns and each span equals one pixel of width.
        int spanCount = AppUtils.getScreenWidthInPixels(view.getContext());

        menuGridLayoutManager = new GridLayoutManager(view.getContext(), spanCount, RecyclerView.VERTICAL, false);
        // The lookup receives the same span count, so the sizes it returns are measured against
        // that pixel-based total.
        menuGridLayoutManager.setSpanSizeLookup(new MenuGridSpanSizeLookup(view.getContext(), menuAdapter, spanCount));

        mRecyclerView.setLayoutManager(menuGridLayoutManager);
        // The decoration is added to a freshly inflated list each time, so decorations do not pile
        // up across view recreations.
        mRecyclerView.addItemDecoration(menuItemDecoration);
        mRecyclerView.setAdapter(menuAdapter);

        initToolbar(view.getContext());
        // The first read scrolls to the top; onResume follows with a read that keeps the scroll
        // position.
        dbGetMenuList(true);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The tab is marked first, then the stored menu is shown before the network request for
        // the dashboard is started.
        onTabResumedAndSelected();
        dbGetMenuList(false);
        apiGetMyDashboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initToolbar(Context context) {
        super.initializeToolbarScrollingFlags(mToolbarBackTitleTextView.getToolbar(), false);
        // The string is uppercased using the device's default locale.
        mToolbarBackTitleTextView.setToolbarTitle(getString(R.string.menu_uppercase).toUpperCase());
        mToolbarBackTitleTextView.setToolbarRightText("");
        mToolbarBackTitleTextView.setWidthForLeftContainer(50);
        mToolbarBackTitleTextView.setWidthForRightContainer(50);
        mToolbarBackTitleTextView.setToolbarLeftContainerClickActivation(false);
        mToolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);
        mToolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(context, R.color.colorBlackMainBackground));
        mToolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(context, R.color.colorBlackMainBackground));
        mToolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        mToolbarBackTitleTextView.setBackImageViewVisibility(View.GONE);
        mToolbarBackTitleTextView.setToolbarDesc("");
    }

    private void onTabResumedAndSelected() {
        // The instanceof check also covers a null activity, since instanceof is false for null.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onBottomNavigationViewTabSelected(NavigationComponentUtil.MainBottomTab.MENU);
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
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public boolean hideShowBarsEnabled() {
        return false;
    }

    @Override
    public boolean isStickyHeaderEnabled() {
        return false;
    }

    /**
     * Clicks only hand the tapped entry to the shared view model; what happens next is decided
     * there.
     */
    private IRecyclerViewClickListener menuItemClickListener =
            new IRecyclerViewClickListener() {

                @Override
                public void onClick(View view, int position) {
                    if (menuAdapter != null && menuAdapter.getItems() != null) {
                        // The position must be inside the item list for get to succeed.
                        MenuEntry menuEntry = menuAdapter.getItems().get(position);
                        mMenuViewModel.onMenuItemClick(menuEntry);
                    }
                }

                @Override
                public void onLongClick(View view, int position) {

                }


            };

    private void dbGetMenuList(boolean scrollToTop) {

        // Before the view exists or after it is destroyed there is no view lifecycle owner, and
        // getViewLifecycleOwner would throw, so the read is skipped.
        if (getView() == null) {
            return;
        }

        // Observers belong to the view lifecycle and are dropped when the view is destroyed. Each
        // call first removes the observer added by the previous call.
        if (menuListLiveData != null) {
            // Removing by owner drops every observer this fragment's view put on that live data,
            // not only the last one.
            menuListLiveData.removeObservers(getViewLifecycleOwner());
        }
        menuListLiveData = mMenuViewModel.dbGetMenuList();
        menuListLiveData.observe(
                getViewLifecycleOwner(),
                blendResponseResource -> {

                    if (blendResponseResource != null) {
                        switch (blendResponseResource.dataSource) {
                            case NETWORK:
                                break;
                            case DATABASE:
                                switch (blendResponseResource.status) {
                                    case LOADING:
                                        break;
                                    case ERROR:
                                        break;
                                    case SUCCESS:
                                        if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                            List<MenuEntry> menuEntries = (List<MenuEntry>) blendResponseResource.data.getResults();
                                            // A null or empty list leaves the adapter unchanged,
                                            // so an empty result never clears entries already on
                                            // screen.
                                            if (menuEntries != null && menuEntries.size() > 0) {
                                                menuAdapter.refresh(menuEntries);
                                                if (scrollToTop) {
                                                    mRecyclerView.scrollToPosition(0);
                                                }
                                            }
                                        }
                                        break;
                                }

                        }
                    }
                }
        );
    }

    private void apiGetMyDashboard() {

        if (getView() == null) {
            return;
        }

        // Each resume adds a new observer to the live data returned by the view model; these are
        // removed when the view is destroyed.
        mDashboardViewModel.apiGetMyDashboard().observe(
                getViewLifecycleOwner(),
                blendResponseResource -> {

                    if (blendResponseResource != null) {
                        switch (blendResponseResource.dataSource) {
                            case NETWORK:
                                switch (blendResponseResource.status) {
                                    case LOADING:
                                        break;
                                    case ERROR:
                                        // An error carries its Throwable in the results; when data
                                        // or results are null the helper receives null.
                                        Throwable t = (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) ? (Throwable) blendResponseResource.data.getResults() : null;
                                        // After detach there is no context, so no toast is
                                        // attempted.
                                        if (getContext() != null) {
                                            RetrofitHelper.checkForRetrofitError(getContext(), t, new OnRetrofitErrorListener() {
                                                @Override
                                                public void onErrorResponse(int code, String msg, RetrofitHelper.RetrofitErrorType errorType, Throwable t, RetrofitError retrofitError) {
                                                    WidgetUtils.showToast(getContext(), msg);
                                                }
                                            });
                                        }
                                        break;
                                    case SUCCESS:
                                        // A success with results reloads the stored menu without
                                        // scrolling, so data stored by the dashboard call appears,
                                        // and then the activity refreshes its badge.
                                        if (blendResponseResource.data != null && blendResponseResource.data.getResults() != null) {
                                            dbGetMenuList(false);
                                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                                ((MainActivity) getActivity()).refreshBadgeCount();
                                            }
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                }
        );
    }
}
