/*
 * onDrawOver runs every frame: it finds the top visible row, asks the listener for its section's
 * header, gets a view for it from a single cached holder and rebinds it. It then measures that
 * detached view and looks for the row touching its bottom. If that row is a header, the pinned one
 * is drawn shifted up, or else it is drawn at the top. mStickyHeaderHeight passes the drawn
 * header's height from drawing to the touch listener, so touches are blocked only where a header
 * was drawn in the last frame.
 */
package app.blend.corelib.RecyclerViewDecorators;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the section being scrolled pinned at the top of a RecyclerView. The header
 * is drawn over the list; when the next section's header reaches it, it is pushed up and out.
 * Touches on the pinned header are consumed so that they do not reach the rows below it.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The adapter's answers about sections, also used to create and bind the pinned header.
     */
    private final StickyHeaderInterface mListener;
    /**
     * 0 whenever no header was drawn in the last frame, which lets every touch through.
     */
    private int mStickyHeaderHeight;
    private int mCachedHeaderPosition = RecyclerView.NO_POSITION;
    private RecyclerView.ViewHolder mCachedHeaderHolder;

    public HeaderItemDecoration(RecyclerView recyclerView, @NonNull StickyHeaderInterface listener) {
        mListener = listener;

        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Claiming the gesture here sends the rest of it to this listener's empty
                // onTouchEvent, so rows under the header band get no touches.
                return mStickyHeaderHeight > 0 && e.getY() <= mStickyHeaderHeight;
            }
        });
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Reset first so that every early return below leaves touches unblocked.
        mStickyHeaderHeight = 0;
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        // A negative position means the top row belongs to no section.
        if (headerPosition < 0 || !mListener.isHeader(headerPosition)) {
            return;
        }

        View currentHeader = getHeaderViewForItem(headerPosition, parent);
        if (currentHeader == null) {
            return;
        }
        // Must run before the height and bottom are read, since the header is never laid out by
        // the list.
        fixLayoutSize(parent, currentHeader);
        mStickyHeaderHeight = currentHeader.getHeight();
        int contactPoint = currentHeader.getBottom();
        View childInContact = getChildInContact(parent, contactPoint, headerPosition);

        if (childInContact != null && mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, currentHeader, childInContact);
        } else {
            drawHeader(c, currentHeader);
        }
        mStickyHeaderHeight = currentHeader.getHeight();
    }

    private View getHeaderViewForItem(int headerPosition, RecyclerView parent) {
        // A new view is inflated only when the section changes; a null holder leaves the cache as
        // it was and nothing is drawn.
        if (mCachedHeaderHolder == null || mCachedHeaderPosition != headerPosition) {
            int layoutResId = mListener.getHeaderLayout(headerPosition);
            View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            RecyclerView.ViewHolder holder = mListener.onCreateHeaderViewHolder(header, layoutResId);
            if (holder == null) {
                return null;
            }
            mCachedHeaderHolder = holder;
            mCachedHeaderPosition = headerPosition;
        }
        // Bound on every frame, so the header shows the adapter's current data even when reused.
        mListener.bindHeaderViewHolder(mCachedHeaderHolder, headerPosition);
        return mCachedHeaderHolder.itemView;
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // Puts the pinned header's bottom on the next header's top: a next header at 30 and a
        // header height of 80 draw it at -50.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint, int currentHeaderPos) {
        View childInContact = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            int heightTolerance = 0;
            // The row of the pinned header itself is not stretched, so it does not count as the
            // next header.
            if (childPosition != RecyclerView.NO_POSITION && currentHeaderPos != childPosition && mListener.isHeader(childPosition)) {
                // A header row drawn with a gap above it counts as touching from that gap on.
                heightTolerance = mStickyHeaderHeight - child.getHeight();
            }
            // Only rows below the top edge are stretched: with a header height of 80 and a
            // 60-pixel header row the bottom moves 20 lower.
            int childBottomPosition = child.getTop() > 0 ? child.getBottom() + heightTolerance : child.getBottom();
            if (childBottomPosition > contactPoint) {
                // The first row spanning the contact line, from the top of the list down, is
                // chosen.
                if (child.getTop() <= contactPoint) {
                    childInContact = child;
                    break;
                }
            }
        }
        return childInContact;
    }

    /**
     * Measures and lays out the header at the list's width, since it is never attached to it.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // UNSPECIFIED lets the header take its own height rather than the list's.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // The header's own layout params, less the list's padding, decide its size, as for an
        // attached child.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * What the adapter tells the decoration about its sections.
     */
    public interface StickyHeaderInterface {

        /**
         * Position of the header of the section holding itemPosition.
         */
        int getHeaderPositionForItem(int itemPosition);

        /**
         * Layout resource of the header at headerPosition.
         */
        int getHeaderLayout(int headerPosition);

        /**
         * Returning null draws no header in that frame.
         */
        RecyclerView.ViewHolder onCreateHeaderViewHolder(View itemView, int headerLayout);

        /**
         * Called on every frame the header is drawn.
         */
        void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPosition);

        /**
         * Also called with positions of visible rows, to tell a following header from a plain row.
         */
        boolean isHeader(int itemPosition);
    }
}
