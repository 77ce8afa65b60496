// Stand-in for EasyImage (pl.aprilapps.easyphotopicker), which the registry does not serve: the callbacks
// base class the app extends; a cancel does nothing unless overridden.
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
