/*
 * Builds the view's text from flat argument lists. Each text part is appended to one
 * SpannableStringBuilder, and that part's range gets a typeface span and a color span taken from
 * the FontAttributes that getAttributesFor finds by declared name. setSpannableText reads pairs.
 * setSpannapleTextWithColorAndClickTag reads triples and also attaches a TaggableSpan, whose tap
 * reports the tag to the listener set with setOnSpannableListener. A part whose lookup or font
 * loading fails still appears, only without styling.
 */
package net.obdanor.template.utilities.fonts;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.lang.reflect.Field;

/**
 * A {@link TextView} whose text can be built from parts, each styled with a font and color
 * declared through {@link FontAttributes} in the class set by {@link #setFontsClass(Class)}
 * (by default {@link CustomFont}).
 */
@SuppressWarnings("unused")
public class CustomFontTextView extends AppCompatTextView {

    /**
     * Static, so setFontsClass changes the lookup class for every instance at once. The class is
     * read on each set-text call, so text that is already set keeps its fonts.
     */
    private static Class mFontsClass = CustomFont.class;

    /**
     * Read only when a TaggableSpan is tapped, so it may be set before or after the tagged text.
     */
    private OnSpannableClickListener listener;

    public interface OnSpannableClickListener {
        void onClick(String tag);
    }


    public void setOnSpannableListener(OnSpannableClickListener listener) {
        this.listener = listener;
    }

    public static void setFontsClass(Class fontClass) {
        mFontsClass = fontClass;
    }

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Example Usage:
     * <p/>
     * ftv.setSpannableText(
     * "text1", "declaredFontName",
     * "text2", "declaredFontName2"
     * )
     *
     * @param items Text and font declared name pairs
     */
    public void setSpannableText(String... items) {

        if (items == null) {
            setText(null);
            return;
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int spannableLength = 0;

        // Steps by two over (text, name) pairs. With an odd count the last text is still appended,
        // but reading items[i + 1] throws inside the try, so that part stays unstyled.
        for (int i = 0; i < items.length; i = i + 2) {
            String contentItem = items[i];
            // Appended before the try so the text shows even when its styling below fails.
            spannable.append(contentItem);
            try {
                String declaredTypefaceName = items[i + 1];
                FontAttributes ta = getAttributesFor(declaredTypefaceName);
                CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(
                        TypefaceUtils.load(getContext().getAssets(), ta.value()));
                //add color span
                ForegroundColorSpan foregroundColorSpan =
                        new ForegroundColorSpan(ContextCompat.getColor(getContext(), ta.color()));
                // Both spans cover [spannableLength, spannableLength + length). For
                // "Hi","a","there","b" that gives 0–2 and 2–7. EXCLUSIVE_EXCLUSIVE keeps text
                // inserted at either edge outside the span.
                spannable.setSpan(typefaceSpan, spannableLength, spannableLength
                                + contentItem.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(foregroundColorSpan, spannableLength, spannableLength
                                + contentItem.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableLength += contentItem.length();
            } catch (Exception e) {
                // The offset must advance on failure as well, or every later part's spans would
                // start too early.
                spannableLength += contentItem.length();
                e.printStackTrace();
                //we can do nothing
            }
        }

        // SPANNABLE buffer type keeps the spans attached to the text the view holds.
        setText(spannable, BufferType.SPANNABLE);

    }

    /**
     * Example Usage:
     * <p/>
     * ftv.setSpannapleTextWithColorAndClickTag(
     * "text1", "declaredFontName","tag1",
     * "text2", "declaredFontName2","tag2"
     * )
     *
     * @param items Text, font declared name and click tag triples
     */
    public void setSpannapleTextWithColorAndClickTag(String... items) {

        if (items == null) {
            setText(null);
            return;
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int spannableLength = 0;

        // Steps by three over (text, name, tag) triples. For "A","f1","t1","BC","f2",null, "A"
        // covers 0–1 with a tap reporting "t1", while "BC" covers 1–3 with no click span.
        for (int i = 0; i < items.length; i = i + 3) {
            String contentItem = items[i];
            spannable.append(contentItem);
            try {
                String declaredTypefaceName = items[i + 1];
                FontAttributes ta = getAttributesFor(declaredTypefaceName);
                // A null tag means the part is only styled. The click span is set before the font
                // loads, so it stays even if loading then throws.
                if (items[i + 2] != null) {
                    TaggableSpan as = new TaggableSpan(items[i + 2]);
                    spannable.setSpan(as, spannableLength, spannableLength
                                    + contentItem.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(
                        TypefaceUtils.load(getContext().getAssets(), ta.value()));
                //add color span
                ForegroundColorSpan foregroundColorSpan =
                        new ForegroundColorSpan(ContextCompat.getColor(getContext(), ta.color()));

                spannable.setSpan(typefaceSpan, spannableLength, spannableLength
                                + contentItem.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(foregroundColorSpan, spannableLength, spannableLength
                                + contentItem.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableLength += contentItem.length();
            } catch (Exception e) {
                spannableLength += contentItem.length();
                e.printStackTrace();
                //we can do nothing
            }
        }

        setText(spannable, BufferType.SPANNABLE);

        // ClickableSpans only receive taps with LinkMovementMethod set. The transparent highlight
        // hides the tint shown on the pressed span.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);

    }


    /**
     * Inner (non-static) class, so onClick reaches the enclosing view's current listener field at
     * tap time.
     */
    private class TaggableSpan extends ClickableSpan {
        private String tag;

        public TaggableSpan(String tag) {
            this.tag = tag;

        }

        @Override
        public void onClick(View textView) {
            listener.onClick(tag);
        }
    }


    /**
     * Returns the first annotated field whose declaredName equals the argument. Only fields
     * declared in the fonts class itself are checked, not inherited ones. A null name never
     * matches. Java leaves the order of getDeclaredFields unspecified, so if two fields share a
     * name, which one wins is not fixed.
     */
    private FontAttributes getAttributesFor(String declaredName) throws Exception {
        for (Field field : mFontsClass.getDeclaredFields()) {
            FontAttributes ta = field.getAnnotation(FontAttributes.class);
            if (ta != null && ta.declaredName().equals(declaredName)) {
                return ta;
            }
        }

        // Callers catch this and leave the part unstyled.
        throw new Exception("No Font Attributes were found. Make sure parameters were set right!");
    }
}
