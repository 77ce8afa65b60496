/*
 * A compact tappable label that shows the current language's uppercase code followed by its symbol
 * string, next to a drop-down arrow. At construction it reads the same integer preference key that
 * LanguageView writes, so it starts out showing the saved choice. Afterwards it does not watch
 * that preference, and callers must call setLanguage to change what it shows. Taps on the label
 * row go to an optional listener.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.LanguageViews;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.LocaleHelper;

import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.R;

public class LanguageButtonView extends FrameLayout implements View.OnClickListener {

    private LinearLayout languageLL;
    private TextView languageTV;
    private ImageView arrowDownIV;

    private LanguageView.Language selectedLanguage = LanguageView.Language.English;

    private OnLanguageButtonViewListener listener;

    public LanguageButtonView(Context context) {
        super(context);
        initAttrs(null);
        init();
    }

    public LanguageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public LanguageButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_language_button_view, null);
        addView(view);

        languageLL = view.findViewById(R.id.languageLL);
        languageTV = view.findViewById(R.id.languageTV);
        arrowDownIV = view.findViewById(R.id.arrowDownIV);

        // Shows the stored choice as soon as the view is built, overwriting selectedLanguage's
        // English default.
        setLanguage(getSelectedLanguage());

        languageLL.setOnClickListener(this);
    }

    public void setListener(OnLanguageButtonViewListener listener) {
        this.listener = listener;
    }

    /**
     * Only the language row has this view as its click listener; with no listener set, the tap is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.languageLL:
                if (listener != null)
                    listener.onLanguageButtonClicked();
                break;
        }
    }

    public void setLanguage(LanguageView.Language language) {
        this.selectedLanguage = language;
        // The label is the uppercase code, a space, then the symbol string; for example German
        // gives "DE " followed by its symbol.
        languageTV.setText(String.valueOf(language.getCodeUpper() + " " + language.getFlagSymbol()));
    }

    /**
     * Takes a color resource id, not a color value; it is resolved through ContextCompat and
     * applied to both the text color and the arrow tint.
     */
    public void setLanguageButtonColor(int colorRes) {
        languageTV.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        arrowDownIV.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Same lookup as LanguageView.getSelectedLanguage(): the stored id, or else the id of the
     * language matching LocaleHelper's default code, with unknown ids falling back to English. The
     * key string must match the one LanguageView writes, or the two views disagree.
     */
    private LanguageView.Language getSelectedLanguage() {
        SharedPrefs sharedPrefs = SharedPrefs.getInstance((Application) getContext().getApplicationContext());
        return LanguageView.Language.fromId(sharedPrefs.getIntPreference(
                "PREFS_LANGUAGE_KEY",
                LanguageView.Language.fromCode(LocaleHelper.getDefaultLanguageCode()).getId()));
    }

    private void initAttrs(AttributeSet attrs) {
    }

    public interface OnLanguageButtonViewListener {
        void onLanguageButtonClicked();
    }
}
