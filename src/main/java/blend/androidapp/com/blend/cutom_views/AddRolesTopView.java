package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import blend.androidapp.com.blend.R;

/**
 * The field at the top of the roles screen where a new role is typed. The keyboard's done action
 * hands the typed name to the listener to add it, or, with nothing typed, finishes the selection.
 * The screen reports back whether the role was added (the field is cleared) or already exists
 * (the name is selected so it can be retyped).
 */
public class AddRolesTopView extends LinearLayout {

    public interface OnAddRoleTopViewListener {
        void onRoleAdded(String newRole, boolean is_toolbar_done_clicked);

        void onDoneClick();
    }

    private OnAddRoleTopViewListener listener;
    private AppCompatEditText roleEditText;

    public AddRolesTopView(Context context) {
        super(context);
        init();
    }

    public AddRolesTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddRolesTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);

        roleEditText = new AppCompatEditText(getContext());
        roleEditText.setSingleLine(true);
        roleEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        roleEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        roleEditText.setHint(R.string.roles);
        roleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onDoneAction();
                    return true;
                }
                return false;
            }
        });
        addView(roleEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private void onDoneAction() {
        if (listener == null) {
            return;
        }
        String role = getRole();
        if (TextUtils.isEmpty(role)) {
            listener.onDoneClick();
        } else {
            listener.onRoleAdded(role, false);
        }
    }

    public void setOnAddRoleListener(OnAddRoleTopViewListener listener) {
        this.listener = listener;
    }

    /**
     * The typed role name without surrounding spaces; "" when nothing is typed.
     */
    public String getRole() {
        return roleEditText.getText() != null ? roleEditText.getText().toString().trim() : "";
    }

    public void setRoleText(String role) {
        roleEditText.setText(role != null ? role : "");
        if (roleEditText.getText() != null) {
            roleEditText.setSelection(roleEditText.getText().length());
        }
    }

    /**
     * The role was added: the field is emptied for the next one.
     */
    public void roleAdded() {
        roleEditText.setText("");
    }

    /**
     * The role already exists: the typed name stays, selected, so it can be replaced.
     */
    public void roleExists() {
        roleEditText.requestFocus();
        roleEditText.selectAll();
    }
}
