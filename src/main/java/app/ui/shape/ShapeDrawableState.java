/*
 * Holds all settings of a ShapeDrawable as a Drawable.ConstantState, so new drawables can be made
 * from one shared state. One constructor starts from defaults with a given shape model and no
 * delegate; the other copies every field of an existing state. newDrawable builds a ShapeDrawable
 * from this state and marks it as created that way.
 */
package app.ui.shape;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import delegate.ShapeDelegate;

public class ShapeDrawableState extends Drawable.ConstantState {

    /**
     * Set by both constructors; the copy constructor shares the same reference rather than
     * building a new model.
     */
    public CircuitStatus shapeModel;
    public ShapeDelegate shapeDelegate;
    public float strokeWidth;
    public ColorStateList fillColor;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public Rect padding;
    public float scaleX;
    public float scaleY;
    /**
     * Defaults to 255, fully opaque; no range check is made here on values assigned later.
     */
    public int alpha;
    public float translationX;
    public float translationY;
    public float translationZ;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public boolean shadowEnabled;
    public Paint.Style style;

    /**
     * Fields are set to defaults first and then overwritten from the source. Colors, model and
     * delegate are shared references, while padding gets its own Rect.
     */
    public ShapeDrawableState(ShapeDrawableState shapeDrawableState) {
        this.fillColor = null;
        this.strokeColor = null;
        this.rippleColor = null;
        this.tintList = null;
        // SRC_IN is the default tint mode and is replaced by the source's mode a few lines below.
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.translationX = 0.0f;
        this.translationY = 0.0f;
        this.translationZ = 0.0f;
        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.insetBottom = 0;
        this.shadowEnabled = false;
        this.style = Paint.Style.FILL_AND_STROKE;
        this.shapeModel = shapeDrawableState.shapeModel;
        this.shapeDelegate = shapeDrawableState.shapeDelegate;
        this.strokeWidth = shapeDrawableState.strokeWidth;
        this.fillColor = shapeDrawableState.fillColor;
        this.strokeColor = shapeDrawableState.strokeColor;
        this.tintMode = shapeDrawableState.tintMode;
        this.tintList = shapeDrawableState.tintList;
        this.alpha = shapeDrawableState.alpha;
        this.scaleX = shapeDrawableState.scaleX;
        this.insetRight = shapeDrawableState.insetRight;
        this.insetLeft = shapeDrawableState.insetLeft;
        this.shadowEnabled = shapeDrawableState.shadowEnabled;
        this.scaleY = shapeDrawableState.scaleY;
        this.translationX = shapeDrawableState.translationX;
        this.translationY = shapeDrawableState.translationY;
        this.translationZ = shapeDrawableState.translationZ;
        this.insetTop = shapeDrawableState.insetTop;
        this.insetBottom = shapeDrawableState.insetBottom;
        this.rippleColor = shapeDrawableState.rippleColor;
        this.style = shapeDrawableState.style;
        // A null padding in the source leaves this one null; otherwise new Rect copies it, so
        // changing one state's padding does not change the other.
        if (shapeDrawableState.padding != null) {
            this.padding = new Rect(shapeDrawableState.padding);
        }
    }

    /**
     * Starts a new state with default settings and no delegate, using only the given shape model.
     */
    public ShapeDrawableState(CircuitStatus shapeAppearanceModel) {
        this.fillColor = null;
        this.strokeColor = null;
        this.rippleColor = null;
        this.tintList = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.translationX = 0.0f;
        this.translationY = 0.0f;
        this.translationZ = 0.0f;
        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.insetBottom = 0;
        this.shadowEnabled = false;
        // FILL_AND_STROKE is the default paint style, so both fill and stroke are drawn until
        // another style is set.
        this.style = Paint.Style.FILL_AND_STROKE;
        this.shapeModel = shapeAppearanceModel;
        this.shapeDelegate = null;
    }


    @Override
    public final int getChangingConfigurations() {
        // Returns 0, so this state reports no configuration changes that it depends on.
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        // The new drawable is built from this state object itself, as passed here.
        ShapeDrawable shapeDrawable = new ShapeDrawable(this);
        // Marks the drawable as made from a constant state, as opposed to being built directly.
        shapeDrawable.fromConstantState = true;
        return shapeDrawable;
    }
}
