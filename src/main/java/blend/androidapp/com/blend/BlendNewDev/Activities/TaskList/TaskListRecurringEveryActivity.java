/*
 * Shows a list of recurring-interval options that the user can toggle on and off. The list is
 * filled once in onCreate from TaskRecurringEveryAdapter.getDummyData. Each tap flips the selected
 * flag of one entry and redraws only that row. The toolbar offers back and a Done action that asks
 * the adapter for its selected items.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.TaskList;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.TaskList.TaskRecurringEveryAdapter;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.TaskList.TaskRecurringEveryEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.TaskViewModel;
import blend.androidapp.com.blend.R;

public class TaskListRecurringEveryActivity extends BaseActivity {
    private static final String TAG = "TaskListRecurringEveryActivity";
    private static final int Activity_Layout = R.layout.activity_task_list_recurring_every;

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    private RecyclerView mRecyclerView;
    private TaskRecurringEveryAdapter taskRecurringEveryAdapter;

    private TaskViewModel mTaskViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        mRecyclerView = findViewById(R.id.recyclerView);

        mTaskViewModel = new ViewModelProvider(this).get(TaskViewModel.class);

        taskRecurringEveryAdapter = new TaskRecurringEveryAdapter(this, taskRecurringEveryClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(taskRecurringEveryAdapter);
        // Rows come from the adapter's own static data, and nothing is loaded from a view model or
        // database here.
        taskRecurringEveryAdapter.refresh(TaskRecurringEveryAdapter.getDummyData());

        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    //EVERY RECURRING LIST
    private IRecyclerViewClickListener taskRecurringEveryClickListener
            = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {
            // Guards against a click arriving before the adapter or its items exist.
            if (taskRecurringEveryAdapter != null && taskRecurringEveryAdapter.getItems() != null) {
                TaskRecurringEveryEntry entry = taskRecurringEveryAdapter.getItems().get(position);
                // Only TASK_RECURRING_EVERY entries toggle; taps on any other type are ignored.
                switch (entry.getTaskRecurringEveryType()) {
                    case TASK_RECURRING_EVERY:

                        // Selection is kept per entry and other rows are left untouched, so
                        // several entries can be selected at once. Tapping the same row twice
                        // restores its earlier state.
                        entry.setSelected(!entry.isSelected());
                        // Only the tapped position is rebound, which relies on getItems using the
                        // same order as the displayed rows.
                        taskRecurringEveryAdapter.notifyItemChanged(position);

                        break;
                }

            }
        }

        @Override
        public void onLongClick(View view, int position) {}
    };


    //TOOLBAR WITH BACK
    private void initToolbar() {
        // Hands the custom view's toolbar to the base activity and turns off its scrolling flags.
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.recurring_every).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
        toolbarBackTitleTextView.setToolbarBackgroundColor(
                ContextCompat.getColor(this, R.color.colorBlackMainBackground)
        );
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(
                ContextCompat.getColor(this, R.color.colorBlackMainBackground)
        );
        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        toolbarBackTitleTextView.setToolbarDesc("");
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener() {
            @Override
            public void onBackClick() {
                // The toolbar back action behaves like the system back button.
                onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                taskRecurringEveryAdapter.getSelectedItems();
            }
        });
    }
    @Override
    public int getActivityLayoutStyle() {return Activity_Layout;}
}
