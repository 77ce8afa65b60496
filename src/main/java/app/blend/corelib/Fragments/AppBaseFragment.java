/*
 * Provides an abstract base for fragments that, when the subclass uses the default layout, wires a
 * RecyclerView with pull-to-refresh, a layout manager, click forwarding and an adapter. It also
 * offers helpers for the toolbar, drawer, keyboard and sheets. Subclasses must assign
 * contentLayout before onViewCreated and implement the abstract hooks. Adapters can only be set
 * after onViewCreated, because that method finds recyclerView and creates rListener, which every
 * new AppAdapter receives. Visibility is reported through onVisibleFragment, which runs only when
 * the fragment is shown, resumed and attached.
 */
package app.blend.corelib.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.blend.corelib.CoordinatorLBehaviors.TopSheetBehavior;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.Interfaces.IViewModel;
import app.blend.corelib.R;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;
import app.blend.corelib.RecyclerViewDecorators.HeaderItemDecoration;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

public abstract class AppBaseFragment extends Fragment {

	// ARGUMENTS
	public static final String ARG_BLEND_NOTIFICATION = "blendNotification";
	public static final String ARG_SCREEN_NAME = "screenName";
	public static final String ARG_PAGE_ID = "pageId";

	// FIELDS
	public static boolean needsRefresh = false;
	/**
	 * Holds the same object as recyclerLayoutManager when that is a LinearLayoutManager (a
	 * GridLayoutManager counts, being a subclass); otherwise it is a separate manager that is
	 * never attached to the list.
	 */
	public LinearLayoutManager mLayoutManager;
	public RecyclerView.LayoutManager recyclerLayoutManager;
	/**
	 * Created only in the default-layout branch of onViewCreated; with any other layout it stays
	 * null and adapters get a null listener.
	 */
	public IRecyclerViewClickListener rListener;
	/**
	 * Set in onAttach and cleared in onDetach, so a non-null value doubles as the "attached" test
	 * in onFragmentFullyVisible.
	 */
	private Context context;
	/**
	 * Last value passed to setUserVisibleHint, reset to false on detach.
	 */
	private boolean isVisible = false;
	public OnFragmentInteractionListener mListener;
	public ActionBarDrawerToggle toggle;
	public AppAdapter adapter;
	public BottomSheetBehavior mBottomSheetBehavior;
	public TopSheetBehavior mTopSheetBehavior;
	public List<? extends IViewModel> dataList = new ArrayList<>();
	public View sheetView;
	public String screenName;
	public int pageId;
	/**
	 * The one decoration this fragment added, kept so it can be removed before a new one is
	 * attached.
	 */
	private HeaderItemDecoration headerDecoration;

	// DESIGN
	public int contentLayout;
	public RecyclerView recyclerView;
	public LinearLayout parentLinearContainer;
	public RelativeLayout topRelative;
	public RelativeLayout bottomRelative;
	public AppBarLayout appBarLayout;
	public Toolbar toolbar;
	public DrawerLayout drawer;
	public NavigationView navigationView;
	public RecyclerView drawerRecyclerView;
	public SwipeRefreshLayout refreshLayout;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Initialize Toolbar and AppBarLayout
		if (getActivity() != null) {
			// Looked up in the activity's layout, not the fragment's; both stay null if the
			// activity has no such ids.
			appBarLayout = getActivity().findViewById(R.id.appbarLayout);
			toolbar = getActivity().findViewById(R.id.toolbar);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public AppBaseFragment() {
		// Required empty public constructor
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Default Layout ID
		if (contentLayout == R.layout.fragment_default) {
			parentLinearContainer = view.findViewById(R.id.fragmentLinearContainer);
			topRelative = view.findViewById(R.id.topRelative);
			bottomRelative = view.findViewById(R.id.bottomRelative);
			recyclerView = view.findViewById(R.id.recycler_fragment);
			refreshLayout = view.findViewById(R.id.swipe_layout);
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					onSwipeToRefresh();
				}
			});
			// The subclass may return null to accept the default vertical LinearLayoutManager.
			recyclerLayoutManager = getRecyclerViewLayoutManager(recyclerView);
			if (recyclerLayoutManager == null) {
				recyclerLayoutManager = new LinearLayoutManager(getActivity());
			}

