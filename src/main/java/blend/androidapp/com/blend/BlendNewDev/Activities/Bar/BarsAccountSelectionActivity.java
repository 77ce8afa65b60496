/*
 * Shows the user's bar accounts in a list and returns the chosen bar's slug to the calling
 * activity as a result extra. onCreate uses views and a layout manager that are only assigned in
 * initActivityLayoutStyle, so it depends on the base class calling that hook during
 * super.onCreate. The list is filled once at creation from the view model. A tap on a row is
 * mapped back to its entry through the adapter's items, and for the supported account types the
 * activity sets RESULT_OK and closes.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Bar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BarAccounts.BarAccountsAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BarAccountEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarAccountsViewModel;
import blend.androidapp.com.blend.R;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

/**
 * Handles toolbar clicks itself as the View.OnClickListener and is also passed to the adapter as
 * its listener.
 */
public class BarsAccountSelectionActivity extends BaseActivity implements View.OnClickListener, BarAccountsAdapter.OnBarAccountsAdapterListener
{

    //================= Static Fields =================================
    private static final String TAG = BarsAccountSelectionActivity.class.getSimpleName();
    private static final int Activity_Layout = R.layout.activity_bars_account_selection;

    /**
     * The extra key callers must use to read the chosen bar slug from the result intent.
     */
    public static final String EXTRA_SELECTED_BAR_SLUG_NAME = "EXTRA_SELECTED_BAR_SLUG_NAME_KEY";
    //=================================================================

    //================================ Views =================================
    private ImageView backImageView;
    private RelativeLayout toolbarRelative;
    private RelativeLayout toolbarLeftRelative;
    private RelativeLayout toolbarRightRelative;
    private TextView toolbarTitle;
    private TextView toolbarDesc;

    /**
     * Assigned in initActivityLayoutStyle together with mLayoutManager, not in onCreate.
     */
    private RecyclerView mRecyclerView;
    //========================================================================

    private BarAccountsAdapter barAccountsAdapter;
    private LinearLayoutManager mLayoutManager;

    //=================================== View Model ===================================
    private BarAccountsViewModel mBarAccountsViewModel;
    //==================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The adapter is given the item click listener that turns a tapped position into its
        // entry.
        barAccountsAdapter = new BarAccountsAdapter(this, this, barAccountsItemClickListener, this);

        // mLayoutManager and mRecyclerView must already have been set by initActivityLayoutStyle;
        // otherwise this line fails.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(barAccountsAdapter);

        // Only the left toolbar container gets a click handler, and onClick treats it as back.
        toolbarLeftRelative.setOnClickListener(this);

        mBarAccountsViewModel = new ViewModelProvider(this).get(BarAccountsViewModel.class);

        // Must come after the view model is created, because setData reads from it.
        setData();
    }

    @Override
    public int getActivityLayoutStyle()
    {
        return Activity_Layout;
    }

    @Override
    public int getContentViewForLayoutStyleInBase()
    {
        return 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initActivityLayoutStyle()
    {
        super.initActivityLayoutStyle();
        // Views are looked up only when the active style is this screen's layout, and onCreate
        // relies on them being set.
        if (activityLayoutStyle == Activity_Layout)
        {
            //====================================== Toolbar ==============================================
            toolbar = findViewById(R.id.toolbar);
            super.initializeToolbar(toolbar);

            //****************************** To specify whether the toolbar is scrollable or pinned **************************************
            super.initializeToolbarScrollingFlags(false);
            //=============================================================================================================

            appbar = findViewById(R.id.appbarLayout);

            toolbarRelative = findViewById(R.id.toolbarBackAndDone);
            toolbarRelative.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));

            toolbarLeftRelative = findViewById(R.id.toolbarLeftContainer);
            toolbarRightRelative = findViewById(R.id.toolbarRightContainer);
            // INVISIBLE keeps the right container's space, so the left back button stays where it
            // is; the description is fully GONE.
            toolbarRightRelative.setVisibility(View.INVISIBLE);
            toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText("");
            toolbarTitle.setVisibility(View.INVISIBLE);
            toolbarDesc = findViewById(R.id.toolbar_desc);
            toolbarDesc.setVisibility(View.GONE);

            backImageView = findViewById(R.id.backImageView);
            // Tints the back arrow white to contrast with the black toolbar background.
            backImageView.setColorFilter(ContextCompat.getColor(this, R.color.white));

            //========================================================================================

            mRecyclerView = findViewById(R.id.recyclerView);
            mLayoutManager = new LinearLayoutManager(this);
        }
    }

    @Override
    public boolean isStickyHeaderEnabled()
    {
        return false;
    }

    //============================================ Init =================================================

    private void setData()
    {
        // Loads the entries once; this screen has no later refresh.
        List<BarAccountEntry> barAccountEntries = mBarAccountsViewModel.getBarAccountData(false);
        barAccountsAdapter.refresh(barAccountEntries);
        // Shows the list from the top after each refill.
        mRecyclerView.scrollToPosition(0);
    }

    private void onBarAccountClicked(BarAccountEntry barAccountEntry)
    {
        // Only BarAccountV1 and BarAccountV2 return a result; a tap on any other type does nothing
        // and the screen stays open.
        switch (barAccountEntry.barAccountType)
        {
            case BarAccountV1:
            case BarAccountV2:
                String bar_slug = barAccountEntry.bar_slug;
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SELECTED_BAR_SLUG_NAME, bar_slug);
                // The slug travels in the result intent under EXTRA_SELECTED_BAR_SLUG_NAME
                // alongside RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
    //==========================================================================================

    //============================================================= Lifecycles ======================================================================================
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    //=================================================================================================================================================

    @Override
    public void onClick(View view)
    {
        // Compares view ids, so only the left toolbar container triggers back.
        if (view.getId() == toolbarLeftRelative.getId())
        {
            onBackPressed();
        }
    }

    //============================================== Event Listeners =======================================================================================
    private final IRecyclerViewClickListener barAccountsItemClickListener = new IRecyclerViewClickListener()
    {
        @Override
        public void onClick(View view, int position)
        {
            // The position must be inside the adapter's item list, because get(position) throws
            // for an out-of-range index.
            if (barAccountsAdapter != null && barAccountsAdapter.getItems() != null)
            {
                BarAccountEntry entry = barAccountsAdapter.getItems().get(position);
                onBarAccountClicked(entry);
            }
        }

        // Long presses on rows are ignored.
        @Override
        public void onLongClick(View view, int position)
        {

        }
    };

    //======================================================================================================================================================

}
