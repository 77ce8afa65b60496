/*
 * Shows one user's scheduling profile as a one-row vertical list. newInstance saves the page id,
 * screen name, user id and edit flag in the arguments, and onCreate restores them and loads the
 * User for that id. The scheduling layout is inflated once in onCreateView and reused.
 * onViewCreated creates an AppAdapter and feeds it one ProfileContainerEntry tied to the
 * scheduling row layout and view holder. onRefreshData reloads the user and swaps in a rebuilt
 * entry, while the host callbacks are held only from onAttach to onDetach.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Fragments.AppBaseFragment;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnProfileListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ProfileContainerEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

import net.obdanor.template.database.User;

public class FragmentProfileScheduling extends BaseProfileFragment {
    public final String TAG = "FragmentProfileScheduling";
    /**
     * Holds the host only when it implements OnProfileListener; cleared when the fragment
     * detaches.
     */
    private OnProfileListener mProfileListener;


    private  IRecyclerViewClickListener recyclerViewClickListener;
    /**
     * Exists only after onViewCreated; the click handler and onRefreshData both test it for null.
     */
    private AppAdapter appAdapter;

    public static final String ARG_USER_ID = "ARG_USER_ID_KEY";
    public static final String ARG_IS_EDIT_EMPLOYEE = "ARG_IS_EDIT_EMPLOYEE_KEY";
    /**
     * Left at -1 when no arguments were supplied or the key is missing.
     */
    private Long userId = -1L;
    /**
     * Loaded from userId in onCreate and again on refresh; null if the fragment had no arguments.
     */
    private User user;
    private boolean isEditEmployee = false;

    @Override
    public int getFragmentID() {
        return pageId;
    }

    /**
     * The listener is set up here so it is ready when onViewCreated passes it to the adapter and
     * to Util.setRecyclerViewAdapter.
     */
    public FragmentProfileScheduling() {
        // Required empty public constructor
        recyclerViewClickListener = new IRecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes the adapter's list, so the guard makes sure the adapter and
                // list exist before reading.
                if(appAdapter == null || appAdapter.getList() == null) return;
                ProfileContainerEntry profileContainerEntry = (ProfileContainerEntry) appAdapter.getList().get(position);
            }

            @Override
            public void onLongClick(View view, final int position) {
            }
        };
    }

    /**
     * putLong unboxes userId, so null is not allowed; storing everything in the bundle lets
     * onCreate recover it when the fragment is recreated.
     */
    public static FragmentProfileScheduling newInstance(int page, String screenName, Long userId, boolean isEditEmployee) {
        FragmentProfileScheduling fragment = new FragmentProfileScheduling();
        Bundle args = new Bundle();
        args.putInt("pageId", page);
        args.putString("screenName", screenName);
        args.putLong(ARG_USER_ID, userId);
        args.putBoolean(ARG_IS_EDIT_EMPLOYEE, isEditEmployee);

        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Keys that are missing give page 0, user id -1 and not editing.
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
            userId = getArguments().getLong(ARG_USER_ID, -1);
            isEditEmployee = getArguments().getBoolean(ARG_IS_EDIT_EMPLOYEE, false);

            user = User.getUser(userId);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // rootView survives later view creations, so this inflation runs once and the cached
            // view is returned afterwards.
            contentLayout = R.layout.fragment_profile_scheduling;
            rootView = inflater.inflate(contentLayout, container, false);
            initViewAndData();
        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);

        // A fresh adapter is created on every view creation, empty until the refresh below.
        appAdapter = new AppAdapter(getActivity(), new ArrayList<>(), recyclerViewClickListener);
        recyclerView.setAdapter( appAdapter );
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        Util.setRecyclerViewAdapter(getActivity(), recyclerView, recyclerViewClickListener, new ArrayList(), false);

        appAdapter.refresh( getProfileSchedulingData() );
    }

    /**
     * Hands the uri to the host activity; no-op while no listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener is stored only for each interface the host implements, so either may be null.
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
        if (context instanceof OnProfileListener) {
            mProfileListener = (OnProfileListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling both listeners means the fragment keeps no reference to the activity after
        // detach.
        mListener = null;
        mProfileListener = null;
    }

    /**
     * Returns a single-entry list; the entry's layout and ViewHolder class draw the scheduling row
     * and receive the user and edit flag.
     */
    private List<ProfileContainerEntry> getProfileSchedulingData() {
        List<ProfileContainerEntry> profileContainerList = new ArrayList();
        ProfileContainerEntry entry =  new ProfileContainerEntry("", String.class);
        entry.setLayoutIdWithHolder(R.layout.list_item_profile_scheduling_view, VHolders.ProfileContainerSchedulingViewHolder.class);
        entry.setEditEmployee(isEditEmployee);
        entry.setUser(user);
        profileContainerList.add( entry );

        return profileContainerList;
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();

        // Reloads the user so the rebuilt entry shows the most recent stored record.
        user = User.getUser(userId);

        // Without an adapter, because the view is not created yet, only the user field is
        // refreshed.
        if( appAdapter != null )
            appAdapter.refresh( getProfileSchedulingData() );
    }

    private void initViewAndData() {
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
    public void onDoneBarButtonClicked() {

    }
}
