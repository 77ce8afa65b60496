/*
 * Declares named text styles as string constants. Each constant carries a FontAttributes
 * annotation that pairs a font file under fonts/ with a color resource and a declaredName. In
 * every entry the constant's value equals its declaredName, so the string and the annotation can
 * be matched by that name. Several constants share one font file and differ only in color. One
 * pair shares both font and color and differs only in name.
 */
package blend.androidapp.com.blend.utilities.tetxview;

import blend.androidapp.com.blend.R;

public class CustomFont {


    /**
     * Bold entries: Montserrat-Bold.ttf in white, colorPrimary and grey_gay. The declaredName
     * suffix names the color variant.
     */
    @FontAttributes(value = "fonts/Montserrat-Bold.ttf", color = R.color.white, declaredName = "montserrat-bold-white")
    public static final String UBUNTU_BOLD_WHITE_ = "montserrat-bold-white";

    @FontAttributes(value = "fonts/Montserrat-Bold.ttf", color = R.color.colorPrimary, declaredName = "montserrat-bold-green")
    public static final String UBUNTU_BOLD_GREEN = "montserrat-bold-green";

    @FontAttributes(value = "fonts/Montserrat-Bold.ttf", color = R.color.grey_gay, declaredName = "montserrat-bold-grey-blue")
    public static final String UBUNTU_BOLD_GREY_BLUE = "montserrat-bold-grey-blue";

    /**
     * Extra bold entries: Montserrat-ExtraBold.ttf in five colors: white, grey_gay, colorPrimary,
     * dark_grey and black_wtf.
     */
    @FontAttributes(value = "fonts/Montserrat-ExtraBold.ttf", color = R.color.white, declaredName = "montserrat-extra-bold-white")
    public static final String UBUNTU_EXTRA_BOLD_WHITE = "montserrat-extra-bold-white";

    @FontAttributes(value = "fonts/Montserrat-ExtraBold.ttf", color = R.color.grey_gay, declaredName = "montserrat-extra-bold-grey")
    public static final String UBUNTU_EXTRA_BOLD_GREY = "montserrat-extra-bold-grey";

    @FontAttributes(value = "fonts/Montserrat-ExtraBold.ttf", color = R.color.colorPrimary, declaredName = "montserrat-extra-bold-green")
    public static final String UBUNTU_EXTRA_BOLD_GREEN = "montserrat-extra-bold-green";

    @FontAttributes(value = "fonts/Montserrat-ExtraBold.ttf", color = R.color.dark_grey, declaredName = "montserrat-extra-bold-grey-dark")
    public static final String UBUNTU_EXTRA_BOLD_GREY_DARK = "montserrat-extra-bold-grey-dark";

    @FontAttributes(value = "fonts/Montserrat-ExtraBold.ttf", color = R.color.black_wtf, declaredName = "montserrat-extra-bold-black")
    public static final String UBUNTU_EXTRA_BOLD_BLACK = "montserrat-extra-bold-black";

    /**
     * Uses white_sixty_trans. UBUNTU_REGULAR_WHITE_WHITE below uses plain white with the same font
     * file.
     */
    @FontAttributes(value = "fonts/Montserrat-Regular.ttf", color = R.color.white_sixty_trans, declaredName = "montserrat-regular-white")
    public static final String UBUNTU_REGULAR_WHITE = "montserrat-regular-white";

    @FontAttributes(value = "fonts/Montserrat-Regular.ttf", color = R.color.colorScheduleDayText, declaredName = "montserrat-regular-schedule-day")
    public static final String UBUNTU_REGULAR_SCHEDULE_DAY = "montserrat-regular-schedule-day";

    @FontAttributes(value = "fonts/Montserrat-Regular.ttf", color = R.color.black_wtf, declaredName = "montserrat-regular-black")
    public static final String UBUNTU_REGULAR_BLACK = "montserrat-regular-black";

