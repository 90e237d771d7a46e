package app.crash;

import android.util.Log;

import com.jaldaren.app.JaldaRenApp;

/**
 * Default uncaught-exception handler that logs the error under the tag "DondeHayLuz"
 * and then hands it to the previously installed handler, which ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public final void uncaughtException(Thread thread, Throwable error) {
		JaldaRenApp instance = JaldaRenApp.instance;
		Log.e("DondeHayLuz", "Crash no capturado", error);
		if (previous != null) {
			previous.uncaughtException(thread, error);
		}
	}
}
