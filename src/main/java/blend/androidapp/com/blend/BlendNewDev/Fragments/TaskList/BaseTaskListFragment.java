package blend.androidapp.com.blend.BlendNewDev.Fragments.TaskList;

import blend.androidapp.com.blend.BlendNewDev.Fragments.BaseFragment;

/**
 * Base of the task list screen's pages (upcoming, in progress or pending, completed), which the
 * task list pager keeps together as one kind of page.
 */
public abstract class BaseTaskListFragment extends BaseFragment {

    public BaseTaskListFragment() {
        // Required empty public constructor
    }
}
