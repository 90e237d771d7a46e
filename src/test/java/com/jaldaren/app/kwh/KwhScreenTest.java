/*
 * Exercises the kWh meter screen, opened from Inicio's drawer. Two readings are entered and
 * Calcular is pressed, and the bill splits the consumption into a base tier and an excess tier,
 * then yearly figures are shown. Each calculation is also stored as a reading in a Room-backed
 * list that can be removed one by one or cleared through a confirm dialog. The readings table is
 * emptied before every test, so row counts start at zero, and list updates that land
 * asynchronously are waited for.
 */
package com.jaldaren.app.kwh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.Phone;
import com.jaldaren.app.JaldaRenApp;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.kwh.KwhActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The kWh meter opened from Inicio's drawer: bill by tiers, stored readings, delete and clear. */
@RunWith(RobolectricTestRunner.class)
public class KwhScreenTest {

    /**
     * Filled in by open() before each test. Both fields point at the activity built for that test.
     */
    private Activity screen;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        JaldaRenApp app = (JaldaRenApp) RuntimeEnvironment.getApplication();
        // deleteAll is a suspend function, so Java calls it inside runBlocking, passing the
        // continuation c. This wipes readings left by earlier tests before the screen loads them.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> app.database.lecturaDao().deleteAll(c));
        // "La Habana" is passed to Inicio before the drawer opens the meter.
        screen = Phone.fromDrawer(Phone.inicio("La Habana"), R.id.nav_kwh, KwhActivity.class).get();
        list = screen.findViewById(R.id.lecturasRecycler);
    }

    private void calcular(String anterior, String actual) {
        ((EditText) screen.findViewById(R.id.lecturaAnteriorInput)).setText(anterior);
        ((EditText) screen.findViewById(R.id.lecturaActualInput)).setText(actual);
        screen.findViewById(R.id.calcularButton).performClick();
        // Draining the main looper lets the click's posted work finish before the summary fields
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int rows() {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void billIsSavedListedAndDeleted() throws InterruptedException {
        // 150 kWh are billed as 100 at 0.33 (33 CUP) plus 50 at 1.07 (53.5 CUP), for 86.5 CUP. The
        // yearly figures are twelve times that: 1,800 kWh and 1,038 CUP.
        calcular("1000", "1150");

        assertEquals(View.VISIBLE, screen.findViewById(R.id.resumenCard).getVisibility());
        assertEquals("150 kWh", text(R.id.consumoKwhText));
        assertEquals("86.5 CUP", text(R.id.costoTotalText));
        assertEquals("100 kWh", text(R.id.kwhBasicoText));
        assertEquals("33 CUP", text(R.id.costoBasicoText));
        assertEquals("50 kWh", text(R.id.kwhExcedenteText));
        assertEquals("53.5 CUP", text(R.id.costoExcedenteText));
        assertEquals("1,800", text(R.id.consumoAnualText));
        assertEquals("1,038 CUP", text(R.id.costoAnualText));

        // The stored row arrives after the summary, so the test waits for the list to show it.
        Phone.until(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("1,150 kWh", ((TextView) row.findViewById(R.id.tvLecturaValor)).getText().toString());
        // The row shows the current reading, 1,150, and the average price 86.5 / 150 = 0.5767,
        // rounded to 0.58 CUP/kWh.
        assertEquals("0.58 CUP/kWh", ((TextView) row.findViewById(R.id.tvLecturaCosto)).getText().toString());

        row.findViewById(R.id.btnEliminarLectura).performClick();
        Phone.until(() -> rows() == 0);
        assertEquals(0, rows());
    }

    @Test
    public void firstKwhPastOneHundredIsBilledAtTheSecondTier() {
        // Exactly 100 kWh stays wholly in the base tier: 100 × 0.33 = 33 CUP with no excess.
        calcular("500", "600");
        assertEquals("33 CUP", text(R.id.costoTotalText));
        assertEquals("0 kWh", text(R.id.kwhExcedenteText));

        // One kWh more moves into the second tier at 1.07, giving 33 + 1.07 = 34.07 CUP.
        calcular("500", "601");
        assertEquals("34.07 CUP", text(R.id.costoTotalText));
        assertEquals("1 kWh", text(R.id.kwhExcedenteText));
        assertEquals("1.07 CUP", text(R.id.costoExcedenteText));
    }

    @Test
    public void confirmedClearEmptiesTheReadingsAndHidesTheBill() throws InterruptedException {
        // 80 kWh stays in the base tier and still saves one reading.
        calcular("0", "80");
        Phone.until(() -> rows() == 1);
        assertEquals(1, rows());

        screen.findViewById(R.id.clearButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The clear only runs once the positive button of the confirm dialog is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.until(() -> rows() == 0);

        assertEquals(0, rows());
        // Once the readings are gone, the bill summary card is hidden too.
        assertEquals(View.GONE, screen.findViewById(R.id.resumenCard).getVisibility());
    }
}
