/*
 * Provides an edit text that shows its content masked, one mask character per typed character, in
 * a font loaded at construction. The view listens to its own text changes. Each change first
 * notifies the optional OnTextChangedListener. It then widens the letter spacing while masked text
 * is present and sets it back to zero otherwise. The mask character is read from isCircleChar each
 * time a character is requested, so setIsPasswordCircleChar takes effect on the next redraw.
 */
package blend.androidapp.com.blend.utilities.tetxview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.R;

import io.github.inflationx.calligraphy3.TypefaceUtils;

public class AsteriskAppCompatEditText extends AppCompatEditText implements TextWatcher {


    /**
     * False by default, which masks with '*'. True masks with '●'.
     */
    private  boolean isCircleChar = false;

    public AsteriskAppCompatEditText(Context context) {
        super(context);
        init();
    }


    public AsteriskAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AsteriskAppCompatEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();

    }

    /**
     * All three constructors end here, so every instance gets the mask, the self-registered
     * listener and the font.
     */
    private void init(){
        setTransformationMethod(new AsteriskPasswordTransformationMethod());
        this.addTextChangedListener(this);
        this.setTypeface(TypefaceUtils.load(getContext().getAssets(), getContext().getString(R.string.montserrat_black)));

    }

    public void setEditTextFont(FontUtils.FontStyle fontStyle) {
        this.setTypeface(FontUtils.getInstance(getContext()).getFontByEnum(fontStyle));
    }


    public interface OnTextChangedListener {
        void onTextChanged();
    }
    private OnTextChangedListener listener;
    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.listener = listener;
    }



   public void setIsPasswordCircleChar(boolean circleChar){
        isCircleChar= circleChar;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        if (listener != null)
            listener.onTextChanged();
        // Spacing is 0 when the text is empty or the transformation method has been set to null,
        // and 0.4 em otherwise. It is only recalculated here, so changing the transformation
        // method alone leaves the spacing unchanged until the next edit.
        if (charSequence.length() == 0 || this.getTransformationMethod() == null){
            this.setLetterSpacing(0.0f);
            return;
        }

        this.setLetterSpacing(0.4f);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
    public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            PasswordCharSequence(CharSequence source) {
                mSource = source;
            }

            /**
             * The index is ignored, so every position returns the same mask character. length
             * still matches the source, so cursor and selection offsets line up with the real
             * text.
             */
            public char charAt(int index) {


                if (isCircleChar) {

                    return '●';
                } else {
                    return '*';
                }
            }

            public int length() {
                return mSource.length();
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end);

            }
        }

    }

}
