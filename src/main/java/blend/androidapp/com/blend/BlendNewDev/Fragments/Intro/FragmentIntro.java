/*
 * Renders one page of a six-step intro. The page index read from the fragment arguments picks a
 * drawable, a title string and a description string from three parallel lists and shows them.
 * newInstance stores the index and onCreate reads it back into pageId. onCreateView inflates the
 * layout once and keeps it in rootView, and onViewCreated binds the views and then fills them
 * through initializeData. The logo image is always hidden.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.Intro;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.blend.corelib.Fragments.AppBaseFragment;

import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentIntro extends BaseFragment {
    public final String TAG = "FragmentIntro";

    private ImageView resImageView;
    private ImageView logoImageView;
    private TextView stepTitle;
    private TextView stepDesc;

    /**
     * Parallel lists: the same position in each of the three holds the image, title and text of
     * one step.
     */
    private List<Integer> resourceIDsList;
    private List<Integer> titlesIDsList;
    private List<Integer> descIDsList;

    public FragmentIntro() {
        // Required empty public constructor
    }

    @Override
    public int getFragmentID() {
        return pageId;
    }

    /**
     * pageId is a zero-based step index and must lie in 0..5, the range of the three lists; any
     * other value makes the list lookups throw IndexOutOfBoundsException when the view is created.
     */
    public static FragmentIntro newInstance(int pageId, String screenName) {
        FragmentIntro fragment = new FragmentIntro();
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
            // A missing key falls back to 0, the first step.
            pageId = getArguments().getInt("pageId", 0);
            screenName = getArguments().getString("screenName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // The inflated view is kept in rootView, so a second onCreateView on the same instance
            // returns it instead of inflating again.
            contentLayout = R.layout.fragment_intro;
            rootView = inflater.inflate(contentLayout, container, false);

            initViewAndData();
        }

        return rootView;
    }

    private void initViewAndData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        resImageView = view.findViewById(R.id.resImageView);
        logoImageView = view.findViewById(R.id.logoImageView);
        stepTitle = view.findViewById(R.id.step_title);
        stepDesc = view.findViewById(R.id.step_desc);

        // Runs after the findViewById calls above because the step setters write straight into
        // these views.
        initializeData();
    }

    /**
     * Rebuilds all three lists on every call, then applies the entry at pageId; for pageId 2 it
     * shows ic_step_3 with the step 3 title and description.
     */
    public void initializeData() {
        resourceIDsList = new ArrayList<>();
        resourceIDsList.add(R.drawable.ic_step1);
        resourceIDsList.add(R.drawable.ic_step_2);
        resourceIDsList.add(R.drawable.ic_step_3);
        resourceIDsList.add(R.drawable.ic_step_4);
        resourceIDsList.add(R.drawable.ic_step_5);
        resourceIDsList.add(R.drawable.ic_step_6);

        titlesIDsList = new ArrayList<>();
        titlesIDsList.add(R.string.intro_step1_v2_title);
        titlesIDsList.add(R.string.intro_step2_v2_title);
        titlesIDsList.add(R.string.intro_step3_v2_title);
        titlesIDsList.add(R.string.intro_step4_v2_title);
        titlesIDsList.add(R.string.intro_step5_v2_title);
        titlesIDsList.add(R.string.intro_step6_v2_title);

        descIDsList = new ArrayList<>();
        descIDsList.add(R.string.intro_step1_v2_desc);
        descIDsList.add(R.string.intro_step2_v2_desc);
        descIDsList.add(R.string.intro_step3_v2_desc);
        descIDsList.add(R.string.intro_step4_v2_desc);
        descIDsList.add(R.string.intro_step5_v2_desc);
        descIDsList.add(R.string.intro_step6_v2_desc);

        setImageForStep();
        setLogoImageForStep();
        setTitleForStep();
        setDescForStep();
    }

    private void setImageForStep() {
        resImageView.setImageResource(resourceIDsList.get(pageId));
    }

    private void setLogoImageForStep() {
        logoImageView.setVisibility(View.GONE);
    }

    /**
     * Without an attached context the string resource can't be resolved, so the title is cleared
     * instead of filled.
     */
    private void setTitleForStep() {
        if (getContext() != null) {
            stepTitle.setText(getContext().getString(titlesIDsList.get(pageId)));
        }
        else {
            stepTitle.setText("");
        }
    }

    private void setDescForStep() {
        if (getContext() != null) {
            stepDesc.setText(getContext().getString(descIDsList.get(pageId)));
        }
        else {
            stepDesc.setText("");
        }
    }

    @Override
    protected void onSwipeToRefresh() {
        super.onSwipeToRefresh();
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
     * Forwards the Uri only when the attached host implements the interaction listener; after
     * onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is kept as listener only if it implements the interface; otherwise
        // mListener is left unchanged.
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
