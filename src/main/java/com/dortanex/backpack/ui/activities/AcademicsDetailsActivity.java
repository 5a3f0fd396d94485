/*
 * Shows a spinner of academic profiles; saveDetails writes a user row keyed by the signed-in uid
 * with the selected item's text, then, once the write completes, opens the dashboard and closes
 * this screen.
 */
package com.dortanex.backpack.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanex.backpack.R;
import com.dortanex.backpack.room.UserDatabase;
import com.dortanex.backpack.room.UserEntity;
import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks for the academic profile, stored as "category/standard" for the signed-in user.
 */
public class AcademicsDetailsActivity extends AppCompatActivity {

    Spinner academic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academics_details);

        academic = findViewById(R.id.academic);
    }

    public void saveDetails(View view) {

        // Needs a signed-in user, or getCurrentUser returns null and this throws; the academic is
        // stored as the selected item's text as is, e.g. "School Student/Standard 10th".
        UserEntity user = new UserEntity(FirebaseAuth.getInstance().getCurrentUser().getUid(), academic.getSelectedItem().toString());

        UserDatabase.getInstance(this)
                .userDao()
                .insert(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        startActivity(new Intent(AcademicsDetailsActivity.this, DashboardActivity.class));
                        // Finishing removes this screen from the back stack, so back from the
                        // dashboard does not return here.
                        finish();
                    }

                    // On failure nothing happens and the user stays on this screen.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
