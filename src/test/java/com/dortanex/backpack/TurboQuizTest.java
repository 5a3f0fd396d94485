/*
 * Exercises the Turbo Quiz event: the event screen's button label and entry rules, answering and
 * moving through the quiz in MainActivity, and TurboResultsActivity. The shared state is the
 * "turbo_quiz" SharedPreferences file with the keys question_number, points and played. Tests
 * write these keys before opening a screen and read them back afterwards. Question assets are
 * parsed here from the same JSON files, so a test can check the shown question and find which card
 * holds the correct answer. openQuiz leads into the quiz from the event screen, tap picks a card
 * by its text, and answer taps a card and then submits with the fab.
 */
package com.dortanex.backpack;

import static com.dortanex.backpack.TestUtil.await;
import static com.dortanex.backpack.TestUtil.click;
import static com.dortanex.backpack.TestUtil.started;
import static com.dortanex.backpack.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.dortanex.backpack.ui.activities.events.EventDetailsActivity;
import com.dortanex.backpack.ui.activities.events.turbo.MainActivity;
import com.dortanex.backpack.ui.activities.events.turbo.TurboResultsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/** The Turbo Quiz event, its quiz and its results. */
@RunWith(RobolectricTestRunner.class)
public class TurboQuizTest {

    /**
     * Card ids, their text views and their check marks are parallel arrays, so index n refers to
     * the same answer slot in all three; tap and the check-mark loop rely on this.
     */
    private static final int[] CARDS = {R.id.a1, R.id.a2, R.id.a3, R.id.a4};
    private static final int[] TEXTS = {R.id.a1_text, R.id.a2_text, R.id.a3_text, R.id.a4_text};
    private static final int[] CHECKS = {R.id.a1_check, R.id.a2_check, R.id.a3_check, R.id.a4_check};

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the preference file the quiz screens use, so commit() writes here are visible to the
     * activities before they are built.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("turbo_quiz", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        TestUtil.reset();
    }

    private ActivityController<EventDetailsActivity> event(String title) {
        // The "title" extra selects the event, and only the "Turbo Quiz" title leads into this
        // quiz in the tests below.
        return Robolectric.buildActivity(EventDetailsActivity.class, new Intent(app, EventDetailsActivity.class).putExtra("title", title)).setup();
    }

    /** Enters the quiz from the event screen as a user of the academic value. */
    private MainActivity openQuiz(String academic) throws InterruptedException {
        TestUtil.saveUser("u", academic);
        EventDetailsActivity event = event("Turbo Quiz").get();
        event.findViewById(R.id.button).performClick();
        MainActivity quiz = Robolectric.buildActivity(MainActivity.class, started(event, MainActivity.class)).setup().get();
        // Returns only once the question view shows non-empty text, so callers start with the
        // first question on screen.
        await(() -> text(quiz, R.id.question).length() > 0);
        return quiz;
    }

    private JSONArray questions(String file) throws Exception {
        try (InputStream in = app.getAssets().open(file)) {
            // The file's "questions" array is the source of truth that each test compares against
            // the UI.
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("questions");
        }
    }

    /** Taps the card that shows the correct answer of the question, or else a wrong one, and returns its place. */
    private static int tap(MainActivity quiz, JSONObject question, boolean correct) throws Exception {
        // With correct true, this picks the first card whose text equals correct_answer; with
        // false, it picks the first card whose text differs. For example, if card 2 holds the
        // correct answer, true returns 2 and false returns 0.
        for (int n = 0; n < 4; n++) {
            if (text(quiz, TEXTS[n]).equals(question.getString("correct_answer")) == correct) {
                quiz.findViewById(CARDS[n]).performClick();
                return n;
            }
        }
        // Reached only when no card matches the request, such as asking for a wrong answer when
        // all four texts equal the correct one.
        throw new AssertionError();
    }

    private static void answer(MainActivity quiz, JSONObject question, boolean correct) throws Exception {
        tap(quiz, question, correct);
        // The fab submits the tapped card, so tap alone only selects it.
        quiz.findViewById(R.id.fab).performClick();
    }

    @Test
    public void eventButtonFollowsProgressAgainOnResume() {
        assertEquals("Start", text(event("Turbo Quiz").get(), R.id.button));
        prefs.edit().putInt("question_number", 3).commit();
        ActivityController<EventDetailsActivity> controller = event("Turbo Quiz");
        // A saved question_number of 3 turns "Start" into "Continue".
        assertEquals("Continue", text(controller.get(), R.id.button));

        prefs.edit().putInt("question_number", 0).putBoolean("played", true).commit();
        // The label is recomputed on resume, not only at creation: position 0 with played set
        // shows "Play again".
        controller.pause().resume();
        assertEquals("Play again", text(controller.get(), R.id.button));
    }

