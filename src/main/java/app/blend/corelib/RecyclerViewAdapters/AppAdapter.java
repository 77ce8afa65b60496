/*
 * RecyclerView adapter in which each list item, an IViewModel, decides its own layout, view
 * holder, binding, sticky-header status and entry animation. An item's layout id serves as the
 * view type and is inflated in onCreateViewHolder; the holder is built by the first item in the
 * list and bound by the item at the position. Binding also starts an animation whose direction
 * depends on whether the position is past the last bound one, tracking one AnimatorSet per view.
 * The same item callbacks serve the sticky header decoration.
 */
package app.blend.corelib.RecyclerViewAdapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.Interfaces.IViewModel;
import app.blend.corelib.RecyclerViewDecorators.HeaderItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView Adapter for all recyclerViews in android application.
 * This class holds the list object which should override IViewModel
 */

@Deprecated
public class AppAdapter<T extends IViewModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderItemDecoration.StickyHeaderInterface {
    public RecyclerView mRecyclerView;
    public List<? extends T> list;
    public IRecyclerViewClickListener rListener;
    /**
     * Position bound most recently; starting at -1 makes the first bind, at position 0, count as
     * forward.
     */
    public int lastPosition = -1;
    private Activity activity;
    /**
     * Arbitrary key/value extras; items get the adapter in their callbacks and can read them
     * through getExtrasValueByKey.
     */
    private HashMap<String , Object > extrasMap = new HashMap<String , Object > ();
    /**
     * Animation currently owned by each item view, so a recycled view's earlier animation can be
     * ended before a new one starts; entries stay until replaced or the view detaches.
     */
    private final HashMap<View, AnimatorSet> runningAnimators = new HashMap<View, AnimatorSet>();
    public AppAdapter(Activity activity, List<? extends T> list) {
        this.activity = activity;
        this.list = list;
        this.extrasMap = new HashMap<String , Object>();
    }

    public AppAdapter(Activity activity, List<? extends T> list, IRecyclerViewClickListener rListener) {
        this.activity = activity;
        this.list = list;
        this.rListener = rListener;
        this.extrasMap = new HashMap<String , Object>();
    }

