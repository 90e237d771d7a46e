/*
 * Sizes the items of a bottom navigation bar and places them in one row. onMeasure fills
 * itemWidths with one width per child, then measures each visible child at exactly that width and
 * the full height. It reports the sum of those widths as its own width. onLayout places visible
 * children side by side using their measured widths, starting from the right edge when the layout
 * direction is right-to-left. In shifting mode with horizontal translation enabled, the selected
 * item is sized separately from the rest; otherwise the visible items split the width evenly.
 */
package app.ui.nav;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.popup.o_2;

import java.util.ArrayList;
import java.util.WeakHashMap;

import k0.i0_2;
import k0.z0_2;

import navigation.BaseMenuView;

public final class BottomNavigationMenuView extends BaseMenuView {

    //<editor-fold desc="DECLARATIONS">
    public final int maxItemWidth;
    public final int minItemWidth;
    public final int activeMaxItemWidth;
    public final int activeMinItemWidth;

    /**
     * Rebuilt on every measure with one entry per child, 0 for GONE children, so index i matches
     * getChildAt(i).
     */
    public final ArrayList<Integer> itemWidths;

    /**
     * False until setItemHorizontalTranslationEnabled is called, so shifting sizing is off by
     * default.
     */
    public boolean horizontalTranslationEnabled;

    //</editor-fold>

    //<editor-fold desc="CONSTRUCTORS">
    public BottomNavigationMenuView(Context context)
    {
        super(context);
        itemWidths = new ArrayList<>();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        Resources resources = getResources();
        maxItemWidth = resources.getDimensionPixelSize(com.jaldaren.app.R.dimen.design_bottom_navigation_item_max_width);
        minItemWidth = resources.getDimensionPixelSize(com.jaldaren.app.R.dimen.design_bottom_navigation_item_min_width);
        activeMaxItemWidth = resources.getDimensionPixelSize(com.jaldaren.app.R.dimen.design_bottom_navigation_active_item_max_width);
        activeMinItemWidth = resources.getDimensionPixelSize(com.jaldaren.app.R.dimen.design_bottom_navigation_active_item_min_width);
    }

    //</editor-fold>

    //<editor-fold desc="METHODS">
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        final int width = right - left;
        final int height = bottom - top;
        int used = 0;
        // used is the running total of widths already placed; GONE children are skipped and take
        // no space.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                WeakHashMap viewTags = z0_2.a;
                // 1 is the right-to-left layout direction
                if (i0_2.d(this) == 1) {
                    // Example: width 300, used 0 and a child 100 wide give left 200 and right 300.
                    // Every child spans the full height from top 0.
                    child.layout(width - used - child.getMeasuredWidth(), 0, width - used, height);
                } else {
                    child.layout(used, 0, child.getMeasuredWidth() + used, height);
                }
                used += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        o_2 menu = getMenu();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int visibleCount = menu.l().size();
        int totalCount = getChildCount();
        ArrayList<Integer> widths = itemWidths;
        widths.clear();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int itemHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        int labelVisibilityMode = getLabelVisibilityMode();
        // Mode -1 shifts only when the count is above three, mode 0 always shifts, and any other
        // value never does. For example, mode -1 with 4 items shifts.
        boolean shifting =
                labelVisibilityMode == -1 ? visibleCount > 3 : labelVisibilityMode == 0;
        int activeItemMaxWidth = activeMaxItemWidth;

        if (shifting && horizontalTranslationEnabled) {
            View activeItem = getChildAt(getSelectedItemPosition());
            int activeItemWidth = activeMinItemWidth;
            if (activeItem.getVisibility() != GONE) {
                // The selected item is measured with a limit of activeMaxItemWidth, then kept at
                // least activeMinItemWidth wide.
                activeItem.measure(
                        MeasureSpec.makeMeasureSpec(activeItemMaxWidth, MeasureSpec.AT_MOST), itemHeightSpec);
                activeItemWidth = Math.max(activeItemWidth, activeItem.getMeasuredWidth());
            }
            int inactiveCount = visibleCount - ((activeItem.getVisibility() != GONE) ? 1 : 0);
            // Capped so each inactive item can still get minItemWidth. Example: width 361,
            // minItemWidth 60, three inactive items, active measured at 120, maxItemWidth at least
            // 80. Then min(181, 120) = 120, leaving 241, so inactive items get 80 each with 1
            // pixel left over.
            activeItemWidth =
                    Math.min(width - inactiveCount * minItemWidth, Math.min(activeItemWidth, activeItemMaxWidth));
            int widthAvailableForOtherItems = width - activeItemWidth;
            int inactiveItemWidth = Math.min(
                    widthAvailableForOtherItems / ((inactiveCount != 0) ? inactiveCount : 1), maxItemWidth);
            // Leftover pixels are handed out one per visible item
            int extra = widthAvailableForOtherItems - inactiveCount * inactiveItemWidth;
            for (int i = 0; i < totalCount; i++) {
                int childWidth;
                if (getChildAt(i).getVisibility() != GONE) {
                    if (i == getSelectedItemPosition())
                        childWidth = activeItemWidth;
                    else
                        childWidth = inactiveItemWidth;
                    // The leftover pixels go to the first visible children in index order, the
                    // selected one included.
                    if (extra > 0) {
                        childWidth++;
                        extra--;
                    }
                } else {
                    childWidth = 0;
                }
                widths.add(childWidth);
            }
        } else {
            // Example: width 361, four visible items and a cap of 168 give 90 each with 1 pixel
            // left, so the first visible child is 91 wide. With width 1000, the cap gives 168 each
            // and only four of the 328 leftover pixels are handed out, so the bar measures
            // narrower than the width offered.
            int itemWidth = Math.min(width / ((visibleCount != 0) ? visibleCount : 1), activeItemMaxWidth);
            // Leftover pixels are handed out one per visible item
            int extra = width - visibleCount * itemWidth;

            for (int i = 0; i < totalCount; i++) {
                int childWidth;
                if (getChildAt(i).getVisibility() != GONE) {
                    if (extra > 0) {
                        childWidth = itemWidth + 1;
                        extra--;
                    } else {
                        childWidth = itemWidth;
                    }
                } else {
                    childWidth = 0;
                }
                widths.add(childWidth);
            }
        }

        int predictedWidth = 0;
        for (int i = 0; i < totalCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(
                        MeasureSpec.makeMeasureSpec(widths.get(i), MeasureSpec.EXACTLY), itemHeightSpec);
                child.getLayoutParams().width = child.getMeasuredWidth();
                predictedWidth += child.getMeasuredWidth();
            }
        }
        // The bar's own width is the sum of child widths, not the offered width; the height is
        // taken from the spec as given.
        setMeasuredDimension(predictedWidth, height);
    }

    /**
     * Sets whether the shifting horizontal translation of the navigation bar items is enabled.
     *
     * @param enabled The enablement state of the horizontal translation of the items.
     */
    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        // Only stores the flag; it affects sizing from the next onMeasure call.
        horizontalTranslationEnabled = enabled;

    }
    //</editor-fold>
}
