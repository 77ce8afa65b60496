// Stand-in for PermissionsDispatcher (permissions.dispatcher), which the registry does not serve: a
// pending permission request that a rationale dialog either goes on with or drops. The app's own
// *PermissionsDispatcher classes implement it.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
