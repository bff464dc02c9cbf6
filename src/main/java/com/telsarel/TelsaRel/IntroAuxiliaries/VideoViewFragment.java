/*
 * Plays a bundled raw video in a ScalableVideoView as an intro screen and moves the app to
 * MainActivity when playback ends. Playback starts only from the prepared callback, and the
 * completion callback performs the navigation.
 */
package com.telsarel.TelsaRel.IntroAuxiliaries;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarel.TelsaRel.MainActivity;
import com.telsarel.TelsaRel.R;
import com.telsarel.TelsaRel.Utils.ScalableVideoView;

public class VideoViewFragment extends Fragment
{

    private ScalableVideoView scalableVideoView;

    /**
     * This method is used to navigate the app to main activity
     */
    private void navToMainActivity()
    {
        startActivity(new Intent(getActivity(), MainActivity.class));
        // Finishing the host activity removes the intro from the task, so Back from MainActivity
        // does not return to it.
        getActivity().finish();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_video_view, container, false);

        scalableVideoView = (ScalableVideoView) view.findViewById(R.id.scalableVideoView);


        // If building or setting the URI throws, the error is only printed, and the view is still
        // returned.
        try
        {
            // Builds an android.resource URI from this app's package name and the numeric id of
            // the raw video resource.
            String uri = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.intro_video;
            scalableVideoView.setVideoURI(Uri.parse(uri));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        scalableVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // Starting here waits until the player is prepared rather than starting right
                // after setVideoURI.
                scalableVideoView.start();

            }
        });

        scalableVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                navToMainActivity();
            }
        });


        return view;
    }


}
