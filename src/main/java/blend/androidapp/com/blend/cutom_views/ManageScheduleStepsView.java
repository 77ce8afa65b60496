/*
 * Shows a four-step guide, each step a number label with a description, plus a public button for
 * the host to wire up. highLightStep marks one step by turning both its texts white and giving its
 * number a white circle background.
 */
package blend.androidapp.com.blend.cutom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import blend.androidapp.com.blend.R;

public class ManageScheduleStepsView extends FrameLayout {

    TextView stepOneTv, stepTwoTv, stepThreeTv, stepFourTv, stepOneDesc, stepTwoDesc, stepThreeDesc, stepFourDesc;
    public Button click;

    public ManageScheduleStepsView(Context context) {
        super(context);
        init();
    }

    public ManageScheduleStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ManageScheduleStepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_manage_schedule_steps_v2, null);
        this.addView(v);
        stepOneTv = v.findViewById(R.id.stepOneTv);
        stepTwoTv = v.findViewById(R.id.stepTwoTv);
        stepThreeTv = v.findViewById(R.id.stepThreeTv);
        stepFourTv = v.findViewById(R.id.stepFourTv);
        stepOneDesc = v.findViewById(R.id.stepOneDesc);
        stepTwoDesc = v.findViewById(R.id.stepTwoDesc);
        stepThreeDesc = v.findViewById(R.id.stepThreeDesc);
        stepFourDesc = v.findViewById(R.id.stepFourDesc);
        click = v.findViewById(R.id.click);

    }

    /**
     * Position is zero-based: 0 is step one and 3 is step four, and any other value changes
     * nothing. Highlights add up, since earlier steps are never reset, so calling 0 and then 2
     * leaves steps one and three highlighted.
     */
    public void highLightStep(int position) {
        switch (position) {
            case 0:
                setHighLight(stepOneTv, stepOneDesc);
                break;
            case 1:
                setHighLight(stepTwoTv, stepTwoDesc);
                break;
            case 2:
                setHighLight(stepThreeTv, stepThreeDesc);
                break;
            case 3:
                setHighLight(stepFourTv, stepFourDesc);
                break;
        }
    }

    private void setHighLight(TextView stepNumber, TextView stepDescription) {
        // 0xffffffff is opaque white as an ARGB color int.
        stepNumber.setTextColor(0xffffffff);
        stepDescription.setTextColor(0xffffffff);
        stepNumber.setBackgroundResource(R.drawable.circle_background_white);
    }
}
