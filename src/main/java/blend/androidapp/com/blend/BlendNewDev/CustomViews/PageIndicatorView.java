/*
 * Draws a centered horizontal row of equal-size dots, one per step, and tints one of them as the
 * selected step. Callers first set the count with setStepCount, which rebuilds the dots and the
 * list that setSelectedStep walks. They then call setSelectedStep to color every dot.
 * setStepColors only stores the color resource ids that the next setSelectedStep resolves and
 * applies.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout
{
    /**
     * These hold color resource ids, not ARGB values; setSelectedStep resolves them through
     * ContextCompat.getColor each time it runs.
     */
    private int defaultColor = R.color.dark_blue2;
    private int selectedColor = R.color.green_light;
    private int stepCount = 0;
    private int indWidth = 0;
    private int indHeight = 0;
    private int circleMarginStart = 0;
    private List<View> stepViewsList;

    public PageIndicatorView(Context context)
    {
        super(context);
        initLayout();
    }

    public PageIndicatorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout();
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout()
    {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Dot size and gap are converted from dp to pixels once, at construction, and the cast
        // truncates: at density 2.0, 12dp gives 24px and 10dp gives 20px.
        indHeight = indWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
        circleMarginStart = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
    }

    public void setStepCount(int stepCount)
    {
        this.stepCount = stepCount;
        createSubViews();
    }

    /**
     * The dots already shown keep their current tint until setSelectedStep runs again.
     */
    public void setStepColors(int defaultColor, int selectedColor)
    {
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;
    }

    private void createSubViews()
    {
        // The row is rebuilt from scratch so repeated calls never stack dots; a count of zero or
        // less leaves it empty.
        removeAllViews();
        stepViewsList = new ArrayList<>();
        for (int i = 0; i < stepCount; i++)
        {
            View view = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(indWidth, indHeight);
            // Only dots after the first get a start margin, so gaps fall between dots and never
            // before the row: 3 dots of 24px with 20px gaps take 3*24+2*20 = 112px.
            if(i!=0)
            {
                layoutParams.setMargins(circleMarginStart,0,0,0);
            }
            else
            {
                layoutParams.setMargins(0,0,0,0);
            }
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.circle_grey_blue);
            addView(view);
            stepViewsList.add(view);
        }
    }

    public void setSelectedStep(int selectedStep)
    {
        // Every dot is refiltered on each call, so the previously selected dot goes back to the
        // default color; an index outside 0..count-1 leaves all dots in the default color.
        for (int i = 0; i < stepViewsList.size(); i++)
        {
            if (i == selectedStep)
            {
                // SRC_ATOP keeps the drawable's shape and alpha and replaces only its color.
                stepViewsList.get(i).getBackground().setColorFilter(ContextCompat.getColor(getContext(), selectedColor), PorterDuff.Mode.SRC_ATOP);
            }
            else
            {
                stepViewsList.get(i).getBackground().setColorFilter(ContextCompat.getColor(getContext(), defaultColor), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
