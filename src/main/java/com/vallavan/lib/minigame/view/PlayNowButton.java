package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.vallavan.lib.minigame.bean.GameModel;
import com.vallavan.lib.minigame.bean.ReportItem;
import com.pelnefen.game.base.util.MResource;

/**
 * The "play" button of a game in a list: a click opens the game through the jump listener.
 */
public class PlayNowButton extends Button {
    static final String TAG = PlayNowButton.class.getSimpleName();

    GameModel game;
    int position;
    GameJumpListener jumpListener;
    final ReportItem reportItem = new ReportItem();

    public PlayNowButton(Context context) {
        this(context, null);
    }

    public PlayNowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(MResource.getIdByName(context, "R.string.leto_mgc_play_now"));
        setOnClickListener(new PlayNowClickListener(this));
    }

    /**
     * The game shown at the 0-based position of its list.
     */
    public void setGame(GameModel game, int position, GameJumpListener jumpListener) {
        this.game = game;
        this.position = position;
        this.jumpListener = jumpListener;
    }
}
