/*
 * AppCompatEditText that tracks its one TextWatcher in mTextWatcher and keeps its original
 * KeyListener in a view tag, so editing is switched off by dropping the key listener and switched
 * back on by restoring it.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import blend.androidapp.com.blend.R;

/**
 * <h1>EditText that keeps only one TextWatcher at a time and can be made read-only</h1>
 * */
public class RecyclerViewEditText extends AppCompatEditText {

    private TextWatcher mTextWatcher;

    public RecyclerViewEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RecyclerViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewEditText(Context context) {
        super(context);
        init();
    }

    /**
     * Each call detaches the watcher added before, so binding the field again replaces it instead
     * of stacking another.
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (mTextWatcher != null) {
            removeTextChangedListener(mTextWatcher);
        }
        mTextWatcher = watcher;
        super.addTextChangedListener(mTextWatcher);
    }

    private void init() {
        // Stored right after construction, while the default key listener is still in place, so
        // setEditable(true) can restore it.
        setTag(R.id.key_listener, getKeyListener());
    }

    public void setEditable(boolean state) {
        setKeyListener(state ? (KeyListener) getTag(R.id.key_listener) : null);
    }

    public boolean isEditable() {
        return getKeyListener() != null;
    }
}
