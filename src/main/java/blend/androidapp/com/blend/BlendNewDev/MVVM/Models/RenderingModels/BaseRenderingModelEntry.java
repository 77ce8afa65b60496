/*
 * Pairs a data object with its Class and stores a layout id together with a holder class. The
 * no-arg constructor leaves data and type null until the setters run.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;

public class BaseRenderingModelEntry<T> {

    private T mData;
    private Class<T> mType;
    private int mLayoutID;
    private Class<? extends BaseRecyclerViewHolder> mHolderClass;

    public BaseRenderingModelEntry() {

    }

    public BaseRenderingModelEntry(T data, Class<T> type) {
        this.mData = data;
        this.mType = type;
    }

    public T getData() {
        return mData;
    }

    public void setData(T _data) {
        this.mData = _data;
    }

    public Class<T> getType() {
        return mType;
    }

    public void setType(Class<T> _type) {
        this.mType = _type;
    }

    public void setLayoutIdWithHolder(int _layoutID, Class<? extends BaseRecyclerViewHolder> _holder) {
        mLayoutID = _layoutID;
        mHolderClass = _holder;
    }

    /**
     * Returns 0 until setLayoutIdWithHolder has been called.
     */
    public int getLayoutID() {
        return mLayoutID;
    }
}
