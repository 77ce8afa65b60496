/*
 * Base class for this app's view models. It holds the Repository obtained from the application and
 * two toolbar text values. Each toolbar value is created on first access with an empty string, so
 * observers start from empty text instead of null.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Repository;

public class BaseViewModel extends AndroidViewModel {
    private MutableLiveData<String> msgToolbarTitle;
    private MutableLiveData<String> msgToolbarDesc;
    public Repository mRepository;

    public BaseViewModel(Application application) {
        super(application);
        mRepository = Repository.getInstance(application);
    }

    public MutableLiveData<String> getMsgToolbarTitle() {
        if(msgToolbarTitle == null) {
            msgToolbarTitle = new MutableLiveData<>();
            msgToolbarTitle.setValue("");
        }
        return msgToolbarTitle;
    }

    public MutableLiveData<String> getMsgToolbarDesc() {
        if(msgToolbarDesc == null) {
            msgToolbarDesc = new MutableLiveData<>();
            msgToolbarDesc.setValue("");
        }
        return msgToolbarDesc;
    }

    public Repository getRepository() {
        return mRepository;
    }

}
