package com.shuyu.gsyvideoplayer.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Stand-in for GSYVideoPlayer's SmallVideoTouch (library not served): drags the small window; a tap toggles play/pause. */
public class SmallVideoTouch implements View.OnTouchListener {
    private final GSYBaseVideoPlayer player;
    private int left, top;
    private float downX, downY;
    private boolean moved;

    public SmallVideoTouch(GSYBaseVideoPlayer player, int left, int top) {
        this.player = player;
        this.left = left;
        this.top = top;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX), dy = (int) (event.getRawY() - downY);
                if (Math.abs(dx) > 5 || Math.abs(dy) > 5) moved = true;
                if (player.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) player.getLayoutParams();
                    lp.setMargins(left + dx, top + dy, 0, 0);
                    player.setLayoutParams(lp);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int ux = (int) (event.getRawX() - downX), uy = (int) (event.getRawY() - downY);
                left += ux;
                top += uy;
                if (!moved) player.clickStartIcon();
                return true;
            default:
                return false;
        }
    }
}
