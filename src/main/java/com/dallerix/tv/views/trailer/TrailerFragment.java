package com.dallerix.tv.views.trailer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.dallerix.tv.databinding.FragmentTrailerBinding;

/**
 * The fragment dialog that handles the display of the YouTube video trailer.
 */
public class TrailerFragment extends DialogFragment {

    private static final String ARG_VIDEO_ID = "vid";
    /**
     * Stays empty when no id is passed. In that case initView skips player setup and nothing is
     * loaded.
     */
    private String vid = "";

    private FragmentTrailerBinding binding;
    private Context mContext;
    private Activity mActivity;

    /**
     * The tag used for identifying this fragment.
     */
    public static String TAG = "TrailerDialog";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.mActivity = (Activity) context;
    }

    /**
     * Factory method to create a new instance of the TrailerFragment.
     *
     * @param videoId The YouTube video ID to be played.
     * @return A new instance of fragment TrailerFragment.
     */
    public static TrailerFragment newInstance(String videoId) {
        TrailerFragment fragment = new TrailerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_ID, videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set style to occupy the full screen without a title bar.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // Read from the arguments in onCreate, so the id is available again when the fragment is
        // recreated.
        if (getArguments() != null && getArguments().containsKey(ARG_VIDEO_ID)) {
            vid = getArguments().getString(ARG_VIDEO_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTrailerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

        // Registered with this fragment as the owner, so the callback is removed when the fragment
        // is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        });
    }

    /**
     * Initializes the YouTube player view and loads the video.
     */
    private void initView() {
        if (!vid.isEmpty()) {
            // Ensure the YouTube player lifecycle is managed by the fragment's lifecycle.
            getLifecycle().addObserver(binding.player);

            // Set the listener to start the video when the player is ready.
            binding.player.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    // Start the video playback.
                    youTubePlayer.loadVideo(vid, 0f);
                }
            });
        }
    }

    private void handleBackPress() {
        // Back closes only this dialog, instead of passing to the host activity's own back
        // handling.
        dismiss();
    }
}
