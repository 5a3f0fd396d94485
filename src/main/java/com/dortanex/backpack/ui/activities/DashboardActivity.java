/*
 * Shows the dashboard; openTurboQuiz handles a tap by opening EventDetailsActivity with the Turbo
 * Quiz title, its description string and its icon as extras.
 */
package com.dortanex.backpack.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanex.backpack.R;
import com.dortanex.backpack.ui.activities.events.EventDetailsActivity;

/**
 * Lists the events. A tap on one opens EventDetailsActivity with its title, description and
 * icon.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
    }

    public void openTurboQuiz(View view) {

        Intent intent = new Intent(this, EventDetailsActivity.class);
        intent.putExtra("title", "Turbo Quiz");
        intent.putExtra("desc", getString(R.string.turbo_quiz_desc));
        // The icon travels as a resource id int rather than as a drawable.
        intent.putExtra("icon", R.mipmap.play);
        startActivity(intent);
    }
}
