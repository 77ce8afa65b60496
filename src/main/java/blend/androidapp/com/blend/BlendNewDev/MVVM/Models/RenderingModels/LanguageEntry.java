/*
 * Wraps one language choice for a RecyclerView list, pairing the wrapped value with a
 * LanguageView.Language and a selected flag that starts false. When the adapter binds a position,
 * onBindViewHolder runs the base binding and looks up the entry stored at that position in the
 * adapter's list. It then hands that entry to a LanguageViewHolder if the entry's data matches its
 * declared class.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.LanguageViews.LanguageView;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;

public class LanguageEntry<T> extends BaseRenderEntry<T> {

    private LanguageType languageType;
    private LanguageView.Language language;
    private boolean isSelected = false;

    /**
     * Has a single constant, so every entry carries the same type unless null is set.
     */
    public enum LanguageType {
        Language
    }

    public LanguageEntry(T value, Class<T> clazz, LanguageType languageType, LanguageView.Language language) {
        super(value, clazz);

        this.languageType = languageType;
        this.language = language;
    }

    /**
     * Runs the base class binding first, then works on the list entry at pos rather than on this
     * object; the cast throws ClassCastException if that entry is not a LanguageEntry.
     */
    @Override
    public void onBindViewHolder(Activity activity, AppAdapter appAdapter, RecyclerView.ViewHolder holder, int pos) {
        super.onBindViewHolder(activity, appAdapter, holder, pos);
        LanguageEntry<T> item = (LanguageEntry<T>) appAdapter.list.get(pos);

        // Binding is skipped when the class or the data is null, or when the data is not an
        // instance of the class, for example a String payload declared with Integer.class.
        if (item.type != null && item.data != null && item.type.isInstance(item.data)) {
            // Holders of any other type get nothing bound here.
            if(holder instanceof VHolders.LanguageViewHolder){
                ((VHolders.LanguageViewHolder) holder).bindData(item, pos);
            }
        }
    }

    public LanguageType getLanguageType() {
        return languageType;
    }

    public void setLanguageType(LanguageType languageType) {
        this.languageType = languageType;
    }

    public LanguageView.Language getLanguage() {
        return language;
    }

    public void setLanguage(LanguageView.Language language) {
        this.language = language;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
