/*
 * Contract for list items shown by AppAdapter: each item names its layout resource, builds and
 * binds its view holder, says whether that layout is a sticky header, and picks its entry
 * animation.
 */
package app.blend.corelib.Interfaces;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

public interface IViewModel {
    int layoutId();
    void onBindViewHolder(Activity activity, AppAdapter adapter, RecyclerView.ViewHolder holder, int position);
    RecyclerView.ViewHolder getViewHolder(int layoutId, View v, Context c, AppAdapter appAdapter, IRecyclerViewClickListener listener);
    boolean isStickyHeader(int layoutId);
    AppAdapter.AnimationType getAnimationType(Activity activity, AppAdapter adapter, RecyclerView.ViewHolder holder, int position);
}
