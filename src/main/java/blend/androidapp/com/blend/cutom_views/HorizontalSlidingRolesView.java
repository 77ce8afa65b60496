/*
 * Shows a list of roles in a RecyclerView whose Flexbox layout manager places items in rows that
 * wrap. Role-removal and add-role events go to one of two listener kinds, and the profile listener
 * wins when both are set. The adapter's callback reads the listener fields only when an event
 * fires, so listeners set after construction still receive events. For a manager, a
 * near-motionless tap on the list becomes a click on the add-role button, and that button also
 * ends in onAddRoleClick.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations.RecyclerViewOffsetsDecoration;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.roles.adapters.RolesHorizontalAdapter;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import net.obdanor.template.database.Role;

public class HorizontalSlidingRolesView extends FrameLayout implements View.OnClickListener {

    private RecyclerView recyclerView;
    private FlexboxLayoutManager flexboxLayoutManager;
    public View rolesAddButton;
    /**
     * Profile-level listener; when set it takes precedence in every dispatch below, so
     * onHorizontalSlidingRolesViewListener is reached only while this is null.
     */
    private ProfileBottomView.OnProfileActionsListener listener;
    public RolesHorizontalAdapter rolesHorizontalAdapter;

    private Long userId = -1L;
    private OnHorizontalSlidingRolesViewListener onHorizontalSlidingRolesViewListener;

    public interface OnHorizontalSlidingRolesViewListener {
        void onRoleRemoved(int position, Role role);

        void onAddRoleClick();
    }

    public HorizontalSlidingRolesView(Context context) {
        super(context);
        init();
    }

    public HorizontalSlidingRolesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalSlidingRolesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_horizontal_sliding_roles_view, null);
        this.addView(v);
        recyclerView = v.findViewById(R.id.recyclerView);
        flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        // The adapter receives the value of listener at this moment, which has not been assigned
        // yet during construction; the anonymous callback forwards later events by checking both
        // fields at call time. Example: after setOnAddRoleListener(l, button) with no profile
        // listener, a removal reaches l.onRoleRemoved.
        rolesHorizontalAdapter = new RolesHorizontalAdapter(recyclerView, listener, new OnHorizontalSlidingRolesViewListener() {
            @Override
            public void onRoleRemoved(int position, Role role) {
                if (listener != null) {
                    listener.onRoleRemoved(position, role);
                } else if (onHorizontalSlidingRolesViewListener != null) {
                    onHorizontalSlidingRolesViewListener.onRoleRemoved(position, role);
                }
            }

            @Override
            public void onAddRoleClick() {
                if (listener != null) {
                    listener.onAddRoleClick();
                } else if (onHorizontalSlidingRolesViewListener != null) {
                    onHorizontalSlidingRolesViewListener.onAddRoleClick();
                }
            }
        });
        recyclerView.setAdapter(rolesHorizontalAdapter);
        // Gives every item 10 dp of bottom spacing, converted to pixels once; the same bottom-only
        // Rect values go to all three decoration arguments.
        final int offset = Util.dpsToPixels(getContext(), 10);
        recyclerView.addItemDecoration(new RecyclerViewOffsetsDecoration(new Rect(0, 0, 0, offset), new Rect(0, 0, 0, offset), new Rect(0, 0, 0, offset)));

        // A tap on the role list acts as a tap on the add button for managers
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Records the touch start on ACTION_DOWN and compares it with the position on
                // ACTION_UP.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = e.getX();
                        startY = e.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = e.getX();
                        float endY = e.getY();
                        // Example: a down at (100, 200) and an up at (100.5, 201) differ by 0.5
                        // and 1 pixels, which counts as a tap; an up at (102, 200) differs by 2
                        // and is ignored. Non-managers never trigger the button.
                        if (isAClick(startX, endX, startY, endY)) {
                            if (rolesAddButton != null && rolesHorizontalAdapter.isManager()) {
                                rolesAddButton.performClick();
                            }
                        }
                        break;
                }

                // Returning false never intercepts, so the RecyclerView and its items still
                // receive the whole gesture, including scrolls.
                return false;
            }

            private float startX;
            private float startY;
            // Largest movement in pixels, checked on each axis separately; the test is strict, so
            // a movement of exactly 1 still counts as a tap.
            private int CLICK_ACTION_THRESHOLD = 1;

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHOLD || differenceY > CLICK_ACTION_THRESHOLD) {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Registers this view as the button's click handler, replacing any handler the button had;
     * onClick then forwards to the stored listener.
     */
    public void setOnAddRoleListenerAndAddRoleView(ProfileBottomView.OnProfileActionsListener listener, View rolesAddButton) {
        this.listener = listener;
        this.rolesAddButton = rolesAddButton;
        if (rolesAddButton != null) {
            this.rolesAddButton.setOnClickListener(this);
        }
    }

    /**
     * Also overwrites rolesAddButton, so whichever setter runs last owns the button, while a
     * profile listener set earlier still wins dispatch.
     */
    public void setOnAddRoleListener(OnHorizontalSlidingRolesViewListener listener, View rolesAddButton) {
        this.onHorizontalSlidingRolesViewListener = listener;
        this.rolesAddButton = rolesAddButton;
        if (rolesAddButton != null) {
            this.rolesAddButton.setOnClickListener(this);
        }
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setOnHorizontalSlidingRolesViewListener(OnHorizontalSlidingRolesViewListener onHorizontalSlidingRolesViewListener) {
        this.onHorizontalSlidingRolesViewListener = onHorizontalSlidingRolesViewListener;
    }

    @Override
    public void onClick(View view) {
        // Acts only for a view whose id equals the add button's, using the same precedence as the
        // adapter callback.
        if (rolesAddButton != null && view.getId() == rolesAddButton.getId()) {
            if (listener != null) {
                listener.onAddRoleClick();
            } else if (onHorizontalSlidingRolesViewListener != null) {
                onHorizontalSlidingRolesViewListener.onAddRoleClick();
            }
        }
    }

    public void setRolesText(String rolesText) {

    }

}