    public void setExtrasMapKeyValuePair (String key, Object valueObject) {
        if (extrasMap == null) {
            extrasMap = new HashMap<String , Object>();
        }
        extrasMap.put(key,valueObject);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object getExtrasValueByKey (String key) {
        if (extrasMap != null && extrasMap.containsKey(key)) {
            return extrasMap.get(key);
        }
        return null;
    }

    public List<? extends T> getList() {
        return list;
    }

    public void setList(List<? extends T> list) {
        this.list = list;
    }

    /**
     * Replaces the list reference itself, unlike refreshData, which copies into the existing list.
     */
    public void refresh(List<? extends T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void refreshData(List list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        // Copying first matters when the argument is the adapter's own list: clearing it before
        // copying would leave nothing to add back. The held list must support clear and addAll.
        List copy = new ArrayList(list);
        this.list.clear();
        this.list.addAll(copy);
        notifyDataSetChanged();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's layout id doubles as the view type, so onCreateViewHolder receives it as a
        // layout resource to inflate.
        return list.get(position).layoutId();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // mRecyclerView stays null until the adapter is attached.
        this.mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(viewType, LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        list.get(position).onBindViewHolder(activity, this, holder, position);
        // Forward means a higher position than the last bind: with lastPosition 4, binding 5 is
        // forward and SlideInTopBottom starts 400 px below; binding 3 afterwards starts 400 px
        // above.
        if (position > lastPosition) {
            animateItem(holder, true, list.get(position).getAnimationType(activity,this, holder, position));
        } else {
            animateItem(holder, false, list.get(position).getAnimationType(activity,this, holder, position));
        }
        lastPosition = position;
    }

    /**
     * Every holder, for any layout id, is built by the item at index 0, so that item must handle
     * all layout ids the list uses; an empty list yields null.
     */
    public RecyclerView.ViewHolder getViewHolder(int layoutId, View v) {
        if (list.size() > 0) {
            return list.get(0).getViewHolder(layoutId, v, activity, this, rListener);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public enum AnimationType {
        None,
        SlideInTopBottom,
        Vibrate,
        SlideInLeft,
        SlideInRight,
        SlideInBottom,
        AlphaIn,
        ScaleIn
    }

    /**
     * Each case builds its animators and hands the set to startAnimatorSet; None and any other
     * value leave the view as it is.
     */
    private void animateItem(RecyclerView.ViewHolder holder, boolean isForward, AnimationType animationType) {
        switch (animationType) {
            case SlideInLeft: {
                // Starts one root-view width to the left and slides to 0 over one second.
                ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(holder.itemView, "translationX", -holder.itemView.getRootView().getWidth(), 0);
                animatorTranslateX.setDuration(1000L);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorTranslateX);
                startAnimatorSet(holder.itemView, animatorSet);
                break;
            }
            case SlideInRight: {
                ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(holder.itemView, "translationX", holder.itemView.getRootView().getWidth(), 0);
                animatorTranslateX.setDuration(1000L);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorTranslateX);
                startAnimatorSet(holder.itemView, animatorSet);
                break;
            }
            case SlideInBottom: {
                // Starts one item height below its place, using the view's last measured height.
                ObjectAnimator animatorTranslateY = ObjectAnimator.ofFloat(holder.itemView, "translationY", holder.itemView.getMeasuredHeight(), 0);
                animatorTranslateY.setDuration(1000L);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorTranslateY);
                startAnimatorSet(holder.itemView, animatorSet);
                break;
            }
            case SlideInTopBottom: {
                ObjectAnimator animatorTranslateY = ObjectAnimator.ofFloat(holder.itemView, "translationY", isForward ? 400.0f : -400.0f, 0);
                animatorTranslateY.setDuration(1000L);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorTranslateY);
                startAnimatorSet(holder.itemView, animatorSet);
                break;
            }
            case Vibrate: {
                ObjectAnimator animatorTranslateY = ObjectAnimator.ofFloat(holder.itemView, "translationY", isForward ? 400.0f : -400.0f, 0);
                animatorTranslateY.setDuration(1000L);

                // While sliding in vertically, the view shakes sideways with shrinking amplitude,
                // 50, 30, 20, 5 px, settling at 0.
                ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(holder.itemView, "translationX", -50, 50, -30, 30, -20, 20, -5, 5, 0);
                animatorTranslateX.setDuration(1000L);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorTranslateY, animatorTranslateX);
                startAnimatorSet(holder.itemView, animatorSet);
                break;
            }
            case AlphaIn: {
                ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0.f, 1.0f);
                // Fades in over two seconds, twice the length of the other animations.
                animatorAlpha.setDuration(2000L);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animatorAlpha);
                startAnimatorSet(holder.itemView, set);
                break;
            }
            case ScaleIn: {
                // Grows from half size to full on both axes together.
                ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 0.5f, 1.0f);
                animatorScaleY.setDuration(1000L);

                ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 0.5f, 1.0f);
                animatorScaleX.setDuration(1000L);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorScaleY, animatorScaleX);
                startAnimatorSet(holder.itemView, animatorSet);
                break;
            }
            default: {
                break;
            }
        }
    }

    private void startAnimatorSet(View view, AnimatorSet animatorSet) {
        // put returns the set previously mapped to this view; ending it jumps its properties to
        // their end values before the new set starts, so two sets do not drive the same view at
        // once.
        AnimatorSet running = runningAnimators.put(view, animatorSet);
        if (running != null) {
            running.end();
        }
        animatorSet.start();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder != null && holder.itemView != null) {
            holder.itemView.clearAnimation();
            // Ending and removing the set on detach leaves the view in its final state and drops
            // the map's reference to it.
            AnimatorSet running = runningAnimators.remove(holder.itemView);
            if (running != null) {
                running.end();
            }
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks backward to the nearest header, including itemPosition itself; with headers at 0
        // and 5, item 7 checks 7, 6, 5 and returns 5. If none is found it returns 0.
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Returns the header item's own layout id, the same value getItemViewType gives.
        return list.get(headerPosition).layoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View itemView, int headerLayout) {
        // Header holders come from the same item-0 path as list holders.
        return getViewHolder(headerLayout, itemView);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPosition) {
        // Binds the header with the same item callback as a normal row, but with no entry
        // animation.
        list.get(headerPosition).onBindViewHolder(activity, this, holder, headerPosition);
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // The item decides from its own layout id whether it is a sticky header.
        return list.get(itemPosition).isStickyHeader(list.get(itemPosition).layoutId());
    }
}
