/*
 * Smooth-scrolls a RecyclerView item so that its centre settles pixelsOffset before the centre of
 * the visible area.
 */
package blend.androidapp.com.blend.BlendNewDev.RecyclerSmoothScrollers;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenterSmoothScroller extends LinearSmoothScroller {

    private int pixelsOffset;

    public CenterSmoothScroller(Context context, int pixelsOffset) {
        super(context);
        this.pixelsOffset = pixelsOffset;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Example: a box of 0–1000 and a view of 100–300 give 500 − 200 − offset, which moves the
        // view's centre to 500 − offset; snapPreference is ignored.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2) - pixelsOffset;
    }

}
