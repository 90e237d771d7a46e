/*
 * Forwards each ValueAnimator frame's Float value to a target chosen by type. Type 0 passes it to
 * setInterpolation on a BottomSheetBehavior's ShapeDrawable; any other type passes it to k on a
 * TextInputLayout's A0.
 */
package sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import shape.ShapeDrawable;

public final class SheetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    /**
     * Cast according to type in onAnimationUpdate, so it must be a BottomSheetBehavior for type 0
     * and a TextInputLayout otherwise, or the cast throws ClassCastException.
     */
    public final Object target;

    public SheetAnimatorUpdateListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                // The animator must produce Float values; any other type fails this cast.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ShapeDrawable shapeDrawable = ((BottomSheetBehavior) target).o;
                // A null shape drawable means the frame is skipped with no effect.
                if (shapeDrawable != null) {
                    shapeDrawable.setInterpolation(floatValue);
                    return;
                }
                return;
            default:
                ((TextInputLayout) target).A0.k(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
        }
    }
}
