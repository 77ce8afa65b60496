/*
 * Static helpers for scheduling screens. They turn roles and days off into org.json arrays and put
 * an onboarding-step overlay or a "schedule published" overlay on top of a FrameLayout. They slide
 * views up or down with property animations and build short name strings and initials from a User.
 * They draw avatars through Glide, tinting a ring and a fallback image with the user's profile
 * color and showing initials when there is no photo, and they report whether a network is
 * connected. The class holds no fields, so the only lasting effects are the changes made to views
 * passed in and the "seen" flags saved by showStep.
 */
package blend.androidapp.com.blend.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.DrawableUtils;

import blend.androidapp.com.blend.BlendNewDev.Common.ActivityUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.cutom_views.ManageScheduleStepsView;
import blend.androidapp.com.blend.manage_schedules.models.EntryAdapterModel;
import blend.androidapp.com.blend.utilities.network.CallParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import net.obdanor.template.caching.PrefsUtilities;
import net.obdanor.template.database.DayOffModel;
import net.obdanor.template.database.Role;
import net.obdanor.template.database.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless utility: every member is static and acts only on its arguments, preferences or views.
 */
public class Helper {

    /**
     * Appends one {"id", "name"} object per role to the caller's array, in list order, and leaves
     * the array's existing entries in place. A null list throws at the for-each.
     */
    public static void getRolesAsJson(JSONArray array,List<Role> roles) throws JSONException {
        for (Role role : roles) {
            JSONObject object = new JSONObject();
            object.put("id", role.getId());
            object.put("name", role.getName());
            array.put(object);
        }
    }

    /**
     * Same per-role shape as getRolesAsJson, but it builds and returns a new array, so an empty
     * list gives [].
     */
    public static JSONArray getRolesAsJsonArray(List<Role> roles) throws JSONException {
        JSONArray array = new JSONArray();
        for (Role role : roles) {
            JSONObject object = new JSONObject();
            object.put("id", role.getId());
            object.put("name", role.getName());
            array.put(object);
        }
        return array;
    }

    /**
     * Writes each day off's id under WEEK_DAY. The time range is added only when both times are
     * non-empty, so a half-filled pair is dropped completely: from "09:00" with an empty until
     * time gives an object holding only the day. A null or empty list leaves the array untouched.
     */
    public static void getDaysOffOrPartDaysOffAsJsonArray(JSONArray array, List<DayOffModel> daysOff) throws JSONException {

        if (daysOff != null && daysOff.size() > 0) {
            for (int i = 0; i < daysOff.size(); i++) {
                int id = daysOff.get(i).getDayOffId();
                String from_time = daysOff.get(i).getFrom_time();
                String until_time = daysOff.get(i).getUntil_time();
                JSONObject object = new JSONObject();
                object.put(CallParams.WEEK_DAY, id);
                if (!TextUtils.isEmpty(from_time) && !TextUtils.isEmpty(until_time)) {
                    object.put(CallParams.FROM_TIME, from_time);
                    object.put(CallParams.UNTIL_TIME, until_time);
                }
                array.put(object);
            }
        }
    }

