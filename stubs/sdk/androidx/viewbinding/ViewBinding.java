// Stand-in for androidx.databinding:viewbinding, which the registry does not serve: the one interface
// that the balloon library's generated bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {

    /** The outermost view of the bound layout. */
    @NonNull
    View getRoot();
}
