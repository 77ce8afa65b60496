/*
 * Holds two lists of SwapSelectionModel side by side. It stores the given references as they are
 * and has no logic of its own.
 */
package blend.androidapp.com.blend.models;

import java.util.List;

public class SwapModel {

    public List<SwapSelectionModel> swapSelectionModelListOne;
    public List<SwapSelectionModel> swapSelectionModelListTwo;

    public SwapModel(List<SwapSelectionModel> swapSelectionModelListOne,List<SwapSelectionModel> swapSelectionModelListTwo){
        this.swapSelectionModelListOne = swapSelectionModelListOne;
        this.swapSelectionModelListTwo = swapSelectionModelListTwo;
    }
}
