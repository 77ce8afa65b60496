/*
 * Has no state or methods of its own; it only passes the Application to BaseViewModel.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend;

import android.app.Application;

import androidx.annotation.NonNull;

import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.BaseViewModel;

public class DrawerViewModel extends BaseViewModel {

    public DrawerViewModel(@NonNull Application application) {
        super(application);
    }
}
