/*
 * Holds the three text views of one province row, found once when the holder is created.
 */
package provincias;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.R;

/** Row of item_provincia. */
public final class ProvinciaViewHolder extends RecyclerView.ViewHolder {

    public final TextView emojiView;
    public final TextView nombreView;
    public final TextView municipiosView;

    /**
     * Each lookup returns null if item_provincia lacks that id, which fails only later, when the
     * field is used.
     */
    public ProvinciaViewHolder(View view) {
        super(view);
        emojiView = view.findViewById(R.id.tvEmoji);
        nombreView = view.findViewById(R.id.tvNombre);
        municipiosView = view.findViewById(R.id.tvMunicipios);
    }
}
