/*
 * Shows up to ten key and value rows in one card, each row a container holding a key label and a
 * value label. init inflates the layout, looks up all thirty views and then blanks every row, so a
 * fresh card shows no rows until a setter fills one. Each setKeyValueN writes one row's text,
 * hides the row when its key or value is empty, and colors only the value label. The ten setters
 * are independent and may be called in any order and repeatedly.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.StatsViews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.Util;

import blend.androidapp.com.blend.R;

public class StatsCardView extends FrameLayout {

    /**
     * Row containers; a row is visible only while both its key and value are non-empty.
     */
    private RelativeLayout keyValue1RL,keyValue2RL,keyValue3RL,keyValue4RL,keyValue5RL,keyValue6RL,keyValue7RL,keyValue8RL,keyValue9RL,keyValue10RL;
    /**
     * Key labels keep their layout color; no setter recolors them.
     */
    private TextView key1TV,key2TV,key3TV,key4TV,key5TV,key6TV,key7TV,key8TV,key9TV,key10TV;
    /**
     * Value labels; their color is set on every setter call.
     */
    private TextView value1TV,value2TV,value3TV,value4TV,value5TV,value6TV,value7TV,value8TV,value9TV,value10TV;

    public StatsCardView(Context context) {
        super(context);
        init();
    }

    public StatsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflated with no parent and added as this frame's only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_stats_card_view, null);
        addView(view);
        //KEY RELATIVE LAYOUTS
        keyValue1RL = view.findViewById(R.id.keyValue1RL);
        keyValue2RL = view.findViewById(R.id.keyValue2RL);
        keyValue3RL = view.findViewById(R.id.keyValue3RL);
        keyValue4RL = view.findViewById(R.id.keyValue4RL);
        keyValue5RL = view.findViewById(R.id.keyValue5RL);
        keyValue6RL = view.findViewById(R.id.keyValue6RL);
        keyValue7RL = view.findViewById(R.id.keyValue7RL);
        keyValue8RL = view.findViewById(R.id.keyValue8RL);
        keyValue9RL = view.findViewById(R.id.keyValue9RL);
        keyValue10RL = view.findViewById(R.id.keyValue10RL);
        //KEY TEXT VIEWS
        key1TV = view.findViewById(R.id.key1TV);
        key2TV = view.findViewById(R.id.key2TV);
        key3TV = view.findViewById(R.id.key3TV);
        key4TV = view.findViewById(R.id.key4TV);
        key5TV = view.findViewById(R.id.key5TV);
        key6TV = view.findViewById(R.id.key6TV);
        key7TV = view.findViewById(R.id.key7TV);
        key8TV = view.findViewById(R.id.key8TV);
        key9TV = view.findViewById(R.id.key9TV);
        key10TV = view.findViewById(R.id.key10TV);
        //VALUE TEXT VIEWS
        value1TV = view.findViewById(R.id.value1TV);
        value2TV = view.findViewById(R.id.value2TV);
        value3TV = view.findViewById(R.id.value3TV);
        value4TV = view.findViewById(R.id.value4TV);
        value5TV = view.findViewById(R.id.value5TV);
        value6TV = view.findViewById(R.id.value6TV);
        value7TV = view.findViewById(R.id.value7TV);
        value8TV = view.findViewById(R.id.value8TV);
        value9TV = view.findViewById(R.id.value9TV);
        value10TV = view.findViewById(R.id.value10TV);
        //EMPTY DEFAULTS, HIDING ALL ROWS
        setKeyValue1("","",R.color.white);
        setKeyValue2("","",R.color.white);
        setKeyValue3("","",R.color.white);
        setKeyValue4("","",R.color.white);
        setKeyValue5("","",R.color.white);
        setKeyValue6("","",R.color.white);
        setKeyValue7("","",R.color.white);
        setKeyValue8("","",R.color.white);
        setKeyValue9("","",R.color.white);
        setKeyValue10("","",R.color.white);
    }

//---------------------------------------------------------------------------------------------------
// SETTING KEY VALUE
//---------------------------------------------------------------------------------------------------

    public void setKeyValue1(String key, String value, int color){
        key1TV.setText(Util.getEmptyOrWithValueString(key));
        value1TV.setText(Util.getEmptyOrWithValueString(value));
        // GONE rather than INVISIBLE, so a hidden row frees its space and the rows below move up.
        keyValue1RL.setVisibility(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)? GONE:VISIBLE);
        value1TV.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    /**
     * Row 2, with the same hiding and color rules as setKeyValue1.
     */
    public void setKeyValue2(String key, String value, int color){
        key2TV.setText(Util.getEmptyOrWithValueString(key));
        value2TV.setText(Util.getEmptyOrWithValueString(value));
        keyValue2RL.setVisibility(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)? GONE:VISIBLE);
        value2TV.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    /**
     * Row 3, same rules as row 1.
     */
    public void setKeyValue3(String key, String value, int color){
        key3TV.setText(Util.getEmptyOrWithValueString(key));
        value3TV.setText(Util.getEmptyOrWithValueString(value));
        keyValue3RL.setVisibility(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)? GONE:VISIBLE);
        value3TV.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    /**
     * Row 4, same rules as row 1.
     */
    public void setKeyValue4(String key, String value, int color){
        key4TV.setText(Util.getEmptyOrWithValueString(key));
        value4TV.setText(Util.getEmptyOrWithValueString(value));
        keyValue4RL.setVisibility(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)? GONE:VISIBLE);
        value4TV.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    /**
     * Row 5, same rules as row 1.
     */
    public void setKeyValue5(String key, String value, int color){
        key5TV.setText(Util.getEmptyOrWithValueString(key));
        value5TV.setText(Util.getEmptyOrWithValueString(value));
        keyValue5RL.setVisibility(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)? GONE:VISIBLE);
        value5TV.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    /**
     * Row 6, same rules as row 1.
     */
    public void setKeyValue6(String key, String value, int color){
        key6TV.setText(Util.getEmptyOrWithValueString(key));
        value6TV.setText(Util.getEmptyOrWithValueString(value));
        keyValue6RL.setVisibility(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)? GONE:VISIBLE);
        value6TV.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    /**
     * Row 7, same rules as row 1.
     */
    public void setKeyValue7(String key, String value, int color){
        key7TV.setText(Util.getEmptyOrWithValueString(key));
        value7TV.setText(Util.getEmptyOrWithValueString(value));
        keyValue7RL.setVisibility(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)? GONE:VISIBLE);
        value7TV.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    /**
     * Row 8, same rules as row 1.
     */
    public void setKeyValue8(String key, String value, int color){
        key8TV.setText(Util.getEmptyOrWithValueString(key));
        value8TV.setText(Util.getEmptyOrWithValueString(value));
        keyValue8RL.setVisibility(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)? GONE:VISIBLE);
        value8TV.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    /**
     * Row 9, same rules as row 1.
     */
    public void setKeyValue9(String key, String value, int color){
        key9TV.setText(Util.getEmptyOrWithValueString(key));
        value9TV.setText(Util.getEmptyOrWithValueString(value));
        keyValue9RL.setVisibility(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)? GONE:VISIBLE);
        value9TV.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    /**
     * Row 10, the last row; same rules as row 1.
     */
    public void setKeyValue10(String key, String value, int color){
        key10TV.setText(Util.getEmptyOrWithValueString(key));
        value10TV.setText(Util.getEmptyOrWithValueString(value));
        keyValue10RL.setVisibility(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)? GONE:VISIBLE);
        value10TV.setTextColor(ContextCompat.getColor(getContext(),color));
    }


}
