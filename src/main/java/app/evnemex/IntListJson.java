/*
 * Room converters that store an ArrayList<Integer> as a JSON text column with Gson and read it
 * back; null maps to null both ways, while an empty list becomes "[]".
 */
package app.evnemex;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class IntListJson {
    @TypeConverter
    public static String toJson(ArrayList<Integer> value) {
        if (value == null)
            return null;
        else
            return new Gson().toJson(value, new TypeToken<ArrayList<Integer>>(){}.getType());
    }

    @TypeConverter
    public static ArrayList<Integer> fromJson(String value) {
        if (value == null)
            return null;
        else
            return new Gson().fromJson(value, new TypeToken<ArrayList<Integer>>(){}.getType());
    }
}
