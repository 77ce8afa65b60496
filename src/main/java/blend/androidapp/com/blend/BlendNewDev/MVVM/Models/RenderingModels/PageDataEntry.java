/*
 * Holds a data value together with two string page ids, current and next. Unlike the other entries
 * here it has no rendering base class.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

public class PageDataEntry<T> {

    private String currentPageId;
    private String nextPageId;
    private T data;

    /**
     * Leaves the data and both ids null until the setters are called.
     */
    public PageDataEntry() {

    }

    public PageDataEntry(T data, String currentPageId, String nextPageId) {
        this.data = data;
        this.currentPageId = currentPageId;
        this.nextPageId = nextPageId;
    }

    public String getCurrentPageId() {
        return currentPageId;
    }

    public void setCurrentPageId(String currentPageId) {
        this.currentPageId = currentPageId;
    }

    public String getNextPageId() {
        return nextPageId;
    }

    public void setNextPageId(String nextPageId) {
        this.nextPageId = nextPageId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
