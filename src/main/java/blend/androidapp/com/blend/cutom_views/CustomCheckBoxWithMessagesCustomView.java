/*
 * Builds, in code, a horizontal row of a check box and a message that fills the rest of the width,
 * and keeps the message in step with the box: each change of checked state, from a tap or from an
 * owner setting customCheckBox directly, rewrites the text from the two stored messages.
 * setMessages may be called at any time, since it refreshes the text at once.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box with a message beside it that tells what the current state means: one message for
 * checked and one for unchecked. The box is public so owners read and set its state directly.
 */
public class CustomCheckBoxWithMessagesCustomView extends LinearLayout {

    public AppCompatCheckBox customCheckBox;
    private TextView messageTextView;

    /**
     * Starting as "" lets updateMessage in init show empty text until setMessages runs; null
     * messages passed later also become "".
     */
    private String checkedMessage = "";
    private String uncheckedMessage = "";

    public CustomCheckBoxWithMessagesCustomView(Context context) {
        super(context);
        init();
    }

    public CustomCheckBoxWithMessagesCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCheckBoxWithMessagesCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);

        customCheckBox = new AppCompatCheckBox(getContext());
        messageTextView = new TextView(getContext());

        addView(customCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the message all space left after the box, so a long message
        // wraps rather than pushing the box aside.
        addView(messageTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        customCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateMessage();
            }
        });
        // Sets the text for the starting unchecked state, since the listener fires only on later
        // changes.
        updateMessage();
    }

    public void setMessages(String checkedMessage, String uncheckedMessage) {
        this.checkedMessage = checkedMessage != null ? checkedMessage : "";
        this.uncheckedMessage = uncheckedMessage != null ? uncheckedMessage : "";
        updateMessage();
    }

    public boolean isChecked() {
        return customCheckBox.isChecked();
    }

    private void updateMessage() {
        messageTextView.setText(customCheckBox.isChecked() ? checkedMessage : uncheckedMessage);
    }
}
