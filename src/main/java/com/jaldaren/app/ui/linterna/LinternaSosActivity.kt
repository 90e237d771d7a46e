/*
 * Screen that finds the first camera reporting a flash unit and blinks it from background threads
 * held in sosThread and morseThread. toggleSos starts or stops the SOS thread and refuses to act
 * while a Morse thread is alive. stopFlashing interrupts both threads, clears them and posts a
 * final task to the UI thread, and onPause and onDestroy both call it, so blinking ends whenever
 * the screen leaves the foreground. The screen also shows a Morse reference table as text, and
 * vibrate gives haptic pulses of a given length.
 */
package com.jaldaren.app.ui.linterna

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.widget.TextView
import android.widget.Toast
import app.inputconnection.ActionCallback
import com.jaldaren.app.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import androidx.appcompat.app.AppCompatActivity
import app.compat.NotificationChannels
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.flashlight.SosClickListener
import app.flashlight.TorchBlinkTask

class LinternaSosActivity : AppCompatActivity() {

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    @JvmField val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(), ActionCallback(5, this) as ActivityResultCallback<Boolean>
    )

    @JvmField var cameraManager: CameraManager? = null
    @JvmField var flashCameraId: String? = null
    @JvmField var sosThread: Thread? = null
    @JvmField var morseThread: Thread? = null
    @JvmField var sosButton: MaterialButton? = null

    /**
     * If a live SOS thread exists, this stops it through stopFlashing and resets the label;
     * otherwise it starts and stores a new TorchBlinkTask thread. It returns at once if onCreate
     * has not yet set sosButton.
     */
    fun toggleSos() {
        val button = sosButton ?: return
        if (morseThread != null && morseThread!!.isAlive) {
            Toast.makeText(this, "Detén primero el envío Morse.", Toast.LENGTH_SHORT).show()
            return
        }
        if (sosThread != null && sosThread!!.isAlive) {
            stopFlashing()
            button.text = "Encender SOS"
        } else {
            button.text = "Apagar SOS"
            val thread = Thread(TorchBlinkTask(this, 1))
            thread.start()
            sosThread = thread
        }
    }

    /**
     * Thread.interrupt only asks the blink loops to end. The references are cleared at once so
     * toggleSos treats SOS as off, and the closing TorchBlinkTask runs on the UI thread.
     */
    fun stopFlashing() {
        sosThread?.interrupt()
        sosThread = null
        morseThread?.interrupt()
        morseThread = null
        runOnUiThread(TorchBlinkTask(this, 0))
    }

    /**
     * Duration is in milliseconds. Devices without a vibrator return at once, API 26+ uses the
     * VibrationEffect from createVibrationEffect and older ones use the long overload, and any
     * exception is swallowed so callers never fail here.
     */
    fun vibrate(duration: Long) {
        try {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (!vibrator.hasVibrator()) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(NotificationChannels.createVibrationEffect(duration))
            } else {
                vibrator.vibrate(duration)
            }
        } catch (e: Exception) { }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_linterna_sos)

        val toolBar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolBar.setNavigationOnClickListener(SosClickListener(this, 0))

        sosButton = findViewById<MaterialButton>(R.id.btnSos)
        val tvReferencia = findViewById<TextView>(R.id.tvReferencia)
        tvReferencia.text = "A .-    B -...   C -.-.   D -..    E .      F ..-.\nG --.   H ....   I ..     J .---   K -.-    L .-..\nM --    N -.     O ---    P .--.   Q --.-   R .-.\nS ...   T -      U ..-    V ...-   W .--    X -..-\nY -.--  Z --..\n0 ----- 1 .---- 2 ..--- 3 ...-- 4 ....-\n5 ..... 6 -.... 7 --... 8 ---.. 9 ----."

        val manager = getSystemService(CAMERA_SERVICE) as CameraManager
        cameraManager = manager
        // Picks the first camera whose FLASH_INFO_AVAILABLE is true; any exception from the camera
        // service leaves flashCameraId null.
        flashCameraId = try {
            manager.cameraIdList?.firstOrNull { id ->
                cameraManager?.getCameraCharacteristics(id)?.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
            }
        } catch (e: Exception) { null }

        // Without a flash only the SOS button is disabled; the Morse send button still gets its
        // listener.
        if (flashCameraId == null) {
            Toast.makeText(this, "Tu teléfono no tiene flash.", Toast.LENGTH_LONG).show()
            sosButton?.isEnabled = false
        }

        sosButton?.setOnClickListener(SosClickListener(this, 1))
        findViewById<MaterialButton>(R.id.btnEnviarMorse).setOnClickListener(SosClickListener(this, 2))
    }

    override fun onDestroy() {
        super.onDestroy()
        stopFlashing()
    }

    /**
     * Stopping here ends any blinking as soon as the screen is no longer in the foreground.
     */
    override fun onPause() {
        super.onPause()
        stopFlashing()
    }
}
