package logging;

import android.content.Context;
import android.content.SharedPreferences;

import com.evridex.thorsmart.MainApplication;

/**
 * Keeps the offset where the next log line goes, in the app's preferences, so that it survives a
 * restart.
 */
public class LogPositionStore {
    private static final String PREFS_NAME = "log_position";
    private static final String KEY_POSITION = "position";
    private static final LogPositionStore INSTANCE = new LogPositionStore();

    public static LogPositionStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        // Needs MainApplication.onCreate to have run first. Before that, getInstance() is null.
        return MainApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public long getPosition() {
        // Returns 0 when no position was ever stored, so writing starts at the beginning.
        return preferences().getLong(KEY_POSITION, 0);
    }

    public void setPosition(long position) {
        // apply() writes to disk in the background. getPosition() in this process sees the new
        // value right away.
        preferences().edit().putLong(KEY_POSITION, position).apply();
    }
}
