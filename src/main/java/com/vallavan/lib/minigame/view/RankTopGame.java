package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallavan.lib.minigame.bean.GameModel;
import com.vallavan.lib.minigame.bean.ReportItem;

/**
 * A game at the top of a rank list, shown by its name: a click opens it through the jump listener.
 */
public class RankTopGame extends TextView {
    GameModel game;
    int position;
    GameJumpListener jumpListener;
    final ReportItem reportItem = new ReportItem();

    public RankTopGame(Context context) {
        this(context, null);
    }

    public RankTopGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new RankTopGameClickListener(this));
    }

    /**
     * The game at the 0-based position of the rank.
     */
    public void setGame(GameModel game, int position, GameJumpListener jumpListener) {
        this.game = game;
        this.position = position;
        this.jumpListener = jumpListener;
        setText(game.getName());
    }
}
