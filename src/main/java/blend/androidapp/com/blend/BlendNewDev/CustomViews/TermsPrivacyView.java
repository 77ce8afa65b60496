/*
 * Shows a tappable checkbox icon beside two text links and reports taps to one registered
 * listener. Every constructor inflates the same layout and points the three child views at this
 * view's onClick. A checkbox tap toggles the flag through setChecked; a link tap is passed
 * straight to the listener. The checked state lives only in the isChecked field, the icon is
 * redrawn from it on each setChecked call, and the listener hears of a change only when the caller
 * asks for it.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import blend.androidapp.com.blend.R;

public class TermsPrivacyView extends FrameLayout implements View.OnClickListener{
    private OnTermsPrivacyViewListener listener;
    private ImageView checkboxIV;
    private TextView termsTV,privacyPolicyTV;
    /**
     * Starts unchecked, and init applies false again so the icon matches before any caller sets a
     * state.
     */
    private boolean isChecked=false;

    public interface OnTermsPrivacyViewListener{
        public void onCheckBoxStateChanged(boolean isChecked);
        public void onTermsAndConditionsClicked();
        public void onPrivacyPolicyClicked();
    }

    public TermsPrivacyView(@NonNull Context context) {
        super(context);
        init();
    }

    public TermsPrivacyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TermsPrivacyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        //Create a layout for this view

        View layout= LayoutInflater.from(getContext()).inflate(R.layout.layout_terms_privacy_view,null);
        // The layout was inflated with no parent, so its root's own layout attributes are dropped
        // and addView gives it FrameLayout's default params.
        addView(layout);

        checkboxIV= layout.findViewById(R.id.checkboxIV);
        termsTV= layout.findViewById(R.id.greenTV1);
        privacyPolicyTV= layout.findViewById(R.id.greenTV2);


        // This sends no callback: no listener can be set yet during construction, and the call
        // only syncs the icon to the unchecked state.
        setChecked(false,false);

        //Set Click Listeners
        checkboxIV.setOnClickListener(TermsPrivacyView.this);
        termsTV.setOnClickListener(TermsPrivacyView.this);
        privacyPolicyTV.setOnClickListener(TermsPrivacyView.this);
    }

    public void setListener(OnTermsPrivacyViewListener listener) {
        this.listener = listener;
    }

    /**
     * Passing false for sendUpdateToListener lets a caller restore a saved state without firing
     * onCheckBoxStateChanged; a tap on the checkbox passes true.
     */
    public void setChecked(boolean checked,boolean sendUpdateToListener){


        isChecked=checked;

        checkboxIV.setImageResource(isChecked ? R.drawable.ic_checkbox_checked_green_24dp:R.drawable.ic_checkbox_unchecked_grey_24dp);


        if(listener!=null&&sendUpdateToListener){
            listener.onCheckBoxStateChanged(isChecked);
        }

    }

    public boolean isChecked(){
        return isChecked;
    }

    @Override
    public void onClick(View v){

        // Children are told apart by view id and the first matching branch wins, so a link sharing
        // the checkbox's id would toggle it instead.
        if(v.getId()==checkboxIV.getId()){

            setChecked(!isChecked,true);
        }else if(v.getId()==termsTV.getId()){

            //Now call the listener if set
            if(listener!=null)listener.onTermsAndConditionsClicked();

        }else if(v.getId()==privacyPolicyTV.getId()){
            //Now call the listener if set
            if(listener!=null)listener.onPrivacyPolicyClicked();
        }


    }

}
