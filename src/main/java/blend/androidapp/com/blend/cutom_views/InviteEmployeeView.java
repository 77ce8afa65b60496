/*
 * Slides an invite panel with two options, from contacts or entered manually, into view and
 * reports the chosen option to an OnInviteEmployeeListener. bindController has to run before any
 * toggle, because it supplies the toolbar, title, controller icon and label that reveal and hide
 * restyle. For non-managers it hides the panel and controller and wires no clicks. A controller
 * tap disables further controller clicks, then runs reveal or hide depending on the visible flag,
 * and clicks return when the controller's rotation ends.
 */
package blend.androidapp.com.blend.cutom_views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.R;

import net.obdanor.template.database.MyProfile;

public class InviteEmployeeView extends FrameLayout implements View.OnClickListener {

    LinearLayout linear_from_contacts, linear_manually;
    private View layout;
    private OnInviteEmployeeListener listener;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private RelativeLayout parentView;
    private ImageView controllerView;
    private TextView textController;
    /**
     * Holds the last toggle requested, not animation progress; it flips as soon as reveal or hide
     * starts.
     */
    private boolean visible;
    private String barName;

    public InviteEmployeeView(Context context) {
        super(context);
        init();
    }

    public InviteEmployeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InviteEmployeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    private void init() {
        layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_invite_employee_view, null);
        this.addView(layout);
        linear_from_contacts = layout.findViewById(R.id.linear_from_contacts);
        linear_manually = layout.findViewById(R.id.linear_manually);
        linear_from_contacts.setOnClickListener(this);
        linear_manually.setOnClickListener(this);
    }

    /**
     * Passing false shows the panel at once; bindController also sets visibility, so whichever
     * runs last decides the starting state.
     */
    public void setOnInviteListener(OnInviteEmployeeListener listener, boolean hideOnCreate) {
        this.listener = listener;
        if (!hideOnCreate)
            layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Each option forwards only when a listener is set; the toolbarRightContainer case toggles
        // the panel and is reached by whichever registered view, controller or parent, carries
        // that id.
        switch (view.getId()) {
            case R.id.linear_from_contacts:
                if (listener != null) {
                    listener.onInviteContactClick();
                }
                break;
            case R.id.linear_manually:
                if (listener != null) {
                    listener.onInviteManuallyClick();
                }
                break;
            case R.id.toolbarRightContainer:
                onControllerPressed();
                break;
        }

    }

    public void bindController(Toolbar toolbar, TextView toolbar_title, RelativeLayout parentView, ImageView controllerView, TextView textController) {
        this.toolbar = toolbar;
        this.toolbar_title = toolbar_title;
        this.parentView = parentView;
        this.controllerView = controllerView;
        this.textController = textController;

        // Managers start with the panel INVISIBLE, the state reveal checks before placing it above
        // its resting position.
        if (MyProfile.isManager()) {
            layout.setVisibility(INVISIBLE);
            this.controllerView.setOnClickListener(this);
            this.parentView.setOnClickListener(this);
        } else {
            layout.setVisibility(GONE);
            controllerView.setVisibility(INVISIBLE);
            textController.setVisibility(INVISIBLE);
        }
    }

    public void reveal() {
        // Only the first reveal after binding resets the position; hide leaves the layout VISIBLE
        // at minus its height, so later reveals go straight to the animation.
        if (layout.getVisibility() == View.INVISIBLE) {
            layout.setVisibility(VISIBLE);
            layout.setTranslationY(-layout.getHeight());
        }
        // The relative step is the last call on translationY, so the panel moves down by its own
        // height from where it is. Example: height 400 px, start at -400, end at 0. Before the
        // first layout pass getHeight is 0 and nothing moves.
        layout.animate().translationY(-layout.getHeight()).translationYBy(layout.getHeight()).setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();

        // The 45-degree turn marks the open state; the listener stays on the controller's
        // animator, so the rotation in hide also ends by re-enabling clicks.
        controllerView.animate().rotation(45).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).setListener(enableClickOnEndListener).start();
        textController.setTextColor(ContextCompat.getColor(getContext(), R.color.color_add_new_grey));
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
        toolbar_title.setText(getContext().getString(R.string.invite_text));

        visible = true;
    }

    public void hide() {
        // Mirror of reveal: the panel moves up by its height, for example from 0 to -400 px, and
        // its visibility stays VISIBLE.
        layout.animate().translationY(layout.getHeight()).translationYBy(-layout.getHeight()).setDuration(300)
                .setInterpolator(new DecelerateInterpolator()).start();
        controllerView.animate().rotation(0).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();

        textController.setTextColor(ContextCompat.getColor(getContext(), R.color.color_add_new_green));
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dark_blue3));
        // Restores the name given through setBarName; with none set the title shows empty.
        toolbar_title.setText(barName);
        visible = false;
    }

    public interface OnInviteEmployeeListener {
        public void onInviteContactClick();

        public void onInviteManuallyClick();
    }

    /**
     * Re-enables controller clicks once the rotation finishes, so a second tap cannot start a
     * toggle while one is running.
     */
    private Animator.AnimatorListener enableClickOnEndListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            enableClick();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };


    private void disableClick() {
        controllerView.setOnClickListener(null);
        parentView.setOnClickListener(null);
    }

    private void enableClick() {
        controllerView.setOnClickListener(this);
        parentView.setOnClickListener(this);
    }

    private void onControllerPressed() {
        disableClick();
        if (visible) {
            hide();
        } else {
            reveal();
        }
    }
}
