/*
 * Runs the live TV screen: a category list, a channel list for the chosen category, and an inline
 * ExoPlayer preview of the selected channel with favorite and fullscreen buttons. Creating the
 * view builds the repository and presenter and asks for categories; clicking a category asks the
 * presenter for its channels, which arrive through addChannels. A first click on a channel starts
 * its preview, a second click on the same channel opens LivePreviewActivity with the whole list,
 * and the index that activity returns picks the channel previewed next. player and previewChannel
 * are shared by loadPreview, the error retry, onResume, fullscreenPreview and onDestroyView, which
 * is why loadPreview, fullscreenPreview and onDestroyView first cancel any pending retry.
 */
package com.dallerix.tv.views.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory;
import androidx.media3.exoplayer.hls.HlsDataSourceFactory;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dallerix.tv.R;
import com.dallerix.tv.adapters.LiveCategoryAdapter;
import com.dallerix.tv.adapters.LiveChannelAdapter;
import com.dallerix.tv.databinding.FragmentLiveBinding;
import com.dallerix.tv.models.Category;
import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.models.FavoriteOperation;
import com.dallerix.tv.models.FavoriteType;
import com.dallerix.tv.repositories.LiveRepository;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.utils.LocaleLayoutDirectionUtils;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.live.preview.LivePreviewActivity;
import com.dallerix.tv.views.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseFragment implements LiveContract.View {
    private LiveContract.Presenter mPresenter;

    private Activity mActivity;
    private Context mContext;

    private LiveRepository mRepository;

    private FragmentLiveBinding binding;

    /**
     * Channels of the last category shown; the fullscreen button and the activity result both
     * index into this list.
     */
    private List<Channel> channelsList = new ArrayList<>();
    private LiveCategoryAdapter categoryAdapter;
    private LiveChannelAdapter channelAdapter;
    /**
     * Kept in a field so the activity result can scroll the returned channel into view on the same
     * manager the channel list uses.
     */
    private LinearLayoutManager channelsLayoutManager;

    private ExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    /**
     * The channel last loaded into the inline player; it stays set while player is null, so
     * onResume can reload it and a second click on it opens fullscreen.
     */
    private Channel previewChannel;
    /**
     * Holds the pending reload of a channel whose stream failed; cleared when another load starts
     * and when the view goes.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    private static final long RETRY_DELAY_MS = 5000;

    /**
     * -1 until a channel is clicked; afterwards set by channel clicks and by the index the
     * fullscreen activity returns.
     */
    private int selectedChannelIndex = -1;
    /**
     * Favorite state of previewChannel, read from the saved user in loadPreview and flipped by the
     * favorite button.
     */
    private boolean isFavorite = false;

    /**
     * The context must be a MainActivity: this casts it to Activity, and later calls cast
     * mActivity to MainActivity.
     */
    public void onAttach(final Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLiveBinding.inflate(inflater, container, false);

        View root = binding.getRoot();

        // Built here, so each new view gets a fresh repository and presenter.
        mRepository = new LiveRepository(mContext);
        mPresenter = new LivePresenter(this, mRepository);

        initView();

        return root;
    }

    private void initView() {

        // Carries the app's user agent on HTTP requests made through this factory.
        dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(Utils.getUserAgent(mContext));

        channelsLayoutManager = new LinearLayoutManager(mContext);

        ((MainActivity)mActivity).setItemIndex(0);
        // Both buttons stay hidden until a channel is previewed, since both act on previewChannel.
        binding.favorite.setVisibility(View.INVISIBLE);
        binding.fullscreen.setVisibility(View.INVISIBLE);
        // Asks the presenter to set or remove this live channel as a favorite, then flips
        // isFavorite; the icon and the stored user are not changed here, but changeFavorite reads
        // the flipped value when called with isFirst false.
        binding.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FavoriteType type = FavoriteType.Live;

                if (!isFavorite) {
                    mPresenter.setToFavorite(previewChannel.getId(), type, FavoriteOperation.Set);
                    isFavorite = true;
                } else {
                    mPresenter.setToFavorite(previewChannel.getId(), type, FavoriteOperation.Remove);
                    isFavorite = false;
                }
            }
        });

        binding.fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewChannel != null) {
                    // Opens fullscreen at the channel last clicked or returned, using the current
                    // channelsList.
                    fullscreenPreview(channelsList, selectedChannelIndex);
                }
            }
        });

        initData();
    }

    private void initData() {
        mPresenter.getCategories();
    }

    /**
     * Called by the host with key presses; left while the channel list has focus or right while
     * the category list has focus tells MainActivity which list, 0 or 1, is now active. Other keys
     * change nothing.
     */
    public void onKey(int keyCode, KeyEvent event, boolean isMenu) {

        int LEFT_ARROW = KeyEvent.KEYCODE_DPAD_LEFT;
        int RIGHT_ARROW = KeyEvent.KEYCODE_DPAD_RIGHT;

        // In right-to-left layouts the arrow directions are swapped
        if (LocaleLayoutDirectionUtils.isRtlLocale(mContext)) {
            LEFT_ARROW = KeyEvent.KEYCODE_DPAD_RIGHT;
            RIGHT_ARROW = KeyEvent.KEYCODE_DPAD_LEFT;
        }

        if (keyCode == LEFT_ARROW) {
            if(binding.channelList.hasFocus()) {
                ((MainActivity)mActivity).setItemIndex(0);
            }
        } else if (keyCode == RIGHT_ARROW) {
            if(binding.categoryList.hasFocus()) {
                ((MainActivity)mActivity).setItemIndex(1);
            }
        }
    }

    /**
     * Replaces the category adapter on each call; a click looks up the category at that position
     * in the list given here and asks the presenter for its channels.
     */
    @Override
    public void addCategories(List<Category> categories) {
        categoryAdapter = new LiveCategoryAdapter(mContext, categories);
        binding.categoryList.setLayoutManager(new LinearLayoutManager(mContext));
        binding.categoryList.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener(new LiveCategoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                mPresenter.getChannels(categories.get(position));
            }
        });
    }

    /**
     * Replaces channelsList and the channel adapter but reuses channelsLayoutManager, so the
     * stored manager stays attached to the channel list. The click handler reads from the list
     * passed here: clicking the channel already in preview, matched by id, opens fullscreen, while
     * any other channel starts its preview and shows the two buttons.
     */
    @Override
    public void addChannels(List<Channel> channels) {
        channelsList = channels;
        channelAdapter = new LiveChannelAdapter(mContext, channels);
        binding.channelList.setLayoutManager(channelsLayoutManager);
        binding.channelList.setAdapter(channelAdapter);

        channelAdapter.setOnItemClickListener(new LiveChannelAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Stored before branching so the fullscreen button later opens at this same
                // channel.
                selectedChannelIndex = position;

                if (previewChannel != null && channels.get(position).getId() == previewChannel.getId()) {
                    fullscreenPreview(channels, position);
                } else {
                    loadPreview(channels.get(position));
                    binding.favorite.setVisibility(View.VISIBLE);
                    binding.fullscreen.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Not called anywhere in these files; on error it builds a new player and retries after
     * RETRY_DELAY_MS.
     */
    private void loadPreviewTest(Channel channel) {
        new DefaultBandwidthMeter.Builder(mContext).build();

        HttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();

        httpDataSourceFactory.createDataSource();

        HlsDataSourceFactory hlsDataSourceFactory = new DefaultHlsDataSourceFactory(LiveFragment.newInstance().dataSourceFactory);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(mContext);

        player = new ExoPlayer.Builder(mContext, renderersFactory).build();

        binding.playerView.setPlayer(player);

        String streamUrl = ApiConstants.generateLiveUrl(mRepository.getCurrentUser(), ContentType.Live, channel.getId(), channel.getAvailableFormats().get(0));

        MediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(streamUrl));

        player.setMediaSource(hlsMediaSource);
        player.setPlayWhenReady(true);
        player.prepare();
        player.play();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                Player.Listener.super.onPlayerError(error);

                Log.e("PlayerTEST", "TYPE_SOURCE: " + error.getMessage());
                player.stop();
                player.release();
                player = null;

                retryHandler.postDelayed(() -> loadPreviewTest(channel), RETRY_DELAY_MS);
                Log.w("PlayerTEST", "Player Restarted");
            }
        });
    }

    /**
     * Stops and releases any current player and drops any pending retry before building a new one,
     * so an earlier player or retry does not linger. The stream URL is built from the current
     * user, the channel id and the first of the channel's available formats, so a channel with no
     * formats throws IndexOutOfBoundsException. After starting playback it shows the channel's
     * name and icon and sets the favorite button from the user's saved favorites.
     */
    private void loadPreview(Channel channel) {
        retryHandler.removeCallbacksAndMessages(null);

        if (player != null) {
            player.stop();
            player.release();
        }
        // Extension renderers are enabled but ranked after the built-in ones, so they are used
        // only when no built-in renderer handles a format.
        DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(mContext).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        // For MPEG-TS streams the extractor finds access-unit boundaries itself and treats non-IDR
        // keyframes as sync points, so playback can start on feeds that lack those markers.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory().setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS | DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES);
        // The media source factory infers the source type from the item's URI and uses these
        // extractor settings for progressive streams.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(mContext, extractorsFactory);

        player = new ExoPlayer.Builder(mContext, rendererFactory)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        binding.playerView.setPlayer(player);

        String streamUrl = ApiConstants.generateLiveUrl(mRepository.getCurrentUser(), ContentType.Live, channel.getId(), channel.getAvailableFormats().get(0));
        MediaItem mediaItem = MediaItem.fromUri(streamUrl);

        player.setMediaItem(mediaItem);
        // Playback begins on its own once prepared and buffered; play() sets the same flag.
        player.setPlayWhenReady(true);
        player.prepare();
        player.play();

        // Set only after the new player is running, so the retry and onResume reload the channel
        // that was actually requested.
        previewChannel = channel;
        binding.name.setText(channel.getTitle());
        Glide.with(mContext).load(channel.getIcon()).into(binding.icon);

        // With isFirst true this only repaints the button and saves nothing, since the state was
        // just read from the user.
        isFavorite = Utils.isFavorite(mRepository.getCurrentUser(), previewChannel.getId(), ContentType.Live);
        changeFavorite(true);

        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                Player.Listener.super.onPlayerError(error);

                Log.e("PlayerTEST", "TYPE_SOURCE: " + error.getMessage());
                player.stop();
                player.release();
                // Nulled so onResume and onDestroyView skip the released instance until the retry
                // builds a new one.
                player = null;

                // On any playback error the same channel is loaded again after a pause, so a
                // stream that keeps failing is not rebuilt in a tight loop.
                retryHandler.postDelayed(() -> loadPreview(channel), RETRY_DELAY_MS);
                Log.w("PlayerTEST", "Player Restarted");
            }
        });
    }

    /**
     * Sends the channels as a JSON string under "ChannelList" and the start position under
     * "Index"; what the activity returns is handled by previewActivityResultLauncher.
     */
    private void fullscreenPreview(List<Channel> channels, int index) {
        // The inline player is released so the fullscreen activity can take the decoder, and
        // onActivityResult or onResume loads a fresh one.
        retryHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        Intent intent = new Intent(mContext, LivePreviewActivity.class);

        intent.putExtra("ChannelList", new Gson().toJson(channels));
        intent.putExtra("Index", index);
        previewActivityResultLauncher.launch(intent);
    }

    /**
     * Repaints the favorite icon from isFavorite; when isFirst is false it also saves the current
     * user with previewChannel added to or removed from the live favorites. The binding checks let
     * the save part run even after onDestroyView has cleared the view.
     */
    @Override
    public void changeFavorite(boolean isFirst) {
        if (isFavorite) {
            if (binding != null) binding.favorite.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.btn_favorite_faved_selector));
            if (!isFirst) mRepository.saveUser(mContext, Utils.addUserFavorite(mRepository.getCurrentUser(), previewChannel.getId(), ContentType.Live));
        } else {
            if (binding != null) binding.favorite.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.btn_favorite_selector));
            if (!isFirst) mRepository.saveUser(mContext, Utils.removeUserFavorite(mRepository.getCurrentUser(), previewChannel.getId(), ContentType.Live));
        }
    }

    @Override
    public void setPresenter(LiveContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires. On RESULT_OK with an "Index" extra, that channel is
     * previewed, highlighted and scrolled to 20 px from the list's start edge; for example, Index
     * 5 loads channelsList.get(5).
     */
    ActivityResultLauncher<Intent> previewActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // The returned index must fall inside channelsList, the list that was sent
                        // to the activity.
                        if (data != null && data.getExtras().containsKey("Index")) {
                            selectedChannelIndex = data.getExtras().getInt("Index");
                            loadPreview(channelsList.get(selectedChannelIndex));
                            channelAdapter.setSelectedItem(selectedChannelIndex);
                            channelsLayoutManager.scrollToPositionWithOffset(selectedChannelIndex, 20);
                        }
                    }
                }
            });

    @Override
    public void onResume() {
        if (player != null) {
            // Resumes the preview after returning to the fragment; a released player is set to
            // null, so the last previewed channel is loaded again instead.
            player.prepare();
            player.play();
        } else if (previewChannel != null) {
            loadPreview(previewChannel);
        }
        super.onResume();
    }

    /**
     * Cancels retries and releases the player before the view goes, so no retry runs loadPreview
     * against a cleared binding.
     */
    @Override
    public void onDestroyView() {
        retryHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroyView();
        // Cleared after super, which is what the binding null checks in changeFavorite rely on.
        binding = null;
    }
}
