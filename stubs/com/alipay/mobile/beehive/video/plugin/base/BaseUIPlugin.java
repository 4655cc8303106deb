// Stand-in for Beehive's player UI plugin base (not served by any registry): a frame that inflates
// its plugin layout, is handed the player (then registers on its bus), consumes bus events, shows
// and hides itself and runs work on the main thread.
package com.alipay.mobile.beehive.video.plugin.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;

public abstract class BaseUIPlugin extends FrameLayout implements IPlayerPlugin {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context mContext;
    protected BeeVideoPlayerView mPlayer;
    protected BaseOperListener mOperListener;

    public BaseUIPlugin(Context context) {
        super(context);
        init(context);
    }

    public BaseUIPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseUIPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        viewInflated(context, rootView);
    }

    protected abstract int getLayoutId();

    protected abstract void viewInflated(Context context, View rootView);

    protected abstract void onPlayerSet();

    public void setPlayer(BeeVideoPlayerView player) {
        mPlayer = player;
        if (player != null) {
            onPlayerSet();
        }
    }

    @Override
    public void setOperListener(BaseOperListener listener) {
        mOperListener = listener;
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        return false;
    }

    public void showControl(boolean animate) {
        setVisibility(View.VISIBLE);
    }

    public void hideControl(boolean animate) {
        setVisibility(View.GONE);
    }

    protected void runOnUIThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
