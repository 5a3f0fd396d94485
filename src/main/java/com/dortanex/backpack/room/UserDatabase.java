/*
 * Builds the Room database on first request and returns that same instance afterwards, exposing
 * the user table through userDao.
 */
package com.dortanex.backpack.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's local database, one instance for the whole process.
 */
@Database(entities = {UserEntity.class}, version = 1, exportSchema = false)
public abstract class UserDatabase extends RoomDatabase {

    private static UserDatabase instance;

    // Synchronized so two threads cannot both build an instance; the application context keeps the
    // singleton from holding on to an activity.
    public static synchronized UserDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), UserDatabase.class, "user_database").build();
        }
        return instance;
    }

    public abstract UserDao userDao();
}
