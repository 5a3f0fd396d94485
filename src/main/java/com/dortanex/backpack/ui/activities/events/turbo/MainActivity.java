/*
 * Runs a four-choice quiz whose questions come from a JSON asset chosen by the user's standard,
 * keeping progress in the "turbo_quiz" preferences shared with the event details screen. onCreate
 * restores the index, points and played flag and wires the four answer cards. It then loads the
 * first user asynchronously, fills questionList through getJson and shows the saved question
 * through getQuestion. checkAnswer, getNextQuestion and getPreviousQuestion move the index i,
 * persist it as "question_number" and redraw; running past the last question hands over to
 * TurboResultsActivity. The played flag separates a first run, where every answer advances and
 * only correct ones score, from a replay, where only a correct answer advances and previous/next
 * buttons are shown.
 */
package com.dortanex.backpack.ui.activities.events.turbo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dortanex.backpack.R;
import com.dortanex.backpack.model.Question;
import com.dortanex.backpack.room.UserDatabase;
import com.dortanex.backpack.room.UserEntity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.dmoral.toasty.Toasty;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Filled by getJson (appended, never cleared) and indexed by i in getQuestion.
     */
    private List<Question> questionList = new ArrayList<>();
    private CardView a1, a2, a3, a4;
    private FloatingActionButton fab;
    private TextView a1_text, a2_text, a3_text, a4_text, question_text;
    private Animation scale_up, scale_down;
    private int i;
    /**
     * selected_answer holds the text of the last clicked choice and correct_answer the current
     * question's answer; checkAnswer compares them as strings.
     */
    private String selected_answer, correct_answer;
    private int points;
    private boolean played;
    /**
     * Captured in onSubscribe and disposed in onDestroy so the user query is dropped if the screen
     * closes first.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_turbo);

        a1 = findViewById(R.id.a1);
        a2 = findViewById(R.id.a2);
        a3 = findViewById(R.id.a3);
        a4 = findViewById(R.id.a4);
        question_text = findViewById(R.id.question);
        fab = findViewById(R.id.fab);
        a1_text = findViewById(R.id.a1_text);
        a2_text = findViewById(R.id.a2_text);
        a3_text = findViewById(R.id.a3_text);
        a4_text = findViewById(R.id.a4_text);
        scale_up = AnimationUtils.loadAnimation(this, R.anim.scale_up);
        scale_down = AnimationUtils.loadAnimation(this, R.anim.scale_down);

        // Restores progress so a reopened quiz resumes at the stored question with the stored
        // score.
        i = getSharedPreferences("turbo_quiz", MODE_PRIVATE).getInt("question_number", 0);
        points=getSharedPreferences("turbo_quiz", MODE_PRIVATE).getInt("points", 0);
        played = getSharedPreferences("turbo_quiz", MODE_PRIVATE).getBoolean("played", false);

        // Previous and next navigation is offered only on a replay.
        if(played){
            findViewById(R.id.previous).setVisibility(View.VISIBLE);
            findViewById(R.id.next).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.previous).setVisibility(View.GONE);
            findViewById(R.id.next).setVisibility(View.GONE);
        }

        // Each card click enables the fab, hides the other three check marks, shows its own and
        // records its text as the selection; the a2, a3 and a4 handlers follow the same pattern.
        a1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getQuestion disables the fab for every new question, so it becomes usable only
                // once a choice is picked.
                if (!fab.isEnabled()) {
                    fab.setEnabled(true);
                }

                if (findViewById(R.id.a2_check).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.a2_check).setVisibility(View.INVISIBLE);
                }
                if (findViewById(R.id.a3_check).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.a3_check).setVisibility(View.INVISIBLE);
                }
                if (findViewById(R.id.a4_check).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.a4_check).setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.a1_check).setVisibility(View.VISIBLE);

                selected_answer = a1_text.getText().toString();
            }
        });

        a2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!fab.isEnabled()) {
                    fab.setEnabled(true);
                }

                if (findViewById(R.id.a1_check).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.a1_check).setVisibility(View.INVISIBLE);
                }
                if (findViewById(R.id.a3_check).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.a3_check).setVisibility(View.INVISIBLE);
                }
                if (findViewById(R.id.a4_check).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.a4_check).setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.a2_check).setVisibility(View.VISIBLE);

                selected_answer = a2_text.getText().toString();
            }
        });

        a3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!fab.isEnabled()) {
                    fab.setEnabled(true);
                }

                if (findViewById(R.id.a1_check).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.a1_check).setVisibility(View.INVISIBLE);
                }
                if (findViewById(R.id.a2_check).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.a2_check).setVisibility(View.INVISIBLE);
                }
                if (findViewById(R.id.a4_check).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.a4_check).setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.a3_check).setVisibility(View.VISIBLE);

                selected_answer = a3_text.getText().toString();
            }
        });

        a4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!fab.isEnabled()) {
                    fab.setEnabled(true);
                }

                if (findViewById(R.id.a1_check).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.a1_check).setVisibility(View.INVISIBLE);
                }
                if (findViewById(R.id.a2_check).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.a2_check).setVisibility(View.INVISIBLE);
                }
                if (findViewById(R.id.a3_check).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.a3_check).setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.a4_check).setVisibility(View.VISIBLE);

                selected_answer = a4_text.getText().toString();
            }
        });


        // questionList stays empty until this callback runs, so getQuestion must be called only
        // after getJson has filled it here.
        UserDatabase.getInstance(this)
                .userDao()
                .getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<UserEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(List<UserEntity> userEntities) {

                        String academic = userEntities.get(0).getAcademic();
                        //School Student/Standard 9th
                        String[] splits = academic.split("/");

                        // Standards 9th and 10th use one asset; any other standard, such as
                        // "Standard 11th", uses the 11th/12th asset.
                        if(splits[1].equals("Standard 9th") || splits[1].equals("Standard 10th") ){
                            getJson("questions_9th_10th.json");
                        }else{
                            getJson("questions_11th_12th.json");
                        }

                        // Uses the restored index, so a resumed quiz reopens at the saved
                        // question.
                        getQuestion(i);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    /**
     * Draws question i and sets navigation limits: previous is disabled at index 0 and next at the
     * last index, for example index 9 of a 10-question list.
     */
    private void getQuestion(int i) {

        if (i == 0) {
            findViewById(R.id.previous).setEnabled(false);
        } else {
            findViewById(R.id.previous).setEnabled(true);
        }

        if (i == questionList.size() - 1) {
            findViewById(R.id.next).setEnabled(false);
        } else {
            findViewById(R.id.next).setEnabled(true);
        }

        Question question = questionList.get(i);

        question_text.setText(question.getQuestion());

        a1_text.setText(question.getChoice1());
        a2_text.setText(question.getChoice2());
        a3_text.setText(question.getChoice3());
        a4_text.setText(question.getChoice4());

        correct_answer = question.getAnswer();

        // Disables the fab and clears every check mark so the previous question's selection is not
        // shown on the new one.
        if (fab.isEnabled()) {
            fab.setEnabled(false);
        }

        if (findViewById(R.id.a1_check).getVisibility() == View.VISIBLE) {
            findViewById(R.id.a1_check).setVisibility(View.INVISIBLE);
        }
        if (findViewById(R.id.a2_check).getVisibility() == View.VISIBLE) {
            findViewById(R.id.a2_check).setVisibility(View.INVISIBLE);
        }
        if (findViewById(R.id.a3_check).getVisibility() == View.VISIBLE) {
            findViewById(R.id.a3_check).setVisibility(View.INVISIBLE);
        }
        if (findViewById(R.id.a4_check).getVisibility() == View.VISIBLE) {
            findViewById(R.id.a4_check).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. It then
     * expects an object with a "questions" array whose entries carry "question", "correct_answer"
     * and an "answers" array. Any failure is printed, and parsing stops at the failing entry,
     * keeping entries already added.
     */
    private void getJson(String fileName) {

        String json = null;
        try {
            InputStream inputStream = getAssets().open(fileName);

            int size = inputStream.available();

            byte[] buffer = new byte[size];

            inputStream.read(buffer);

            inputStream.close();

            json = new String(buffer, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("questions");

            for (int i = 0; i < array.length(); i++) {

                JSONObject object = array.getJSONObject(i);
                String question = object.getString("question");
                String answer = object.getString("correct_answer");
                JSONArray options = object.getJSONArray("answers");
                Question question_entry = new Question();
                question_entry.setQuestion(question);
                question_entry.setAnswer(answer);

                // The first four answers become the choices; toString lets non-string JSON items
                // appear as text.
                question_entry.setChoice1(options.get(0).toString());
                question_entry.setChoice2(options.get(1).toString());
                question_entry.setChoice3(options.get(2).toString());
                question_entry.setChoice4(options.get(3).toString());

                questionList.add(question_entry);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On a replay, a correct answer adds a point and advances, while a wrong one only shows a
     * toast and keeps the question. On a first run, every answer advances and only a correct one
     * scores; this branch never writes "played".
     */
    public void checkAnswer(View v) {

        if(played) {

            if (selected_answer.equals(correct_answer)) {
                i++;
                points++;

                // Writing and then reading back keeps the field equal to the stored value; apply
                // updates the in-memory preferences at once.
                getSharedPreferences("turbo_quiz", MODE_PRIVATE).edit().putInt("points", points).apply();
                points=getSharedPreferences("turbo_quiz", MODE_PRIVATE).getInt("points", 0);

                // For example, with 10 questions, a correct answer at i 9 makes i 10, so the
                // results screen opens and "played" is set instead of showing a question.
                if (i < questionList.size()) {
                    getSharedPreferences("turbo_quiz", MODE_PRIVATE).edit().putInt("question_number", i).apply();
                    i = getSharedPreferences("turbo_quiz", MODE_PRIVATE).getInt("question_number", 0);
                    getQuestion(i);
                }else{
                    getSharedPreferences("turbo_quiz", MODE_PRIVATE).edit().putBoolean("played", true).apply();
                    startActivity(new Intent(MainActivity.this, TurboResultsActivity.class));
                    finish();
                }
                // Re-reads the stored index; when the list ended, no new index was written, so i
                // returns to the last saved one, for example 9 rather than 10.
                i = getSharedPreferences("turbo_quiz", MODE_PRIVATE).getInt("question_number", 0);


                Toasty.success(this, "Correct answer", Toast.LENGTH_SHORT, true).show();

            } else {
                Toasty.error(this, "Incorrect answer", Toast.LENGTH_SHORT, true).show();
            }

        }else{

            if (selected_answer.equals(correct_answer)) {
                points++;

                getSharedPreferences("turbo_quiz", MODE_PRIVATE).edit().putInt("points", points).apply();
                points=getSharedPreferences("turbo_quiz", MODE_PRIVATE).getInt("points", 0);
            }

            // Advances whether or not the answer was correct.
            i++;

            if (i < questionList.size()) {
                getSharedPreferences("turbo_quiz", MODE_PRIVATE).edit().putInt("question_number", i).apply();
                i = getSharedPreferences("turbo_quiz", MODE_PRIVATE).getInt("question_number", 0);
                getQuestion(i);
            }else{
                startActivity(new Intent(MainActivity.this, TurboResultsActivity.class));
                finish();
            }
            i = getSharedPreferences("turbo_quiz", MODE_PRIVATE).getInt("question_number", 0);

        }
    }


    /**
     * Skips ahead without scoring; past the last question it marks the quiz as played and leaves
     * the stored index on the last question.
     */
    public void getNextQuestion(View v) {

        i++;

        if (i < questionList.size()) {
            getSharedPreferences("turbo_quiz", MODE_PRIVATE).edit().putInt("question_number", i).apply();
            i = getSharedPreferences("turbo_quiz", MODE_PRIVATE).getInt("question_number", 0);
            getQuestion(i);
        }else{
            getSharedPreferences("turbo_quiz", MODE_PRIVATE).edit().putBoolean("played", true).apply();
        }
        i = getSharedPreferences("turbo_quiz", MODE_PRIVATE).getInt("question_number", 0);
    }

    /**
     * Steps back one question; at index 0 i becomes -1, nothing is saved, and the re-read below
     * restores it to 0.
     */
    public void getPreviousQuestion(View v) {

        i--;

        if (i >= 0) {
            getSharedPreferences("turbo_quiz", MODE_PRIVATE).edit().putInt("question_number", i).apply();
            i = getSharedPreferences("turbo_quiz", MODE_PRIVATE).getInt("question_number", 0);
            getQuestion(i);
        }
        i = getSharedPreferences("turbo_quiz", MODE_PRIVATE).getInt("question_number", 0);
    }
}
