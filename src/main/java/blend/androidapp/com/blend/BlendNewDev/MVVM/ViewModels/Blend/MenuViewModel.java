/*
 * Loads the menu list from the repository and passes menu item clicks to observers through one
 * LiveData created with the view model.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Menu.MenuEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class MenuViewModel extends BaseViewModel {

    /**
     * Holds the last clicked entry; LiveData keeps this value, so an observer that attaches later
     * still receives the most recent click.
     */
    private final MutableLiveData<MenuEntry> menuEntryItem = new MutableLiveData<>();

    public MenuViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<BlendResponse>> dbGetMenuList() {
        return mRepository.getMenuRepository().dbGetMenuList();
    }

    public MutableLiveData<MenuEntry> getMenuEntryItem() {
        return menuEntryItem;
    }

    /**
     * Must run on the main thread; clicking the same entry twice publishes it twice.
     */
    public void onMenuItemClick(MenuEntry menuEntry) {
        getMenuEntryItem().setValue(menuEntry);
    }
}
