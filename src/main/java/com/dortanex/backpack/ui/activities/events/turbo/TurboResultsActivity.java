/*
 * Shows the saved score with a sparkle animation. OK clears the stored points and question number,
 * so the next start begins at the first question. On the first finish it also sets "played" and
 * shows an information dialog before closing; after a replay it closes at once.
 */
package com.dortanex.backpack.ui.activities.events.turbo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.dortanex.backpack.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class TurboResultsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turbo_results);

        LottieAnimationView animationView = findViewById(R.id.lottieView);
        animationView.setAnimation("sparkle_burst.json");
        animationView.playAnimation();

        ((TextView) findViewById(R.id.points)).setText(String.valueOf(getSharedPreferences("turbo_quiz", Context.MODE_PRIVATE).getInt("points", 0)));
    }

    public void onOkClick(View view) {

        // Read before the resets below, so the first-finish check sees the value from before this
        // tap.
        boolean played = getSharedPreferences("turbo_quiz", Context.MODE_PRIVATE).getBoolean("played", false);

        getSharedPreferences("turbo_quiz", MODE_PRIVATE).edit().putInt("points", 0).apply();
        getSharedPreferences("turbo_quiz", Context.MODE_PRIVATE).edit().putInt("question_number", 0).apply();

        // The dialog appears only the first time. The activity closes only when its button is
        // pressed.
        if(!played) {
            getSharedPreferences("turbo_quiz", Context.MODE_PRIVATE).edit().putBoolean("played", true).apply();

            MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this);
            alertDialog.setTitle("Information");
            alertDialog.setMessage("If you want to find the answers for incorrectly answered questions you can play this event again");
            alertDialog.setPositiveButton("Understood", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alertDialog.create().show();
        }else{
            finish();
        }
    }
}
