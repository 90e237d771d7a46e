/*
 * Function0 used as a lazy initializer that returns a repository's SharedPreferences when first
 * asked. The mode selects the repository type and the file name, and owner must be that repository
 * or the cast throws ClassCastException.
 */
package androidx.lifecycle;

import android.content.Context;

import app.data.repository.OutageRepository;
import app.deficit.DeficitRepository;
import kotlin.jvm.functions.Function0;

/**
 * Lazy initializers chosen by mode. 4: the "aguas_prefs" preferences of OutageRepository; 6: the
 * "deficit_prefs" preferences of DeficitRepository.
 */
public final class PreferencesInitializer implements Function0<Object> {

    public final int mode;
    public final Object owner;

    public PreferencesInitializer(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        if (mode == 4) {
            return ((OutageRepository) owner).context.getSharedPreferences("aguas_prefs", Context.MODE_PRIVATE);
        }
        if (mode == 6) {
            return ((DeficitRepository) owner).context.getSharedPreferences("deficit_prefs", Context.MODE_PRIVATE);
        }
        // Any other mode yields null rather than throwing.
        return null;
    }
}
