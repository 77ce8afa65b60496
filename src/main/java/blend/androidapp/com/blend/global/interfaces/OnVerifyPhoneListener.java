/*
 * Callbacks a verification flow uses to close, move back or forward between steps, or finish.
 */
package blend.androidapp.com.blend.global.interfaces;

public interface OnVerifyPhoneListener {
    void onCloseClick();

    void onGoBack();

    void onGoForward(String from);

    void onFinish();

    void onFinishAndGoToNextActivity();

}
