/*
 * Plain public-field holder for a social profile's identity, name, contact and photo values.
 */
package app.blend.corelib.Objects;

public class FBProfileCls {
    public String id;
    public String name;
    public String last_name;
    public String first_name;
    public String email;
    public String photoUrl;
    public String gender;
}
