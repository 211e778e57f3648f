/*
 * On a guarded click, passes the tab's tabData to its onTabClickListener if one is set. Otherwise
 * the click only returns true.
 */
package com.vallavan.lib.minigame.view;

import com.vallavan.lib.leto.widget.ClickGuard;

final class TabClickListener extends ClickGuard.GuardedOnClickListener {
    final TabButton tabButton;

    TabClickListener(TabButton tabButton) {
        this.tabButton = tabButton;
    }

    @Override
    public final boolean onClicked() {
        if (tabButton.onTabClickListener != null) {
            tabButton.onTabClickListener.onTabClicked(tabButton.tabData);
        }

        return true;
    }
}
