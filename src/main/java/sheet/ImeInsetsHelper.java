/*
 * Shifts a view vertically while a window-insets animation whose type mask has bit 8 set is
 * running, using that animation's interpolated fraction together with offset.
 */
package sheet;

import android.view.View;
import android.view.WindowInsets;

import animation.Interpolation;

import compat.InsetsAnimation;
import compat.InsetsCompat;

import java.util.Iterator;
import java.util.List;

public final class ImeInsetsHelper {
    public final View view;
    public final int[] location;
    public int lastTop;
    /**
     * Value fed into Interpolation.lerp with the fraction and 0 on each applyInsets call.
     */
    public int offset;
    public WindowInsets insets;

    public ImeInsetsHelper(View view) {
        this.location = new int[2];
        this.view = view;
    }

    public final void applyInsets(InsetsCompat windowInsetsCompat, List list) {
        InsetsAnimation windowInsetsAnimationCompat;
        // Picks the first animation in the list whose type mask has bit 8 set. If none has it, the
        // method returns and the view's translation is left untouched.
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                windowInsetsAnimationCompat = null;
                break;
            }
            windowInsetsAnimationCompat = (InsetsAnimation) it.next();
            if ((windowInsetsAnimationCompat.impl.getTypeMask() & 8) != 0) {
                break;
            }
        }
        if (windowInsetsAnimationCompat == null) {
            return;
        }
        float lerp = Interpolation.lerp(windowInsetsAnimationCompat.impl.getInterpolatedFraction(), this.offset, 0);
        View view = this.view;
        view.setTranslationY(lerp);
    }
}
