/*
 * Shows who has read one announcement, as a vertical list. onCreate reads the announcement id from
 * the launching intent and gets the shared AnnouncementsViewModel. It then builds the RecyclerView
 * with an AppAdapter and a spacing decoration, sets up the toolbar with a title and a date line
 * taken from the view model, and finally starts the list load. The load runs through TaskRunner:
 * the Callable asks the view model for the entries, and the callback hands a non-null result to
 * the adapter's refresh.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Announcement;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.Executors.TaskRunner;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.AnnouncementReadByEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AnnouncementsViewModel;
import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AnnouncementReadByActivity extends BaseActivity
{
    private static final String TAG = "AnnouncementReadByActivity";

    private static final int Activity_Layout = R.layout.activity_announcement_read_by;

    /**
     * Same key string as AnnouncementsActivity.EXTRA_ANNOUNCEMENT_PK_ID, so either screen can be
     * launched with the same extra; onCreate reads it as a long.
     */
    public static final String EXTRA_ANNOUNCEMENT_PK_ID = "EXTRA_ANNOUNCEMENT_PK_ID_KEY";

    private AnnouncementsViewModel mAnnouncementsViewModel;

    /* Reference to views */
    private ToolbarBackTitleTextView toolbarBackTitleTextView;

    private RecyclerView announcementReadByRecyclerView;

    private AppAdapter appAdapter;

    /**
     * Stays -1 when the intent carries no id; the value is passed unchanged to the view model for
     * both the list and the toolbar date.
     */
    private Long announcementId = -1L;

    /**
     * Passed both to the AppAdapter built in onCreate and to Util.setRecyclerViewAdapter; it
     * checks for a missing adapter or list before indexing by the clicked position.
     */
    private IRecyclerViewClickListener recyclerViewClickListener = new IRecyclerViewClickListener()
    {
        @Override
        public void onClick(View view, int position)
        {
            if (appAdapter != null && appAdapter.getList() != null)
            {
                // The cast holds because the adapter is only ever filled from an empty list or
                // from the AnnouncementReadByEntry list delivered by the load callback.
                AnnouncementReadByEntry announcementReadByEntry = (AnnouncementReadByEntry) appAdapter.getList().get(position);
                switch (announcementReadByEntry.getAnnouncementReadByType())
                {
                    case UserReadBy:
                        break;
                }
            }
        }

        @Override
        public void onLongClick(View view, int position)
        {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        announcementId = getIntent().getLongExtra(EXTRA_ANNOUNCEMENT_PK_ID, -1L);

        mAnnouncementsViewModel = new ViewModelProvider(this).get(AnnouncementsViewModel.class);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);

        announcementReadByRecyclerView = findViewById(R.id.announcementReadByRecyclerView);

        // Row spacing is given in dp and converted to pixels so the gap scales with screen
        // density; under the usual dp rule, 30 dp becomes 60 px on a 2.0-density screen.
        final int offset = 30;
        int offsetPixels = Util.dpsToPixels(AnnouncementReadByActivity.this, offset);

        appAdapter = new AppAdapter(AnnouncementReadByActivity.this, new ArrayList(), recyclerViewClickListener);
        announcementReadByRecyclerView.setAdapter(appAdapter);
        announcementReadByRecyclerView.setLayoutManager(new LinearLayoutManager(AnnouncementReadByActivity.this, LinearLayoutManager.VERTICAL, false));
        // Each of the three Rects carries offsetPixels as its top value only and zero on the other
        // sides, so every row gets the same top gap whichever role the decoration gives each Rect.
        announcementReadByRecyclerView.addItemDecoration(new RecyclerViewOffsetsDecoration(new Rect(0, offsetPixels, 0, 0), new Rect(0, offsetPixels, 0, 0), new Rect(0, offsetPixels, 0, 0)));

        Util.setRecyclerViewAdapter(AnnouncementReadByActivity.this, announcementReadByRecyclerView, recyclerViewClickListener, new ArrayList(), false);

        // initToolbar reads mAnnouncementsViewModel for the date line, so it has to run after the
        // view model is obtained above.
        initToolbar();

        // Started last, once appAdapter exists, so the completion callback has an adapter to
        // refresh.
        setAnnouncementReadByListDataAsync();
    }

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

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * On failure the Callable turns any exception from the view model into a null result. The
     * callback then skips the refresh, and the list stays empty instead of crashing the screen.
     */
    private void setAnnouncementReadByListDataAsync()
    {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new Callable<List<AnnouncementReadByEntry>>()
        {
            @Override
            public List<AnnouncementReadByEntry> call()
            {
                List<AnnouncementReadByEntry> announcementReadByList = new ArrayList<>();

                try
                {
                    announcementReadByList = mAnnouncementsViewModel.getAnnouncementReadByList(announcementId);
                }
                catch (Exception e)
                {
                    return null;
                }
                return announcementReadByList;
            }
        }, new TaskRunner.Callback<List<AnnouncementReadByEntry>>()
        {
            @Override
            public void onComplete(List<AnnouncementReadByEntry> result)
            {
                // The null check covers both the failure path of the Callable and the case where
                // the adapter was never created.
                if (result != null && appAdapter != null) appAdapter.refresh(result);
            }
        });
    }

    private void initToolbar()
    {
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        // The title is uppercased with the device's default locale.
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.read_by).toUpperCase());
        // With the right text empty and its click deactivated just below, the right side shows
        // nothing and does not respond, which matches the empty onRightTextClick.
        toolbarBackTitleTextView.setToolbarRightText("");

        toolbarBackTitleTextView.setWidthForLeftContainer(50);
        toolbarBackTitleTextView.setWidthForRightContainer(50);

        toolbarBackTitleTextView.setToolbarRightContainerClickActivation(false);

        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(AnnouncementReadByActivity.this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(AnnouncementReadByActivity.this, R.color.colorBlackMainBackground));

        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        // The description line shows the date text that the view model produces for this
        // announcement id, made visible by the line above.
        toolbarBackTitleTextView.setToolbarDesc(mAnnouncementsViewModel.getAnnouncementReadByToolbarDate(announcementId));

        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener()
        {
            @Override
            public void onBackClick()
            {
                // The toolbar back arrow behaves exactly like the system back button.
                onBackPressed();
            }

            @Override
            public void onRightTextClick()
            {

            }
        });
    }

    @Override
    public int getActivityLayoutStyle()
    {
        return Activity_Layout;
    }
}
