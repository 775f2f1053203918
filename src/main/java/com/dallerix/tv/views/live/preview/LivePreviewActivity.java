/*
 * Full-screen live-TV player. The launching Intent supplies a channel list and a start position;
 * the screen plays the chosen channel's HLS stream and switches channels with the D-pad or a side
 * list. Each switch discards the player and builds a new one for index, so index alone decides
 * which channel plays, and the adapter selection and scroll follow it. On a playback error the
 * player is released and rebuilt on the same channel after a pause, and player stays null until
 * then. Back hands the final index to the caller as the activity result.
 */
package com.dallerix.tv.views.live.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.dallerix.tv.adapters.LiveChannelAdapter;
import com.dallerix.tv.databinding.ActivityLivePreviewBinding;
import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.repositories.LivePreviewRepository;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LivePreviewActivity extends BaseActivity implements LivePreviewContract.View {

    private LivePreviewContract.Presenter mPresenter;
    private Context mContext;
    private LivePreviewRepository mRepository;

    private ActivityLivePreviewBinding binding;
    /**
     * Extra keys: ChannelIndex is read on start and written back in the result.
     */
    public static final String ChannelList = "ChannelList";
    public static final String ChannelIndex = "Index";
    private ExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    /**
     * Starts empty, so the adapter and initPlayer still work when no list extra is given.
     */
    private List<Channel> channels = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private LiveChannelAdapter channelAdapter;
    private int index = 0;
    /**
     * While the menu is open, this class ignores D-pad up, down and center.
     */
    private boolean isMenu = false;
    /**
     * Holds the pending rebuild after a playback error; cleared when another player is built and
     * at destroy.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * The wait in milliseconds between a playback error and the rebuild, here 5 seconds.
     */
    private static final long RETRY_DELAY_MS = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLivePreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        layoutManager = new LinearLayoutManager(mContext);
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext = this;
        mRepository = new LivePreviewRepository(mContext);
        // The presenter's constructor calls setPresenter on this activity, which sets mPresenter
        // again.
        mPresenter = new LivePreviewPresenter(this, mRepository);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(ChannelList)) {
                // The TypeToken keeps the generic List<Channel> type, so Gson builds Channel
                // objects and not plain maps.
                channels = new Gson().fromJson(extras.getString(ChannelList), new TypeToken<List<Channel>>() {}.getType());
            }

            if (extras.containsKey(ChannelIndex)) {
                // The index is not checked against the list size; initPlayer reads
                // channels.get(index) directly.
                index = extras.getInt(ChannelIndex);
            }
        }

        initPlayer();
        initView();
    }

    private void initView() {
        channelAdapter = new LiveChannelAdapter(mContext, channels);
        binding.channelList.setLayoutManager(layoutManager);
        binding.channelList.setAdapter(channelAdapter);
        channelAdapter.setSelectedItem(index);
        // Puts the selected row 20 pixels from the top of the list.
        layoutManager.scrollToPositionWithOffset(index, 20);

        channelAdapter.setOnItemClickListener(new LiveChannelAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                if (player != null) {
                    player.stop();
                }
                index = position;
                initPlayer();
                channelAdapter.setSelectedItem(index);
                layoutManager.scrollToPositionWithOffset(index, 20);
                // Choosing a channel from the list also closes the menu.
                closeMenu();
            }
        });
    }

    /**
     * Builds a new player for the channel at index, releasing any previous one first; called on
     * every channel switch and, after a pause, on playback errors.
     */
    private void initPlayer() {
        retryHandler.removeCallbacksAndMessages(null);

        if (player != null) {
            player.stop();
            player.release();
        }

        // Every stream request sends the app's user agent.
        dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(Utils.getUserAgent(mContext));

        // Lets extension decoders be used when they are present, tried after the platform's own.
        DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(mContext).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        // These TS flags let playback start from streams whose segments lack IDR frames or clear
        // access-unit boundaries; the HLS source below is given them too.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory().setTsExtractorFlags(
                DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS|DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(mContext, extractorsFactory);
        player = new ExoPlayer.Builder(mContext, rendererFactory)
                .setMediaSourceFactory(mediaSourceFactory).build();
        binding.playerView.setPlayer(player);

        // With an empty list the player is still built and attached but gets no media and no error
        // listener.
        if (channels.size() > 0) {
            // The URL comes from the user, the Live content type, the channel id and the first
            // available format; a channel with no formats throws here.
            String url = ApiConstants.generateLiveUrl(
                    mRepository.getCurrentUser(),
                    ContentType.Live,
                    channels.get(index).getId(),
                    channels.get(index).getAvailableFormats().get(0)
            );
            HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .setExtractorFactory(new DefaultHlsExtractorFactory(
                            DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS|DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES, true))
                    .createMediaSource(MediaItem.fromUri(url));
            player.setMediaSource(hlsMediaSource);
            player.setPlayWhenReady(true);
            player.prepare();
            player.play();
            // On any playback error the player is released and rebuilt on the same channel after
            // a pause, so a stream that keeps failing is not retried in a tight loop.
            player.addListener(new Player.Listener() {
                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);

                    Log.e("PlayerTEST", "TYPE_SOURCE: " + error.getMessage());

                    // Erroddan keyin eski playerni o'chirish
                    player.stop();
                    player.release();
                    // Nulling the field makes the lifecycle and key handlers skip the player until
                    // the rebuild.
                    player = null;

                    // Playerni qaytadan ishga tushirish
                    retryHandler.postDelayed(() -> initPlayer(), RETRY_DELAY_MS);

                    Log.w("PlayerTEST", "Player Restarted");
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Down moves to the previous channel and up to the next: from index 3, down plays 2. At
        // index 0 down does nothing, and at the last index up does nothing.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !isMenu) {
            if (index - 1 >= 0) {
                if (index - 1 < channels.size()) {
                    if (player != null) {
                        player.stop();
                    }
                    index--;
                    initPlayer();
                    channelAdapter.setSelectedItem(index);
                    layoutManager.scrollToPositionWithOffset(index, 20);
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !isMenu) {
            if (index + 1 >= 0) {
                if (index + 1 < channels.size()) {
                    if (player != null) {
                        player.stop();
                    }
                    index++;
                    initPlayer();
                    channelAdapter.setSelectedItem(index);
                    layoutManager.scrollToPositionWithOffset(index, 20);
                }
            }
        }

        // Center opens the channel menu; once it is open, these branches no longer react.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && !isMenu) {
            openMenu();
        }

        // The key is always passed on, so the return value comes from the base class even when a
        // channel switch happened.
        return super.onKeyDown(keyCode, event);
    }

    private void openMenu() {
        if (!isMenu) {
            binding.menu.setVisibility(View.VISIBLE);
            binding.menu.requestLayout();
            isMenu = true;
        }
    }

    private void closeMenu() {
        if (isMenu) {
            // INVISIBLE hides the menu but keeps its layout space.
            binding.menu.setVisibility(View.INVISIBLE);
            binding.playerView.requestLayout();
            isMenu = false;
        }
    }

    @Override
    public void onBackPressed() {
        // With the menu open, back only closes it; the activity finishes only on a second press.
        if (isMenu) {
            closeMenu();
        } else {
            Intent intent = new Intent();
            // The caller receives the channel the user ended on under the same ChannelIndex key.
            intent.putExtra(ChannelIndex, index);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes whatever player exists; during a retry wait, player is null and nothing happens.
        if (player != null) {
            player.play();
        }
    }

    @Override
    protected void onPause() {
        // Pauses only when playback is running.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A pending retry is cancelled first, so no player is rebuilt after the activity is
        // destroyed.
        retryHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view sees each key first; a key it consumes never reaches onKeyDown, so no
        // channel switch happens for it.
        return binding.playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void setPresenter(LivePreviewContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }
}
