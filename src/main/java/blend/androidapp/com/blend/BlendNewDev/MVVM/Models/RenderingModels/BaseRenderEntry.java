package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.BaseEntry;

/**
 * A BaseEntry (layout id and holder, the row's view type in corelib's AppAdapter) that also carries
 * its payload and the payload's Class. The subclasses bind their holder only when data is set and
 * is an instance of type, so an entry made with the no-argument constructor binds nothing until
 * both are set.
 */
public class BaseRenderEntry<T> extends BaseEntry {

    public T data;
    public Class<T> type;

    public BaseRenderEntry() {
        super();
    }

    public BaseRenderEntry(T data, Class<T> type) {
        super();
        this.data = data;
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Class<T> getType() {
        return type;
    }

    public void setType(Class<T> type) {
        this.type = type;
    }

    /**
     * The layout id set with setLayoutIdWithHolder; 0 until then.
     */
    public int getLayoutID() {
        return layoutID;
    }
}
