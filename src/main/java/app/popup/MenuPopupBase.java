/*
 * Shared base for menu popups. It provides static helpers that measure the widest adapter item and
 * detect visible icons, fixed answers for several presenter methods, and item-click handling. A
 * click unwraps a header adapter to reach the menu adapter, then passes the chosen MenuItem and
 * this popup to menuAdapter.g.q, with flag 4 when this is an i_2 and 0 otherwise. Subclasses
 * implement the abstract setters for anchor, offsets, icon display, title, width and dismissal.
 */
package app.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import app.popup.c0_2;
import app.popup.g0_2;
import app.popup.i_2;
import app.popup.l_2;
import app.popup.o_2;
import app.popup.q_2;

public abstract class MenuPopupBase implements g0_2, c0_2, AdapterView.OnItemClickListener {
   public Rect epicenterBounds;

   // Widest measured item view, capped at maxWidth.
   public static int measureContentWidth(l_2 adapter, Context context, int maxWidth) {
      // Both specs use MeasureSpec.UNSPECIFIED (mode 0), so each item reports its natural size.
      int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
      int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
      int count = adapter.getCount();
      int widest = 0;
      int currentViewType = 0;
      FrameLayout measureParent = null;
      View itemView = null;
      for (int position = 0; position < count; position++) {
         int viewType = adapter.getItemViewType(position);
         // A view is reused only while the view type stays the same. When the type changes, null
         // is passed to getView so a matching view is made.
         if (viewType != currentViewType) {
            itemView = null;
            currentViewType = viewType;
         }
         if (measureParent == null) {
            // A single FrameLayout serves as parent for every measurement. It is created only when
            // there is an item to measure.
            measureParent = new FrameLayout(context);
         }
         itemView = adapter.getView(position, itemView, measureParent);
         itemView.measure(widthMeasureSpec, heightMeasureSpec);
         int itemWidth = itemView.getMeasuredWidth();
         // Measuring stops early once any item reaches maxWidth. For example, widths 120 and 300
         // with a maximum of 280 return 280 at the second item.
         if (itemWidth >= maxWidth) {
            return maxWidth;
         }
         if (itemWidth > widest) {
            widest = itemWidth;
         }
      }
      // An empty adapter returns 0.
      return widest;
   }

   public static boolean hasVisibleIcons(o_2 menu) {
      int size = menu.size();
      boolean found = false;
      for (int index = 0; index < size; index++) {
         MenuItem item = menu.getItem(index);
         // Only an item that is both visible and has an icon counts, and the loop stops at the
         // first one.
         if (item.isVisible() && item.getIcon() != null) {
            found = true;
            break;
         }
      }
      return found;
   }

   @Override
   public final int c() {
      return 0;
   }

   @Override
   public final void d(Context context, o_2 menu) {
   }

   @Override
   public final boolean g(q_2 item) {
      return false;
   }

   @Override
   public final boolean j(q_2 item) {
      return false;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      ListAdapter adapter = (ListAdapter) parent.getAdapter();
      // Lists with header or footer views wrap the adapter in HeaderViewListAdapter, so the menu
      // adapter is unwrapped first. The item itself is read from the outer adapter, whose
      // positions include the headers.
      l_2 menuAdapter = adapter instanceof HeaderViewListAdapter
            ? (l_2) ((HeaderViewListAdapter) adapter).getWrappedAdapter()
            : (l_2) adapter;
      menuAdapter.g.q((MenuItem) adapter.getItem(position), this, !(this instanceof i_2) ? 0 : 4);
   }

   public abstract void addMenu(o_2 menu);

   public abstract void setAnchorView(View anchor);

   public abstract void setForceShowIcon(boolean forceShow);

   public abstract void setHorizontalOffset(int offset);

   public abstract void setVerticalOffset(int offset);

   public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

   public abstract void setShowTitle(boolean showTitle);

   public abstract void setContentWidth(int width);
}