    /**
     * Same font file and color as MONTSERRAT_REGULAR_COLOR_WHITE. The two differ only in their
     * declared name.
     */
    @FontAttributes(value = "fonts/Montserrat-Regular.ttf", color = R.color.white, declaredName = "montserrat-regular-white-white")
    public static final String UBUNTU_REGULAR_WHITE_WHITE = "montserrat-regular-white-white";

    @FontAttributes(value = "fonts/Montserrat-Regular.ttf", color = R.color.grey, declaredName = "montserrat-regular-grey")
    public static final String UBUNTU_REGULAR_GREY = "montserrat-regular-grey";

    @FontAttributes(value = "fonts/Montserrat-Regular.ttf", color = R.color.dark_grey, declaredName = "montserrat-regular-grey-dark")
    public static final String UBUNTU_REGULAR_GREY_DARK = "montserrat-regular-grey-dark";

    /**
     * Medium and semi-bold names include underscores, as in light_grey_9 and grey_light2. A new
     * entry should keep its value and declaredName identical, as every entry here does.
     */
    @FontAttributes(value = "fonts/Montserrat-Medium.ttf", color = R.color.white, declaredName = "montserrat-medium-white")
    public static final String MONTSERRAT_MEDIUM_COLOR_WHITE = "montserrat-medium-white";

    @FontAttributes(value = "fonts/Montserrat-Medium.ttf", color = R.color.light_grey_9, declaredName = "montserrat-medium-light_grey_9")
    public static final String MONTSERRAT_MEDIUM_COLOR_LIGHT_GREY_9 = "montserrat-medium-light_grey_9";

    @FontAttributes(value = "fonts/Montserrat-Medium.ttf", color = R.color.green_light, declaredName = "montserrat-medium-green-light")
    public static final String MONTSERRAT_MEDIUM_COLOR_GREEN_LIGHT = "montserrat-medium-green-light";

    /**
     * Uses the Bold font file again, this time in green_light, the same color as the medium
     * green-light entry above.
     */
    @FontAttributes(value = "fonts/Montserrat-Bold.ttf", color = R.color.green_light, declaredName = "montserrat-bold-green-light")
    public static final String MONTSERRAT_BOLD_COLOR_GREEN_LIGHT = "montserrat-bold-green-light";

    /**
     * Semi-bold and regular entries that share the grey_light2 color and differ only in font
     * weight.
     */
    @FontAttributes(value = "fonts/Montserrat-SemiBold.ttf", color = R.color.grey_light2, declaredName = "montserrat-semi-bold-grey_light2")
    public static final String MONTSERRAT_SEMI_BOLD_COLOR_GREY_LIGHT2 = "montserrat-semi-bold-grey_light2";

    @FontAttributes(value = "fonts/Montserrat-Regular.ttf", color = R.color.grey_light2, declaredName = "montserrat-regular-grey-light2")
    public static final String MONTSERRAT_REGULAR_COLOR_GREY_LIGHT2 = "montserrat-regular-grey-light2";


    @FontAttributes(value = "fonts/Montserrat-Regular.ttf", color = R.color.white, declaredName = "montserrat-regular-color-white")
    public static final String MONTSERRAT_REGULAR_COLOR_WHITE = "montserrat-regular-color-white";

    /**
     * Black entries: Montserrat-Black.ttf in black, white and green_light. The declaredName for
     * green_light is shortened to montserrat-black-green.
     */
    @FontAttributes(value = "fonts/Montserrat-Black.ttf", color = R.color.black, declaredName = "montserrat-black-black")
    public static final String MONTSERRAT_BLACK_COLOR_BLACK = "montserrat-black-black";

    @FontAttributes(value = "fonts/Montserrat-Black.ttf", color = R.color.white, declaredName = "montserrat-black-white")
    public static final String MONTSERRAT_BLACK_COLOR_WHITE = "montserrat-black-white";

    @FontAttributes(value = "fonts/Montserrat-Black.ttf", color = R.color.green_light, declaredName = "montserrat-black-green")
    public static final String MONTSERRAT_BLACK_COLOR_GREEN = "montserrat-black-green";



}
