/*
 * Decides where the app goes at launch. With no signed-in Firebase user it opens MainActivity.
 * Otherwise it reads the stored user rows from Room on an IO thread and, back on the main thread,
 * opens the academics form when there are no rows or the first row has no academic value, and
 * opens the dashboard otherwise. Each route calls finish() so that Back does not return to the
 * splash.
 */
package com.dortanex.backpack.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanex.backpack.R;
import com.dortanex.backpack.room.UserDatabase;
import com.dortanex.backpack.room.UserEntity;
import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate and read in onStart, which the platform always calls after onCreate.
     */
    FirebaseAuth mAuth;
    /**
     * Holds the Room query subscription so onStop can cancel it. It stays null when nobody is
     * signed in, because no query is started then.
     */
    Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The check sits in onStart rather than onCreate, so it runs again each time the activity
        // becomes visible.
        if(mAuth.getCurrentUser()!=null) {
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

                            if(!userEntities.isEmpty()) {

                                // Only the first row decides the route. TextUtils.isEmpty treats
                                // null and "" alike, so a user with no saved academic value is
                                // sent to the form.
                                if (TextUtils.isEmpty(userEntities.get(0).getAcademic())) {
                                    startActivity(new Intent(SplashActivity.this, AcademicsDetailsActivity.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
                                    finish();
                                }
                            }
                            else {
                                startActivity(new Intent(SplashActivity.this, AcademicsDetailsActivity.class));
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }else{
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Guards the not-signed-in path, where nothing was subscribed and the field is still null.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
