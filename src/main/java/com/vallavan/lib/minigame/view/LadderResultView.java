package com.vallavan.lib.minigame.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.minigame.bean.LadderData;
import com.vallavan.lib.minigame.util.ApiUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.MResource;

/**
 * Shown over a ladder game when a match ends: "play again" pays the ticket (from the host's coin
 * system when it has one, else on the coin server) and then calls the play-again callback;
 * "close" asks the game's screen to close. Touches never pass through to the game beneath.
 */
public class LadderResultView extends FrameLayout {
    LadderData ladderData;
    AppConfig appConfig;
    String dialogMessage;
    private final Button playAgainButton;
    private SimpleCallback playAgainCallback;

    public LadderResultView(Context context) {
        this(context, null);
    }

    public LadderResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialogMessage = context.getString(MResource.getIdByName(context, "R.string.loading"));
        setBackgroundColor(0xCC000000);
        setOnTouchListener(new LadderResultTouchListener(this));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        playAgainButton = new Button(context);
        playAgainButton.setOnClickListener(new LadderResultClickListener(this, context));
        buttons.addView(playAgainButton);
        Button closeButton = new Button(context);
        closeButton.setText(MResource.getIdByName(context, "R.string.close"));
        closeButton.setOnClickListener(new LadderResultCloseListener(this));
        buttons.addView(closeButton);
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLadderData(AppConfig appConfig, LadderData ladderData) {
        this.appConfig = appConfig;
        this.ladderData = ladderData;
        Context context = getContext();
        playAgainButton.setText(context.getString(MResource.getIdByName(context, "R.string.leto_mgc_play_again"), ladderData.ticket));
    }

    public void setPlayAgainCallback(SimpleCallback playAgainCallback) {
        this.playAgainCallback = playAgainCallback;
    }

    /**
     * Pays the ticket; the type 12 marks a ladder ticket.
     */
    void spendTicket() {
        Context context = getContext();
        DialogUtil.showDialog(context, dialogMessage);
        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && mintage != null) {
            mintage.requestSpend(new LadderSpendRequest(this, context, ladderData.gameId, ladderData.ticket, context));
        } else {
            ApiUtil.spendCoin(context, ladderData.gameId, 12, ladderData.ticket, new LadderTicketCallback(this, context));
        }
    }

    void playAgain() {
        setVisibility(GONE);
        if (playAgainCallback != null) {
            playAgainCallback.onCallback();
        }
    }

    /**
     * The ticket was not paid: asks whether to try again.
     */
    void onSpendFailed() {
        DialogUtil.dismissDialog();
        Context context = getContext();
        LadderDialogClickListener listener = new LadderDialogClickListener(this, context);
        new AlertDialog.Builder(context)
                .setMessage(MResource.getIdByName(context, "R.string.leto_mgc_spend_coin_failed"))
                .setPositiveButton(MResource.getIdByName(context, "R.string.confirm"), listener)
                .setNegativeButton(MResource.getIdByName(context, "R.string.close"), listener)
                .show();
    }

    /**
     * The coin server took the ticket from the player's coins.
     */
    void onTicketPaid() {
        MGCSharedModel.myCoin -= ladderData.ticket;
    }
}
