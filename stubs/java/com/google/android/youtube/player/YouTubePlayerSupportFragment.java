// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (a player, not served):
// a plain support Fragment whose view is a TextView showing the video it holds ("Video: <id>").
// It is its own Provider: initialize(key, listener) answers onInitializationSuccess with its player,
// which keeps the id that loadVideo got and tells the fullscreen listener about setFullscreen.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final Player player = new Player();
    private TextView textView;

    public YouTubePlayerSupportFragment() {
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        showState();
        return textView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        textView = null;
    }

    private void showState() {
        if (textView != null) {
            String text = "Video: " + (player.videoId == null ? "none" : player.videoId);
            if (player.fullscreen) {
                text += " (fullscreen)";
            }
            textView.setText(text);
        }
    }

    /**
     * The player this fragment hands out: it keeps the video and the fullscreen state it shows.
     */
    class Player implements YouTubePlayer {
        private String videoId;
        private boolean fullscreen;
        private OnFullscreenListener fullscreenListener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            showState();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            showState();
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            this.fullscreenListener = listener;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            // No system UI or orientation to control here.
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // The plain view has one style.
        }
    }
}
