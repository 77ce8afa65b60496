/*
 * Holds the expand/collapse state of a floating action button menu: one base button that rotates,
 * plus a set of secondary buttons and their container views that animate in and out. Subclasses
 * fill fabList and fabContainersList and call setBaseFab while they are constructed. This class's
 * own private init runs first from its constructor, so the lists exist before a subclass adds to
 * them. onBaseFabClick switches between expandFabMenu and collapseFabMenu. onBackPressed and
 * closeFabMenu only collapse, and only when the menu is open, so calling them again does nothing.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.CustomFabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import blend.androidapp.com.blend.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class BaseCustomFab extends FrameLayout {

    /**
     * Loaded once and reused for every container on each toggle.
     */
    private Animation fabOpenAnimation;
    private Animation fabCloseAnimation;
    /**
     * Starts closed; only expandFabMenu sets it true and only collapseFabMenu sets it false.
     */
    private boolean isFabMenuOpen = false;
    private FloatingActionButton baseFab;
    protected List<FloatingActionButton> fabList;
    protected List<View> fabContainersList;

    public BaseCustomFab(Context context) {
        super(context);
        init();
    }

    public BaseCustomFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseCustomFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFabAnimations();

        fabList = new ArrayList<>();
        fabContainersList = new ArrayList<>();
    }

    private void setFabAnimations() {
        fabOpenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_open);
        fabCloseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_close);
    }

    public void onBaseFabClick() {

        if (isFabMenuOpen) {
            collapseFabMenu();
        } else {
            expandFabMenu();
        }
    }

    public void onBackPressed() {

        if (isFabMenuOpen) {
            collapseFabMenu();
        }
    }

    public void closeFabMenu() {

        if (isFabMenuOpen) {
            collapseFabMenu();
        }
    }

    /**
     * Turns the base button 45 degrees over 300 ms with a strong overshoot, plays the open
     * animation on each container and makes every container and secondary button clickable, then
     * records the menu as open; relies on baseFab having been set by the subclass.
     */
    protected void expandFabMenu() {
        ViewCompat.animate(baseFab)
                .rotation(45.0F)
                .withLayer()
                .setDuration(300L)
                .setInterpolator(new OvershootInterpolator(10.0F))
                .start();

        // Empty lists skip the loops, leaving only the base button's rotation.
        if (fabContainersList != null && fabContainersList.size() > 0) {
            for (View fabContainer : fabContainersList) {
                fabContainer.startAnimation(getFabOpenAnimation());
                fabContainer.setClickable(true);
            }
        }

        if (fabList != null && fabList.size() > 0) {
            for (FloatingActionButton fab : fabList) {
                fab.setClickable(true);
            }
        }

        isFabMenuOpen = true;
    }

    /**
     * Reverses expandFabMenu: rotates the base button back to 0, plays the close animation and
     * makes the containers and buttons unclickable so hidden items ignore taps.
     */
    protected void collapseFabMenu() {
        ViewCompat.animate(baseFab)
                .rotation(0.0F)
                .withLayer()
                .setDuration(300L)
                .setInterpolator(new OvershootInterpolator(10.0F))
                .start();

        if (fabContainersList != null && fabContainersList.size() > 0) {
            for (View fabContainer : fabContainersList) {
                fabContainer.startAnimation(getFabCloseAnimation());
                fabContainer.setClickable(false);
            }
        }

        if (fabList != null && fabList.size() > 0) {
            for (FloatingActionButton fab : fabList) {
                fab.setClickable(false);
            }
        }

        isFabMenuOpen = false;
    }

    public Animation getFabOpenAnimation() {
        return fabOpenAnimation;
    }

    public Animation getFabCloseAnimation() {
        return fabCloseAnimation;
    }

    public boolean isFabMenuOpen() {
        return isFabMenuOpen;
    }

    public List<FloatingActionButton> getFabList() {
        return fabList;
    }

    public List<View> getFabContainersList() {
        return fabContainersList;
    }

    public FloatingActionButton getBaseFab() {
        return baseFab;
    }

    public void setBaseFab(FloatingActionButton baseFab) {
        this.baseFab = baseFab;
    }
}
