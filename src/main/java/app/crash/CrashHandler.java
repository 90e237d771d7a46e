package app.crash;

import android.util.Log;

import com.jaldaren.app.JaldaRenApp;

/**
 * Default uncaught-exception handler that only logs the error under the tag "DondeHayLuz".
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	@Override
	public final void uncaughtException(Thread thread, Throwable error) {
		JaldaRenApp instance = JaldaRenApp.instance;
		Log.e("DondeHayLuz", "Crash no capturado", error);
	}
}
