package net.brimeza;

import android.support.design.internal.NavigationMenuItemView;
import android.view.View;

public class NavMenuItemDelegate extends AccessibilityDelegateBase {
    final NavigationMenuItemView menuItemView;

    public NavMenuItemDelegate(NavigationMenuItemView itemView) {
        super();
        menuItemView = itemView;
    }

    @Override
    public void onInitializeNodeInfo(View host, NodeInfoWrapper info) {
        super.onInitializeNodeInfo(host, info);
        // Adds the item's checkable state to what the base class already reports to accessibility
        // services.
        info.setCheckable(this.menuItemView.mCheckable);
    }
}
