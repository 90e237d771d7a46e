/*
 * Drawer listener that keeps a NavigationView and a mode number, 2 when the one-argument
 * constructor is used; all drawer callbacks are the empty ones inherited from
 * SimpleDrawerListener.
 */
package app.home;

import com.google.android.material.navigation.NavigationView;

import androidx.drawerlayout.widget.DrawerLayout;

public final class NavigationHandler extends DrawerLayout.SimpleDrawerListener {
    public final int mode;
    public final NavigationView navigationView;

    public NavigationHandler(NavigationView navigationView) {
        this.mode = 2;
        this.navigationView = navigationView;
    }

    public NavigationHandler(NavigationView navigationView, int mode) {
        this.mode = mode;
        this.navigationView = navigationView;
    }
}
