package blend.androidapp.com.blend.BlendNewDev.Activities.Bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave.LeaveSession;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BarGeneralSettings.FragmentBarVenue;
import blend.androidapp.com.blend.R;

/**
 * The bar's general settings: the venue page shows the bar's name, time zone and currency from the
 * server; Done with an empty required field is refused, and a
 * complete form is saved to the server (the time zone, currency, first day of week and reset day
 * kept).
 */
@RunWith(RobolectricTestRunner.class)
public class BarEditGeneralSettingsTest {

    private LeaveSession manager;
    private long barId;

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        manager = LeaveSession.registerManager("Vera", "Venue Bar");
        barId = manager.login.getJSONObject("user").getJSONObject("bar").getLong("id");
        manager.signIn();
    }

    /** Opens the screen with the intent the dashboard and the main menu use. */
    private static Activity openSettings() {
        Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), BarEditGeneralSettingsActivity.class));
        assertTrue("the venue page shows the bar: " + AppDriver.visibleText(screen),
                AppDriver.idleUntil(() -> AppDriver.visibleText(screen).toString().contains("Venue Bar"), 10_000));
        return screen;
    }

    /** The text field of one row of the venue page (0 name, 1 country, 2 city, 3 time zone, 4 currency). */
    private static TextView venueField(Activity screen, int row) {
        RecyclerView list = null;
        for (Fragment f : ((BarEditGeneralSettingsActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentBarVenue) list = f.getView().findViewById(R.id.recyclerView);
        }
        list.scrollToPosition(row);   // as a user scrolls down to the row
        AppDriver.idle(200);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        View field = item.findViewById(R.id.settings_desc_input_text);
        return (TextView) (field != null ? field : item.findViewById(R.id.instant_autocomplete_tv));
    }

    private JSONObject barOnServer() throws Exception {
        return manager.callObject("GET", "api/bars/bar_details/" + barId + "/", null);
    }

    @Test
    public void showsTheBarsSettings() {
        Activity screen = openSettings();
        assertEquals("Venue Bar", venueField(screen, 0).getText().toString());
        assertTrue(venueField(screen, 3).getText().toString(), venueField(screen, 3).getText().toString().contains("Nicosia"));
        assertTrue(venueField(screen, 4).getText().toString(), venueField(screen, 4).getText().toString().contains("€"));
    }

    @Test
    public void emptyRequiredFieldIsRefusedAndNothingIsSaved() throws Exception {
        Activity screen = openSettings();
        venueField(screen, 0).setText("Renamed Bar");   // country and city stay empty

        AppDriver.tap(screen, "toolbar_right_container");
        AppDriver.idle(500);

        assertEquals("Please fill all required fields", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("Venue Bar", barOnServer().getString("name"));
    }

    @Test
    public void managerSavesVenue() throws Exception {
        Activity screen = openSettings();
        venueField(screen, 0).setText("Harbour Bar");
        venueField(screen, 1).setText("Cyprus");
        venueField(screen, 2).setText("Limassol");

        AppDriver.tap(screen, "toolbar_right_container");

        assertTrue("the screen closes after saving", AppDriver.idleUntil(screen::isFinishing, 10_000));
        JSONObject bar = barOnServer();
        assertEquals("Harbour Bar", bar.getString("name"));
        assertEquals("Cyprus", bar.getString("country"));
        assertEquals("Limassol", bar.getString("city"));
        assertEquals("Europe/Nicosia", bar.getString("timezone_code"));
        assertEquals("EUR", bar.getString("currency_code"));
        assertEquals(1, bar.getInt("first_day_of_week"));
        assertTrue(bar.getString("vacation_reset_day"), bar.getString("vacation_reset_day").endsWith("-01-01"));   // the stored reset day goes along
    }
}
