/*
 * Rendering-model entry for one palette item. It passes an object of type T and its class to the
 * base entry, then adds a view type, a selection flag, a hex color string and a numeric color id.
 * The constructor sets the view type, which the setter can replace later. Every other field starts
 * at a fixed default and changes only through its setter.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Palette;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BaseRenderingModelEntry;

public class PaletteViewItemEntry <T> extends BaseRenderingModelEntry<T>{

    /**
     * Item kinds keyed by an integer id. Color, with id 1, is the only constant.
     */
    public enum PaletteViewItemType {

        Color(1);

        private int id;

        private PaletteViewItemType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans values() in order. An id with no match, such as 2, falls back to Color rather than
         * returning null or throwing.
         */
        public static PaletteViewItemType fromId(int id) {
            for (PaletteViewItemType type : PaletteViewItemType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return Color;
        }
    }

    /**
     * The Color default is always replaced, because the only constructor assigns its argument
     * here. Passing null there leaves the type null.
     */
    private PaletteViewItemType paletteViewItemType = PaletteViewItemType.Color;

    public PaletteViewItemType getPaletteViewItemType() {
        return paletteViewItemType;
    }

    public void setPaletteViewItemType(PaletteViewItemType paletteViewItemType) {
        this.paletteViewItemType = paletteViewItemType;
    }
    private boolean isSelected = false;
    /**
     * Starts as black in #RRGGBB form until setHexCode runs. colorId starts at 0 and isSelected
     * starts false, and neither is tied to the hex code.
     */
    private String hexCode = "#000000";
    private long colorId = 0;

    public PaletteViewItemEntry(T object, Class<T> clzz, PaletteViewItemType paletteViewItemType){
        super(object, clzz);
        this.paletteViewItemType = paletteViewItemType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getHexCode() {
        return hexCode;
    }

    public void setHexCode(String hexCode) {
        this.hexCode = hexCode;
    }

    public long getColorId() {
        return colorId;
    }

    public void setColorId(long colorId) {
        this.colorId = colorId;
    }
}
