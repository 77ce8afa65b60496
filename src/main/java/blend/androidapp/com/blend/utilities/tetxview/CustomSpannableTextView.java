/*
 * Builds styled, optionally clickable text from flat arrays of text pieces. Each piece's font key
 * is resolved by reflection against the annotated fields of a shared fonts class. The matched
 * FontAttributes supply an asset typeface and a color resource, which become spans over exactly
 * that piece. setUltimateSpannableText also adds tag and size spans and enables link movement. A
 * tap on a tagged piece reaches the registered OnSpannableClickListener first and then
 * onSpanClicked. The two preset methods build the terms-and-privacy sentence from string
 * resources.
 */
package blend.androidapp.com.blend.utilities.tetxview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.R;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.lang.reflect.Field;

public class CustomSpannableTextView extends AppCompatTextView {

    /**
     * These equal the literal tags passed by both presets, so a listener can compare the tag it
     * receives against these constants.
     */
    public static final String TERMS_TAG = "terms_tag";
    public static final String PRIVACY_TAG = "privacy_tag";

    /**
     * Static, so setFontsClass changes font lookup for every instance; getAttributesFor scans its
     * declared fields.
     */
    private static Class mFontsClass = CustomFont.class;

    private OnSpannableClickListener listener;

    /**
     * Four groups of four: the tagged middle pieces become clickable, and every size slot is null,
     * so the view's own text size applies.
     */
    public void setTermsAndConditions() {
        Context context = getContext();
        setUltimateSpannableText(
                context.getString(R.string.read_and_agree) + ' ', "montserrat-medium-white", null, null,
                context.getString(R.string.terms_and_conditions) + ' ', "montserrat-bold-green-light", "terms_tag", null,
                context.getString(R.string.and) + ' ', "montserrat-medium-white", null, null,
                context.getString(R.string.privacy_policy), "montserrat-bold-green-light", "privacy_tag", null);
    }

    /**
     * Same sentence as setTermsAndConditions, but the tagged pieces use the medium rather than the
     * bold weight.
     */
    public void setTermsAndConditionsOnCreateAccount() {
        Context context = getContext();
        setUltimateSpannableText(
                context.getString(R.string.read_and_agree) + ' ', "montserrat-medium-white", null, null,
                context.getString(R.string.terms_and_conditions) + ' ', "montserrat-medium-green-light", "terms_tag", null,
                context.getString(R.string.and) + ' ', "montserrat-medium-white", null, null,
                context.getString(R.string.privacy_policy), "montserrat-medium-green-light", "privacy_tag", null);
    }

    public interface OnSpannableClickListener {
        void onClick(String tag);
    }

    /**
     * ClickableTagSpan reads this field at tap time, so it must be set before any tagged piece is
     * tapped.
     */
    public void setOnSpannableListener(OnSpannableClickListener listener) {
        this.listener = listener;
    }

    public static void setFontsClass(Class fontsClass) {
        mFontsClass = fontsClass;
    }

    public CustomSpannableTextView(Context context) {
        super(context);
    }

    public CustomSpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets Spannable text.<br/>
     * Batches of parameters representation: <br/>
     * [textPiece1, fontAttributes1, textPiece2, fontAttributes2, textPiece3, fontAttributes3...]
     *
     * @param textPieces
     */
    public void setSpannableText(String... textPieces) {

        // A null array clears the text instead of building an empty builder.
        if (textPieces == null) {
            setText(null);
            return;
        }

        // offset is where the current piece starts in the builder; e.g. "Hi " then "there" gives
        // spans [0,3) and [3,8).
        int offset = 0;
        SpannableStringBuilder sb = new SpannableStringBuilder();

        int i = 0;
        while (i < textPieces.length) {
            String text = textPieces[i];
            sb.append(text);

            FontAttributes attrs;
            try {
                // An unknown key, or a missing key at the end of an odd-length array, throws; the
                // catch still advances offset, so that piece stays plain and later spans stay
                // aligned.
                attrs = getAttributesFor(textPieces[i + 1]);

                CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), attrs.value()));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), attrs.color()));

                sb.setSpan(typefaceSpan, offset, offset + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(foregroundColorSpan, offset, offset + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                offset += text.length();
            } catch (Exception e) {
                offset += text.length();
                e.printStackTrace();
            }
            i += 2;
        }

        setText(sb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Pieces come in groups of four: text, font key, tag, and a dimension resource id written as a
     * decimal string; tag and size may be null.
     */
    public void setUltimateSpannableText(String... textPieces) {

        if (textPieces == null) {
            setText(null);
            return;
        }

        int offset = 0;
        SpannableStringBuilder sb = new SpannableStringBuilder();

        int i = 0;
        while (i < textPieces.length) {
            String text = textPieces[i];
            sb.append(text);
            FontAttributes attrs;
            try {
                // A null font key never matches in getAttributesFor and throws, so that piece gets
                // no typeface, color, tag or size span.
                attrs = getAttributesFor(textPieces[i + 1]);
                String tag = textPieces[i + 2];
                String textSize = textPieces[i + 3];
                if (attrs != null) {
                    CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), attrs.value()));
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), attrs.color()));
                    sb.setSpan(typefaceSpan, offset, offset + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(foregroundColorSpan, offset, offset + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (tag != null) {
                    ClickableTagSpan spannableTag = new ClickableTagSpan(tag);
                    sb.setSpan(spannableTag, offset, offset + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Parse or resource failures are caught after the earlier spans are set, so the
                // piece keeps its typeface, color and tag.
                if (textSize != null) {
                    sb.setSpan(
                            new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(Integer.parseInt(textSize))),
                            offset, offset + text.length(), 0);
                }


                offset += text.length();
            } catch (Exception e) {
                offset += text.length();
                e.printStackTrace();
            }
            i += 4;
        }

        setText(sb, TextView.BufferType.SPANNABLE);
        // ClickableSpan only receives taps under LinkMovementMethod; the transparent highlight
        // hides the tap background.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Returns the first annotated field whose declaredName equals the key; with no match, callers
     * catch the exception.
     */
    private FontAttributes getAttributesFor(String attrDeclaredName) throws Exception {
        for (Field field : mFontsClass.getDeclaredFields()) {
            FontAttributes fontAttr = field.getAnnotation(FontAttributes.class);
            if (fontAttr != null && fontAttr.declaredName().equals((attrDeclaredName))) {
                return fontAttr;
            }
        }
        throw new Exception("No Font Attributes were found. Make sure parameters were set right!");
    }

    /**
     * Inner class, so a tap reads whatever listener is set at that moment.
     */
    private class ClickableTagSpan extends ClickableSpan {
        private String tag;

        ClickableTagSpan(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View view) {
            // The listener runs before the subclass hook.
            listener.onClick(tag);
            onSpanClicked(tag);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Skipping super drops the default link color and underline, so the piece keeps its
            // ForegroundColorSpan color.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Subclass hook that runs after the listener, receiving the same tag.
     */
    public void onSpanClicked(String tag) {
        // called after tag is clicked
    }
}
