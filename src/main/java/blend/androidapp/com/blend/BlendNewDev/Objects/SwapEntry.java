package blend.androidapp.com.blend.BlendNewDev.Objects;

/**
 * One cell picked for a swap in the employee view: its adapter position (redrawn when the swap
 * ends) and the cell's entry (a shift or a day off).
 */
public class SwapEntry {

    private int position;
    private Object object;

    public SwapEntry(int position, Object object) {
        this.position = position;
        this.object = object;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
