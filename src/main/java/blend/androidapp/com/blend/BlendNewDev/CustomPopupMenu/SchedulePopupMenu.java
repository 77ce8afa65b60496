/*
 * A PopupMenu whose items always come from employee_category_options_menu; each constructor
 * inflates that menu, so callers only need to attach a click listener and show it.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomPopupMenu;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import blend.androidapp.com.blend.R;

public class SchedulePopupMenu extends PopupMenu {

    public SchedulePopupMenu(@NonNull Context context, @NonNull View anchor) {
        super(context, anchor);
        init();
    }

    public SchedulePopupMenu(@NonNull Context context, @NonNull View anchor, int gravity) {
        super(context, anchor, gravity);
        init();
    }

    public SchedulePopupMenu(@NonNull Context context, @NonNull View anchor, int gravity, int popupStyleAttr, int popupStyleRes) {
        super(context, anchor, gravity, popupStyleAttr, popupStyleRes);
        init();
    }

    private void init() {
        int popupMenuResourceToInflateId = R.menu.employee_category_options_menu;

        // Each call adds the resource's items to this menu, and every constructor calls it exactly
        // once.
        inflate(popupMenuResourceToInflateId);
    }
}
