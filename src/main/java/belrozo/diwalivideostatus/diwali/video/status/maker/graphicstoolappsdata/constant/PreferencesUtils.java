/*
 * Wraps one private SharedPreferences file named after the package. getInstance builds a new
 * wrapper on each call, so all instances read and write the same stored values but keep no state
 * of their own.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker.graphicstoolappsdata.constant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences.
 */
public class PreferencesUtils {

    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    /**
     * Returns "" when the key is unset.
     */
    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        // apply writes to disk in the background, while the new value is visible to getPrefString
        // right away.
        preferences.edit().putString(key, value).apply();
    }
}
