/*
 * Room access to the user table: getAll emits all rows once, and insert writes one row, replacing
 * any existing row with the same uid.
 */
package com.dortanex.backpack.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface UserDao {

    @Query("SELECT * FROM user")
    Single<List<UserEntity>> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(UserEntity user);
}
