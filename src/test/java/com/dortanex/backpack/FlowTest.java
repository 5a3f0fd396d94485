/*
 * Drives the app through Robolectric from the launcher intent, through SplashActivity's routing,
 * sign-in and the academic profile, to the dashboard and the Turbo Quiz event screen. launch
 * builds SplashActivity from the package's launch intent and passes it to started with the
 * expected destination. The Intent that comes back is then used to build the next activity, so
 * each screen runs on the intent the previous one produced. signIn and TestUtil.saveUser set up
 * the two inputs that the routing depends on.
 */
package com.dortanex.backpack;

import static com.dortanex.backpack.TestUtil.click;
import static com.dortanex.backpack.TestUtil.started;
import static com.dortanex.backpack.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dortanex.backpack.room.UserDatabase;
import com.dortanex.backpack.room.UserEntity;
import com.dortanex.backpack.ui.activities.AcademicsDetailsActivity;
import com.dortanex.backpack.ui.activities.DashboardActivity;
import com.dortanex.backpack.ui.activities.MainActivity;
import com.dortanex.backpack.ui.activities.SplashActivity;
import com.dortanex.backpack.ui.activities.events.EventDetailsActivity;
import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** From the launcher to the Turbo Quiz event screen. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

    @Before
    public void setUp() {
        // Routing below depends on sign-in and stored user rows, so each test starts from whatever
        // state TestUtil.reset leaves.
        TestUtil.reset();
    }

    /** Starts the app as the launcher does and returns where SplashActivity routes. */
    private static Intent launch(Class<? extends Activity> expected) throws InterruptedException {
        // Uses the package manager's launch intent, so SplashActivity receives the same intent the
        // launcher would send; setup() runs the lifecycle through resume, where routing takes
        // place.
        Context app = RuntimeEnvironment.getApplication();
        return started(Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get(), expected);
    }

    private static String signIn() {
        // The Task returned by signInAnonymously is not awaited, so the next line relies on the
        // current user already being set; a null user there would throw NullPointerException.
        FirebaseAuth.getInstance().signInAnonymously();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    @Test
    public void splashRoutesBySignInAndAcademic() throws InterruptedException {
        // With no one signed in, the app routes to MainActivity. After sign-in but with no stored
        // row, it routes to academics. An empty academic value still routes there, and only a
        // non-empty value reaches the dashboard.
        launch(MainActivity.class);
        String uid = signIn();
        launch(AcademicsDetailsActivity.class);
        TestUtil.saveUser(uid, "");
        launch(AcademicsDetailsActivity.class);
        TestUtil.saveUser(uid, "College Student/Undergraduate");
        launch(DashboardActivity.class);
    }

    @Test
    public void signInReturnsToSplash() throws InterruptedException {
        // The MainActivity under test is built from the exact intent that SplashActivity started.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch(MainActivity.class)).setup().get();
        click(activity, "Sign in");

        started(activity, SplashActivity.class);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void academicProfileIsStoredThenDashboard() throws InterruptedException {
        String uid = signIn();
        AcademicsDetailsActivity activity = Robolectric.buildActivity(AcademicsDetailsActivity.class, launch(AcademicsDetailsActivity.class)).setup().get();
        ((Spinner) activity.findViewById(R.id.academic)).setSelection(2);
        click(activity, "Save");

        started(activity, DashboardActivity.class);
        // Runs the Room query on the io scheduler and blocks until the list arrives.
        List<UserEntity> users = UserDatabase.getInstance(activity).userDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
        // Exactly one row is expected, tied to the signed-in uid, with spinner position 2 stored
        // as the 10th-standard value.
        assertEquals(1, users.size());
        assertEquals(uid, users.get(0).getUid());
        assertEquals("School Student/Standard 10th", users.get(0).getAcademic());
    }

    @Test
    public void dashboardOpensTurboQuizEvent() throws InterruptedException {
        TestUtil.saveUser(signIn(), "School Student/Standard 10th");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, launch(DashboardActivity.class)).setup().get();
        click(dashboard, "Turbo Quiz");

        EventDetailsActivity event = Robolectric.buildActivity(EventDetailsActivity.class, started(dashboard, EventDetailsActivity.class)).setup().get();
        assertEquals("Turbo Quiz", text(event, R.id.eventName));
        assertEquals(dashboard.getString(R.string.turbo_quiz_desc), text(event, R.id.details));
        // getCreatedFromResId checks that the image came from R.mipmap.play rather than only that
        // some drawable is set.
        assertEquals(R.mipmap.play, shadowOf(((ImageView) event.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
    }
}
