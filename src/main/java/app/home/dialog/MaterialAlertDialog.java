/*
 * Builds AlertDialogs drawn with a Material shape background inset from the window edges. The
 * constructor wraps the caller's context with the Material alert-dialog theme overlay. From that
 * themed context it reads the insets, the fill color and, on API 28 and up, the platform corner
 * radius, and keeps them in the insets and background fields. create() lets the base builder make
 * the dialog, then installs that background inside an InsetDrawable on its window. The small
 * setter wrappers forward to the base AlertDialog.Builder methods.
 */
package app.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.jaldaren.app.R;

import com.jaldaren.app.util.Checks;

import com.google.android.material.dialog.InsetDialogOnTouchListener;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class MaterialAlertDialog extends AlertDialog.Builder {
    /**
     * Padding around the dialog background in pixels, already swapped for right-to-left layouts;
     * create() uses it both for the InsetDrawable and for the touch listener.
     */
    public final Rect insets;
    /**
     * Built once per builder and shared by every dialog that create() makes from it, so the
     * elevation set in create() lands on this one drawable.
     */
    public final MaterialShapeDrawable background;

    public MaterialAlertDialog(Context context, int themeResId) {
        // The superclass receives the wrapped context, so getContext() below is built on that
        // themed context and every style lookup sees the overlay.
        super(wrapContext(context), resolveThemeResId(context, themeResId));
        Context dialogContext = getContext();
        Resources.Theme theme = dialogContext.getTheme();
        int[] attrs = com.google.android.material.R.styleable.MaterialAlertDialog;
        TypedArray array = ThemeEnforcement.obtainStyledAttributes(dialogContext, null, attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        // Each inset falls back to the library's default dimension when the style does not set it.
        int insetStart = array.getDimensionPixelSize(2, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int insetTop = array.getDimensionPixelSize(3, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int insetEnd = array.getDimensionPixelSize(1, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int insetBottom = array.getDimensionPixelSize(0, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        array.recycle();
        // right-to-left layouts put the end inset on the left
        if (dialogContext.getResources().getConfiguration().getLayoutDirection() == 1) {
            int swapped = insetEnd;
            insetEnd = insetStart;
            insetStart = swapped;
        }

        this.insets = new Rect(insetStart, insetTop, insetEnd, insetBottom);
        TypedValue surfaceValue = Checks.resolveAttrValue(R.attr.colorSurface, dialogContext, MaterialAlertDialog.class.getCanonicalName());
        int resourceId = surfaceValue.resourceId;
        int surfaceColor;
        // A non-zero resourceId means the attribute points at a color resource, which is looked
        // up; otherwise data holds the color value itself.
        if (resourceId != 0) {
            surfaceColor = ContextCompat.getColor(dialogContext, resourceId);
        } else {
            surfaceColor = surfaceValue.data;
        }

        TypedArray colorArray = dialogContext.obtainStyledAttributes(null, attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        // The style's own background color wins; the surface color is only the fallback.
        int color = colorArray.getColor(4, surfaceColor);
        colorArray.recycle();
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(dialogContext, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        // Prepares elevation overlay handling for the elevation that create() sets later.
        drawable.initializeElevationOverlay(dialogContext);
        drawable.setFillColor(ColorStateList.valueOf(color));
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue cornerValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerValue, true);
            float cornerRadius = cornerValue.getDimension(getContext().getResources().getDisplayMetrics());
            // Type 5 is TypedValue.TYPE_DIMENSION. Only a non-negative dimension replaces the
            // shape's corners, so a missing or differently typed attribute keeps the default
            // shape.
            if (cornerValue.type == 5 && cornerRadius >= 0.0F) {
                drawable.setShapeAppearanceModel(drawable.getShapeAppearanceModel().withCornerSize(cornerRadius));
            }
        }

        this.background = drawable;
    }

    /**
     * The Material overlay is applied first. A theme from materialAlertDialogTheme is layered on
     * top only when that attribute resolves to a non-zero value.
     */
    private static Context wrapContext(Context context) {
        TypedValue themeValue = Checks.resolveAttr(context, R.attr.materialAlertDialogTheme);
        int themeOverlay;
        if (themeValue == null) {
            themeOverlay = 0;
        } else {
            themeOverlay = themeValue.data;
        }

        Context wrapped = MaterialThemeOverlay.wrap(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        if (themeOverlay != 0) {
            wrapped = new ContextThemeWrapper(wrapped, themeOverlay);
        }

        return wrapped;
    }

    private static int resolveThemeResId(Context context, int themeResId) {
        // Zero means the caller named no theme, so the materialAlertDialogTheme attribute is
        // tried, which still gives 0 when it is not set. Any non-zero id is used as given.
        if (themeResId == 0) {
            TypedValue themeValue = Checks.resolveAttr(context, R.attr.materialAlertDialogTheme);
            if (themeValue == null) {
                themeResId = 0;
            } else {
                themeResId = themeValue.data;
            }

            return themeResId;
        } else {
            return themeResId;
        }
    }

    @Override
    public final AlertDialog create() {
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        MaterialShapeDrawable drawable = this.background;
        if (drawable instanceof MaterialShapeDrawable) {
            // Gives the background the decor view's elevation so elevation handling matches the
            // window.
            drawable.setElevation(ViewCompat.getElevation(decorView));
        }

        Rect rect = this.insets;
        window.setBackgroundDrawable(new InsetDrawable(drawable, rect.left, rect.top, rect.right, rect.bottom));
        // The listener gets the same insets, so touches in the transparent inset margin are
        // handled as outside the dialog.
        decorView.setOnTouchListener(new InsetDialogOnTouchListener(dialog, rect));
        return dialog;
    }

    public final void disableCanceledOnTouchOutside() {
        // Makes the built dialog non-cancelable, which blocks both back-key and outside-touch
        // dismissal.
        setCancelable(false);
    }

    public final void setTitleText(String title) {
        setTitle(title);
    }

    public final void setHeader(String text, DialogInterface.OnClickListener header) {
        // Calls the base builder's negative button through super rather than this class's
        // setNegativeButton override.
        super.setNegativeButton(text, header);
    }

    public final void addPositiveButton(String text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
    }

    public final void setMessageText(String message) {
        super.setMessage(message);
    }

    @Override
    public final AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        throw null;
    }

    @Override
    public final AlertDialog.Builder setMessage(CharSequence message) {
        throw null;
    }
}
