/*
 * Item view whose overrides supply the bottom-navigation margin dimension and item layout resource
 * ids; the protected constructor passes null to BaseItemView.
 */
package app.ui.nav;

import com.jaldaren.app.R;

import navigation.BaseItemView;

public final class BottomNavigationItemDefaults extends BaseItemView {

    //<editor-fold desc="CONSTRUCTORS">
    protected BottomNavigationItemDefaults()
    {
        super(null);
    }

    //</editor-fold>

    //<editor-fold desc="METHODS">
    @Override
    public int getItemDefaultMarginResId() { return R.dimen.design_bottom_navigation_margin; }

    @Override
    public int getItemLayoutResId() { return R.layout.design_bottom_navigation_item; }

    //</editor-fold>
}
