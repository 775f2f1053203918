/*
 * Hosts the radio screen, which has a station grid in a child list fragment and a cover, title and
 * play button for the playing station. When the view is created it builds a repository and
 * presenter, attaches the list, and asks for stations; these come back through addList and are
 * passed on to the list. Clicking a station loads its artwork and builds a new ExoPlayer for its
 * stream. The player field is shared by the play button, initPlayer and onDestroyView, and stays
 * null until a station is clicked.
 */
package com.dallerix.tv.views.radio;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dallerix.tv.R;
import com.dallerix.tv.databinding.FragmentRadioBinding;
import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.models.Radio;
import com.dallerix.tv.repositories.RadioRepository;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.main.MainActivity;
import com.dallerix.tv.views.radio.list.RadioListFragment;

import java.util.List;

public class RadioFragment extends BaseFragment implements RadioContract.View {
    private Context mContext;
    private Activity mActivity;

    private FragmentRadioBinding binding;

    private RadioRepository mRepository;

    private RadioContract.Presenter mPresenter;
    private RadioListFragment radioListFragment;
    private ExoPlayer player;

    /**
     * Keeps the context both as a Context and as an Activity; the cast assumes the host is an
     * Activity, which is later cast again to MainActivity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    public static RadioFragment newInstance() {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        binding = FragmentRadioBinding.inflate(inflater, parent, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRepository = new RadioRepository(mContext);
        // The presenter's constructor calls setPresenter on this view, so mPresenter ends up
        // holding the same object either way.
        mPresenter = new RadioPresenter(this, mRepository);

        radioListFragment = RadioListFragment.newInstance();
        // commitNow runs the transaction at once, so radioListFragment is added before the
        // listener is set on it and before any station batch is forwarded.
        getChildFragmentManager().beginTransaction()
                .replace(binding.listFragment.getId(), radioListFragment)
                .commitNow();
        radioListFragment.setOnItemChangeListener(new RadioListFragment.OnItemChangeListener() {
            @Override
            public void onItemClicked(Radio item) {
                loadChannel(item);
            }

            // Reports the selected station's column within its grid row, 0 to 3 as set by
            // RadioListFragment.addList, to the activity.
            @Override
            public void onItemSelected(Radio item) {
                ((MainActivity) mActivity).setItemIndex(item.getIndex());
            }
        });

        initView();
    }

    private void initView() {
        // Toggles between pause and play and swaps the button icon to match; with no player yet,
        // the click is ignored.
        binding.play.setOnClickListener(v -> {
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                    initController(false);
                } else {
                    player.play();
                    initController(true);
                }
            }
        });

        initData();
    }

    private void initData() {
        // The presenter calls hideLoading after the radio request succeeds, returns a non-200
        // code or fails.
        showLoading(binding.listFragment.getId());
        mPresenter.getChannels();
    }

    /**
     * Left from the play button moves focus to the list, and left from elsewhere passes 0 to
     * MainActivity.setItemIndex. Right from the list passes 1, and right from elsewhere moves
     * focus to the list. Other keys are not handled, and the event and isMenu arguments are not
     * read.
     */
    public void onKey(int keyCode, KeyEvent event, boolean isMenu) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (binding.play.hasFocus()) {
                binding.listFragment.requestFocus();
            } else {
                ((MainActivity) mActivity).setItemIndex(0);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (binding.listFragment.hasFocus()) {
                ((MainActivity) mActivity).setItemIndex(1);
            } else {
                binding.listFragment.requestFocus();
            }
        }
    }

    private void loadChannel(Radio radio) {
        // Draws the station icon into the cover, cropped to fill and with corners rounded by 20
        // pixels.
        Glide.with(mContext).load(radio.getIcon())
                .transform(new CenterCrop(), new RoundedCorners(20))
                .into(binding.cover);

        binding.title.setText(radio.getTitle());

        initPlayer(radio);
    }

    /**
     * A fresh player is built for each station; the old one is stopped and released first, so two
     * players never hold a stream at once.
     */
    private void initPlayer(Radio radio) {
        if (player != null) {
            player.stop();
            player.release();
        }
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Utils.getUserAgent(mContext));
        // Extension mode ON lets decoder extensions bundled with the app be used alongside the
        // built-in renderers.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(mContext)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        // These flags let the MPEG-TS extractor treat non-IDR frames as keyframes and find
        // access-unit boundaries itself, for streams that lack those markers.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory().setTsExtractorFlags(
                DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES | DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS
        );
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory);
        player = new ExoPlayer.Builder(mContext, renderersFactory)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        // The stream URL is built from the current user, the radio content type, the station id
        // and its first listed format; an empty format list makes get(0) throw.
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(ApiConstants.generateVideoUrl(
                mRepository.getCurrentUser(),
                ContentType.Radio,
                radio.getId(),
                radio.getAvailableFormats().get(0)
        )));
        player.setMediaItem(mediaItem);
        // prepare then play starts playback as soon as enough is buffered, so the button switches
        // to the pause icon right away.
        player.prepare();
        player.play();
        initController(true);
    }

    private void initController(boolean isPlaying) {
        if (isPlaying) {
            binding.play.setImageResource(R.drawable.btn_pause_selector);
        } else {
            binding.play.setImageResource(R.drawable.btn_play_selector);
        }
    }

    @Override
    public void addList(String genre, List<Radio> list) {
        radioListFragment.addList(genre, list);
    }

    @Override
    public void onDestroyView() {
        // Releasing here frees the decoder and network stream when the view goes away; player is
        // set back to null, so a recreated view's play button does nothing until a channel is
        // clicked.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void setPresenter(RadioContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
