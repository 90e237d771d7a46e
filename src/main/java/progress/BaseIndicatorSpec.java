/*
 * Reads a progress indicator's size, corner radius, animation type, direction and colors from
 * styled attributes when constructed, falling back to theme and resource defaults. Subclasses
 * implement invalidateSpec.
 */
package progress;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jaldaren.app.R;

import support.Checks;
import theme.ThemeUtils;

public abstract class BaseIndicatorSpec {
    public int[] indicatorColors;
    public int indicatorSize;
    public int trackCornerRadius;
    public int indeterminateAnimationType;
    public int indicatorDirection;
    public int indicatorColor;

    public BaseIndicatorSpec(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int[] emptyColors = new int[0];
        this.indicatorColors = emptyColors;
        Resources resources = context.getResources();
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.mtrl_progress_track_thickness);
        // All reads from this TypedArray must come before the recycle() at the end of the
        // constructor.
        TypedArray obtainStyledAttributes = ThemeUtils.obtainStyledAttributes(context, attributeSet, t3.a_2.d, defStyleAttr, defStyleRes);
        this.indicatorSize = Checks.getDimension(context, obtainStyledAttributes, 8, dimensionPixelSize);
        // The radius is capped at half the size using integer division: size 5 with a radius
        // attribute of 4 gives min(4, 2) = 2.
        this.trackCornerRadius = Math.min(Checks.getDimension(context, obtainStyledAttributes, 7, 0), this.indicatorSize / 2);
        this.indeterminateAnimationType = obtainStyledAttributes.getInt(4, 0);
        this.indicatorDirection = obtainStyledAttributes.getInt(1, 0);
        if (obtainStyledAttributes.hasValue(2)) {
            TypedValue peekValue = obtainStyledAttributes.peekValue(2);
            // Type 1 is TypedValue.TYPE_REFERENCE, so the attribute names an integer-array
            // resource; any other type is read as one color.
            if (peekValue.type != 1) {
                this.indicatorColors = new int[]{obtainStyledAttributes.getColor(2, -1)};
            } else {
                int[] intArray = resources.getIntArray(obtainStyledAttributes.getResourceId(2, -1));
                this.indicatorColors = intArray;
                if (intArray.length == 0) {
                    throw new IllegalArgumentException("indicatorColors cannot be empty when indicatorColor is not used.");
                }
            }
        } else {
            // With no color attribute the list holds only the theme's colorPrimary, so
            // indicatorColors[0] below always exists.
            this.indicatorColors = new int[]{ThemeUtils.getThemeAttrColor(context, R.attr.colorPrimary, -1)};
        }
        if (obtainStyledAttributes.hasValue(6)) {
            this.indicatorColor = obtainStyledAttributes.getColor(6, -1);
        } else {
            // Derive from the first indicator color, dimmed by the theme's disabled alpha
            int baseColor = this.indicatorColors[0];
            TypedArray obtainStyledAttributes2 = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.disabledAlpha});
            // Without a theme value the alpha is 0.2, and (int)(0.2 × 255) gives 51.
            float f = obtainStyledAttributes2.getFloat(0, 0.2f);
            obtainStyledAttributes2.recycle();
            this.indicatorColor = ThemeUtils.setAlphaComponent(baseColor, (int) (f * 255.0f));
        }
        obtainStyledAttributes.recycle();
    }

    public abstract void invalidateSpec();
}