    @Test
    public void entryIsLimitedToSchoolStandardsNinthToTwelfth() throws InterruptedException {
        TestUtil.saveUser("u", "School Student/Standard 10th");
        EventDetailsActivity other = event("Other Event").get();
        other.findViewById(R.id.button).performClick();
        // A title other than Turbo Quiz starts no activity.
        assertNull(shadowOf(other).getNextStartedActivity());

        TestUtil.saveUser("u", "College Student/Undergraduate");
        EventDetailsActivity event = event("Turbo Quiz").get();
        event.findViewById(R.id.button).performClick();
        // The toast is awaited by count, because it is checked only after shownToastCount reaches
        // 1, and later 2.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("This event is only for school students", ShadowToast.getTextOfLatestToast());

        TestUtil.saveUser("u", "School Student/Standard 8th");
        // The same event screen is reused, so the academic value is read again on each click.
        event.findViewById(R.id.button).performClick();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("This event is only for students studying 9th standard and above", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(event).getNextStartedActivity());

        prefs.edit().putInt("question_number", 24).putInt("points", 9).commit();
        openQuiz("School Student/Standard 10th");
        // On a first run, entering the quiz discards stale progress: 24 and 9 both become 0.
        assertEquals(0, prefs.getInt("question_number", -1));
        assertEquals(0, prefs.getInt("points", -1));
    }

    @Test
    public void firstRunScoresCorrectAnswersAndAdvancesOnEvery() throws Exception {
        // Each academic level is paired with the question file it is expected to load.
        String[][] runs = {{"School Student/Standard 10th", "questions_9th_10th.json"}, {"School Student/Standard 11th", "questions_11th_12th.json"}};
        for (String[] run : runs) {
            JSONArray questions = questions(run[1]);
            assertEquals(25, questions.length());
            MainActivity quiz = openQuiz(run[0]);
            assertEquals(View.GONE, quiz.findViewById(R.id.next).getVisibility());
            // On a first run, next is hidden and submit stays disabled until a card is chosen.
            assertFalse(quiz.findViewById(R.id.fab).isEnabled());
            tap(quiz, questions.getJSONObject(0), false);
            int tapped = tap(quiz, questions.getJSONObject(0), true);
            assertTrue(quiz.findViewById(R.id.fab).isEnabled());
            for (int n = 0; n < 4; n++) {
                // After a wrong tap and then a correct tap, only the last-tapped card shows its
                // check.
                assertEquals(n == tapped ? View.VISIBLE : View.INVISIBLE, quiz.findViewById(CHECKS[n]).getVisibility());
            }

            for (int q = 0; q < 25; q++) {
                assertEquals(questions.getJSONObject(q).getString("question"), text(quiz, R.id.question));
                // q % 3 == 0 answers correctly for q = 0, 3, …, 24, which is 9 questions. Every
                // answer advances, correct or not, so the run ends with 9 points.
                answer(quiz, questions.getJSONObject(q), q % 3 == 0);
            }
            started(quiz, TurboResultsActivity.class);
            assertEquals(9, prefs.getInt("points", -1));
            // Clearing the preferences lets the second level start from a fresh first run.
            prefs.edit().clear().commit();
        }
    }

    @Test
    public void replayStaysOnWrongAnswersAndMovesFreely() throws Exception {
        JSONArray questions = questions("questions_9th_10th.json");
        // Setting played puts the quiz into replay mode.
        prefs.edit().putBoolean("played", true).commit();
        MainActivity quiz = openQuiz("School Student/Standard 9th");
        // Previous is disabled on the first question.
        assertFalse(quiz.findViewById(R.id.previous).isEnabled());

        answer(quiz, questions.getJSONObject(0), false);
        // In replay, a wrong answer shows a toast and keeps the same question, so the correct
        // answer to question 0 is still accepted next.
        assertEquals("Incorrect answer", ShadowToast.getTextOfLatestToast());
        answer(quiz, questions.getJSONObject(0), true);
        assertEquals(questions.getJSONObject(1).getString("question"), text(quiz, R.id.question));
        assertEquals(1, prefs.getInt("points", -1));

        quiz.findViewById(R.id.next).performClick();
        quiz.findViewById(R.id.previous).performClick();
        // Next followed by previous returns to question 1.
        assertEquals(questions.getJSONObject(1).getString("question"), text(quiz, R.id.question));
        for (int q = 1; q < 24; q++) {
            quiz.findViewById(R.id.next).performClick();
        }
        // Starting at question 1, 23 taps on next reach question 24, the last one, where next is
        // disabled.
        assertFalse(quiz.findViewById(R.id.next).isEnabled());
        answer(quiz, questions.getJSONObject(24), true);
        started(quiz, TurboResultsActivity.class);
        // The two correct answers, on questions 0 and 24, give 2 points.
        assertEquals(2, prefs.getInt("points", -1));
    }

    @Test
    public void resultsShowPointsAndOkClearsProgress() throws InterruptedException {
        prefs.edit().putInt("points", 7).putInt("question_number", 24).commit();
        TurboResultsActivity results = Robolectric.buildActivity(TurboResultsActivity.class).setup().get();
        assertEquals("7", text(results, R.id.points));
        LottieAnimationView lottie = results.findViewById(R.id.lottieView);
        // Waits for the Lottie animation to report progress above zero.
        await(() -> lottie.getProgress() > 0);
        assertTrue(lottie.getProgress() > 0);

        click(results, "OK");
        assertEquals(0, prefs.getInt("points", -1));
        assertEquals(0, prefs.getInt("question_number", -1));
        // OK zeroes points and question_number and sets played, which makes the event button read
        // "Play again".
        assertTrue(prefs.getBoolean("played", false));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Information", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that finishing after the positive button has taken effect
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isFinishing());

        TurboResultsActivity again = Robolectric.buildActivity(TurboResultsActivity.class).setup().get();
        click(again, "OK");
        assertTrue(again.isFinishing());
        // Once played is already set, OK finishes directly, and the latest dialog is still the
        // earlier one, so no new dialog was shown.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
