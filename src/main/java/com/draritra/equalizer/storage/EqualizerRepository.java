/*
 * Maps stored presets to EqualizerPreset objects and saves a preset by replacing any stored preset
 * with the same name. Reads close both the cursor and the connection before returning.
 */
package com.draritra.equalizer.storage;

import android.content.Context;
import android.database.Cursor;

import com.draritra.n2.model.EqualizerPreset;

import java.util.ArrayList;
import java.util.List;

public class EqualizerRepository {

    private final Context context;
    private EqualizerDatabase database;


    public EqualizerRepository(Context context) {
        this.context = context;
        if (this.database == null) {
            this.database = new EqualizerDatabase(context);
        }
        // Leaves the store closed after construction; later calls reopen it through getDatabase.
        getDatabase().closeAll();
    }

    public synchronized EqualizerDatabase getDatabase() {
        if (this.database == null) {
            this.database = new EqualizerDatabase(this.context);
        }
        return this.database;
    }


    /**
     * Each preset is rebuilt from its JSON column alone, and the name column is read but not used.
     * A parse error ends the loop, and the presets read so far are returned.
     */
    public List<EqualizerPreset> getAllPresets() {
        List<EqualizerPreset> result = new ArrayList<>();
        Cursor cursor = this.getDatabase().queryAll();
        try {
            if (cursor != null) {
                if (cursor.getCount() >= 0) {
                    while (!cursor.isAfterLast()) {
                        String presetName = cursor.getString(cursor.getColumnIndex("name"));
                        String presetJson = cursor.getString(cursor.getColumnIndex("json"));
                        result.add(EqualizerPreset.fromJson(presetJson));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        this.getDatabase().closeDatabase();
        return result;
    }

    /**
     * Deleting before inserting keeps one row per name; presets with an empty name are not stored.
     * Returns -1 in every case.
     */
    public long savePreset(EqualizerPreset preset) {
        if (preset != null && !preset.getPresetName().isEmpty()) {
            try {
                deletePreset(preset.getPresetName());
                this.getDatabase().insertPreset(preset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public void deletePreset(String presetName) {
        try {
            if (presetName != null) {
                this.getDatabase().deleteByName(presetName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
