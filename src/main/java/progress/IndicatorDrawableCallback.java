/*
 * Animation callbacks for indicator and tinted views, with mode choosing the behavior and the cast
 * applied to the view. Mode 0 returns an IndicatorView to determinate progress when its animation
 * ends, mode 1 restores its saved visibility unless it is hiding, and mode 2 tints the animated
 * drawable from a TintableView's iconTint. Start events act only in mode 2; end events fall into
 * the tint branch for mode 2 and any other value.
 */
package progress;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import widget.TintableView;

public final class IndicatorDrawableCallback extends Animatable2Compat.AnimationCallback {
    public final int mode;
    public final View view;

    public IndicatorDrawableCallback(View view, int mode) {
        super();
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        switch (this.mode) {
            case 2:
                TintableView tintableView = (TintableView) this.view;
                ColorStateList colorStateList = tintableView.iconTint;
                if (colorStateList != null) {
                    // The color is resolved for the view's current stateSet, falling back to the
                    // list's default color.
                    DrawableCompat.setTint(drawable, colorStateList.getColorForState(tintableView.stateSet, colorStateList.getDefaultColor()));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        IndicatorView indicatorView;
        switch (this.mode) {
            case 0:
                indicatorView = (IndicatorView) this.view;
                indicatorView.setIndeterminate(false);
                // Reapplies the stored progress and max after leaving indeterminate mode.
                indicatorView.setProgressInternal(indicatorView.progress, indicatorView.max);
                return;
            case 1:
                indicatorView = (IndicatorView) this.view;
                // A hide in progress takes precedence, so savedVisibility is not restored.
                if (indicatorView.hiding) {
                    return;
                }
                indicatorView.setVisibility(indicatorView.savedVisibility);
                return;
            default:
                ColorStateList colorStateList = ((TintableView) this.view).iconTint;
                if (colorStateList != null) {
                    // The whole tint list replaces the single state color set at animation start.
                    DrawableCompat.setTintList(drawable, colorStateList);
                    return;
                }
                return;
        }
    }
}
