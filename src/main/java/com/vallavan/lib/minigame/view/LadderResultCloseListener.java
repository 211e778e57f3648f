/*
 * On a guarded click, posts a GentleCloseEvent to the default EventBus. The event carries the
 * running game id taken from the result view's appConfig.
 */
package com.vallavan.lib.minigame.view;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.event.GentleCloseEvent;

import org.greenrobot.eventbus.EventBus;

final class LadderResultCloseListener extends ClickGuard.GuardedOnClickListener {
    final LadderResultView resultView;

    LadderResultCloseListener(LadderResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public final boolean onClicked() {
        GentleCloseEvent gentleCloseEvent = new GentleCloseEvent();
        gentleCloseEvent.setAppId(resultView.appConfig.getRunningGameId());
        EventBus.getDefault().post(gentleCloseEvent);
        return true;
    }
}
