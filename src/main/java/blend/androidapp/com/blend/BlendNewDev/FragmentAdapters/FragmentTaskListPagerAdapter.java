/*
 * Supplies three task-list tabs to a ViewPager2, choosing fragment classes by whether the user is
 * a manager: position 0 is the manager or employee upcoming list, 1 in progress and 2 completed.
 * createFragment records each fragment it creates in fragmentList through addFragment, which keeps
 * one entry per fragment class. This lets getFragmentByPosition map a tab back to its fragment by
 * class. Tab count and titles come from tab_titles, whose second title is in progress for managers
 * and pending for employees.
 */
package blend.androidapp.com.blend.BlendNewDev.FragmentAdapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import blend.androidapp.com.blend.BlendNewDev.Fragments.TaskList.BaseTaskListFragment;
import blend.androidapp.com.blend.BlendNewDev.Fragments.TaskList.FragmentTaskListCompleted;
import blend.androidapp.com.blend.BlendNewDev.Fragments.TaskList.FragmentTaskListEmployeeUpcoming;
import blend.androidapp.com.blend.BlendNewDev.Fragments.TaskList.FragmentTaskListInProgress;
import blend.androidapp.com.blend.BlendNewDev.Fragments.TaskList.FragmentTaskListManagerUpcoming;
import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentTaskListPagerAdapter extends FragmentStateAdapter {
    /**
     * Used only to resolve tab title strings.
     */
    private final Context mContext;
    /**
     * Fragments are kept in the order createFragment is called. A page created again replaces its
     * earlier entry.
     */
    private final List<BaseTaskListFragment> fragmentList;
    private boolean isManager = false;
    /**
     * String resource ids, one per tab; its length is the pager's item count.
     */
    private final int[] tab_titles;

    public FragmentTaskListPagerAdapter(FragmentActivity context, boolean isManager) {
        super(context);
        mContext = context;
        this.fragmentList = new ArrayList<>();
        this.isManager = isManager;
        if (isManager) {
            this.tab_titles = new int[]{R.string.task_list_tab_upcoming, R.string.task_list_tab_in_progress, R.string.task_list_tab_completed};
        } else {
            this.tab_titles = new int[]{R.string.task_list_tab_upcoming, R.string.task_list_tab_pending, R.string.task_list_tab_completed};
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (isManager) {
            switch (position) {
                case 0: {
                    // Page ids come from TaskListPageIds, not from the tab position, so this tab
                    // at position 0 carries id 0 while in progress at position 1 carries id 2.
                    FragmentTaskListManagerUpcoming fragment = FragmentTaskListManagerUpcoming.newInstance(TaskListPageIds.MANAGER_UPCOMING.getId(), "FragmentTaskListManagerUpcoming", this.isManager);
                    addFragment(fragment);
                    return fragment;
                }
                case 1: {
                    FragmentTaskListInProgress fragment = FragmentTaskListInProgress.newInstance(TaskListPageIds.INPROGRESS.getId(), "FragmentTaskListInProgress", this.isManager);
                    addFragment(fragment);
                    return fragment;
                }
                case 2: {
                    FragmentTaskListCompleted fragment = FragmentTaskListCompleted.newInstance(TaskListPageIds.COMPLETED.getId(), "FragmentTaskListCompleted", this.isManager);
                    addFragment(fragment);
                    return fragment;
                }
            }

            // Positions outside 0 to 2 fall through to here and get the manager upcoming page.
            FragmentTaskListManagerUpcoming fragment = FragmentTaskListManagerUpcoming.newInstance(TaskListPageIds.MANAGER_UPCOMING.getId(), "FragmentTaskListManagerUpcoming", this.isManager);
            addFragment(fragment);
            return fragment;
        }

        // Employee tabs differ from manager tabs only at position 0.
        switch (position) {
            case 0: {
                FragmentTaskListEmployeeUpcoming fragment = FragmentTaskListEmployeeUpcoming.newInstance(TaskListPageIds.EMPLOYEE_UPCOMING.getId(), "FragmentTaskListEmployeeUpcoming", this.isManager);
                addFragment(fragment);
                return fragment;
            }
            case 1: {
                FragmentTaskListInProgress fragment = FragmentTaskListInProgress.newInstance(TaskListPageIds.INPROGRESS.getId(), "FragmentTaskListInProgress", this.isManager);
                addFragment(fragment);
                return fragment;
            }
            case 2: {
                FragmentTaskListCompleted fragment = FragmentTaskListCompleted.newInstance(TaskListPageIds.COMPLETED.getId(), "FragmentTaskListCompleted", this.isManager);
                addFragment(fragment);
                return fragment;
            }
        }

        // Positions outside 0 to 2 fall through to here and get the employee upcoming page.
        FragmentTaskListEmployeeUpcoming fragment = FragmentTaskListEmployeeUpcoming.newInstance(TaskListPageIds.EMPLOYEE_UPCOMING.getId(), "FragmentTaskListEmployeeUpcoming", this.isManager);
        addFragment(fragment);
        return fragment;
    }

    /**
     * Removing older instances of the same class keeps at most one fragment per class, with the
     * newest last.
     */
    private void addFragment(BaseTaskListFragment fragment) {
        // Walks backwards so removing by index does not skip the element that shifts into the
        // freed slot.
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            if (fragmentList.get(i).getClass() == fragment.getClass()) {
                fragmentList.remove(i);
            }
        }
        fragmentList.add(fragment);
    }

    @Override
    public int getItemCount() {
        // Always 3, for both manager and employee.
        return tab_titles.length;
    }

    public String getTabTitle(int position) {
        // position must be 0 to 2 or the array lookup throws; the title is upper-cased with the
        // default locale.
        return mContext.getResources().getString(tab_titles[position]).toUpperCase();
    }

    public List<BaseTaskListFragment> getFragmentList() {
        // The list itself is returned, so changes by the caller affect later getFragmentByPosition
        // lookups.
        return fragmentList;
    }

    public BaseTaskListFragment getFragmentByPosition(int position) {
        // Returns null when no fragment has been created for that tab yet.
        Class<?> type = position == 0 ? (isManager ? FragmentTaskListManagerUpcoming.class : FragmentTaskListEmployeeUpcoming.class)
                : position == 1 ? FragmentTaskListInProgress.class
                : position == 2 ? FragmentTaskListCompleted.class : null;
        // The type match is exact, so a subclass instance would not count; a position outside 0 to
        // 2 gives a null type and nothing matches.
        for (BaseTaskListFragment fragment : this.fragmentList) {
            if (fragment.getClass() == type) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Identifies each task-list fragment kind by a fixed id and its class name.
     */
    public enum TaskListPageIds {
        MANAGER_UPCOMING(0, FragmentTaskListManagerUpcoming.class.getName()),
        EMPLOYEE_UPCOMING(1, FragmentTaskListEmployeeUpcoming.class.getName()),
        INPROGRESS(2, FragmentTaskListInProgress.class.getName()),
        COMPLETED(3, FragmentTaskListCompleted.class.getName());
        private final int id;
        private final String name;

        TaskListPageIds(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear search over the four values; an unknown id such as 7 falls back to INPROGRESS.
         */
        public static TaskListPageIds fromId(int id) {
            for (TaskListPageIds type : TaskListPageIds.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return INPROGRESS;
        }
    }
}
