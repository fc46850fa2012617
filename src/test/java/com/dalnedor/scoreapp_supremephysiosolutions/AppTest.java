/*
 * Robolectric tests drive each screen by typing into its fields and clicking its views, while one
 * MockWebServer plays the backend. That server is started once for the class. A test queues
 * responses in the order the app will make its requests. It then reads the recorded requests back
 * in that order to check each path and form body, and also checks toasts, started activities, the
 * login flag and the stored user. The server and its request queue are shared by every test, so
 * each test must take every request it causes, or a later expect reads a stale one.
 */
package com.dalnedor.scoreapp_supremephysiosolutions;

import static com.dalnedor.scoreapp_supremephysiosolutions.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job through the app's own screens, against a MockWebServer on 127.0.0.1 that the
 * scoreapp.base_url setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final MockWebServer server = new MockWebServer();

    static {
        try {
            // Port 0 lets the system pick a free port on the loopback address.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Set while the class loads, before any test opens a screen that sends a request.
        System.setProperty("scoreapp.base_url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    static void answer(String... bodies) {
        // Each body becomes one 200 response, and MockWebServer hands them out first in, first
        // out.
        for (String body : bodies) server.enqueue(new MockResponse().setBody(body));
    }

    static void expect(String path, String form) throws InterruptedException {
        // Waits up to 5 s; if no request arrives, takeRequest gives null and the next line fails
        // the test.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(path, request.getPath());
        // The body is the form-encoded fields in order, so the @ of an email appears as %40.
        assertEquals(form, request.getBody().readUtf8());
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup drives the activity through create, start and resume, so its views exist and any
        // request from onCreate is already sent.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent started(Activity from) throws InterruptedException {
        // Runs the main looper until a start is recorded, then removes that start, so the next
        // call waits for a new one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static void fail(int status) {
        // A response with only a status and an empty body, for the app's error paths.
        server.enqueue(new MockResponse().setResponseCode(status));
    }

    static String toast() throws InterruptedException {
        // Any earlier toast satisfies this wait, which is why tests call ShadowToast.reset before
        // expecting a new one.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static SessionManager session() {
        // A fresh instance on the test application reads the same preferences file the screens
        // wrote.
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    static SQLiteHandler db() {
        return new SQLiteHandler(RuntimeEnvironment.getApplication());
    }

    static void loggedIn() {
        // Sets both the flag and a stored row, the state a successful login leaves.
        session().setLogin(true);
        db().addUser("Ann", "ann@club.test");
    }

    @Test
    public void loginSavesTheUserAndOpensScore() throws Exception {
        // Queued in call order: the credential check, then the scorer's details.
        answer("{\"exists\":true}", "{\"name\":\"Ann\",\"email\":\"ann@club.test\"}");
        Login login = open(Login.class);
        // The surrounding spaces are trimmed away, as the form body checked below shows.
        type(login, R.id.et_email, " ann@club.test ");
        type(login, R.id.et_password, "secret");
        login.findViewById(R.id.btn_login).performClick();
        // Taken right after the click, before the looper has delivered any answer, so the dialog
        // is still up.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());
        assertFalse(shadowOf(loading).isCancelable());

        // Waiting for Score to start also lets both requests complete before the expects below.
        assertEquals(Score.class.getName(), started(login).getComponent().getClassName());
        expect("/checkuser.php", "email=ann%40club.test&password=secret");
        expect("/getinformation.php", "email=ann%40club.test");
        assertFalse(loading.isShowing());
        assertTrue(session().isLoggedIn());
        HashMap<String, String> user = db().getUserDetails();
        assertEquals("Ann", user.get("name"));
        assertEquals("ann@club.test", user.get("email"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndUnknownCredentials() throws Exception {
        // The count so far, because earlier tests have used the same server.
        int sent = server.getRequestCount();
        Login login = open(Login.class);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Email", toast());
        type(login, R.id.et_email, "ann@club.test");
        // A password of spaces is refused like an empty one.
        type(login, R.id.et_password, "  ");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Password", toast());
        // Neither refusal sent a request.
        assertEquals(sent, server.getRequestCount());

        ShadowToast.reset();
        // A check that answers false gives the generic "Error" toast and opens no next screen.
        answer("{\"exists\":false}");
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Error", toast());
        expect("/checkuser.php", "email=ann%40club.test&password=wrong");
        assertEquals(sent + 1, server.getRequestCount());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(session().isLoggedIn());

        ShadowToast.reset();
        // A 500 on the check ends with the same toast.
        fail(500);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Error", toast());
        expect("/checkuser.php", "email=ann%40club.test&password=wrong");
        ShadowToast.reset();
        answer("{\"exists\":true}");
        // The check passes but the details request fails, so the user is neither forwarded nor
        // logged in.
        fail(404);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Error", toast());
        expect("/checkuser.php", "email=ann%40club.test&password=wrong");
        expect("/getinformation.php", "email=ann%40club.test");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void aSetFlagHandsLoginOffToScore() throws Exception {
        // With the flag already set, Login forwards to Score at once and finishes itself.
        loggedIn();
        Login login = open(Login.class);
        assertEquals(Score.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void scoreWelcomesTheUserAndOpensBothLists() throws Exception {
        loggedIn();
        Score score = open(Score.class);
        // The name comes from the row that loggedIn stored.
        assertEquals("Welcome Ann", ((TextView) score.findViewById(R.id.wlcmtext)).getText().toString());
        score.findViewById(R.id.individual).performClick();
        assertEquals(Individual.class.getName(), started(score).getComponent().getClassName());
        score = open(Score.class);
        score.findViewById(R.id.doublee).performClick();
        assertEquals(DoubleEvent.class.getName(), started(score).getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionByButtonAndWithoutTheFlag() throws Exception {
        loggedIn();
        Score score = open(Score.class);
        score.findViewById(R.id.logout).performClick();
        assertEquals(Login.class.getName(), started(score).getComponent().getClassName());
        assertFalse(session().isLoggedIn());
        // Logout clears both the flag and the stored row.
        assertTrue(db().getUserDetails().isEmpty());

        // A row without the flag: Score still sends the user back to Login and clears the row.
        db().addUser("Ann", "ann@club.test");
        score = open(Score.class);
        assertEquals(Login.class.getName(), started(score).getComponent().getClassName());
        assertTrue(db().getUserDetails().isEmpty());
    }

    /** Lays the list out and returns its first row once the answer has arrived. */
    static View firstRow(Activity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.playerList);
        // The adapter is set only when the answer arrives, after setup has returned.
        await(() -> list.getAdapter() != null);
        // An explicit measure and layout at 480 by 800 pixels makes the list create its rows for
        // that size, so getChildAt(0) is the first one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    @Test
    public void individualListShowsThePlayersAndOpensAddScore() throws Exception {
        loggedIn();
        // Two players for the scorer's email, which the request sends as id.
        answer("[{\"player_id\":\"7\",\"ref_email\":\"ann@club.test\",\"player_name\":\"Bob\"},"
                + "{\"player_id\":\"8\",\"ref_email\":\"ann@club.test\",\"player_name\":\"Carl\"}]");
        Individual individual = open(Individual.class);
        View row = firstRow(individual);
        expect("/getplayers.php", "id=ann%40club.test");
        assertEquals(2, ((RecyclerView) individual.findViewById(R.id.playerList)).getAdapter().getItemCount());
        assertEquals("Bob", text(row, R.id.player_name));
        assertEquals("7", text(row, R.id.player_id));
        // Clicking a row stores its player id in Common.PlayerId before AddScore starts.
        row.performClick();
        assertEquals("7", Common.PlayerId);
        assertEquals(AddScore.class.getName(), started(individual).getComponent().getClassName());

        // A 500 on the list shows the RxJava2 adapter's HttpException text as the toast and closes
        // the dialog.
        fail(500);
        open(Individual.class);
        assertEquals("retrofit2.adapter.rxjava2.HttpException: HTTP 500 Server Error", toast());
        expect("/getplayers.php", "id=ann%40club.test");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void doublesListShowsThePairsAndOpensAddScoreDouble() throws Exception {
        loggedIn();
        // One pair, whose two ids the row click copies into Common.DoubleFirst and
        // Common.DoubleSecond.
        answer("[{\"first\":\"7\",\"second\":\"8\",\"first_name\":\"Bob\",\"second_name\":\"Carl\"}]");
        DoubleEvent doubles = open(DoubleEvent.class);
        View row = firstRow(doubles);
        expect("/getdoubleplayers.php", "id=ann%40club.test");
        assertEquals("Bob", text(row, R.id.player_one));
        assertEquals("Carl", text(row, R.id.player_two));
        row.performClick();
        assertEquals("7", Common.DoubleFirst);
        assertEquals("8", Common.DoubleSecond);
        assertEquals(AddScoreDouble.class.getName(), started(doubles).getComponent().getClassName());

        fail(500);
        open(DoubleEvent.class);
        assertEquals("retrofit2.adapter.rxjava2.HttpException: HTTP 500 Server Error", toast());
        expect("/getdoubleplayers.php", "id=ann%40club.test");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void addScoreStoresTheScoreOfAKnownPlayer() throws Exception {
        // Set directly, as a row click would, because AddScore reads the id from Common.
        Common.PlayerId = "7";
        // One answer per request: the existence check, then the stored record.
        answer("{\"exists\":true}", "{\"hole\":\"3\",\"score\":\"4\"}");
        AddScore add = open(AddScore.class);
        type(add, R.id.et_hole, "3");
        type(add, R.id.et_score, "4");
        add.findViewById(R.id.btn_submit).performClick();
        // The toast echoes the hole and score from the second answer.
        assertEquals("Hole 3: score 4 saved", toast());
        expect("/check_student.php", "id=7");
        expect("/update_score_in.php", "hole=3&score=4&stu_id=7");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void addScoreRefusesEmptyFieldsAndAnUnknownPlayer() throws Exception {
        int sent = server.getRequestCount();
        Common.PlayerId = "9";
        AddScore add = open(AddScore.class);
        type(add, R.id.et_hole, "3");
        // Only the hole is typed, so the click is refused before any request.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Hole and Score", toast());
        assertEquals(sent, server.getRequestCount());

        ShadowToast.reset();
        // An answer of false stops after the check: one request and no score update.
        answer("{\"exists\":false}");
        type(add, R.id.et_score, "4");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("Player not found", toast());
        expect("/check_student.php", "id=9");
        assertEquals(sent + 1, server.getRequestCount());

        ShadowToast.reset();
        // A 500 on the check leaves the body null, which gives "Error".
        fail(500);
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("Error", toast());
        expect("/check_student.php", "id=9");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void addScoreDoubleStoresThePairsScore() throws Exception {
        Common.DoubleFirst = "7";
        Common.DoubleSecond = "8";
        // Only one answer is queued, because the pair path posts the score with no existence
        // check.
        answer("{\"hole\":\"2\",\"score\":\"5\"}");
        AddScoreDouble add = open(AddScoreDouble.class);
        type(add, R.id.et_hole, "2");
        type(add, R.id.et_score, "5");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("Hole 2: score 5 saved", toast());
        // Both pair ids travel as first and second, after the hole and the score.
        expect("/update_score_double.php", "hole=2&score=5&first=7&second=8");

        ShadowToast.reset();
        // A 500 on the update reaches scoreSaved, which reports "Error" and closes the dialog.
        fail(500);
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("Error", toast());
        expect("/update_score_double.php", "hole=2&score=5&first=7&second=8");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
