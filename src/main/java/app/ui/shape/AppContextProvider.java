package app.ui.shape;

import android.content.Context;

import com.jaldaren.app.JaldaRenApp;

/** The application context, for code that has none at hand. */
public final class AppContextProvider {

    private AppContextProvider() {
    }

    public static Context getAppContext() {
        return JaldaRenApp.instance;
    }
}
