/*
 * Sign-in screen: signIn starts anonymous Firebase sign-in and, when the task completes, starts
 * SplashActivity and finishes itself, leaving SplashActivity to decide the next screen.
 */
package com.dortanex.backpack.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dortanex.backpack.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Sign-in screen. After signing in it returns to SplashActivity, which routes the user.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void signIn(View view) {

        // Passing the activity scopes the listener to it, so it is removed when the activity
        // stops; onComplete fires on success and on failure alike, so SplashActivity is started
        // either way.
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                startActivity(new Intent(MainActivity.this, SplashActivity.class));
                finish();
            }
        });
    }
}
