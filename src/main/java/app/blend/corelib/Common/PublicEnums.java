package app.blend.corelib.Common;

/**
 * The core library's enums, on top of the app's PublicEnums (whose enums are reachable through
 * this class too): the list layouts RecyclerViewLayoutManager builds and the relative date kinds
 * DateUtils tells apart.
 */
public class PublicEnums extends blend.androidapp.com.blend.BlendNewDev.Common.PublicEnums {

    /**
     * Layout manager kinds built by RecyclerViewLayoutManager.getRecyclerViewLayoutManager.
     */
    public enum RecyclerLayoutType {
        LinearLayoutManager,
        GridLayoutManager,
        GridLayoutManagerSpanSizeLookup,
        StaggeredGridLayoutManager
    }

    /**
     * Where a moment falls relative to today, by calendar day in the device's time zone.
     */
    public enum DateType {
        TODAY,
        YESTERDAY,
        TOMORROW,
        THIS_WEEK,
        THIS_YEAR,
        OTHER
    }
}
