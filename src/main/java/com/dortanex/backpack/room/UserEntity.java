package com.dortanex.backpack.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signed-in user's row. academic is stored as "category/standard", e.g. "School
 * Student/Standard 10th".
 */
@Entity(tableName = "user")
public class UserEntity {

    @PrimaryKey
    @NonNull
    private final String uid;
    private final String academic;

    public UserEntity(@NonNull String uid, String academic) {
        this.uid = uid;
        this.academic = academic;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    public String getAcademic() {
        return academic;
    }
}
