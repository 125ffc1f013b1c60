/*
 * Plays one video whose Uri arrives as the videoUri argument. onCreateView binds the views and
 * reads the Uri. onViewCreated sets it as the VideoView's source and installs the prepared, error
 * and completion listeners, and playback starts on its own once the player is prepared.
 * playbackPosition is saved by onPause and by the pause button, and onResume and the play button
 * seek back to it.
 */
package com.evtezo.evnemex.ui.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtezo.evnemex.R;

public class VideoPlayFragment extends Fragment {

    @BindView(R.id.vView)
    VideoView vView;
    @BindView(R.id.ivVideoPlayControl)
    ImageView ivVideoPlayControl;
    private Uri videoUri;
    private NavController navController;
    /**
     * Milliseconds, as returned by VideoView.getCurrentPosition; 0 means the start.
     */
    private int playbackPosition = 0;


    private void readVideoUri() {
        if (getArguments() != null) {
            // When getArguments() returns non-null, it must hold "videoUri", because Uri.parse throws on
            // null.
            videoUri = Uri.parse(getArguments().getString("videoUri"));
        }
    }

    private void setupPlayer() {
        // Playback starts as soon as the player is prepared, without a tap.
        vView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Every size change builds a new MediaController and anchors it to the VideoView,
                // replacing the previous one.
                mediaPlayer.setOnVideoSizeChangedListener(
                        new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                MediaController mediaController = new MediaController(requireActivity());
                                vView.setMediaController(mediaController);
                                mediaController.setAnchorView(vView);
                            }
                        });
                mediaPlayer.start();
            }
        });

        vView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Toast.makeText(requireActivity(), "" + requireActivity().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                // Returning true marks the error handled, so VideoView shows no error dialog of its
                // own, whose button would call the completion listener and restart the errored player.
                return true;
            }
        });

        // The first completion turns looping on and restarts from 0. A looping MediaPlayer reports
        // no further completions, so this runs once per prepared player.
        vView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                ivVideoPlayControl.setImageResource(R.drawable.pause);
            }
        });
    }

    /**
     * Without a Uri nothing is loaded and the VideoView stays empty.
     */
    private void loadVideo() {
        if (videoUri != null) {
            vView.setVideoURI(videoUri);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        vView.pause();
        // The player may be released while the screen is away; onResume seeks back here.
        playbackPosition = vView.getCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume() lets the VideoView reopen its source if the player was released, and seekTo
        // then returns to the saved spot.
        vView.resume();
        vView.seekTo(playbackPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadVideo();
        setupPlayer();
    }

    /**
     * navController is assigned in onCreateView, before any click can arrive.
     */
    @OnClick({R.id.ivBack, R.id.ivVideoPlayControl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                navController.popBackStack();
                break;
            case R.id.ivVideoPlayControl:
                // Pausing saves the position and shows the play icon. Playing resumes, seeks to
                // the saved position, starts and shows the pause icon.
                if (vView.isPlaying()) {
                    vView.pause();
                    playbackPosition = vView.getCurrentPosition();
                    ivVideoPlayControl.setImageResource(R.drawable.play1);
                } else {
                    vView.resume();
                    vView.seekTo(playbackPosition);
                    vView.start();
                    ivVideoPlayControl.setImageResource(R.drawable.pause);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_play, container, false);
        ButterKnife.bind(this, view);
        navController = NavHostFragment.findNavController(this);
        readVideoUri();
        return view;
    }
}
