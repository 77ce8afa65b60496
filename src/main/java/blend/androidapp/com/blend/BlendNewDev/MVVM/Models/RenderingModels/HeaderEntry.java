/*
 * Wraps either a typed value or, through the name-only constructor, just a header title string.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

public class HeaderEntry<T> extends BaseRenderEntry<T> {

    public String name;

    public HeaderEntry(T value, Class<T> clazz) {
        super(value, clazz);
    }

    public HeaderEntry(String name) {
        super();
        this.name = name;
    }
}
