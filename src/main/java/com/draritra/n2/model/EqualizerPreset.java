/*
 * Serializable equalizer preset mapping band index to level, convertible to and from a JSON object
 * with keys current_preset, current_preset_name and bands, each band being an object with band and
 * band_level. fromJson and toJson use the same key names, so a preset written by toJson or
 * buildJsonFromEqualizer can be read back by fromJson. buildJsonFromEqualizer produces that JSON
 * directly from an Android Equalizer without creating a preset object.
 */
package com.draritra.n2.model;

import android.media.audiofx.Equalizer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EqualizerPreset implements Serializable {
    private int presetId;
    private String presetName = "";
    /**
     * Iteration order of this HashMap, not band number, decides the order of bands in toJson
     * output.
     */
    private Map<Integer, Integer> bandLevels = new HashMap<>();

    public EqualizerPreset() {
    }

    /**
     * Returns null for null or empty text; otherwise always returns a preset, even when parsing
     * fails, keeping whatever was set before the failure. For example, a document with
     * current_preset but no current_preset_name yields a preset with only the id set and no bands,
     * and a top-level JSON array fails the cast and yields a preset with default values.
     */
    public static EqualizerPreset fromJson(String content) {
        if (content != null && !content.isEmpty()) {
            EqualizerPreset model = new EqualizerPreset();
            try {
                Object object = new JSONTokener(content).nextValue();
                JSONObject jsonObject = (JSONObject) object;
                model.setPresetId(jsonObject.getInt("current_preset"));
                model.setPresetName(jsonObject.getString("current_preset_name"));
                JSONArray array = jsonObject.getJSONArray("bands");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject bandObject = (JSONObject) array.get(i);
                    // A repeated band index overwrites the earlier level.
                    model.bandLevels.put(bandObject.getInt("band"), bandObject.getInt("band_level"));
                }
            } catch (Exception e) {
                //ignore

            }
            return model;
        }
        return null;
    }

    /**
     * Returns empty text when the map is null or empty, so a preset without bands is not written
     * at all, even if it has an id and name.
     */
    public String toJson(){
        if (bandLevels != null && bandLevels.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            for(Integer bandId : bandLevels.keySet()){
                JSONObject bandObject = new JSONObject();
                try {
                    bandObject.put("band", bandId);
                    bandObject.put("band_level", bandLevels.get(bandId));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Skips a band whose put fails instead of writing a half-filled object.
                    continue;
                }
                array.put(bandObject);
            }
            try {
                jsonObject.put("bands", array);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("current_preset", presetId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("current_preset_name", presetName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        return "";
    }

    public int getPresetId() {
        return presetId;
    }

    public void setPresetId(int presetId) {
        this.presetId = presetId;
    }

    public Map<Integer, Integer> getBandLevels() {
        return bandLevels;
    }

    public void setBandLevels(Map<Integer, Integer> bandLevels) {
        this.bandLevels = bandLevels;
    }

    public void setBandLevel(int band, int level){
        bandLevels.put(band, level);
    }

    /**
     * Unboxes the map value, so asking for a band with no stored level throws
     * NullPointerException.
     */
    public int getBandLevel(int band){
        return bandLevels.get(band);
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    /**
     * Writes each band's level shifted up by half the equalizer's level range, which makes the
     * values non-negative when the range is symmetric: with a range of -1500 to 1500 the shift is
     * 1500, so a band at -300 is written as 1200. When presetId is -2, every band is written as
     * 1500 instead. A null equalizer gives empty text.
     */
    public static String buildJsonFromEqualizer(int presetId, String presetName, Equalizer equalizer){
        if(equalizer != null) {
            JSONObject jsonObject = new JSONObject();
            JSONArray bandLevels = new JSONArray();
            final short minEQLevel = equalizer.getBandLevelRange()[0];
            final short maxEQLevel = equalizer.getBandLevelRange()[1];
            for (short i = 0; i < equalizer.getNumberOfBands(); i++) {
                JSONObject bandObject = new JSONObject();
                try {
                    bandObject.put("band", i);
                    if(presetId == -2){
                        bandObject.put("band_level", 1500);
                    }
                    else {
                        bandObject.put("band_level", equalizer.getBandLevel(i) + (maxEQLevel - minEQLevel) / 2);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                bandLevels.put(bandObject);
            }
            try {
                jsonObject.put("bands", bandLevels);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("current_preset", presetId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("current_preset_name", presetName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        return "";
    }
}
