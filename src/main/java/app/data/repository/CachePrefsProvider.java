package app.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

public final class CachePrefsProvider extends y5.h_2 implements x5.a_2 {
    // 0 opens the chat cache, anything else the circuit states
    public final int mode;
    public final DataRepository repository;

    public CachePrefsProvider(DataRepository repository, int mode) {
        super(0);
        this.mode = mode;
        this.repository = repository;
    }

    public final SharedPreferences createPrefs() {
        Context appContext = repository.appContext;
        // Returns null instead of throwing while the repository has no application context.
        switch (mode) {
            case 0:
                return appContext != null ? appContext.getSharedPreferences("chat_cache", 0) : null;
            default:
                return appContext != null ? appContext.getSharedPreferences("circuit_states", 0) : null;
        }
    }

    @Override
    public final Object c() {
        return createPrefs();
    }
}
