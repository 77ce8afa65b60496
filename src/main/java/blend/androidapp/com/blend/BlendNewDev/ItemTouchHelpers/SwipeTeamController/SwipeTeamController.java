package blend.androidapp.com.blend.BlendNewDev.ItemTouchHelpers.SwipeTeamController;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.ManageTeam.ManageTeamAdapter;
import blend.androidapp.com.blend.R;

/**
 * Swipe handling of the team list: swiping an active employee's row does not remove it but
 * uncovers buttons under it, phone and message on the right (swipe left) and one button on the
 * left (swipe right). The row stays open on its buttons until a tap; a tap on a button reports it
 * to SwipeTeamControllerActions with the row's position, and any tap closes the row again.
 *
 * The buttons are drawn by onDraw, which the owner calls from an item decoration's onDraw.
 */
public class SwipeTeamController extends ItemTouchHelper.Callback {

    private enum ButtonsState {
        GONE,
        LEFT_VISIBLE,
        RIGHT_VISIBLE
    }

    private static final float BUTTON_WIDTH_DP = 80f;
    private static final float BUTTON_TEXT_SIZE_SP = 14f;

    private final SwipeTeamControllerActions buttonsActions;

    private boolean swipeBack = false;
    private ButtonsState buttonShowedState = ButtonsState.GONE;
    private RecyclerView.ViewHolder currentItemViewHolder = null;

    private RectF leftButtonInstance = null;
    private RectF phoneButtonInstance = null;
    private RectF messageButtonInstance = null;

    public SwipeTeamController(SwipeTeamControllerActions buttonsActions) {
        this.buttonsActions = buttonsActions;
    }

    //region ItemTouchHelper.Callback

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only active employees have actions.
        if (viewHolder instanceof ManageTeamAdapter.ManageTeamActiveEmployeeViewHolder) {
            return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }
        return 0;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Rows are never swiped away; convertToAbsoluteDirection keeps them from getting here.
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        if (swipeBack) {
            swipeBack = buttonShowedState != ButtonsState.GONE;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float buttonWidth = dpToPx(recyclerView.getContext(), BUTTON_WIDTH_DP);
            if (buttonShowedState != ButtonsState.GONE) {
                // An open row stays on its buttons.
                if (buttonShowedState == ButtonsState.LEFT_VISIBLE) dX = Math.max(dX, buttonWidth);
                if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) dX = Math.min(dX, -2 * buttonWidth);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            } else {
                setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        if (buttonShowedState == ButtonsState.GONE) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        currentItemViewHolder = viewHolder;
    }

    //endregion

    //region Touch tracking

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                  final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
                if (swipeBack) {
                    float buttonWidth = dpToPx(recyclerView.getContext(), BUTTON_WIDTH_DP);
                    if (dX < -2 * buttonWidth) {
                        buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                    } else if (dX > buttonWidth) {
                        buttonShowedState = ButtonsState.LEFT_VISIBLE;
                    }

                    if (buttonShowedState != ButtonsState.GONE) {
                        setTouchDownListener(c, recyclerView, viewHolder, dY, actionState, isCurrentlyActive);
                        setItemsClickable(recyclerView, false);
                    }
                }
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                      final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setTouchUpListener(c, recyclerView, viewHolder, dY, actionState, isCurrentlyActive);
                }
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchUpListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                    final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The row slides back closed.
                    SwipeTeamController.super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);
                    recyclerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    setItemsClickable(recyclerView, true);
                    swipeBack = false;

                    int position = viewHolder.getBindingAdapterPosition();
                    if (buttonsActions != null && position != RecyclerView.NO_POSITION) {
                        if (leftButtonInstance != null && buttonShowedState == ButtonsState.LEFT_VISIBLE
                                && leftButtonInstance.contains(event.getX(), event.getY())) {
                            buttonsActions.onLeftClicked(position);
                        } else if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                            if (phoneButtonInstance != null && phoneButtonInstance.contains(event.getX(), event.getY())) {
                                buttonsActions.onPhoneClicked(position);
                            } else if (messageButtonInstance != null && messageButtonInstance.contains(event.getX(), event.getY())) {
                                buttonsActions.onMessageClicked(position);
                            }
                        }
                    }
                    buttonShowedState = ButtonsState.GONE;
                    currentItemViewHolder = null;
                    recyclerView.invalidate();
                }
                return false;
            }
        });
    }

    private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            recyclerView.getChildAt(i).setClickable(isClickable);
        }
    }

    //endregion

    //region Drawing

    /**
     * Draws the buttons under the row being swiped, if any.
     */
    public void onDraw(Canvas c) {
        if (currentItemViewHolder != null) {
            drawButtons(c, currentItemViewHolder);
        }
    }

    private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        Context context = itemView.getContext();
        float buttonWidth = dpToPx(context, BUTTON_WIDTH_DP);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        leftButtonInstance = null;
        phoneButtonInstance = null;
        messageButtonInstance = null;

        if (buttonShowedState == ButtonsState.LEFT_VISIBLE || itemView.getTranslationX() > 0) {
            RectF leftButton = new RectF(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + buttonWidth, itemView.getBottom());
            paint.setColor(ContextCompat.getColor(context, R.color.dark_blue2));
            c.drawRect(leftButton, paint);
            leftButtonInstance = leftButton;
        } else if (buttonShowedState == ButtonsState.RIGHT_VISIBLE || itemView.getTranslationX() < 0) {
            RectF messageButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            paint.setColor(ContextCompat.getColor(context, R.color.green_light));
            c.drawRect(messageButton, paint);
            drawText(context.getString(R.string.chat), c, messageButton, paint, context);
            messageButtonInstance = messageButton;

            RectF phoneButton = new RectF(itemView.getRight() - 2 * buttonWidth, itemView.getTop(), itemView.getRight() - buttonWidth, itemView.getBottom());
            paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            c.drawRect(phoneButton, paint);
            drawText(context.getString(R.string.phone), c, phoneButton, paint, context);
            phoneButtonInstance = phoneButton;
        }
    }

    private void drawText(String text, Canvas c, RectF button, Paint paint, Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        paint.setTextSize(BUTTON_TEXT_SIZE_SP * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = button.centerY() - (fm.ascent + fm.descent) / 2f;
        c.drawText(text, button.centerX(), baseline, paint);
    }

    private static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    //endregion
}
