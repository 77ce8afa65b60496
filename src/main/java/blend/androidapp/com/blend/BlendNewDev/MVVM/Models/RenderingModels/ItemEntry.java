/*
 * Wraps a typed value, or a name plus an int type code that hides any inherited field named type.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels;

public class ItemEntry<T> extends BaseRenderEntry<T>{

    public String name;
    public int type;

    public ItemEntry(T value, Class<T> clazz) {
        super(value, clazz);
    }

    public ItemEntry(String name, int type){
        super();
        this.name = name;
        this.type = type;
    }

}
