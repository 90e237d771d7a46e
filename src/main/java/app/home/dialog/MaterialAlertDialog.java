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

import colors.ColorCompat;

import com.jaldaren.app.R;

import common.Checks;

import compat.CompatDialog;
import compat.CompatDialogBase;
import compat.DialogParams;

import context.ThemeContext;

import java.util.WeakHashMap;

import resources.ColorHelper;

import shape.ShapeDrawable;

import styleable.StyleableAttrs;

import styling.ThemeUtils;

import theming.MaterialThemes;

import ui.Header;

import views.InsetsCompat;
import views.ViewStates;

/**
 * Dialog builder with a Material surface background, theme-dependent insets and rounded corners.
 */
public final class MaterialAlertDialog extends CompatDialogBase {
    public final Rect insets;
    public final ShapeDrawable background;

    public MaterialAlertDialog(Context context, int themeResId) {
        // Java requires `super` arguments to come before instance state, so the context wrap and
        // theme lookup are static helpers.
        super(wrapContext(context), resolveThemeResId(context, themeResId));
        Context dialogContext = ((DialogParams) params).context;
        Resources.Theme theme = dialogContext.getTheme();
        int[] attrs = StyleableAttrs.MATERIAL_ALERT_DIALOG;
        TypedArray array = ThemeUtils.obtainStyled(dialogContext, null, attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        // Indexes follow the order of `MATERIAL_ALERT_DIALOG`. Each falls back to the library
        // dimension when the style leaves it unset.
        int insetStart = array.getDimensionPixelSize(2, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int insetTop = array.getDimensionPixelSize(3, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int insetEnd = array.getDimensionPixelSize(1, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int insetBottom = array.getDimensionPixelSize(0, dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        // Recycled before the next styled lookup, so the array is not held while a second one is
        // obtained.
        array.recycle();
        // right-to-left layouts put the end inset on the left
        if (dialogContext.getResources().getConfiguration().getLayoutDirection() == 1) {
            int swapped = insetEnd;
            insetEnd = insetStart;
            insetStart = swapped;
        }

        // After the swap these are absolute left and right values, which `InsetDrawable` and the
        // outside-touch listener expect.
        this.insets = new Rect(insetStart, insetTop, insetEnd, insetBottom);
        TypedValue surfaceValue = Checks.resolveAttrValue(R.attr.colorSurface, dialogContext, MaterialAlertDialog.class.getCanonicalName());
        int resourceId = surfaceValue.resourceId;
        int surfaceColor;
        // A non-zero resource id means the attribute points at a colour resource. Otherwise `data`
        // holds the colour itself.
        if (resourceId != 0) {
            Object lock = ColorHelper.LOCK;
            surfaceColor = ColorCompat.getColor(dialogContext, resourceId);
        } else {
            surfaceColor = surfaceValue.data;
        }

        TypedArray colorArray = dialogContext.obtainStyledAttributes(null, attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        // A colour set in the dialog style wins over the theme surface colour.
        int color = colorArray.getColor(4, surfaceColor);
        colorArray.recycle();
        ShapeDrawable drawable = new ShapeDrawable(dialogContext, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        drawable.initElevationOverlay(dialogContext);
        drawable.setFillColor(ColorStateList.valueOf(color));
        // `dialogCornerRadius` exists only from API 28. Older versions keep the default shape.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue cornerValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerValue, true);
            float cornerRadius = cornerValue.getDimension(((DialogParams) params).context.getResources().getDisplayMetrics());
            // Applied only when the attribute is a dimension (type 5) with a radius of zero or
            // more.
            if (cornerValue.type == 5 && cornerRadius >= 0.0F) {
                drawable.setShapeAppearanceModel(drawable.drawableState.shapeAppearance.withCornerSize(cornerRadius));
            }
        }

        this.background = drawable;
    }

    /**
     * The overlay context is added only when `materialAlertDialogTheme` resolves to a non-zero
     * theme.
     */
    private static Context wrapContext(Context context) {
        TypedValue themeValue = Checks.resolveAttr(context, R.attr.materialAlertDialogTheme);
        int themeOverlay;
        if (themeValue == null) {
            themeOverlay = 0;
        } else {
            themeOverlay = themeValue.data;
        }

        Context wrapped = MaterialThemes.wrap(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        if (themeOverlay != 0) {
            wrapped = new ThemeContext(wrapped, themeOverlay);
        }

        return wrapped;
    }

    /**
     * A non-zero theme passed by the caller wins. For 0 the theme attribute is used, and 0 again
     * if it does not resolve.
     */
    private static int resolveThemeResId(Context context, int themeResId) {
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
    public final CompatDialog create() {
        CompatDialog dialog = super.create();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        ShapeDrawable drawable = this.background;
        if (drawable instanceof ShapeDrawable) {
            WeakHashMap viewMap = ViewStates.viewMap;
            // Elevation copied from the decor view so the elevation overlay tint matches the
            // window.
            drawable.setElevation(InsetsCompat.getElevation(decorView));
        }

        Rect rect = this.insets;
        // The inset wrapper leaves a transparent margin around the visible surface.
        window.setBackgroundDrawable(new InsetDrawable(drawable, rect.left, rect.top, rect.right, rect.bottom));
        // The listener gets the same rect as the background inset.
        decorView.setOnTouchListener(new OutsideTouchListener(dialog, rect));
        return dialog;
    }

    public final void disableCanceledOnTouchOutside() {
        ((DialogParams) params).cancelable = false;
    }

    public final void setTitleText(String title) {
        ((DialogParams) params).title = title;
    }

    public final void setHeader(String text, Header header) {
        DialogParams dialogParams = (DialogParams) this.params;
        dialogParams.headerText = text;
        dialogParams.header = header;
    }

    public final void addPositiveButton(String text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
    }

    public final void setMessageText(String message) {
        super.setMessage(message);
    }

    @Override
    public final CompatDialogBase setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        throw null;
    }

    @Override
    public final CompatDialogBase setMessage(CharSequence message) {
        throw null;
    }
}
