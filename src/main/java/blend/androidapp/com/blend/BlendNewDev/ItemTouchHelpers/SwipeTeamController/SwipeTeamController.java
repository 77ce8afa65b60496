package blend.androidapp.com.blend.BlendNewDev.ItemTouchHelpers.SwipeTeamController;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ManageTeam.ManageTeamAdapter;
import blend.androidapp.com.blend.R;

/**
 * Swipe handling of the team list: swiping an active employee's row to the left does not remove it
 * but uncovers two buttons under it, phone and message. A row let go past both buttons stays open on
 * them; otherwise it slides back. While a row is open the next tap belongs to the controller: a tap
 * on a button reports it to SwipeTeamControllerActions with the row's adapter position, and any tap
 * closes the row again.
 *
 * The controller draws its buttons itself, from an item decoration it adds to the list the first
 * time a row is touched, and takes the taps on an open row through an item touch listener it adds
 * at the same time. Nothing beyond attaching the ItemTouchHelper is needed from the owner.
 */
public class SwipeTeamController extends ItemTouchHelper.Callback {

    private static final float BUTTON_WIDTH_DP = 80f;
    private static final float BUTTON_TEXT_SIZE_SP = 14f;

    private final SwipeTeamControllerActions buttonsActions;

    /** The list the decoration and touch listener were added to. */
    private RecyclerView recyclerView;
    /** The row under the finger, and how far it was last drawn from its place. */
    private RecyclerView.ViewHolder swipingViewHolder;
    private float swipingDx;
    /** The row left open on its buttons, or null. */
    private RecyclerView.ViewHolder openViewHolder;

    public SwipeTeamController(SwipeTeamControllerActions buttonsActions) {
        this.buttonsActions = buttonsActions;
    }

    //region ItemTouchHelper.Callback

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        attachTo(recyclerView);
        // Only active employees have actions, and no second row opens while one is open.
        if (openViewHolder == null && viewHolder instanceof ManageTeamAdapter.ManageTeamActiveEmployeeViewHolder) {
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }
        return 0;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * Rows are never swiped away: no distance or speed is enough (see the two methods below).
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return Float.MAX_VALUE;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            swipingViewHolder = viewHolder;
            swipingDx = 0f;
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && swipingViewHolder != null) {
            // The finger is up: a row pulled past both buttons stays open on them.
            if (swipingDx <= -openWidth(swipingViewHolder.itemView.getContext())) {
                openViewHolder = swipingViewHolder;
            }
            swipingViewHolder = null;
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder == swipingViewHolder && isCurrentlyActive) {
            swipingDx = dX;
        }
        if (viewHolder == openViewHolder) {
            // An open row stays on its buttons while the helper slides it back.
            dX = Math.min(dX, -openWidth(recyclerView.getContext()));
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder == openViewHolder) {
            viewHolder.itemView.setTranslationX(-openWidth(recyclerView.getContext()));
        }
    }

    //endregion

    //region The list: buttons and taps

    private void attachTo(RecyclerView list) {
        if (recyclerView == list) {
            return;
        }
        recyclerView = list;
        list.addItemDecoration(buttonsDecoration);
        list.addOnItemTouchListener(openRowTouchListener);
    }

    private final RecyclerView.ItemDecoration buttonsDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.ViewHolder holder = openViewHolder != null ? openViewHolder : swipingViewHolder;
            if (holder != null && holder.itemView.getParent() == parent && holder.itemView.getTranslationX() < 0) {
                drawButtons(c, holder.itemView);
            }
        }
    };

    private final RecyclerView.OnItemTouchListener openRowTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // While a row is open the whole next tap is ours.
            return openViewHolder != null && e.getActionMasked() == MotionEvent.ACTION_DOWN;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            int action = e.getActionMasked();
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                return;
            }
            RecyclerView.ViewHolder holder = openViewHolder;
            closeOpenRow();
            if (holder == null || action == MotionEvent.ACTION_CANCEL || buttonsActions == null) {
                return;
            }
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (phoneButton(holder.itemView).contains(e.getX(), e.getY())) {
                buttonsActions.onPhoneClicked(position);
            } else if (messageButton(holder.itemView).contains(e.getX(), e.getY())) {
                buttonsActions.onMessageClicked(position);
            }
        }
    };

    private void closeOpenRow() {
        if (openViewHolder != null) {
            openViewHolder.itemView.setTranslationX(0f);
            openViewHolder = null;
        }
        if (recyclerView != null) {
            recyclerView.invalidate();
        }
    }

    //endregion

    //region Drawing

    /** The message button, at the row's right end. */
    private static RectF messageButton(View itemView) {
        float width = buttonWidth(itemView.getContext());
        return new RectF(itemView.getRight() - width, itemView.getTop(), itemView.getRight(), itemView.getBottom());
    }

    /** The phone button, left of the message button. */
    private static RectF phoneButton(View itemView) {
        float width = buttonWidth(itemView.getContext());
        return new RectF(itemView.getRight() - 2 * width, itemView.getTop(), itemView.getRight() - width, itemView.getBottom());
    }

    private void drawButtons(Canvas c, View itemView) {
        Context context = itemView.getContext();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RectF message = messageButton(itemView);
        paint.setColor(ContextCompat.getColor(context, R.color.green_light));
        c.drawRect(message, paint);
        drawText(context.getString(R.string.chat), c, message, paint, context);

        RectF phone = phoneButton(itemView);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        c.drawRect(phone, paint);
        drawText(context.getString(R.string.phone), c, phone, paint, context);
    }

    private void drawText(String text, Canvas c, RectF button, Paint paint, Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        paint.setTextSize(BUTTON_TEXT_SIZE_SP * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = button.centerY() - (fm.ascent + fm.descent) / 2f;
        c.drawText(text, button.centerX(), baseline, paint);
    }

    private static float buttonWidth(Context context) {
        return BUTTON_WIDTH_DP * context.getResources().getDisplayMetrics().density;
    }

    /** How far an open row stands from its place: both buttons. */
    private static float openWidth(Context context) {
        return 2 * buttonWidth(context);
    }

    //endregion
}
