/*
 * Handles clicks for the flashlight SOS screen and picks the action from the kind number given at
 * construction: 0 closes the activity, 2 sends the typed text as Morse with the flash, and any
 * other value toggles the SOS pattern. Before it touches the torch it checks the camera
 * permission, and if that is missing it asks for it through the activity's permission launcher.
 * Morse sending reads the activity's sosThread and sosButton and refuses to start while the SOS
 * thread is alive. It then gives a symbol list to a player thread, stores that thread in the
 * activity's morseThread and rebinds the same button to a stop listener.
 */
package app.flashlight;

import android.content.pm.PackageManager;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.linterna.LinternaSosActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import app.ui.adapters.ItemClickListener;

import collections.ListOps;

import androidx.core.content.ContextCompat;

import app.solar.MorseCode;

import com.jaldaren.app.util.Checks;

import app.util.text.StringUtils;

public final class SosClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick and stays fixed for the instance, so one class covers several
     * click actions.
     */
    public final int kind;
    public final LinternaSosActivity activity;

    public SosClickListener(LinternaSosActivity linternaSosActivity, int i) {
        this.kind = i;
        this.activity = linternaSosActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean z;
        LinternaSosActivity linternaSosActivity = this.activity;
        switch (this.kind) {
            case 0:
                linternaSosActivity.finish();
                return;
            case 1:
                // Without camera permission the torch cannot be driven, so permission is requested
                // instead of toggling.
                if (ContextCompat.checkSelfPermission(linternaSosActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    linternaSosActivity.toggleSos();
                    return;
                } else {
                    linternaSosActivity.permissionLauncher.launch("android.permission.CAMERA");
                    return;
                }
            case 2:
                // A null Editable counts as empty text, and after trimming, input made only of
                // whitespace also counts as empty and gets the 'write a message first' toast.
                Editable text = ((TextInputEditText) linternaSosActivity.findViewById(R.id.etMorse)).getText();
                String raw = text != null ? text.toString() : null;
                String obj = StringUtils.trim(raw == null ? "" : raw).toString();
                if (obj.length() == 0) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    Toast.makeText(linternaSosActivity, "Escribe un mensaje primero.", Toast.LENGTH_SHORT).show();
                } else {
                    if (ContextCompat.checkSelfPermission(linternaSosActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        z = true;
                    } else {
                        z = false;
                    }
                    // Without permission the user gets both a toast and the permission request,
                    // and nothing is sent on this tap.
                    if (!z) {
                        Toast.makeText(linternaSosActivity, "Se necesita permiso de cámara para el flash.", Toast.LENGTH_SHORT).show();
                        linternaSosActivity.permissionLauncher.launch("android.permission.CAMERA");
                    } else {
                        MaterialButton materialButton = linternaSosActivity.sosButton;
                        // With no sosButton the method returns without any message.
                        if (materialButton != null) {
                            String str = "El mensaje no contiene letras ni números.";
                            Thread thread = linternaSosActivity.sosThread;
                            // Sending is allowed only when no SOS thread exists or it has
                            // finished; otherwise str switches to the 'stop the SOS' toast shown
                            // below.
                            if (thread == null || !thread.isAlive()) {
                                Map map = MorseCode.table;
                                // Readable Morse text: letters separated by one space, words by three
                                StringBuilder builder = new StringBuilder();
                                // Locale.ROOT keeps the uppercasing independent of the device
                                // language, so a given letter always produces the same lookup key.
                                String upper = obj.toUpperCase(Locale.ROOT);
                                boolean first = true;
                                for (int i2 = 0; i2 < upper.length(); i2++) {
                                    char charAt = upper.charAt(i2);
                                    // Each space adds three spaces and characters missing from the
                                    // table are dropped; every known character after the first
                                    // also gets one leading space, so two words produce four
                                    // spaces between them in this text.
                                    if (charAt == ' ') {
                                        builder.append("   ");
                                    } else if (map.containsKey(Character.valueOf(charAt))) {
                                        if (!first) {
                                            builder.append(" ");
                                        }
                                        builder.append((String) map.get(Character.valueOf(charAt)));
                                        first = false;
                                    }
                                }
                                String encode = builder.toString();
                                TextView textView = (TextView) linternaSosActivity.findViewById(R.id.tvCodigoMorse);
                                // Trimming removes spaces left by an unknown word at either end,
                                // e.g. "? A" starts the builder with three spaces.
                                textView.setText("Morse: " + StringUtils.trim(encode).toString());
                                // Builds the player's timeline, where each element is '.', '-' or
                                // a ' ' pause slot. Every symbol is followed by one space, a
                                // letter after another letter gets three more (four in all), and a
                                // space in the text adds seven, giving eight after a word's last
                                // symbol.
                                ArrayList arrayList = new ArrayList();
                                String upper2 = obj.toUpperCase(Locale.ROOT);
                                for (int i2 = 0; i2 < upper2.length(); i2++) {
                                    char charAt = upper2.charAt(i2);
                                    if (charAt == ' ') {
                                        for (int i4 = 0; i4 < 7; i4++) {
                                            arrayList.add(Character.valueOf(' '));
                                        }
                                    } else if (map.containsKey(Character.valueOf(charAt))) {
                                        // Looking two elements back skips the space that every
                                        // symbol leaves behind. If that element is also a space, a
                                        // word gap already comes before this letter and no letter
                                        // gap is added; with fewer than two elements this is the
                                        // first letter and gets none.
                                        if (arrayList.size() >= 2 && ((Character) arrayList.get(arrayList.size() - 2)).charValue() != ' ') {
                                            for (int i4 = 0; i4 < 3; i4++) {
                                                arrayList.add(Character.valueOf(' '));
                                            }
                                        }
                                        Object obj3 = map.get(Character.valueOf(charAt));
                                        // The key was just checked with containsKey, so this fails
                                        // only if the table maps that key to null.
                                        Checks.checkNotNull(obj3);
                                        String str2 = (String) obj3;
                                        for (int i4 = 0; i4 < str2.length(); i4++) {
                                            char charAt2 = str2.charAt(i4);
                                            // Any code character other than '.' becomes '-'; for
                                            // example a code ".-" adds '.', ' ', '-', ' '.
                                            arrayList.add(Character.valueOf(charAt2 == '.' ? '.' : '-'));
                                            arrayList.add(Character.valueOf(' '));
                                        }
                                    }
                                }
                                // The list stays empty only when the text has no space and no
                                // character found in the table; the method then falls through to
                                // the 'no letters or numbers' toast held in str.
                                if (!arrayList.isEmpty()) {
                                    materialButton.setText("Enviando... (toca para detener)");
                                    Thread thread2 = new Thread(new androidx.emoji2.text.MorseTimelinePlayer(arrayList, linternaSosActivity, materialButton, 6));
                                    thread2.start();
                                    // The player thread is stored in morseThread, a different
                                    // field from the sosThread that the check above reads.
                                    linternaSosActivity.morseThread = thread2;
                                    // This replaces the current listener on the button, so a tap
                                    // while sending goes to ItemClickListener kind 8, matching the
                                    // 'tap to stop' label.
                                    materialButton.setOnClickListener(new ItemClickListener(linternaSosActivity, 8, materialButton));
                                    return;
                                }
                            } else {
                                str = "Detén el SOS para enviar Morse.";
                            }
                            Toast.makeText(linternaSosActivity, str, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                return;
            default:
                // The default case repeats case 1: it toggles SOS when the permission is held and
                // requests it otherwise.
                if (ContextCompat.checkSelfPermission(linternaSosActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    linternaSosActivity.toggleSos();
                    return;
                } else {
                    linternaSosActivity.permissionLauncher.launch("android.permission.CAMERA");
                    return;
                }
        }
    }
}
