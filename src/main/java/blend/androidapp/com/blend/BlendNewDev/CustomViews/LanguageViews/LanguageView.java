/*
 * A language picker shown as a bottom sheet: a list of five languages with the current one marked,
 * backed by an integer preference under "PREFS_LANGUAGE_KEY". Construction inflates the layout,
 * binds the sheet behavior and starts collapsed. refresh(Activity) must be called before the list
 * has an adapter and can react to taps. Tapping an unselected row stores its id, rebuilds the
 * list, collapses the sheet and hands the listener a context built for the new locale. The sheet
 * state, whether set in code or reached by dragging, drives the backdrop color. The nested
 * Language enum maps between stored ids, language codes and display labels.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomViews.LanguageViews;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.blend.corelib.Common.LocaleHelper;
import app.blend.corelib.Common.Util;
import app.blend.corelib.CoordinatorLBehaviors.TopSheetBehavior;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;
import app.blend.corelib.RecyclerViewAdapters.AppAdapter;

import blend.androidapp.com.blend.BlendNewDev.CustomViews.CustomRecyclerView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.LanguageEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageView extends FrameLayout implements View.OnClickListener {

    private CoordinatorLayout coordinatorLSheetView;
    private LinearLayout sheetViewLL;
    private RelativeLayout sheetTopRL;
    private RelativeLayout sheetHeaderRL;
    private TextView sheetHeaderTV;
    private CustomRecyclerView sheetRecyclerView;
    private RelativeLayout sheetFooterRL;
    private TextView sheetFooterTV;

    private AppAdapter appAdapter;

    /**
     * Overwritten from preferences in init() and on every list rebuild, so this English default
     * only holds until then.
     */
    private Language selectedLanguage = Language.English;

    private OnLanguageViewListener listener;

    /**
     * initializeSheetBehavior sets at most one of these two, depending on which behavior the sheet
     * view carries; setSheetBehaviorState drives whichever is non-null.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    private TopSheetBehavior mTopSheetBehavior;

    public LanguageView(Context context) {
        super(context);
        initAttrs(null);
        init();
    }

    public LanguageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public LanguageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    /**
     * mBottomSheetCallback is set by a field initializer. Those run after super(...) returns but
     * before this method, so it is non-null here even though it is declared further down.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_language_view, null);
        addView(view);

        coordinatorLSheetView = view.findViewById(R.id.coordinatorLSheetView);

        sheetViewLL = view.findViewById(R.id.sheetViewLL);
        sheetTopRL = view.findViewById(R.id.sheetTopRL);
        sheetHeaderRL = view.findViewById(R.id.sheetHeaderRL);
        sheetHeaderTV = view.findViewById(R.id.sheetHeaderTV);
        sheetRecyclerView = view.findViewById(R.id.sheetRecyclerView);
        sheetFooterRL = view.findViewById(R.id.sheetFooterRL);
        sheetFooterTV = view.findViewById(R.id.sheetFooterTV);

        // Passing only a bottom-sheet callback selects the bottom-sheet path, and a peek height of
        // 0 means the collapsed sheet has no visible part.
        initializeSheetBehavior(sheetViewLL, mBottomSheetCallback, null, 0);
        // Also applies the collapsed background color when no sheet behavior was bound, because
        // the color step does not depend on a behavior.
        setSheetToCollapsedState();

        sheetRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Read before any list exists; the list rebuild rereads it when it creates the rows.
        selectedLanguage = getSelectedLanguage();

        sheetTopRL.setOnClickListener(this);
        sheetFooterRL.setOnClickListener(this);
    }

    /**
     * Both the area above the sheet and its footer only dismiss it; neither changes the selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sheetFooterRL:
            case R.id.sheetTopRL:
                setSheetToCollapsedState();
                break;
        }
    }

    /**
     * The adapter is created only on the first call, with an empty list and this view's row click
     * handler. Every call, first or later, then replaces the rows with a freshly built list that
     * reflects the stored preference. Until the first call appAdapter stays null and row taps
     * return without acting.
     */
    public void refresh(Activity activity) {
        if (appAdapter == null) {
            appAdapter = new AppAdapter(activity, new ArrayList<>(), recyclerViewClickListener);
            sheetRecyclerView.setAdapter(appAdapter);

            Util.setRecyclerViewAdapter(activity, sheetRecyclerView, recyclerViewClickListener, new ArrayList<>(), false);

            refreshUIAndData();
        } else {
            refreshUIAndData();
        }
    }

    private void refreshUIAndData() {
        appAdapter.refresh(getRecyclerViewData());
    }

    /**
     * Row taps index into the adapter's current list, so the position refers to the list from the
     * last rebuild; tapping the row already marked selected does nothing.
     */
    private IRecyclerViewClickListener recyclerViewClickListener = new IRecyclerViewClickListener() {
        @Override
        public void onClick(View view, int position) {

            if (appAdapter == null || appAdapter.getList() == null)
                return;

            LanguageEntry entry = (LanguageEntry<String>) appAdapter.getList().get(position);

            if (entry.isSelected())
                return;

            // Entry types other than Language are ignored.
            switch (entry.getLanguageType()) {
                case Language:
                    SharedPrefs sharedPrefs = SharedPrefs.getInstance((Application) getContext().getApplicationContext());
                    // Written first because refreshUIAndData() rereads this preference to decide
                    // which row is marked; for example, tapping the German row stores 3 and the
                    // rebuilt list then marks German.
                    sharedPrefs.setIntPreference("PREFS_LANGUAGE_KEY", entry.getLanguage().getId());

                    refreshUIAndData();

                    setSheetToCollapsedState();

                    // The listener receives the context that LocaleHelper.setLanguage returns for
                    // the stored language code; with no listener set, that context is discarded.
                    Context context = LocaleHelper.setLanguage(getContext(),
                            new Locale(SharedPrefs.getSelectedLanguageCode(getContext())));

                    if (listener != null)
                        listener.onLanguageSelected(entry.getLanguage(), context);

                    break;
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /**
     * Rows are built in a fixed order (English, French, German, Dutch, Portuguese), each with the
     * same row layout and holder and a label from string resources. selectedLanguage is always one
     * enum constant, so exactly one row is marked. A new Language constant appears in the picker
     * only if a row for it is added here.
     */
    private List<LanguageEntry> getRecyclerViewData() {
        List<LanguageEntry> listCategories = new ArrayList<>();
        selectedLanguage = getSelectedLanguage();

        LanguageEntry<String> languageEntryEn = new LanguageEntry(
                getContext().getString(R.string.lang_english),
                String.class,
                LanguageEntry.LanguageType.Language, Language.English);
        languageEntryEn.setLayoutIdWithHolder(R.layout.list_item_language, VHolders.LanguageViewHolder.class);
        languageEntryEn.setSelected(selectedLanguage == Language.English);
        listCategories.add(languageEntryEn);

        LanguageEntry<String> languageEntryFr = new LanguageEntry(
                getContext().getString(R.string.lang_french),
                String.class,
                LanguageEntry.LanguageType.Language, Language.French);
        languageEntryFr.setLayoutIdWithHolder(R.layout.list_item_language, VHolders.LanguageViewHolder.class);
        languageEntryFr.setSelected(selectedLanguage == Language.French);
        listCategories.add(languageEntryFr);

        LanguageEntry<String> languageEntryDe = new LanguageEntry(
                getContext().getString(R.string.lang_german),
                String.class,
                LanguageEntry.LanguageType.Language, Language.German);
        languageEntryDe.setLayoutIdWithHolder(R.layout.list_item_language, VHolders.LanguageViewHolder.class);
        languageEntryDe.setSelected(selectedLanguage == Language.German);
        listCategories.add(languageEntryDe);

        LanguageEntry<String> languageEntryNl = new LanguageEntry(
                getContext().getString(R.string.lang_netherlands),
                String.class,
                LanguageEntry.LanguageType.Language, Language.Netherlands);
        languageEntryNl.setLayoutIdWithHolder(R.layout.list_item_language, VHolders.LanguageViewHolder.class);
        languageEntryNl.setSelected(selectedLanguage == Language.Netherlands);
        listCategories.add(languageEntryNl);

        LanguageEntry<String> languageEntryPt = new LanguageEntry(
                getContext().getString(R.string.lang_portuguese),
                String.class,
                LanguageEntry.LanguageType.Language, Language.Portuguese);
        languageEntryPt.setLayoutIdWithHolder(R.layout.list_item_language, VHolders.LanguageViewHolder.class);
        languageEntryPt.setSelected(selectedLanguage == Language.Portuguese);
        listCategories.add(languageEntryPt);

        return listCategories;
    }

    /**
     * A stored id takes precedence; without one, the default is the id of the language matching
     * LocaleHelper's default code. For example, with nothing stored and a default code of "de",
     * fromCode gives German, its id 3 is used, and fromId(3) returns German. A stored id of 9
     * matches nothing and yields English.
     */
    private Language getSelectedLanguage() {
        SharedPrefs sharedPrefs = SharedPrefs.getInstance((Application) getContext().getApplicationContext());
        return Language.fromId(sharedPrefs.getIntPreference(
                "PREFS_LANGUAGE_KEY",
                Language.fromCode(LocaleHelper.getDefaultLanguageCode()).getId()));
    }

    public void setListener(OnLanguageViewListener listener) {
        this.listener = listener;
    }

    /**
     * Each constant carries a persisted id, an English name, a string resource, a lowercase code
     * matched by fromCode, an uppercase code for the button label and a symbol string shown after
     * that code. The id is what the preference stores, so changing an id changes which language an
     * already saved value means.
     */
    public enum Language {
        English(1, "English",
                R.string.lang_english, "en",
                "EN", "\ud83c\uddec\ud83c\udde7"),
        French(2, "French",
                R.string.lang_french, "fr",
                "FR", "\ud83c\uddeb\ud83c\uddf7"),
        German(3, "German",
                R.string.lang_german, "de",
                "DE", "\ud83c\udde9\ud83c\uddea"),
        Netherlands(4, "Dutch",
                R.string.lang_netherlands, "nl",
                "NL", "\ud83c\uddf3\ud83c\uddf1"),
        Portuguese(5, "Portuguese",
                R.string.lang_portuguese, "pt",
                "PT", "\ud83c\uddf5\ud83c\uddf9");

        private int id;
        private String name;
        private int nameRes;
        private String code;
        private String codeUpper;
        private String flagSymbol;

        Language(int id, String name, int nameRes, String code, String codeUpper, String flagSymbol) {
            this.id = id;
            this.name = name;
            this.nameRes = nameRes;
            this.code = code;
            this.codeUpper = codeUpper;
            this.flagSymbol = flagSymbol;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNameRes() {
            return nameRes;
        }

        public String getCode() {
            return code;
        }

        public String getCodeUpper() {
            return codeUpper;
        }

        public String getFlagSymbol() {
            return flagSymbol;
        }

        /**
         * A linear scan over the constants; an id with no match, including 0 or a negative value,
         * falls back to English.
         */
        public static Language fromId(int id) {
            for (Language language : Language.values()) {
                if (language.getId() == id)
                    return language;
            }

            // return default...
            return Language.English;
        }

        /**
         * The match is exact and case-sensitive against the lowercase code, so "fr" yields French
         * while "FR" or "fr-CA" fall back to English. Null or empty input also yields English,
         * without scanning.
         */
        public static Language fromCode(String code) {
            String temp = code;
            if (!TextUtils.isEmpty(temp)) {
                for (Language language : Language.values()) {
                    if (language.getCode().equals(temp))
                        return language;
                }
            }

            // return default...
            return Language.English;
        }
    }

    /**
     * Both state helpers pass a peek height of 0; collapsing applies it, so the sheet is hidden
     * entirely, while expanding leaves the peek height as it was.
     */
    public void setSheetToCollapsedState() {
        setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, 0);
    }

    public void setSheetToExpandedState() {
        setSheetBehaviorState(BottomSheetBehavior.STATE_EXPANDED, 0);
    }

    /**
     * Called for drags by the user as well as changes made in code, so the backdrop color also
     * follows a sheet swiped closed; slide offsets are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            setBottomSheetBackgroundColor(newState);
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * A behavior already attached to the view in the layout takes precedence, and a new instance
     * is created only when none is attached. That new instance only chooses the branch, because
     * the behavior actually stored comes from from(contentView). The chosen behavior gets its
     * callback and starts collapsed at defaultPeekHeight. A null contentView leaves both fields
     * null, so later state calls only change the background color.
     */
    private void initializeSheetBehavior(View contentView,
                                         final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback,
                                         final TopSheetBehavior.TopSheetCallback topSheetCallback,
                                         int defaultPeekHeight) {

        CoordinatorLayout.Behavior<View> bottomShetBehavior = null;
        CoordinatorLayout.Behavior<View> topShetBehavior = null;
        if (contentView != null) {
            // contentView must be a direct child of a CoordinatorLayout, or this cast throws
            // ClassCastException.
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) contentView.getLayoutParams();
            CoordinatorLayout.Behavior<View> behavior = lp.getBehavior();
            if (behavior == null && bottomSheetCallback != null) {
                bottomShetBehavior = new BottomSheetBehavior();

            } else if (behavior == null && topSheetCallback != null) {
                topShetBehavior = new TopSheetBehavior();
            }
            if (behavior != null) {
                if (behavior instanceof BottomSheetBehavior) {
                    bottomShetBehavior = behavior;
                } else if (behavior instanceof TopSheetBehavior) {
                    topShetBehavior = behavior;
                }
            }

            if (bottomShetBehavior != null) {
                mBottomSheetBehavior = BottomSheetBehavior.from(contentView);
                mBottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
                setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, defaultPeekHeight);
            } else if (topShetBehavior != null) {
                mTopSheetBehavior = TopSheetBehavior.from(contentView);
                mTopSheetBehavior.setTopSheetCallback(topSheetCallback);
                setSheetBehaviorState(BottomSheetBehavior.STATE_COLLAPSED, defaultPeekHeight);
            }
        }
    }

    /**
     * The background is updated before the state change so the color switches at once when called
     * from code; for the bottom sheet, the callback repeats this when the behavior reports the new
     * state. When collapsing, the peek height is set before the state, so the collapsed position
     * already uses the new height. States other than expanded or collapsed change nothing here.
     */
    private void setSheetBehaviorState(final int state, final int peekHeight) {
        setBottomSheetBackgroundColor(state);
        if (mBottomSheetBehavior != null) {
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehavior.setPeekHeight(peekHeight);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        if (mTopSheetBehavior != null) {
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                mTopSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                mTopSheetBehavior.setPeekHeight(peekHeight);
                mTopSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * Only the expanded and collapsed states set a color; dragging, settling and other states keep
     * the color that was last set.
     */
    private void setBottomSheetBackgroundColor(final int state) {
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            coordinatorLSheetView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blackSixtyTransparent));
        } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            coordinatorLSheetView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Trans));
        }
    }

    private void initAttrs(AttributeSet attrs) {
    }

    /**
     * Called with the chosen language and the locale context, after the preference is saved, the
     * list is rebuilt and the sheet is collapsed.
     */
    public interface OnLanguageViewListener {
        void onLanguageSelected(Language language, Context ctx);
    }
}
