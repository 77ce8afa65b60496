/*
 * Selection entry that fills either the first or the second shift id and user, depending on which
 * constructor builds it. The other pair stays null.
 */
package blend.androidapp.com.blend.models;

import net.obdanor.template.database.User;

public class SwapSelectionModel {
    public SwapSelectionModel(Long shiftId, boolean isSelected,User user,int lastPositionSelected){
        this.shiftIdFirst = shiftId;
        this.isSelected = isSelected;
        this.userOne = user;
        this.lastPositionSelected = lastPositionSelected;
    }

    /**
     * The trailing int only selects this overload and is never stored. This form sets
     * shiftIdSecond and userTwo instead of the first pair.
     */
    public SwapSelectionModel(Long shiftId, boolean isSelected,User user,int lastPositionSelected,int on){
        this.shiftIdSecond = shiftId;
        this.isSelected = isSelected;
        this.userTwo = user;
        this.lastPositionSelected = lastPositionSelected;
    }

    public Long shiftIdFirst;
    public Long shiftIdSecond;
    public boolean isSelected;
    public User userOne;
    public User userTwo;
    public int lastPositionSelected;

}