    /**
     * Adds a ManageScheduleStepsView on top of the given FrameLayout and highlights step
     * whichStep. If the view is not a FrameLayout, the cast fails, the exception is printed and
     * nothing is shown.
     */
    public static void showStep(View marginRelativeLayout, Context context, int whichStep) {

        try {
            final FrameLayout parent = (FrameLayout) marginRelativeLayout;
            final ManageScheduleStepsView stepsView = new ManageScheduleStepsView(context);
            parent.addView(stepsView);
            stepsView.highLightStep(whichStep);
            stepsView.click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping removes the overlay in every case, but a seen flag is saved only for
                    // step 0 or step 1; any other step value is dismissed without being recorded.
                    parent.removeView(stepsView);
                    if (whichStep == 0) {
                        PrefsUtilities.instance().saveBooleanToPrefs("KEY_SEEN_REVIEW_AVAILABILITY_STEP_1", true);
                    } else if (whichStep ==1) {
                        PrefsUtilities.instance().saveBooleanToPrefs("KEY_SEEN_SHIFT_REQUIREMENTS_STEP_2", true);
                    }

                }
            });
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    /**
     * Inflates the published-schedule bubble and lays it over the FrameLayout until "got it" is
     * tapped. Because it inflates with a null root, layout attributes on the XML root are not
     * applied, and addView gives the overlay the parent's default layout params.
     */
    public static void showSchedulePublished(View marginRelativeLayout, Context context, View.OnClickListener listener) {

        try {
            final FrameLayout parent = (FrameLayout) marginRelativeLayout;
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View scheduleRootView = inflater.inflate(R.layout.layout_pop_the_bubbly, null);
            parent.addView(scheduleRootView);
            View gotIt = scheduleRootView.findViewById(R.id.gotIt);
            gotIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay is removed before the caller's listener runs, so the listener
                    // already sees the parent without the bubble. A null listener only fails here,
                    // at tap time, not when the method is called.
                    parent.removeView(scheduleRootView);
                    listener.onClick(v);

                }
            });
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    /**
     * sign picks the side: 1 slides in from below, -1 from above. A hidden view is made visible,
     * offset by height*sign, then animated by -height*sign over 100 ms. For example, height 200
     * with sign 1 goes from 200 to 0. A visible view already at 0 is left alone. If the view has
     * not been laid out, its height is 0 and it appears without sliding.
     */
    public static void revealViewFromBottom(View view, int sign) {
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationY(view.getHeight() * sign);
        } else {
            // A visible view with any other offset is moved relative to where it is now, so it
            // reaches 0 only if it was sitting exactly at height*sign, as hideViewToBottom leaves
            // it.
            if (view.getTranslationY() == 0) {
                return;
            }
        }
        AccelerateDecelerateInterpolator easeInterpolator = new AccelerateDecelerateInterpolator();
        view.animate().translationYBy(-view.getHeight() * sign).setDuration(100).setInterpolator(easeInterpolator).start();
    }

    /**
     * Moves the view by height*sign relative to its current offset over 250 ms and leaves it
     * VISIBLE. A later revealViewFromBottom therefore takes its visible branch and slides it back.
     * Example: height 120, sign 1, from 0 ends at 120. The early return stops a second hide from
     * pushing it a further 120.
     */
    public static void hideViewToBottom(View view, int sign) {
        if (view.getTranslationY() == view.getHeight() * sign) {
            return;
        }
        AccelerateDecelerateInterpolator easeInterpolator = new AccelerateDecelerateInterpolator();
        view.animate().translationYBy(view.getHeight() * sign).setDuration(250).setInterpolator(easeInterpolator).start();
    }


    /**
     * Gives "A. Smith" style text from the first character of the first name, which is not
     * upper-cased. An empty first name yields only the last name. A null user, or null names,
     * yield "".
     */
    public static String getUserNameWithDotAndSurname(User user) {
        String userName = "";
        if (user != null) {
            if (user.getFirst_name() != null && !user.getFirst_name().isEmpty()) {
                userName = user.getFirst_name().substring(0, 1) + ". ";
            }
            if (user.getLast_name() != null) {
                userName = userName + user.getLast_name();
            }
        }
        return userName;
    }

    /**
     * Upper-cases the first letter of each non-empty name, so the result has zero to two
     * characters: "ann" and "lee" give "AL", and a null user gives "".
     */
    public static String getUserInitials(User loggedUser) {
        StringBuilder userName = new StringBuilder();
        if (loggedUser != null) {
            if (loggedUser.getFirst_name() != null && !loggedUser.getFirst_name().isEmpty()) {
                userName.append(loggedUser.getFirst_name().substring(0, 1).toUpperCase());
            }
            if (loggedUser.getLast_name() != null && !loggedUser.getLast_name().isEmpty()) {
                userName.append(loggedUser.getLast_name().substring(0, 1).toUpperCase());
            }
        }
        return userName.toString();
    }

    /**
     * Like getUserNameWithDotAndSurname, except the initial is upper-cased and an empty last name
     * is skipped.
     */
    public static String getUserFullNames(User loggedUser) {
        StringBuilder userName = new StringBuilder();
        if (loggedUser != null) {
            if (loggedUser.getFirst_name() != null && !loggedUser.getFirst_name().isEmpty()) {
                userName.append(loggedUser.getFirst_name().substring(0, 1).toUpperCase() + ". ");
            }
            if (loggedUser.getLast_name() != null && !loggedUser.getLast_name().isEmpty()) {
                userName.append(loggedUser.getLast_name());
            }
        }
        return userName.toString();
    }

    /**
     * Does nothing at all when the context is invalid. Otherwise it circle-crops either the photo
     * URL, using ic_profile as placeholder, or the ic_profile drawable itself.
     */
    public static void setUserPhoto(User user, Context context, ImageView imageView) {
        if (ContextUtils.isValidContext(context))
            if (user != null && user.getProfile_photo() != null) {
                Glide.with(context).load(user.getProfile_photo())
                        .apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_profile)).into(imageView);
            } else {
                Glide
                        .with(context).load(R.drawable.ic_profile)
                        .apply(RequestOptions.circleCropTransform()).into(imageView);
            }
    }

    /**
     * Exits before touching any view when the context's activity is finishing or destroyed.
     */
    public static void setUserPhotoTextBorderBlack(User user, Context context, ImageView profileView, ImageView colorView, TextView nameView) {

        if (ActivityUtils.isActivityFinishingOrDestroyed(context)) {
            return;
        }

        profileView.setVisibility(View.VISIBLE);
        if (user != null && user.getProfileColor() != null) {
            // Color.parseColor throws on a hex string it cannot parse, so profile colors must be
            // in a format it accepts.
            colorView.setColorFilter(Color.parseColor(user.getProfileColor().getHex_code()));
        }
        // With a photo, the fallback tint is cleared and the initials hidden so only the loaded
        // image shows. Without one, the image is tinted with the profile color, or black_wtf if
        // there is none, and initials from AppUtils are shown.
        if (user != null && user.getProfile_photo() != null && ContextUtils.isValidContext(context)) {

            profileView.clearColorFilter();
            nameView.setVisibility(View.GONE);
            Glide.with(context).load(user.getProfile_photo())
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileView);
        } else {
            // The fallback reads the profileColor field directly, whereas the ring tint above goes
            // through getProfileColor().
            if (user != null && user.profileColor != null) {
                profileView.setColorFilter(Color.parseColor(user.profileColor.getHex_code()));
            } else {
                profileView.setColorFilter(ContextCompat.getColor(context, R.color.black_wtf));
            }
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(AppUtils.getDisplayNameInitials(user));
        }
    }


    /**
     * Tints the background with the user's hex color, or dark_blue3 if there is none. The frame
     * starts translucent black and becomes the user color only once the photo actually loads.
     * Without a photo, the picture is cleared, tinted translucent black, and initials are shown.
     */
    public static void setUserProfilePicAndBackgroundColor(Context context, User user, ImageView employeeProfilePic,
            RelativeLayout backgroundRL,
            RelativeLayout userFrameRL,
            TextView employeeInitials) {

        employeeProfilePic.setVisibility(View.VISIBLE);

        String userHexCodeColor = "";
        if (user != null && user.getProfileColor() != null && user.getProfileColor().getHex_code() != null) {
            userHexCodeColor= user.getProfileColor().getHex_code();
        }

        if (!TextUtils.isEmpty(userHexCodeColor)) {
            backgroundRL.getBackground().setColorFilter(Color.parseColor(userHexCodeColor), PorterDuff.Mode.SRC_ATOP);
        } else {
            backgroundRL.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.dark_blue3), PorterDuff.Mode.SRC_ATOP);
        }
        // The frame is reset to translucent black before any load, so a failed or pending load
        // never shows the user color.
        DrawableUtils.setDrawableBackgroundColorInt(userFrameRL, context, ContextCompat.getColor(context, R.color.blackThirdyTransparent));



        if (user != null && user.getProfile_photo() != null && ContextUtils.isValidContext(context)) {

            employeeProfilePic.clearColorFilter();

            // userHexCodeColor is reassigned above, so it is not effectively final; this final
            // copy is what the anonymous listener can capture.
            final String colorHexString = userHexCodeColor;

            Glide.with(context).load(user.getProfile_photo())
                    .apply(RequestOptions.circleCropTransform())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_avatar_white_24dp).error(R.drawable.ic_avatar_white_24dp))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            DrawableUtils.setDrawableBackgroundColorInt(userFrameRL, context, ContextCompat.getColor(context, R.color.blackThirdyTransparent));
                            // Returning false lets Glide still put the error drawable into the
                            // view after the frame is reset.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // An empty hex keeps the translucent frame even after the photo loads.
                            if (!TextUtils.isEmpty(colorHexString))
                                DrawableUtils.setDrawableBackgroundColorInt(userFrameRL, context, Color.parseColor(colorHexString));
                            return false;
                        }
                    })
                    .into(employeeProfilePic);
            employeeInitials.setVisibility(View.GONE);
        }
        else {

            // Replaces whatever image the view held with a transparent one before the tint and
            // initials are applied.
            employeeProfilePic.setImageResource(android.R.color.transparent);
            employeeProfilePic.setColorFilter(ContextCompat.getColor(context, R.color.blackThirdyTransparent));

            employeeInitials.setVisibility(View.VISIBLE);
            employeeInitials.setText(AppUtils.getDisplayNameInitials(user));

        }

    }

    /**
     * Differs from setUserPhotoTextBorderBlack in four ways: no finishing-activity check, no
     * change to profileView visibility, a white placeholder, and initials from getUserInitials
     * rather than AppUtils.
     */
    public static void setUserPhotoTextBorderWhite(User user, Context context, ImageView profileView, ImageView colorView, TextView nameView) {


        if (user != null && user.getProfileColor() != null) {
            colorView.setColorFilter(Color.parseColor(user.getProfileColor().getHex_code()));
        }
        if (user != null && user.getProfile_photo() != null && ContextUtils.isValidContext(context)) {
            profileView.clearColorFilter();
            nameView.setVisibility(View.GONE);
            Glide.with(context).load(user.getProfile_photo())
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_profile_white)).into(profileView);
        } else {
            nameView.setVisibility(View.VISIBLE);
            if (user != null && user.profileColor != null) {
                profileView.setColorFilter(Color.parseColor(user.profileColor.getHex_code()));
            } else {
                profileView.setColorFilter(ContextCompat.getColor(context, R.color.black_wtf));
            }
            nameView.setText(getUserInitials(user));
        }
    }


    /**
     * Draws the avatar with setUserPhotoTextBorderNoDb first, then, for OFF_DUTY, CONSIDER,
     * ANNUAL_LEAVE or TIME_OFF, overrides the ring with green_light and hides the initials. The
     * profile image's own tint is left as it was.
     */
    public static void setUserPhotoTextBorderNoDbForEmployeeStatus(User user, Context context, ImageView profileView, ImageView colorView, TextView nameView, EntryAdapterModel.SELECTION_STATUS
            status) {
        setUserPhotoTextBorderNoDb( user,  context,  profileView,  colorView,  nameView);
        if(status == EntryAdapterModel.SELECTION_STATUS.OFF_DUTY
                || status == EntryAdapterModel.SELECTION_STATUS.CONSIDER
                || status == EntryAdapterModel.SELECTION_STATUS.ANNUAL_LEAVE
                || status == EntryAdapterModel.SELECTION_STATUS.TIME_OFF
        )
        {
            colorView.setColorFilter(ContextCompat.getColor(context,R.color.green_light));
            nameView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rendering as setUserPhotoTextBorderBlack without the finishing-activity check, and
     * every profile-color read uses the profileColor field.
     */
    public static void setUserPhotoTextBorderNoDb(User user, Context context, ImageView profileView, ImageView colorView, TextView nameView) {

        profileView.setVisibility(View.VISIBLE);

        if (user != null && user.profileColor != null) {
            colorView.setColorFilter(Color.parseColor(user.profileColor.getHex_code()));
        }
        if (user != null && user.getProfile_photo() != null && ContextUtils.isValidContext(context)) {

            profileView.clearColorFilter();
            nameView.setVisibility(View.GONE);
            Glide.with(context).load(user.getProfile_photo())
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileView);
        } else {
            if (user != null && user.profileColor != null) {
                profileView.setColorFilter(Color.parseColor(user.profileColor.getHex_code()));
            } else {
                profileView.setColorFilter(ContextCompat.getColor(context, R.color.black_wtf));
            }
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(AppUtils.getDisplayNameInitials(user));
        }
    }


    /**
     * Only the no-photo tint differs from setUserPhotoTextBorderNoDb. A user with a DAO session
     * uses getProfileColor(). A user without a session but with an id is looked up through
     * User.getUser. Any other case, or a lookup with no color, falls back to black_wtf.
     */
    public static void setUserPhotoTextBorderNoDbForSwap(User user, Context context, ImageView profileView, ImageView colorView, TextView nameView) {

        profileView.setVisibility(View.VISIBLE);

        if (user != null && user.profileColor != null) {
            colorView.setColorFilter(Color.parseColor(user.profileColor.getHex_code()));
        }
        if (user != null && user.getProfile_photo() != null && ContextUtils.isValidContext(context)) {

            profileView.clearColorFilter();
            nameView.setVisibility(View.GONE);
            Glide.with(context).load(user.getProfile_photo())
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileView);
        } else {
            // getProfileColor() is called only when a session is present; the ring tint above
            // reads the field instead.
            if (user != null && user.getDaoSession() != null && user.getProfileColor() != null ) {
                profileView.setColorFilter(Color.parseColor(user.getProfileColor().getHex_code()));
            } else if (user != null && user.getId() != null && user.getDaoSession() == null) {
                // detached user: look up the stored copy to get its profile color
                User storedUser = User.getUser(user.getId());
                if (storedUser != null && storedUser.getProfileColor() != null) {
                    profileView.setColorFilter(Color.parseColor(storedUser.getProfileColor().getHex_code()));
                } else {
                    profileView.setColorFilter(ContextCompat.getColor(context, R.color.black_wtf));
                }
            }
            else {
                profileView.setColorFilter(ContextCompat.getColor(context, R.color.black_wtf));
            }
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(getUserInitials(user));
        }
    }

    /**
     * Both branches require a valid context, so an invalid one leaves the ImageView unchanged.
     */
    public static void setUserPhotoWhite(User user, Context context, ImageView imageView) {
        if (user != null && user.getProfile_photo() != null && ContextUtils.isValidContext(context)) {
            Glide.with(context).load(user.getProfile_photo())
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_profile_white)).into(imageView);
        } else {
            if (ContextUtils.isValidContext(context))
                Glide
                        .with(context).load(R.drawable.ic_profile_white)
                        .apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    /**
     * Renders exactly as the three-argument overload; nothing is written to initialTV.
     */
    public static void setUserPhotoWhite(User user, Context context, ImageView profileImage, TextView initialTV) {
        if (user != null && user.getProfile_photo() != null && ContextUtils.isValidContext(context)) {
            Glide.with(context).load(user.getProfile_photo())
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_profile_white)).into(profileImage);
        } else {
            if (ContextUtils.isValidContext(context)) {
                Glide
                        .with(context).load(R.drawable.ic_profile_white)
                        .apply(RequestOptions.circleCropTransform()).into(profileImage);
            }
        }
    }

    /**
     * Loads through the application context, so Glide ties the request to the application's
     * lifecycle rather than to the calling screen's.
     */
    public static void setUserPhotoWhite(String profile_photo_url, Context context, ImageView imageView) {
        if (ContextUtils.isValidContext(context))
            if (profile_photo_url != null) {
                Glide.with(context.getApplicationContext()).load(profile_photo_url)
                        .apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_profile_white)).into(imageView);
            } else {
                Glide
                        .with(context.getApplicationContext()).load(R.drawable.ic_profile_white)
                        .apply(RequestOptions.circleCropTransform()).into(imageView);
            }
    }


    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network.
     * Otherwise it returns the active network's isConnected() state.
     */
    public static boolean isInternetConnectionAvailable(Context context) {
        ConnectivityManager cm = null;
        boolean isAvailable = false;
        if (context != null) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = null;
            if (cm != null)
                activeNetwork = cm.getActiveNetworkInfo();
            isAvailable = activeNetwork != null && activeNetwork.isConnected();
        }
        return isAvailable;
    }

}
