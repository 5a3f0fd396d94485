/*
 * Shows an event's title, description and icon taken from the launching Intent, and labels its
 * single button from quiz progress kept in the "turbo_quiz" preferences. startEvent acts only when
 * the title is "Turbo Quiz". It loads users from the Room database off the main thread and reads
 * the first user's academic string as "category/standard". It opens the quiz screen only for
 * school students in standards 9th to 12th. The "question_number" and "played" keys read here are
 * written by the quiz screen, so the label follows progress made there.
 */
package com.dortanex.backpack.ui.activities.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanex.backpack.R;
import com.dortanex.backpack.room.UserDatabase;
import com.dortanex.backpack.room.UserEntity;
import com.dortanex.backpack.ui.activities.events.turbo.MainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class EventDetailsActivity extends AppCompatActivity {

    TextView title,desc;
    CircleImageView imageView;
    Button button;
    /**
     * Mirrors the "played" preference, while i mirrors "question_number"; both are refreshed in
     * onCreate and onResume and read by startEvent.
     */
    private boolean played;
    private int i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);

        title = findViewById(R.id.eventName);
        desc = findViewById(R.id.details);
        imageView=findViewById(R.id.image);
        button = findViewById(R.id.button);

        title.setText(getIntent().getStringExtra("title"));
        desc.setText(getIntent().getStringExtra("desc"));
        // If the Intent carries no "icon" extra, R.mipmap.play is shown.
        imageView.setImageResource(getIntent().getIntExtra("icon", R.mipmap.play));

        i = getSharedPreferences("turbo_quiz", Context.MODE_PRIVATE).getInt("question_number", 0);
        played = getSharedPreferences("turbo_quiz", Context.MODE_PRIVATE).getBoolean("played", false);

        // Any saved index above 0 shows the continue label whatever played is; at index 0 a
        // finished quiz shows play again and an unplayed one shows start event.
        if(played){

            if(i>0){
                button.setText(R.string.continue_quiz);
            }else{
                button.setText(R.string.play_again);
            }

        }else{

            if(i>0){
                button.setText(R.string.continue_quiz);
            }else{
                button.setText(R.string.start_event);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on every resume so that coming back from the quiz screen, after it saved
        // progress, updates the label.
        i = getSharedPreferences("turbo_quiz", Context.MODE_PRIVATE).getInt("question_number", 0);
        played = getSharedPreferences("turbo_quiz", Context.MODE_PRIVATE).getBoolean("played", false);

        if(played){

            if(i>0){
                button.setText(R.string.continue_quiz);
            }else{
                button.setText(R.string.play_again);
            }

        }else{

            if(i>0){
                button.setText(R.string.continue_quiz);
            }else{
                button.setText(R.string.start_event);
            }
        }
    }


    /**
     * Any title other than "Turbo Quiz" makes this a no-op. The user query runs on the io
     * scheduler, and results are delivered on the main thread so toasts and startActivity can
     * touch the UI.
     */
    public void startEvent(View view){

        if("Turbo Quiz".equals(getIntent().getStringExtra("title"))) {

            UserDatabase.getInstance(this)
                    .userDao()
                    .getAll()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<UserEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(List<UserEntity> userEntities) {

                            // Only the first user row is used; for example "School
                            // Student/Standard 10th" splits into "School Student" and "Standard
                            // 10th", which passes both checks below.
                            String academic = userEntities.get(0).getAcademic();
                            String[] splits = academic.split("/");

                            if (splits[0].equals("School Student")) {
                                if (!splits[1].equals("Standard 9th") && !splits[1].equals("Standard 10th") && !splits[1].equals("Standard 11th") && !splits[1].equals("Standard 12th")) {
                                    Toasty.info(EventDetailsActivity.this, "This event is only for students studying 9th standard and above", Toast.LENGTH_SHORT, true).show();
                                }else{

                                    // When the saved index equals 24, points and question_number
                                    // are set to 0 before launching, so the quiz opens at the
                                    // first question with a zero score.
                                    if (i == 24) {
                                        getSharedPreferences("turbo_quiz", Context.MODE_PRIVATE).edit().putInt("points", 0).apply();
                                        getSharedPreferences("turbo_quiz", Context.MODE_PRIVATE).edit().putInt("question_number", 0).apply();
                                    }

                                    startActivity(new Intent(EventDetailsActivity.this, MainActivity.class));

                                }
                            }else{
                                Toasty.info(EventDetailsActivity.this, "This event is only for school students", Toast.LENGTH_SHORT, true).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Concatenating with "" turns a null message into the text "null"
                            // instead of passing null to makeText.
                            Toast.makeText(EventDetailsActivity.this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
