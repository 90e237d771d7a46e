/*
 * Bare RecyclerView row holder that wraps one TextView and adds no state.
 */
package cylebex;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public TextViewHolder(TextView view) {
        super(view);
    }
}
