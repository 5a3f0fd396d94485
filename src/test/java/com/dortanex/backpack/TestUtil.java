package com.dortanex.backpack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortanex.backpack.room.UserDatabase;
import com.dortanex.backpack.room.UserEntity;
import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

public class TestUtil {

    /** Runs the main looper, while the app's Room work runs off it, until done or five seconds pass. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int n = 0; n < 500 && !done.getAsBoolean(); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start the expected one and returns its intent. */
    public static Intent started(Activity activity, Class<? extends Activity> expected) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Signs out and empties the user table, which the process-wide database keeps between tests. */
    public static void reset() {
        FirebaseAuth.getInstance().signOut();
        Completable.fromAction(() -> UserDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()).subscribeOn(Schedulers.io()).blockingAwait();
    }

    public static void saveUser(String uid, String academic) {
        UserDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao().insert(new UserEntity(uid, academic)).subscribeOn(Schedulers.io()).blockingAwait();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows the text, as a user taps a button that has no id. */
    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