			// For example, a GridLayoutManager passes this check and is shared, while a
			// StaggeredGridLayoutManager fails it and leaves mLayoutManager detached.
			if (recyclerLayoutManager instanceof LinearLayoutManager) {
				mLayoutManager = (LinearLayoutManager) recyclerLayoutManager;
			} else {
				mLayoutManager = new LinearLayoutManager(getActivity());
			}
			recyclerView.setLayoutManager(recyclerLayoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			// For base adapter click on list item
			rListener = new IRecyclerViewClickListener() {
				@Override
				public void onClick(View view, int position) {
					onClickRecyclerViewer(view, position);
				}

				@Override
				public void onLongClick(View view, int position) {
					onLongClickRecyclerViewer(view, position);
				}
			};
		}
	}

	// LayoutManager can be Linear or Grid
	public abstract RecyclerView.LayoutManager getRecyclerViewLayoutManager(RecyclerView recyclerView);

	/**
	 * Reuses the existing adapter when both the field and the list's adapter are set, swapping its
	 * list and notifying; otherwise it builds a new AppAdapter with rListener. recyclerView must
	 * already exist.
	 */
	public void setRecyclerViewAdapter(List<? extends IViewModel> dataList) {
		this.dataList = dataList;
		if (adapter != null && recyclerView.getAdapter() != null) {
			((AppAdapter) recyclerView.getAdapter()).list = this.dataList;
			recyclerView.getAdapter().notifyDataSetChanged();
		} else {
			adapter = new AppAdapter(getActivity(), this.dataList, rListener);
			recyclerView.setAdapter(adapter);
			recyclerView.getAdapter().notifyDataSetChanged();
		}

		replaceHeaderDecoration();
	}

	/**
	 * Always replaces the adapter, even when one exists, instead of swapping the list.
	 */
	public void setNewRecyclerViewAdapter(List<? extends IViewModel> dataList) {
		this.dataList = dataList;
		adapter = new AppAdapter(getActivity(), this.dataList, rListener);
		recyclerView.setAdapter(adapter);
		recyclerView.getAdapter().notifyDataSetChanged();

		replaceHeaderDecoration();
	}

	/** Runs on every adapter set and replaces the previously added HeaderItemDecoration, if any. */
	private void replaceHeaderDecoration() {
		// Removing first keeps at most one header decoration on the list, however many times data
		// is set.
		if (headerDecoration != null) {
			recyclerView.removeItemDecoration(headerDecoration);
			headerDecoration = null;
		}
		// The decoration needs an AppAdapter, so any other adapter type gets no sticky header.
		if (isStickyHeaderEnabled() && recyclerView.getAdapter() instanceof AppAdapter) {
			headerDecoration = new HeaderItemDecoration(recyclerView, (AppAdapter) recyclerView.getAdapter());
			recyclerView.addItemDecoration(headerDecoration);
		}
	}

	public abstract boolean hideShowBarsEnabled();

	public void startLoadingIndicator() {
		// refreshLayout is null outside the default layout, so the loading calls then do nothing.
		// The isRefreshing checks skip calls that would not change the state.
		if (refreshLayout != null && !refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
	}

	public void stopLoadingIndicator() {
		if (refreshLayout != null && refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * These empty hooks let subclasses react to pull-to-refresh and item clicks without overriding
	 * onViewCreated.
	 */
	protected void onSwipeToRefresh() {
	}

	protected void onClickRecyclerViewer(View view, int position) {
	}

	protected void onLongClickRecyclerViewer(View view, int position) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Covers fragments that never get a visibility hint, or that received a true hint while
		// still stopped.
		onFragmentFullyVisible();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		isVisible = visible;
		// Pagers may set the hint before attach; context is then null and nothing fires, and the
		// later onResume delivers the callback. onVisibleFragment can therefore run more than once
		// per showing, for example on a hint change and again on a following resume.
		onFragmentFullyVisible();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		context = null;
		isVisible = false;
	}

	public boolean isVisibilityAppBase() {
		return isVisible;
	}

	public Context getContextAppBase() {
		return context;
	}

	public void onFragmentFullyVisible() {
		// All three must hold. A resumed, attached fragment whose hint is false gets no call.
		if (isVisible && isResumed() && context != null) {
			onVisibleFragment();
		}
	}

	protected void onVisibleFragment() {
	}

	public void initializeToolbar(Toolbar toolbar) {
		// Installs the toolbar as the support action bar and hides the title text.
		if (toolbar != null && getActivity() != null && getActivity() instanceof AppCompatActivity) {
			AppCompatActivity thisActivity = (AppCompatActivity) getActivity();
			thisActivity.setSupportActionBar(toolbar);
			// Hide Activity Title
			if (thisActivity.getSupportActionBar() != null) {
				thisActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
			}
		}
	}

	/**
	 * When showElevation is true, the toolbar scrolls off with the content and reappears on any
	 * upward scroll. Flags of 0 pin it in place. The cast requires the toolbar's parent to be an
	 * AppBarLayout.
	 */
	public void initializeToolbarScrollingFlags(Toolbar toolbar, boolean showElevation) {
		if (toolbar != null) {
			if (showElevation) {
				AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
				params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
				toolbar.setLayoutParams(params);
			} else {
				AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
				params.setScrollFlags(0);
				toolbar.setLayoutParams(params);
			}
		}
	}

	public void initializeActionBarDrawerToggle(DrawerLayout drawer, final Toolbar toolbar) {
		if (drawer != null && toolbar != null && getActivity() != null) {
			// The anonymous subclass forwards open and close events to the overridable onDrawer_
			// hooks after the toggle's own handling.
			toggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar,
					R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
				@Override
				public void onDrawerClosed(View view) {
					super.onDrawerClosed(view);
					onDrawer_Closed(view);
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					onDrawer_Opened(drawerView);
				}
			};
			drawer.addDrawerListener(toggle);
			// Brings the hamburger icon in line with the drawer's current open or closed state.
			toggle.syncState();
		}
	}

	protected void onDrawer_Closed(View view) {
	}

	protected void onDrawer_Opened(View view) {
	}

	/**
	 * Treats the first ImageButton child of the toolbar as the navigation button and returns null
	 * if there is none. The toolbar must be non-null.
	 */
	public ImageButton getNavButtonView(Toolbar toolbar) {
		int childCount = toolbar.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = toolbar.getChildAt(i);
			if (child instanceof ImageButton) {
				return (ImageButton) toolbar.getChildAt(i);
			}
		}
		return null;
	}

	public void showKeyboard(View v) {
		if (getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

	public void hideKeyboardIfOpened() {
		if (getActivity() != null) {
			// Hiding needs a window token, taken from the focused view, so with nothing focused
			// the keyboard is left alone.
			View view = getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

	public abstract int getFragmentID();

	public abstract boolean isStickyHeaderEnabled();

	/**
	 * Reads the behavior from the view's CoordinatorLayout params, so the view must be a direct
	 * child of a CoordinatorLayout. Only a bottom or top sheet behavior is handled: it gets its
	 * callback and is collapsed to the given peek height. Any other behavior leaves both sheet
	 * fields untouched.
	 */
	public void initializeSheetBehavior(View view, BottomSheetBehavior.BottomSheetCallback callBottom, TopSheetBehavior.TopSheetCallback callTop, int height) {
		sheetView = view;
		if (view != null) {
			CoordinatorLayout.LayoutParams bottomSheetLayoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
			CoordinatorLayout.Behavior<?> bottomSheetBehavior = bottomSheetLayoutParams.getBehavior();
			if (bottomSheetBehavior != null) {
				if (bottomSheetBehavior instanceof BottomSheetBehavior) {
					mBottomSheetBehavior = BottomSheetBehavior.from(view);
					mBottomSheetBehavior.setBottomSheetCallback(callBottom);
					setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, height);
				} else if (bottomSheetBehavior instanceof TopSheetBehavior) {
					mTopSheetBehavior = TopSheetBehavior.from(view);
					mTopSheetBehavior.setTopSheetCallback(callTop);
					setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, height);
				}
			}
		}
	}

	/**
	 * Applies to whichever sheet behaviors are set, possibly both. height is used only when
	 * collapsing, and other states are ignored. For example, calling (STATE_EXPANDED, 200) expands
	 * the sheet and ignores 200.
	 */
	public void setSheetBehaviorState(int state, int height) {
		if (mBottomSheetBehavior != null) {
			if (state == BottomSheetBehavior.STATE_EXPANDED) {
				mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			} else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
				mBottomSheetBehavior.setPeekHeight(height);
				mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}
		}
		if (mTopSheetBehavior != null) {
			// Top sheet uses the same state values: 3 expanded, 4 collapsed
			if (state == TopSheetBehavior.STATE_EXPANDED) {
				mTopSheetBehavior.setState(TopSheetBehavior.STATE_EXPANDED);
			} else if (state == TopSheetBehavior.STATE_COLLAPSED) {
				mTopSheetBehavior.setPeekHeight(height);
				mTopSheetBehavior.setState(TopSheetBehavior.STATE_COLLAPSED);
			}
		}
	}
}
