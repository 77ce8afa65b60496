/*
 * Checks the manager's pending requests screen against a test backend. Each test registers a
 * manager, invites an employee, and has that employee post an off-duty request for ten days ahead.
 * The manager then signs in and syncs the team into the app. The screen is opened as the main menu
 * opens it. Approving or declining a request empties the list and sets the request's status on the
 * server to 1 or 2. A reload that reads stale ids must not clear the list. A request deleted
 * before it is answered closes the screen and is gone from the server.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.PendingRequests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.R;
import blend.androidapp.com.blend.BlendNewDev.Activities.Annualleave.LeaveSession;
import blend.androidapp.com.blend.BlendNewDev.Common.NavigatorHelper;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.PendingRequestsViewModel;

/**
 * Pending requests: the manager sees the team's open requests, approves or declines one, and the
 * list empties; a request withdrawn meanwhile closes the screen (the server's "Duty request was not
 * found." is one of the two replies the screen knows).
 */
@RunWith(RobolectricTestRunner.class)
public class PendingRequestsTest {

    /**
     * LocalDate.toString gives yyyy-MM-dd. The same day is used for the request and for both ends
     * of the server query.
     */
    private final String day = LocalDate.now().plusDays(10).toString();
    private LeaveSession manager;
    private LeaveSession employee;
    private long requestId;

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        manager = LeaveSession.registerManager("Mona", "Pending Bar");
        employee = manager.invite("Paul", "Pending");
        // The employee posts the request themselves, so the id is the request's own id from the
        // reply.
        requestId = employee.callObject("POST", "api/shifts/employee/off_duty_request/",
                "{\"request_type\":0,\"working_date\":\"" + day + "\",\"reason_for_request\":\"Dentist\"}").getLong("id");
        // The manager signs in after the request exists, and syncTeam puts the team into the app's
        // database before the screen reads it.
        manager.signIn();
        manager.syncTeam();
    }

    /** Opens the screen the way the main menu does, through NavigatorHelper. */
    private Activity openPendingRequests() {
        // A bare started Activity is enough for NavigatorHelper to start the screen from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigatorHelper.navigateToPendingRequestsActivity(host);
        // follow returns whatever the host started within 1500, which should be the pending
        // requests screen.
        Activity screen = AppDriver.follow(host, 1_500);
        assertTrue(screen instanceof PendingRequestsActivity);
        assertTrue("the request is listed: " + AppDriver.visibleText(screen),
                AppDriver.idleUntil(() -> AppDriver.visibleText(screen).toString().contains("Paul"), 10_000));
        return screen;
    }

    /** Taps the request row to open it. */
    private static void expand(Activity screen) {
        RecyclerView list = (RecyclerView) AppDriver.find(screen, "pendingRequestsRecyclerView");
        // row 0 is the date header, row 1 the request
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Gives the opened row 300 to lay out before checking that none of its texts overlap.
        AppDriver.idle(300);
        AppDriver.assertNoTextOverlap(list.findViewHolderForAdapterPosition(1).itemView);
    }

    /** Opens the request, then taps one of its two buttons. */
    private static void answer(Activity screen, String button) {
        expand(screen);
        AppDriver.tap(screen, button);
    }

    private int statusOnServer() throws Exception {
        // Asks for one day only, then looks up this test's request by id. It returns -1 when the
        // server no longer has it.
        JSONArray requests = manager.callObject("GET", "api/shifts/manager/duty_requests_by_date/" + day + "/" + day + "/", null)
                .getJSONArray("duty_requests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            if (r.getLong("id") == requestId) return r.getInt("status");
        }
        return -1;
    }

    private static boolean noPendingMessageShown(Activity screen) {
        // The no-pending message is the screen's sign that its list is empty.
        return AppDriver.find(screen, "textViewMessageNoPendingRequestsTV").getVisibility() == View.VISIBLE;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void managerApprovesRequest() throws Exception {
        Activity screen = openPendingRequests();
        expand(screen);
        // Checks both buttons' pressed colours before one of them is used.
        AppDriver.assertColourAfterPress(AppDriver.find(screen, "declineBtn"), R.color.red);
        AppDriver.assertColourAfterPress(AppDriver.find(screen, "approveBtn"), R.color.green_light);
        AppDriver.tap(screen, "approveBtn");

        assertTrue(AppDriver.idleUntil(() -> noPendingMessageShown(screen), 10_000));
        // 1 is the approved status, compared with 2 for a decline.
        assertEquals(1, statusOnServer());
        // The server's own pending list must be empty too, not only the screen.
        assertEquals(0, manager.callArray("GET", "api/shifts/manager/retrieve-pending-duty-requests/", null).length());
    }

    @Test
    public void managerDeclinesRequest() throws Exception {
        Activity screen = openPendingRequests();
        answer(screen, "declineBtn");

        assertTrue(AppDriver.idleUntil(() -> noPendingMessageShown(screen), 10_000));
        assertEquals(2, statusOnServer());
    }

    /**
     * The leave totals can come back before the pending ids and start a reload with the old, empty
     * ids; that read may finish after the pending ids' own read and must not empty the list.
     */
    @Test
    public void aReloadOfReplacedIdsDoesNotEmptyTheList() throws Exception {
        Activity screen = openPendingRequests();
        // ViewModelProvider on the activity returns the same model the screen uses, so the id
        // changes below reach the screen.
        PendingRequestsViewModel model = new ViewModelProvider((PendingRequestsActivity) screen).get(PendingRequestsViewModel.class);
        List<Long> ids = model.getPendingDutyRequestsIds();
        // The reload method is private, so reflection calls it directly, in the same way a late
        // leave-totals reply would.
        Method reload = PendingRequestsActivity.class.getDeclaredMethod("dbGetAllPendingDutyRequestsOrderByWorkingDate");
        reload.setAccessible(true);

        // Empty ids first, then the reload starts, then the real ids return before that read can
        // finish.
        model.setPendingDutyRequestsIds(new ArrayList<>());
        reload.invoke(screen);
        model.setPendingDutyRequestsIds(ids);
        // 1500 lets both reads finish, so the stale read has its chance to clear the list.
        AppDriver.idle(1_500);

        assertTrue(AppDriver.visibleText(screen).toString().contains("Paul"));
        assertFalse(noPendingMessageShown(screen));
    }

    @Test
    public void requestWithdrawnMeanwhileClosesTheScreen() throws Exception {
        Activity screen = openPendingRequests();
        // The employee deletes the request while the manager's screen still lists it.
        employee.call("DELETE", "api/shifts/employee/off_duty_request/" + requestId + "/", null);

        answer(screen, "approveBtn");

        assertTrue("the screen closes on \"Duty request was not found.\"", AppDriver.idleUntil(screen::isFinishing, 10_000));
        // -1 means the request is no longer on the server at all.
        assertEquals(-1, statusOnServer());
    }
}
