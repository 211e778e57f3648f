/*
 * Shows a centred dialog that reports coins awarded in a minigame and lets the player confirm it.
 * The balance and its money value are computed from the shared MGCSharedModel. The constructor
 * finds every view and string by name through MResource, wires listeners to the video and
 * auxiliary buttons, and ends with the dialog already in its coin-added state. Coins are credited
 * either through preAddCoin and addCoin against the coin server or through addThirdpartyCoin with
 * the IMintage from Leto. Each of these first shows a shared loading dialog that onCoinAdded or
 * exitWithMsg later closes, and leaving goes through exit, which notifies the DoneListener before
 * dismissing.
 */
package com.vallavan.lib.minigame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

@Keep
public class CustomCoinDialog extends Dialog {
    private TextView _titleLabel;
    private TextView _coinLabel;
    private TextView _myCoinLabel;
    private TextView _myMoneyLabel;
    private View _videoButton;
    private TextView _videoLabel;
    private ImageView _videoIconView;
    private TextView _auxButton;
    private DoneListener _doneListener;
    private String _loading;
    private String _close;
    private String _leto_mgc_get_now;
    private String _leto_mgc_view_video;
    private String _leto_mgc_dollar;
    String _leto_mgc_video_add_coin_failed;
    String _leto_mgc_video_coin_failed;
    private String _confirm;
    /**
     * Gates the back key in onBackPressed; it is set at the end of the constructor and again in
     * onCoinAdded.
     */
    private boolean _coinAdded;
    /**
     * Selects the high-coin path: updateButtons keeps the video choice, onCoinAdded reports the
     * high-coin event, and the scene becomes 3 when a video was viewed.
     */
    boolean _highCoin;
    /**
     * Together with _highCoin this picks the scene sent to the server: 1 with no video, 2 for a
     * video on a normal award, 3 for a video on a high-coin award.
     */
    private boolean _videoViewed;
    private AppConfig _appConfig;
    private boolean _shouldResumeContainer = true;
    /**
     * _gameTime and _todayTime are divided by 1000 and truncated to int when sent, so 90500 goes
     * out as 90.
     */
    private long _gameTime;
    private long _todayTime;
    int _addCoin;
    /**
     * Ratio sent with the high-coin and video statistic events; a plain award reports a ratio of 1
     * instead.
     */
    int _addCoinRatio;

    @Override
    public void onBackPressed() {
        // Back does nothing until coins are added, and super is not called, so back cannot cancel
        // the dialog before then.
        if (_coinAdded) {
            exit();
        }
    }

