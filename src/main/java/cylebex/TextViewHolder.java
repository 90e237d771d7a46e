package cylebex;

import android.widget.TextView;

import f1.r1_2;

/**
 * Holder whose whole row view is a single TextView.
 */
public final class TextViewHolder extends r1_2 {
    public TextViewHolder(TextView view) {
        super(view);
    }
}
