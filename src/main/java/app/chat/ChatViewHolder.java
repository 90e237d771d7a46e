/*
 * Looks up the bubble and three text views of a chat row once, at construction, so binding a
 * message only sets their content and styling.
 */
package app.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.R;

/**
 * Holds the views of one item_chat row. OutageAdapter creates it for the chat kind.
 */
public final class ChatViewHolder extends RecyclerView.ViewHolder {

    /**
     * Kept as a plain View, so only View methods such as background or visibility apply without a
     * cast.
     */
    public final View bubble;

    public final TextView tvTexto;

    public final TextView tvHora;

    public final TextView tvEstado;

    public ChatViewHolder(View view) {
        super(view);
        this.bubble = view.findViewById(R.id.bubble);
        this.tvTexto = (TextView) view.findViewById(R.id.tvTexto);
        this.tvHora = (TextView) view.findViewById(R.id.tvHora);
        this.tvEstado = (TextView) view.findViewById(R.id.tvEstado);
    }
}