    private void updateButtons() {
        // Collapses to a single get-now button when ads are off. The same happens for a normal
        // award when videos don't multiply coins (ratio 1 or less) or no video views remain. A
        // high-coin award with ads on keeps the video choice.
        if (!MGCSharedModel.adEnabled
                || !_highCoin && (MGCSharedModel.coinVideoRatio <= 1 || MGCSharedModel.leftVideoTimes <= 0)) {
            _auxButton.setVisibility(View.GONE);
            _videoLabel.setText(_leto_mgc_get_now);
            _videoIconView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String txt) {
        _titleLabel.setText(txt);
    }

    public interface DoneListener {
        void onDone();
    }

    public CustomCoinDialog(@NonNull Context context, String provider, int coin, DoneListener done) {
        super(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        _doneListener = done;

        View root = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_mgc_dialog_game_coin"), null);
        _titleLabel = root.findViewById(MResource.getIdByName(context, "R.id.title"));
        _videoButton = root.findViewById(MResource.getIdByName(context, "R.id.video"));
        _videoLabel = root.findViewById(MResource.getIdByName(context, "R.id.video_label"));
        _videoIconView = root.findViewById(MResource.getIdByName(context, "R.id.video_icon"));
        _auxButton = root.findViewById(MResource.getIdByName(context, "R.id.auxiliary_button"));
        _coinLabel = root.findViewById(MResource.getIdByName(context, "R.id.coin"));
        _myCoinLabel = root.findViewById(MResource.getIdByName(context, "R.id.my_coin"));
        _myMoneyLabel = root.findViewById(MResource.getIdByName(context, "R.id.my_money"));
        _loading = context.getString(MResource.getIdByName(context, "R.string.loading"));
        _confirm = context.getString(MResource.getIdByName(context, "R.string.confirm"));
        _close = context.getString(MResource.getIdByName(context, "R.string.close"));
        _leto_mgc_dollar = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_dollar"));
        _leto_mgc_video_coin_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_coin_failed"));
        _leto_mgc_video_add_coin_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed"));
        _leto_mgc_view_video = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_view_video"));
        _leto_mgc_get_now = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_get_now"));

        _coinLabel.setText("");
        if (_highCoin) {
            setAuxButtonText(_close);
            setTitle(_leto_mgc_view_video);
        }
        _myCoinLabel.setText(String.valueOf(MGCSharedModel.myCoin));
        // Money value is coins divided by coinRmbRatio in float, shown to two decimals: 1250 coins
        // at a ratio of 1000 shows 1.25 followed by the currency suffix.
        _myMoneyLabel.setText(String.format("%.02f%s", ((float) MGCSharedModel.myCoin / MGCSharedModel.coinRmbRatio), _leto_mgc_dollar));
        _videoButton.setOnClickListener(new VideoClickListener(this));
        // Appends the multiplier to the existing label text with an X, so a ratio of 3 adds X3;
        // updateButtons may then replace the whole label with the get-now text.
        if (!_highCoin) _videoLabel.setText(String.format("%sX%d", _videoLabel.getText(), MGCSharedModel.coinVideoRatio));
        _auxButton.setOnClickListener(new AuxClickListener(this));
        updateButtons();
        setContentView(root);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = DeviceInfo.getWidth(context);
        // These steps repeat the display part of onCoinAdded and run after the label and
        // updateButtons steps above, so they overwrite them. The dialog opens showing the award
        // with only the confirm button.
        _coinAdded = true;
        _auxButton.setVisibility(View.GONE);
        _videoLabel.setText(_confirm);
        _videoIconView.setVisibility(View.GONE);
        _coinLabel.setText(String.format("+%d", coin));
        // The new balance is computed for display only, as myCoin plus the award; the shared model
        // itself is not changed here.
        _myCoinLabel.setText(String.valueOf(MGCSharedModel.myCoin + coin));
        _myMoneyLabel.setText(String.format("%.02f%s", ((float) (MGCSharedModel.myCoin + coin) / MGCSharedModel.coinRmbRatio), _leto_mgc_dollar));
    }

    /**
     * The listener is notified before the dialog is dismissed.
     */
    final void exit() {
        if (_doneListener != null) {
            _doneListener.onDone();
        }
        dismiss();
    }

    public void setAuxButtonText(String txt) {
        _auxButton.setText(txt);
    }

    private void exitWithMsg(String err) {
        // Closes the shared loading dialog opened by the coin request methods, then shows the
        // message and leaves through exit.
        DialogUtil.dismissDialog();
        ToastUtil.s(getContext(), err);
        exit();
    }

    final void addThirdpartyCoin(int coin) {
        Context ctx = getContext();
        DialogUtil.showDialog(ctx, _loading);
        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        // A missing mintage provider or an amount of zero or less fails at once; exitWithMsg then
        // closes the loading dialog opened just above.
        if (mintage == null || coin <= 0) {
            onCoinAddFailed(_leto_mgc_video_add_coin_failed);
            return;
        }
        mintage.requestMintage(ctx, new ThirdpartyMintageCallback(this, ctx, _appConfig.getAppId(), coin));
    }

    final void onCoinAddFailed(String err) {
        exitWithMsg(err);
    }

    final void onCoinAdded(int coin) {
        _coinAdded = true;
        _auxButton.setVisibility(View.GONE);
        _videoLabel.setText(_confirm);
        _videoIconView.setVisibility(View.GONE);
        _coinLabel.setText(String.format("+%d", coin));
        _myCoinLabel.setText(String.valueOf(MGCSharedModel.myCoin + coin));
        _myMoneyLabel.setText(String.format("%.02f%s", ((float) (MGCSharedModel.myCoin + coin) / MGCSharedModel.coinRmbRatio), _leto_mgc_dollar));
        // The statistic event follows the award kind: high coin first, then a viewed video,
        // otherwise the plain award with a ratio of 1.
        if (_highCoin) {
            report(StatisticEvent.LETO_HIGH_COIN_GOT.ordinal(), coin, _addCoinRatio);
        } else if (_videoViewed) {
            report(StatisticEvent.LETO_COIN_GAMECENTER_VIDEO_GETCOINS.ordinal(), coin, _addCoinRatio);
        } else {
            report(StatisticEvent.LETO_COIN_GAMECENTER_GETCOINS.ordinal(), coin, 1);
        }

        // The loading dialog is closed only after the labels are updated and the event is
        // reported.
        DialogUtil.dismissDialog();

        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && mintage != null) {
            // Same scene rule as getScene: 1 without a video, 2 for a video on a normal award, 3
            // for a video on a high-coin award.
            int scene = 1;
            if (_videoViewed) {
                if (_highCoin) {
                    scene = 3;
                } else {
                    scene = 2;
                }
            }
            MGCApiUtil.reportThirdpartyMintage(getContext(), _appConfig.getAppId(), (int) (_gameTime / 1000), coin, scene);
        }
    }

    private int getScene() {
        int scene = 1;
        if (_videoViewed) {
            if (_highCoin) {
                scene = 3;
            } else {
                scene = 2;
            }
        }
        return scene;
    }

    final void preAddCoin() {
        Context ctx = getContext();
        DialogUtil.showDialog(ctx, _loading);
        // Without an app config there is no game to ask the coin server for: that fails at once.
        if (_appConfig == null) {
            onCoinAddFailed(_leto_mgc_video_add_coin_failed);
            return;
        }
        // Both times are sent in whole units after dividing by 1000, with the scene from getScene;
        // PreAddCoinCallback handles the reply.
        MGCApiUtil.preAddCoin(ctx, _appConfig.getAppId(), (int) (_todayTime / 1000), (int) (_gameTime / 1000), getScene(), new PreAddCoinCallback(this, ctx));
    }

    final void addCoin(String sign, int coin) {
        Context ctx = getContext();
        // Sends the sign string, the amount and the current scene; AddCoinCallback handles the
        // reply.
        MGCApiUtil.addCoin(ctx, _appConfig.getAppId(), coin, sign, getScene(), new AddCoinCallback(this, ctx));
    }

    private void report(int event, int count, int ratio) {
        // Statistics are skipped when there is no app config, because every game field sent comes
        // from it.
        if (_appConfig != null)
            GameStatisticManager.statisticCoinLog(getContext(), _appConfig.getAppId(), event, _appConfig.getClientKey(), _appConfig.getPackageType(), _appConfig.getMgcGameVersion(), MGCSharedModel.shouldShowCoinFloat(getContext()), count, 0, ratio, _appConfig.getCompact(), 0);
    }
}
