/*
 * Listener for the email verification flow, reusing every phone verification callback.
 */
package blend.androidapp.com.blend.global.interfaces;

public interface OnVerifyEmailListener extends OnVerifyPhoneListener {
}
