/*
 * Shows three summary slots, each a header label paired with a description label, and each filled
 * by its own setter. init blanks all six labels, so an unfilled slot shows empty text.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;

public class StatsSummaryCardView extends FrameLayout {

    /**
     * This class never changes their visibility, so an empty slot keeps its place in the layout.
     */
    private TextView header1TV, header2TV, header3TV;
    private TextView desc1TV, desc2TV, desc3TV;

    public StatsSummaryCardView(Context context) {
        super(context);
        init();
    }

    public StatsSummaryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatsSummaryCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_stats_summary_card_view, null);
        addView(view);
        //HEADER TEXT VIEWS
        header1TV = view.findViewById(R.id.header1TV);
        header2TV = view.findViewById(R.id.header2TV);
        header3TV = view.findViewById(R.id.header3TV);
        //DESCRIPTION TEXT VIEWS
        desc1TV = view.findViewById(R.id.desc1TV);
        desc2TV = view.findViewById(R.id.desc2TV);
        desc3TV = view.findViewById(R.id.desc3TV);
        //DEFAULT VALUE
        setSummary1TextViewValue("","");
        setSummary2TextViewValue("","");
        setSummary3TextViewValue("","");
    }

    /**
     * Description is the first parameter and header the second; swapping the arguments puts each
     * text in the other label.
     */
    public void setSummary1TextViewValue(String description, String header){
        header1TV.setText(Util.getEmptyOrWithValueString(header));
        desc1TV.setText(Util.getEmptyOrWithValueString(description));
    }

    /**
     * Slot 2, same argument order as slot 1.
     */
    public void setSummary2TextViewValue(String description, String header){
        header2TV.setText(Util.getEmptyOrWithValueString(header));
        desc2TV.setText(Util.getEmptyOrWithValueString(description));
    }

    /**
     * Slot 3, same argument order as slot 1.
     */
    public void setSummary3TextViewValue(String description, String header){
        header3TV.setText(Util.getEmptyOrWithValueString(header));
        desc3TV.setText(Util.getEmptyOrWithValueString(description));
    }
}
