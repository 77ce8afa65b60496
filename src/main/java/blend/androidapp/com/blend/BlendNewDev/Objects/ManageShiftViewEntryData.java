/*
 * Pairs one ManageShiftViewEntry with an int position so both can be passed around as a single
 * value.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ManageShiftView.ManageShiftViewEntry;

public class ManageShiftViewEntryData {

    private ManageShiftViewEntry manageShiftViewEntry = null;
    /**
     * The position is stored exactly as given and never checked against any list, so it stays as
     * it was until setPosition replaces it.
     */
    private int position = 0;

    public ManageShiftViewEntryData(ManageShiftViewEntry manageShiftViewEntry, int position) {
        this.manageShiftViewEntry = manageShiftViewEntry;
        this.position = position;
    }

    public ManageShiftViewEntry getManageShiftViewEntry() {
        return manageShiftViewEntry;
    }

    public void setManageShiftViewEntry(ManageShiftViewEntry manageShiftViewEntry) {
        this.manageShiftViewEntry = manageShiftViewEntry;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
