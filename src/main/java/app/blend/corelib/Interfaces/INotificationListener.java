/*
 * Receives a hub registration's success, with its token and prime tag, or its failure, and
 * supplies notification tags for a context.
 */
package app.blend.corelib.Interfaces;

import android.content.Context;

public interface INotificationListener {
    void onRegistrationHubSuccess(final Context context, String hubToken, String primeTag);
    void onRegistrationHubFailure(Context context, Exception x);
    String getNotificationTags(Context context);
}
