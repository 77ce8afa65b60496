/*
 * Inflates a support button layout into this frame and passes taps on its row container to one
 * registered listener; with no listener set, taps do nothing.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.ButtonViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import blend.androidapp.com.blend.R;

public class LiveSupportView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout liveSupportRL;
    private TextView liveSupportTV;
    private ImageView liveSupportIV;
    private OnLiveSupportViewListener listener;

    /**
     * Callback for a tap on the row; the host registers it through setListener.
     */
    public interface OnLiveSupportViewListener{

        void onLiveSupportViewClicked();
    }

    public LiveSupportView(Context context) {
        super(context);
        init();
    }

    public LiveSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the root's layout attributes from the XML are not applied;
        // addView then attaches it as this frame's only child.
        View view = inflater.inflate(R.layout.layout_live_support_view,null);
        addView(view);
        liveSupportRL = view.findViewById(R.id.liveSupportRL);
        liveSupportTV = view.findViewById(R.id.liveSupportTV);
        liveSupportIV = view.findViewById(R.id.liveSupportIV);

        liveSupportRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Only the row container has this view as its click handler, so this id check passes just
        // for taps on it.
        if (view.getId() == liveSupportRL.getId()) {
            if (listener != null) {
                listener.onLiveSupportViewClicked();
            }
        }
    }

    public void setListener(OnLiveSupportViewListener listener) {
        this.listener = listener;
    }
}
