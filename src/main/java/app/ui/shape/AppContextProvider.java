package app.ui.shape;

import android.content.Context;

import com.jaldaren.app.JaldaRenApp;

/**
 * The application context for code that has no Context of its own.
 */
public final class AppContextProvider {

    public static Context get() {
        return JaldaRenApp.instance;
    }

    public static Context getAppContext() {
        return JaldaRenApp.instance;
    }
}
