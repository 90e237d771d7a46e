/*
 * Opens TelegramChatActivity from the Inicio drawer, once after a sync and once from an Inicio
 * built with Phone.inicio(false). The first test waits for progressChat to hide, checks 23
 * messages ordered oldest first, then types into etBuscar and checks the status label of each
 * filtered row by its adapter position. The second test expects a text view appended as the last
 * child of the list's parent, with an empty adapter.
 */
package com.jaldaren.app.averias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.averias.OutageAdapter;
import app.chat.ChatItem;
import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.chat.TelegramChatActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company channel as a chat, opened from Inicio's drawer (La Habana). */
@RunWith(RobolectricTestRunner.class)
public class ChannelChatTest {

    @Test
    public void showsTheLastThreeDaysOldestFirstAndSearchesThem() throws Exception {
        TelegramChatActivity chat = Phone.fromDrawer(Phone.syncedInicio(null), R.id.nav_chat_telegram, TelegramChatActivity.class).get();
        View progress = chat.findViewById(R.id.progressChat);
        Phone.until(() -> progress.getVisibility() == View.GONE);
        RecyclerView list = chat.findViewById(R.id.rvMensajes);
        OutageAdapter adapter = (OutageAdapter) list.getAdapter();

        // The first item is the 2073 restoration and the last (index 22) is the MB960 one, which
        // pins the order from oldest to newest.
        assertEquals(23, adapter.getItemCount());
        assertTrue(((ChatItem) adapter.items.get(0)).texto.startsWith("✅ Restablecido el servicio en los circuitos 2073"));
        assertTrue(((ChatItem) adapter.items.get(22)).texto.startsWith("✅ Restablecido el servicio en el circuito MB960"));

        ((EditText) chat.findViewById(R.id.etBuscar)).setText("daf");
        // Setting the text filters the list; the test waits for rows to be laid out before reading
        // child views.
        Phone.until(() -> list.getChildCount() > 0);
        // The lowercase query "daf" leaves four items.
        assertEquals(4, adapter.getItemCount());
        List<String> byPosition = List.of("DAF", "RESTABLECIDO", "DAF", "RESTABLECIDO");
        // Only attached rows are checked. Each row's adapter position picks its expected label, so
        // the filtered order must alternate DAF and RESTABLECIDO.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(byPosition.get(list.getChildAdapterPosition(row)), ((TextView) row.findViewById(R.id.tvEstado)).getText().toString());
        }
    }

    @Test
    public void offlineWithNothingSavedSaysHowToGetMessages() throws Exception {
        TelegramChatActivity chat = Phone.fromDrawer(Phone.inicio(false), R.id.nav_chat_telegram, TelegramChatActivity.class).get();
        ViewGroup box = (ViewGroup) chat.findViewById(R.id.rvMensajes).getParent();

        // The notice is expected as the last child of the container that holds the list.
        TextView info = (TextView) box.getChildAt(box.getChildCount() - 1);
        assertTrue(info.getText().toString().startsWith("Sin conexión a internet."));
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.rvMensajes)).getAdapter().getItemCount());
    }
}
