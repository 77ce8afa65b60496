/*
 * Loads the ten Montserrat typefaces from the app's assets once and hands them out through a
 * single process-wide instance. FontStyle holds each style's asset path, and the private
 * constructor creates one Typeface per style. getFontByEnum maps a style back to its loaded
 * Typeface. The first getInstance call does all the asset loading; later calls ignore their
 * context.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {
    private static final String TAG = FontUtils.class.getSimpleName();
    /**
     * Created lazily by getInstance and kept for the life of the process; it holds the Typefaces
     * but not the context passed in.
     */
    private static FontUtils INSTANCE;

    private Typeface fontMontserratBlack;
    private Typeface fontMontserratBold;
    private Typeface fontMontserratExtraBold;
    private Typeface fontMontserratExtraLight;
    private Typeface fontMontserratLight;
    private Typeface fontMontserratMedium;
    private Typeface fontMontserratRegular;
    private Typeface fontMontserratSemiBold;
    private Typeface fontMontserratThin;
    private Typeface fontMontserratMediumItalic;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check keeps two threads that both passed the outer check from loading the fonts twice.
     */
    public static FontUtils getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (FontUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FontUtils(context);
                }
            }
        }

        return INSTANCE;
    }

    /**
     * A missing asset makes createFromAsset throw, which propagates out of getInstance and leaves
     * INSTANCE null, so the next call tries again.
     */
    private FontUtils(Context context) {
        fontMontserratBlack = Typeface.createFromAsset(context.getAssets(), FontStyle.MontserratBlack.getPath());
        fontMontserratBold = Typeface.createFromAsset(context.getAssets(), FontStyle.MontserratBold.getPath());
        fontMontserratExtraBold = Typeface.createFromAsset(context.getAssets(), FontStyle.MontserratExtraBold.getPath());
        fontMontserratExtraLight = Typeface.createFromAsset(context.getAssets(), FontStyle.MontserratExtraLight.getPath());
        fontMontserratLight = Typeface.createFromAsset(context.getAssets(), FontStyle.MontserratLight.getPath());
        fontMontserratMedium = Typeface.createFromAsset(context.getAssets(), FontStyle.MontserratMedium.getPath());
        fontMontserratRegular = Typeface.createFromAsset(context.getAssets(), FontStyle.MontserratRegular.getPath());
        fontMontserratSemiBold = Typeface.createFromAsset(context.getAssets(), FontStyle.MontserratSemiBold.getPath());
        fontMontserratThin = Typeface.createFromAsset(context.getAssets(), FontStyle.MontserratThin.getPath());
        fontMontserratMediumItalic = Typeface.createFromAsset(context.getAssets(), FontStyle.MontserratMediumItalic.getPath());
    }

    public Typeface getFontMontserratBlack() {
        return fontMontserratBlack;
    }

    public Typeface getFontMontserratBold() {
        return fontMontserratBold;
    }

    public Typeface getFontMontserratExtraBold() {
        return fontMontserratExtraBold;
    }

    public Typeface getFontMontserratExtraLight() {
        return fontMontserratExtraLight;
    }

    public Typeface getFontMontserratLight() {
        return fontMontserratLight;
    }

    public Typeface getFontMontserratMedium() {
        return fontMontserratMedium;
    }

    public Typeface getFontMontserratRegular() {
        return fontMontserratRegular;
    }

    public Typeface getFontMontserratSemiBold() {
        return fontMontserratSemiBold;
    }

    public Typeface getFontMontserratThin() {
        return fontMontserratThin;
    }

    public Typeface getFontMontserratMediumItalic() {
        return fontMontserratMediumItalic;
    }

    /**
     * Starts from Black as a fallback, though the switch covers all ten styles; a null style
     * throws NullPointerException from the switch itself.
     */
    public Typeface getFontByEnum(FontStyle style) {
        Typeface typefaceToReturn = fontMontserratBlack;
        switch (style) {
            case MontserratBlack:
                typefaceToReturn = getFontMontserratBlack();
                break;
            case MontserratBold:
                typefaceToReturn = getFontMontserratBold();
                break;
            case MontserratExtraBold:
                typefaceToReturn = getFontMontserratExtraBold();
                break;
            case MontserratExtraLight:
                typefaceToReturn = getFontMontserratExtraLight();
                break;
            case MontserratLight:
                typefaceToReturn = getFontMontserratLight();
                break;
            case MontserratMedium:
                typefaceToReturn = getFontMontserratMedium();
                break;
            case MontserratRegular:
                typefaceToReturn = getFontMontserratRegular();
                break;
            case MontserratSemiBold:
                typefaceToReturn = getFontMontserratSemiBold();
                break;
            case MontserratThin:
                typefaceToReturn = getFontMontserratThin();
                break;
            case MontserratMediumItalic:
                typefaceToReturn = getFontMontserratMediumItalic();
                break;
        }
        return typefaceToReturn;
    }

    /**
     * Each style carries an id equal to its position in this list, 0 to 9, a display name, and a
     * path relative to the assets folder that the constructor loads.
     */
    public enum FontStyle {
        MontserratBlack(0, "Montserrat-Black", "fonts/Montserrat-Black.ttf"),
        MontserratBold(1, "Montserrat-Bold", "fonts/Montserrat-Bold.ttf"),
        MontserratExtraBold(2, "Montserrat-ExtraBold", "fonts/Montserrat-ExtraBold.ttf"),
        MontserratExtraLight(3, "Montserrat-ExtraLight", "fonts/Montserrat-ExtraLight.ttf"),
        MontserratLight(4, "Montserrat-Light", "fonts/Montserrat-Light.ttf"),
        MontserratMedium(5, "Montserrat-Medium", "fonts/Montserrat-Medium.ttf"),
        MontserratRegular(6, "Montserrat-Regular", "fonts/Montserrat-Regular.ttf"),
        MontserratSemiBold(7, "Montserrat-SemiBold", "fonts/Montserrat-SemiBold.ttf"),
        MontserratThin(8, "Montserrat-Thin", "fonts/Montserrat-Thin.ttf"),
        MontserratMediumItalic(9, "Montserrat-MediumItalic", "fonts/Montserrat-MediumItalic.ttf");

        private int id;
        private String name;
        private String path;


        FontStyle(int id, String name, String path) {
            this.id = id;
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return this.name;
        }

        public String getPath() {
            return this.path;
        }

        public int getId() {
            return id;
        }
    }
}
