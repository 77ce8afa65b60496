/*
 * Shows one page of an account-setup walkthrough: an image, a title and a description for a single
 * step within a setup task. newInstance stores the page index, a step-type id and a screen name in
 * arguments. onCreate reads them and resolves the step type, then onViewCreated binds the three
 * views and initializeData fills parallel lists of drawable, title and description ids before
 * picking the entry at pageId. Invite and template steps have two pages and create-and-publish has
 * three, so pageId must fall within that range.
 */
package blend.androidapp.com.blend.BlendNewDev.Fragments.AccountSetupCheckList;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.blend.corelib.Fragments.AppBaseFragment;

import blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentAccountSetupCheckList extends BaseFragment {
    public static final String ARG_PAGE_TYPE_STEP_ID = "pageTypeStepId";
    public final String TAG = "FragmentAccountSetupCheckList";
    @Override
    public int getFragmentID() {
        return pageId;
    }

    private TextView stepTitle;
    private TextView stepDesc;
    private ImageView resImageView;
    /**
     * Parallel lists: the same index gives the image, title and description of one page.
     */
    private List<Integer> resourceIDsList;
    private List<Integer> titlesIDsList;
    private List<Integer> descIDsList;

    /**
     * Defaults used when the fragment has no arguments.
     */
    private int stepId = PublicEnums.AccountSetupStepType.StepInviteTeamMembers.getId();
    private PublicEnums.AccountSetupStepType setupStepType = PublicEnums.AccountSetupStepType.StepInviteTeamMembers;



    public static FragmentAccountSetupCheckList newInstance(int page, int pageTypeStepId, String fragmentName) {
        FragmentAccountSetupCheckList fragment = new FragmentAccountSetupCheckList();
        Bundle args = new Bundle();
        // The literal keys "pageId" and "screenName" must match those read back in onCreate.
        args.putInt("pageId", page);
        args.putInt(ARG_PAGE_TYPE_STEP_ID, pageTypeStepId);
        args.putString("screenName", fragmentName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing page index defaults to 0, the first page of the step.
            pageId = getArguments().getInt("pageId", 0);
            stepId = getArguments().getInt(ARG_PAGE_TYPE_STEP_ID, PublicEnums.AccountSetupStepType.StepInviteTeamMembers.getId());
            screenName = getArguments().getString("screenName");
        }

        // Runs even without arguments, so setupStepType is always derived from stepId.
        setupStepType = PublicEnums.AccountSetupStepType.fromId(stepId);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept, so a recreated view reuses it instead of inflating again.
        if (this.rootView == null) {
            contentLayout = R.layout.fragment_account_setup_check_list;
            rootView = inflater.inflate(contentLayout, container, false);
            initViewAndData();
        }
        return this.rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stepTitle = view.findViewById(R.id.stepTitle);
        resImageView = view.findViewById(R.id.resImageView);
        stepDesc = view.findViewById(R.id.stepDesc);

        // The three views must be looked up before initializeData, which writes to them.
        initializeData();
    }

    public void initializeData() {
        resourceIDsList = new ArrayList<>();
        titlesIDsList = new ArrayList<>();
        descIDsList = new ArrayList<>();

        // For any other step type the lists stay empty, and get(pageId) on them throws
        // IndexOutOfBoundsException.
        switch (setupStepType) {
            case StepInviteTeamMembers:
                resourceIDsList.add(R.drawable.invite_step_1);
                resourceIDsList.add(R.drawable.invite_step_2);
                titlesIDsList.add(R.string.invite_step1_v2_title);
                titlesIDsList.add(R.string.invite_step2_title);
                descIDsList.add(R.string.invite_step1_v2_desc);
                descIDsList.add(R.string.invite_step2_desc);
                break;
            case StepScheduleTemplate:
                resourceIDsList.add(R.drawable.schedule_template_step_1);
                resourceIDsList.add(R.drawable.schedule_template_step_2);
                titlesIDsList.add(R.string.schedule_template_step1_title);
                titlesIDsList.add(R.string.schedule_template_step2_title);
                descIDsList.add(R.string.schedule_template_step1_desc);
                descIDsList.add(R.string.schedule_template_step2_desc);
                break;
            case StepCreatePublishSchedule:
                resourceIDsList.add(R.drawable.schedule_step_1);
                resourceIDsList.add(R.drawable.schedule_step_2);
                resourceIDsList.add(R.drawable.schedule_step_3);
                titlesIDsList.add(R.string.schedule_step1_title);
                titlesIDsList.add(R.string.schedule_step2_title);
                titlesIDsList.add(R.string.schedule_step3_title);
                descIDsList.add(R.string.schedule_step1_desc);
                descIDsList.add(R.string.schedule_step2_desc);
                descIDsList.add(R.string.schedule_step3_desc);
                break;
            default:
                break;
        }

        setImageForStep();
        setTitleForStep();
        setDescForStep();
    }

    private void setImageForStep() {
        // Example: StepCreatePublishSchedule with pageId 2 shows schedule_step_3.
        resImageView.setImageResource(resourceIDsList.get(pageId));
    }

    private void setTitleForStep() {
        // Without an attached context, the text is set to empty.
        if (getContext() != null) {
            stepTitle.setText(getContext().getString(titlesIDsList.get(pageId)));
        } else {
            stepTitle.setText("");
        }
    }

    private void setDescForStep() {
        if (getContext() != null) {
            stepDesc.setText(getContext().getString(descIDsList.get(pageId)));
        } else {
            stepDesc.setText("");
        }
    }

    /**
     * Forwards the uri to the host's listener only while one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements the interaction interface.
        if (context instanceof AppBaseFragment.OnFragmentInteractionListener) {
            mListener = (AppBaseFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach stops onButtonPressed from reaching a detached host.
        mListener = null;
    }

    @Override
    protected void onSwipeToRefresh() {
        super.onSwipeToRefresh();
    }

    private void initViewAndData() {

    }
}
