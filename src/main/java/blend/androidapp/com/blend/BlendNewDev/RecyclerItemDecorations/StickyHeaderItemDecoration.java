/*
 * Draws the section header of the topmost visible item pinned over the top of a RecyclerView, and
 * turns taps on that drawn header into clicks. In onDrawOver, the listener maps the top child's
 * position to its header position. A view holder is then fetched or inflated, cached by layout
 * resource id, bound, measured and drawn, and pushed upward while the next header overlaps it. The
 * touch listener relies on state that drawing leaves behind: mStickyHeaderHeight and the cached
 * holders. Until a header has been drawn, taps are not matched to it.
 */
package blend.androidapp.com.blend.BlendNewDev.RecyclerItemDecorations;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;

import java.util.LinkedHashMap;

public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {

  private StickyHeaderInterface mListener;
  private int mStickyHeaderHeight;
  private LinkedHashMap<Integer, RecyclerView.ViewHolder> headerHolderViewsMap;

  public StickyHeaderItemDecoration(RecyclerView recyclerView,
      StickyHeaderInterface listener) {

    mListener = listener;
    headerHolderViewsMap = new LinkedHashMap<>();

    recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
      @Override
      public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // mStickyHeaderHeight is set only in fixLayoutSize during onDrawOver, so it is 0 until the
        // first draw. Returning true for an ACTION_DOWN on the drawn header sends the rest of the
        // gesture to the empty onTouchEvent, so items under the drawn header never receive it.
        if (motionEvent.getY() <= mStickyHeaderHeight
            && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          // As in onDrawOver, the topmost attached child's adapter position is mapped to that
          // item's section header.
          View header = recyclerView.getChildAt(0);

          if (header != null) {
            int childAdapterPosition = recyclerView.getChildAdapterPosition(header);
            int headerPositionForItem = mListener.getHeaderPositionForItem(childAdapterPosition);
            // The drawn header is shifted up while the next header pushes it.
            float headerY = motionEvent.getY();
            View childInContact = getChildInContact(recyclerView, mStickyHeaderHeight);
            if (childInContact != null
                && mListener.isHeader(recyclerView.getChildAdapterPosition(childInContact))) {
              // Removes the upward shift of the pushed header. With a 100px header and the next
              // header's top at 40, the header is drawn at -60. A tap at y = 30 maps to 90, inside
              // the header, while a tap at y = 50 maps to 110 and is passed on.
              headerY -= childInContact.getTop() - mStickyHeaderHeight;
            }
            if (headerY > mStickyHeaderHeight) {
              return false;
            }

            // When no holder has been cached for this layout yet, no click is made, but the tap is
            // still consumed.
            RecyclerView.ViewHolder headerHolder = headerHolderViewsMap
                .get(mListener.getHeaderLayout(headerPositionForItem));
            RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
            if (headerHolder != null) {
              // The holder is shared by every header that uses the same layout, so it is rebound
              // to this header's position before the click.
              mListener.bindHeaderViewHolder(headerHolder, headerPositionForItem);

              // fixLayoutSize lays the header out at (0,0), so only the draw shift is removed from
              // the tap coordinates.
              View targetView = findExactChild(headerHolder.itemView,
                  motionEvent.getX(), headerY);
              boolean clickTimePerformed = performClickOnExactView(targetView);
              // The adapter's row listener is used only when no view inside the header had a click
              // listener to run.
              if (recyclerAdapter instanceof BaseRecyclerViewAdapter && !clickTimePerformed) {
                IRecyclerViewClickListener clickListener = ((BaseRecyclerViewAdapter) recyclerAdapter)
                    .getRecyclerViewListener();
                if (clickListener != null) {
                  clickListener.onClick(headerHolder.itemView, headerPositionForItem);
                }
              }

            }
          }
          return true;
        }
        return false;
      }

      @Override
      public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

      }

      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean b) {

      }
    });
  }

  /**
   * A single layout resource id serves both as the inflation source and as the cache key. isHeader
   * lets the decoration spot the next header that pushes the pinned one. For a header created
   * here, onCreateHeaderViewHolder receives the inflated view and the adapter's view type at the
   * header position.
   */
  public interface StickyHeaderInterface {

    /*
     * This method gets called by {@link StickyHeaderItemDecoration} to fetch the position of the header item in the adapter
     */
    int getHeaderPositionForItem(int itemPosition);

    int getHeaderLayout(int headerPosition);

    void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPosition);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(View headerView, int headerViewType);

    boolean isHeader(int itemPosition);
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDrawOver(c, parent, state);

    View topChild = parent.getChildAt(0);
    if (topChild == null) {
      return;
    }

    int topChildAdapterPosition = parent.getChildAdapterPosition(topChild);
    // The top child can have no adapter position, for example while it is being removed, and then
    // nothing is drawn.
    if (topChildAdapterPosition == RecyclerView.NO_POSITION) {
      return;
    }

    View currentHeader = getHeaderViewForItem(topChildAdapterPosition, parent);
    fixLayoutSize(parent, currentHeader);
    // The pinned header's bottom edge is compared with the children below it. If the child found
    // there is a header, the pinned one is pushed up; otherwise it is drawn in place.
    int contactPoint = currentHeader.getBottom();
    View childInContact = getChildInContact(parent, contactPoint);

    if (childInContact == null) {
      drawHeader(c, currentHeader);
      return;
    }

    if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
      moveHeader(c, currentHeader, childInContact);
      return;
    }

    drawHeader(c, currentHeader);
  }

  private View getHeaderViewForItem(int itemPosition, RecyclerView parent) {
    int headerPosition = mListener.getHeaderPositionForItem(itemPosition);
    int layoutResId = mListener.getHeaderLayout(headerPosition);
    int headerTypeId = 0;
    if (parent.getAdapter() != null) {
      headerTypeId = parent.getAdapter().getItemViewType(headerPosition);
    }

    RecyclerView.ViewHolder headerHolder;
    // Caching by layout id means inflation happens once per layout. After that, every call only
    // rebinds the shared holder.
    if (headerHolderViewsMap
        .containsKey(layoutResId) && headerHolderViewsMap.get(layoutResId) != null) {
      headerHolder = headerHolderViewsMap.get(layoutResId);
    } else {
      View headerView = LayoutInflater.from(parent.getContext())
          .inflate(layoutResId, parent, false);
      headerHolder = mListener.onCreateHeaderViewHolder(headerView, headerTypeId);
      headerHolderViewsMap.put(layoutResId, headerHolder);
    }
    mListener.bindHeaderViewHolder(headerHolder, headerPosition);
    return headerHolder.itemView;
  }

  private void drawHeader(Canvas c, View header) {
    c.save();
    // The header is drawn at the RecyclerView's top left, which matches where fixLayoutSize laid
    // it out.
    c.translate(0, 0);
    header.draw(c);
    c.restore();
  }

  private void moveHeader(Canvas c, View currentHeader, View nextHeader) {

    c.save();
    // The offset is negative while the next header overlaps. With a 100px header and the next top
    // at 40, the header is drawn at -60, so its bottom edge touches the next header's top.
    c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
    currentHeader.draw(c);
    c.restore();
  }

  /**
   * Returns the first child, in child order, whose top is at or above contactPoint and whose
   * bottom is below it. It returns null when the point falls in a gap such as a decoration offset.
   */
  private View getChildInContact(RecyclerView parent, int contactPoint) {
    View childInContact = null;
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if (child.getBottom() > contactPoint) {
        if (child.getTop() <= contactPoint) {
          // This child overlaps the contactPoint
          childInContact = child;
          break;
        }
      }
    }

    return childInContact;
  }

  /**
   * Properly measures and layouts the top sticky header.
   *
   * @param parent ViewGroup: RecyclerView in this case.
   */
  private void fixLayoutSize(ViewGroup parent, View view) {

    // Specs for parent (RecyclerView)
    int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
    // The width is forced to the RecyclerView's width, while the height is left open so the header
    // takes its natural height. getChildMeasureSpec subtracts the parent's padding and applies the
    // header's own layout params.
    int heightSpec = View.MeasureSpec
        .makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

    // Specs for children (headers)
    int childWidthSpec = ViewGroup
        .getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
            view.getLayoutParams().width);
    int childHeightSpec = ViewGroup
        .getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
            view.getLayoutParams().height);

    view.measure(childWidthSpec, childHeightSpec);

    // The measured height is also stored for the touch listener, which uses it as the tap area of
    // the header.
    view.layout(0, 0, view.getMeasuredWidth(), mStickyHeaderHeight = view.getMeasuredHeight());
  }


  /**
   * Returns the view itself when it has no children. Otherwise it checks only direct children,
   * from last to first so that the one drawn on top wins, including any translation. It returns
   * null when no child contains the point. The coordinates are local to the header.
   */
  private View findExactChild(View view, float x, float y) {
    View targetView = null;
    if (view == null) {
      return null;
    } else if (!(view instanceof ViewGroup)) {
      return view;
    } else {
      ViewGroup parentView = (ViewGroup) view;
      for (int i = parentView.getChildCount() - 1; i >= 0; i--) {
        View childView = parentView.getChildAt(i);
        if (childView != null) {
          float translationX = ViewCompat.getTranslationX(childView);
          float translationY = ViewCompat.getTranslationY(childView);
          if (x >= childView.getLeft() + translationX
              && x <= childView.getRight() + translationX
              && y >= childView.getTop() + translationY
              && y <= childView.getBottom() + translationY) {
            targetView = childView;
            break;
          }
        }
      }
    }

    return targetView;
  }

  /**
   * For a group, this runs the group's own click listener and also the listener of every direct
   * child that has one. It returns true if at least one listener ran.
   */
  private boolean performClickOnExactView(View exactView) {
    if (exactView == null) {
      return false;
    }
    boolean performedClick = false;

    boolean containsOnClick = exactView.hasOnClickListeners();
    if (exactView instanceof ViewGroup) {
      if (containsOnClick) {
        exactView.performClick();
        performedClick = true;
      }
      for (int i = 0; i < ((ViewGroup) exactView).getChildCount(); i++) {
        View child = ((ViewGroup) exactView).getChildAt(i);
        if (child != null && child.hasOnClickListeners()) {
          child.performClick();
          performedClick = true;
        }
      }
    } else {
      if (containsOnClick) {
        exactView.performClick();
        performedClick = true;
      }
    }

    return performedClick;
  }
}
