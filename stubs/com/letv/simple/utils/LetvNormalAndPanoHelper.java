// Stand-in for com.letv.simple.utils.LetvNormalAndPanoHelper (letv cloud player SDK, served by no registry):
// no video is decoded; the player only keeps the video (uu/vu) and its state, shown on the skin.
package com.letv.simple.utils;

import android.content.Context;
import android.os.Bundle;

import com.letv.skin.v4.V4PlaySkin;
import com.letv.universal.iplay.ISplayer;

public class LetvNormalAndPanoHelper {

    private Player mPlayer;

    public void init(Context context, Bundle bundle, V4PlaySkin skin) {
        stopAndRelease();
        mPlayer = new Player(skin, bundle.getString(LetvParamsUtils.UU), bundle.getString(LetvParamsUtils.VU));
        mPlayer.show("正在播放");
    }

    public ISplayer getPlayer() {
        return mPlayer;
    }

    public void stopAndRelease() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    private static class Player implements ISplayer {
        private V4PlaySkin mSkin;
        private String mUu, mVu;

        Player(V4PlaySkin skin, String uu, String vu) {
            mSkin = skin;
            mUu = uu;
            mVu = vu;
        }

        void show(String state) {
            if (mSkin != null) mSkin.setText(mUu == null ? state : state + "\nuu=" + mUu + " vu=" + mVu);
        }

        @Override
        public void stop() {
            show("已停止");
        }

        @Override
        public void reset() {
            mUu = null;
            mVu = null;
            show("未加载视频");
        }

        @Override
        public void release() {
            show("已释放");
            mSkin = null;
        }
    }
}
