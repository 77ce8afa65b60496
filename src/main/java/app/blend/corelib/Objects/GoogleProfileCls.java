/*
 * Plain public-field holder for a profile's names, email, photo Uri, account id and token string.
 */
package app.blend.corelib.Objects;

import android.net.Uri;

public class GoogleProfileCls {
    public String name;
    public String firstName;
    public String lastName;
    public Uri photoUrl;
    public String email ;
    public String googleId ;
    public String tokenId ;
}
