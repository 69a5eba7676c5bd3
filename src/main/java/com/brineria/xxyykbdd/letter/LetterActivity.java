/*
 * Shows a pager that walks through a list of words, two pages per word. The first page of each
 * pair is a detail page with the word's text, an image or video, and letter-by-letter audio. The
 * second is a read page where the learner records the word and gets a score. The activity parses
 * the word list from its intent and builds one page name and one LetterFragment per page. It keeps
 * the word list, page names, current page and the two audio playlists in static fields that every
 * fragment reads. On a read page, RecordButtonClickListener records to a file, converts it to WAV
 * and calls submitSpeech, and ScoreHandler writes the score text and the word's star count.
 */
package com.brineria.xxyykbdd.letter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyykbdd.BaseActivity;
import com.brineria.xxyykbdd.R;
import com.brineria.xxyykbdd.application.MyApplication;

import com.gyf.immersionbar.ImmersionBar;
import app.core.main.ApiClient.ApiClient;
import app.common.ui.widget.ToastUtils;
import app.main.common.util.AudioWavRecorder;
import app.main.common.util.DateUtils;
import app.main.common.util.DeviceUtils;
import app.main.common.util.PrefsHelper;
import app.main.common.util.TokenSigner;
import app.main.ui.word.DocumentInfo;
import app.main.ui.word.MediaSource;
import app.main.ui.word.Measurement;
import shared.app.core.model.TickTimer;
import app.core.main.config.AppInfo;
import app.common.json.JsonUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is bound through xUtils' ContentView annotation, and the fields marked ViewInject are
 * filled from that layout by xUtils view injection.
 */
@ContentView(R.layout.activity_letter_main)
public class LetterActivity extends BaseActivity {
    @ViewInject(R.id.viewPager)
    public ViewPager viewPager;
    /**
     * Page names in pager order, two per word: "i_detail" at page 2i and "i_read" at page 2i+1. It
     * is static so the nested static LetterFragment can turn its page number into a word index and
     * a page kind.
     */
    private static List<String> positionlist;
    /**
     * Index of the page last selected in the pager. Only onPageSelected sets it, and
     * LetterFragment.setUserVisibleHint reads it, so it holds the activity's current page rather
     * than any one fragment's own page.
     */
    private static int now_num;
    private ArrayList<Fragment> mFragments;
    private FragmentAdapter myFragmentAdapter;
    /**
     * Words parsed from the "words" extra, shared statically with every fragment; word i owns
     * pages 2i and 2i+1.
     */
    private static List<DocumentInfo> wordArrayList;

    /**
     * Square 120 dp image options with 5 dp rounded corners and the launcher icon as loading and
     * failure image, built in onCreate and used when a detail page binds its word image.
     */
    private static ImageOptions imageOptions;
    /**
     * First-voice playlist: one entry per letter of an all-ASCII-letter word, then the whole-word
     * clip. Both onPageSelected and every detail fragment's onCreateView replace this list, so
     * playSequence plays whichever list was built last.
     */
    private static ArrayList<MediaSource> playAbcs;
    /**
     * Same layout as playAbcs for the second voice, built from the nan_ raw clips and
     * getSecondAudioFile.
     */
    private static ArrayList<MediaSource> playAbcs2;
    /**
     * Kind of the selected page, "detial" for even page numbers and "read" for odd ones;
     * setUserVisibleHint compares against "detial".
     */
    private static String type;
    /**
     * Word index to open at, read from the "_position" extra with default 0; initFragmentData
     * turns it into page _position*2.
     */
    private int _position;
    public Bundle bundle;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
    }

    @Override
    public void initData() {
        // The activity must be started with extras, because this line dereferences whatever
        // getExtras returns.
        bundle=getIntent().getExtras();
        _position=bundle.getInt("_position",0);
        String listjson=bundle.getString("words");
        // With a missing or empty word list only a toast is shown and no adapter is set, so the
        // pager stays empty.
        if(listjson==null || listjson.equals("")){
            ToastUtils.showLongToast("数据错误！");
        }else {
            // JSON array of DocumentInfo objects; its size is the count after the slash in the
            // title, e.g. "1/5" for five words.
            wordArrayList = JsonUtils.toList(listjson, DocumentInfo.class);
            title_tv.setText("1/" + wordArrayList.size());
            myFragmentAdapter = null;
            mFragments = new ArrayList<>();
            // The adapter keeps the same list object as mFragments, so the fragments that
            // initFragmentData adds later become pages once notifyDataSetChanged runs.
            myFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
            viewPager.setAdapter(myFragmentAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    if (position == positionlist.size() - 1) {
                        if (positionOffset > 0) {

                        } else if (positionOffset == 0) {

                        } else {

                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    now_num = position;
                    if (now_num % 2 == 0) {
                        type = "detial";
                    } else {
                        type = "read";
                    }
                    // The last index, size-1, is always odd and so a read page; it is excluded
                    // from this whole block.
                    if (now_num < positionlist.size() - 1) {
                        if (type.equals("detial")) {
                            // Two pages per word, so integer division maps both page 4 and page 5
                            // to word 2.
                            DocumentInfo documentInfo = wordArrayList.get(now_num / 2);
                            String word = documentInfo.getWord();
                            // Letter entries are added only when the whole word is ASCII letters.
                            // For example, "ice cream" fails on the space and gets just the
                            // whole-word entry.
                            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
                            Matcher matcher = pattern.matcher(word);
                            boolean isEnglish = matcher.matches();
                            String lowerword = word.toLowerCase();
                            if (wordArrayList != null) {
                                if (documentInfo.getAudioFile() != null && !documentInfo.getAudioFile().equals("")) {
                                    playAbcs = new ArrayList<>();
                                    if (isEnglish) {
                                        // Every letter except the last uses an nv_sheng_ raw clip,
                                        // and the last uses nv_jiang_. For "cat" that gives
                                        // nv_sheng_c, nv_sheng_a, nv_jiang_t, then the whole word:
                                        // four entries in all.
                                        for (int i = 0; i < lowerword.length(); i++) {
                                            MediaSource mediaSource = new MediaSource();
                                            if (i < lowerword.length() - 1) {
                                                mediaSource.setHint(lowerword.charAt(i) + "");
                                                // The raw resource is looked up by name at run time
                                                // and addressed by its numeric id in an
                                                // android.resource URI built from the package name.
                                                int file = getBaseContext().getResources().getIdentifier("nv_sheng_" + lowerword.charAt(i), "raw", getBaseContext().getPackageName());
                                                mediaSource.setFileName("android.resource://" + getBaseContext().getPackageName() + "/" + file);
                                            } else {
                                                mediaSource.setHint(lowerword.charAt(i) + "");
                                                int file = getBaseContext().getResources().getIdentifier("nv_jiang_" + lowerword.charAt(i), "raw", getBaseContext().getPackageName());
                                                mediaSource.setFileName("android.resource://" + getBaseContext().getPackageName() + "/" + file);
                                            }
                                            mediaSource.setUri(Uri.parse(mediaSource.getFileName()));
                                            playAbcs.add(mediaSource);
                                        }
                                    }
                                    MediaSource mediaSourcep = new MediaSource();
                                    String load;
                                    // Online, the whole-word clip comes from the remote mp3
                                    // folder. Offline, it comes from the cache file named
                                    // videoCacheDirectory + user id + "_" + file name, or from a
                                    // proxy URL for voiceUrl with "&filename=" appended when that
                                    // cache file does not exist.
                                    if (myuser.isOnline) {
                                        load = "https://lessons.example/upload/word/mp3/" + documentInfo.getAudioFile();
                                    } else {
                                        load = MyApplication.videoCacheDirectory + myuser.userId + "_" + documentInfo.getAudioFile();
                                        File file = new File(load);
                                        if (!file.exists()) {
                                            load = MyApplication.getProxyCacheServer().getProxyUrl(documentInfo.voiceUrl + "&filename=" + documentInfo.getAudioFile());
                                        }
                                    }
                                    mediaSourcep.setUri(Uri.parse(load));
                                    playAbcs.add(mediaSourcep);
                                }
                                // Second voice: the same build using the nan_sheng_ and nan_jiang_
                                // clips, getSecondAudioFile, and voiceBackupUrl for the proxy
                                // fallback.
                                if (documentInfo.getSecondAudioFile() != null && !documentInfo.getSecondAudioFile().equals("")) {
                                    playAbcs2 = new ArrayList<>();
                                    if (isEnglish) {
                                        for (int i = 0; i < lowerword.length(); i++) {
                                            MediaSource mediaSource2 = new MediaSource();
                                            if (i < lowerword.length() - 1) {
                                                mediaSource2.setHint(lowerword.charAt(i) + "");
                                                int raw = getBaseContext().getResources().getIdentifier("nan_sheng_" + lowerword.charAt(i), "raw", getBaseContext().getPackageName());
                                                mediaSource2.setFileName("android.resource://" + getBaseContext().getPackageName() + "/" + raw);
                                            } else {
                                                mediaSource2.setHint(lowerword.charAt(i) + "");
                                                int raw = getBaseContext().getResources().getIdentifier("nan_jiang_" + lowerword.charAt(i), "raw", getBaseContext().getPackageName());
                                                mediaSource2.setFileName("android.resource://" + getBaseContext().getPackageName() + "/" + raw);
                                            }
                                            mediaSource2.setUri(Uri.parse(mediaSource2.getFileName()));
                                            playAbcs2.add(mediaSource2);
                                        }
                                    }
                                    MediaSource mediaSourcep2 = new MediaSource();
                                    Uri uri;
                                    if (myuser.isOnline) {
                                        uri = Uri.parse("https://lessons.example/upload/word/mp3/" + documentInfo.getSecondAudioFile());
                                    }else {
                                        String localpath = MyApplication.videoCacheDirectory + myuser.userId + "_" + documentInfo.getSecondAudioFile();
                                        File file = new File(localpath);
                                        if(!file.exists()){
                                            localpath = MyApplication.getProxyCacheServer().getProxyUrl(documentInfo.voiceBackupUrl+"&filename="+ documentInfo.getSecondAudioFile());

                                        }
                                        uri= Uri.parse(localpath);
                                    }
                                    mediaSourcep2.setUri(uri);
                                    playAbcs2.add(mediaSourcep2);
                                }
                            }
                        }
                        // The title is word number over word count, e.g. page 4 with five words
                        // shows 3/5.
                        title_tv.setText((now_num / 2 + 1) + "/" + wordArrayList.size());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Called only after the adapter and listener are in place, because initFragmentData
            // adds to mFragments and then selects the starting page.
            initFragmentData(_position,wordArrayList);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initImmersionBar() {
        //初始化沉浸式
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // ImmersionBar pads the toolbar view by the status bar height and asks for dark status-bar
        // text and icons.
        mImmersionBar.titleBar(R.id.toolbar);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    public void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only finishes the activity; each LetterFragment releases its own
                // players in onDestroy.
                finish();
            }
        });
    }


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Serves pages straight from the list it was given; that list is mFragments, which is filled
     * after construction.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, List<Fragment> mfragments) {
            super(fm);
            this.fragments = mfragments;
            // Runs any fragment transactions still queued on the manager before the pager starts
            // adding its own pages.
            fm.executePendingTransactions();

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page reports POSITION_NONE.
            return POSITION_NONE;
        }
    }

    /**
     * Builds two page names per word and one fragment per name, then opens at the detail page of
     * word position. Example: two words give "0_detail", "0_read", "1_detail", "1_read" and four
     * fragments, and position 1 opens page 2.
     */
    public void initFragmentData(int position,List<DocumentInfo> documentInfoList) {
        // Must be filled before any LetterFragment's onCreateView runs, since each one looks up
        // its own page name here.
        positionlist = new ArrayList<>();
        for (int i=0;i<documentInfoList.size();i++){
            positionlist.add(i + "_detail");
            positionlist.add(i + "_read");
        }
        for (int i = 0; i < positionlist.size(); i++) {
            LetterFragment f = LetterFragment.newInstance(i);
            mFragments.add(f);
        }
        //UI刷新
        myFragmentAdapter.notifyDataSetChanged();
        // The starting page is always the even detail page 2·position. For position 0 the pager
        // already sits there, so the first detail page's sequence is started from onCreateView
        // instead.
        viewPager.setCurrentItem(position*2);
    }

    /**
     * One pager page. The "pos_num" argument, looked up in positionlist, gives its word and kind:
     * detail pages play the letter playlists, and read pages record and score. Each instance owns
     * four MediaPlayers, pauses them when hidden, and releases them in onDestroy.
     */
    public static class LetterFragment extends Fragment {
        /**
         * Timer shown while a score request is pending; it is non-null from submission until the
         * score returns or the page resets it.
         */
        public TickTimer mSpeechRequest;
        public MediaController mediaController;
        public String mRecordPath;
        /**
         * Set when a recording starts and nulled when it stops; RecordButtonClickListener uses it
         * as its start/stop toggle.
         */
        public AudioWavRecorder mRecorder;
        public int mAttemptCount;
        /**
         * mFirstPlayer serves both the first-voice letter sequence and the read page's first word
         * audio; mSecondPlayer plays the second-voice sequence.
         */
        public MediaPlayer mFirstPlayer, mSecondPlayer;
        /**
         * mRecordPlayer plays back the learner's recording; mSecondWordPlayer plays the read
         * page's second-voice word audio.
         */
        public MediaPlayer mRecordPlayer,mSecondWordPlayer;
        /**
         * Word index parsed from this page's name in onCreateView.
         */
        public int index;

        /**
         * Captured when the fragment is constructed and used here for userId and videoDisabled,
         * while isOnline is read from MyApplication.appInfo at each use.
         */
        public final AppInfo appInfo = MyApplication.appInfo;


        /**
         * Only the page number is stored, in the arguments bundle, so it survives fragment
         * re-creation; everything else is read from the static state when the view is created.
         */
        public static LetterFragment newInstance(int pos) {
            LetterFragment fragment = new LetterFragment();
            Bundle args = new Bundle();
            args.putInt("pos_num", pos);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            int pos_num = getArguments().getInt("pos_num");
            // A page name such as "3_read" splits into word index 3 and kind "read".
            index = Integer.parseInt(positionlist.get(pos_num).split("_")[0]);
            View view = null;
            if (positionlist.get(pos_num).split("_")[1].equals("detail")) {
                final DocumentInfo documentInfo = wordArrayList.get(index);
                view = layoutInflater.inflate(R.layout.fragment_letter_detail2, viewGroup, false);
                TextView word = view.findViewById(R.id.tv1);
                TextView en = view.findViewById(R.id.tv2);
                TextView zn = view.findViewById(R.id.tv3);
                ImageView imageView = view.findViewById(R.id.iv);
                RelativeLayout vl = view.findViewById(R.id.video_ll);
                final ImageView vimageView = view.findViewById(R.id.bf_iv);
                final LinearLayout li = view.findViewById(R.id.iv_ll);
                final VideoView videoView = view.findViewById(R.id.video_view);
                final ImageView audio_iv_1 = view.findViewById(R.id.audio_iv_1);
                final ImageView audio_iv_2 = view.findViewById(R.id.audio_iv_2);
                // Star views are hidden on both page kinds; ScoreHandler updates the stored star
                // count on the word, not these views.
                ImageView  star1= view.findViewById(R.id.stiv1);ImageView star2=view.findViewById(R.id.stiv2);ImageView star3=view.findViewById(R.id.stiv3);
                star1.setVisibility(View.GONE);star2.setVisibility(View.GONE);star3.setVisibility(View.GONE);
                audio_iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap restarts the letter sequence from its first entry on the shared
                        // first-voice player.
                        playSequence(0, audio_iv_1);
                    }
                });
                audio_iv_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSecondSequence(0,audio_iv_2);
                    }
                });
                vimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The overlay hides once playback starts and reappears from the completion
                        // listener set further down.
                        videoView.start();
                        vimageView.setVisibility(View.GONE);
                    }
                });
                word.setText(documentInfo.getWord());
                String word1 = documentInfo.getWord();
                Pattern pattern = Pattern.compile("^[A-Za-z]+$");
                Matcher matcher = pattern.matcher(word1);
                boolean isEnglish = matcher.matches();
                String lowerword = word1.toLowerCase();
                if (wordArrayList != null) {
                    if (documentInfo.getAudioFile() != null && !documentInfo.getAudioFile().equals("")) {
                        // Rebuilt when the view is created, so a detail page has a playlist even
                        // before any page change, as on the opening page.
                        playAbcs = new ArrayList<>();
                        if (isEnglish) {
                            for (int i = 0; i < lowerword.length(); i++) {
                                MediaSource mediaSource = new MediaSource();
                                if (i < lowerword.length() - 1) {
                                    mediaSource.setHint(lowerword.charAt(i) + "");
                                    int file = getContext().getResources().getIdentifier("nv_sheng_" + lowerword.charAt(i), "raw", getContext().getPackageName());
                                    mediaSource.setFileName("android.resource://" + getContext().getPackageName() + "/" + file);
                                } else {
                                    mediaSource.setHint(lowerword.charAt(i) + "");
                                    int file = getContext().getResources().getIdentifier("nv_jiang_" + lowerword.charAt(i), "raw", getContext().getPackageName());
                                    mediaSource.setFileName("android.resource://" + getContext().getPackageName() + "/" + file);
                                }
                                mediaSource.setUri(Uri.parse(mediaSource.getFileName()));
                                playAbcs.add(mediaSource);
                            }
                        }
                        MediaSource mediaSourcep = new MediaSource();
                        String load;
                        if (MyApplication.appInfo.isOnline) {
                            load="https://lessons.example/upload/word/mp3/"+documentInfo.getAudioFile();
                        }else {
                            load = MyApplication.videoCacheDirectory + appInfo.userId + "_" + documentInfo.getAudioFile();
                            File file = new File(load);
                            if (!file.exists()) {
                                load = MyApplication.getProxyCacheServer().getProxyUrl(documentInfo.voiceUrl + "&filename=" + documentInfo.getAudioFile());
                            }
                        }
                        mediaSourcep.setUri(Uri.parse(load));
                        playAbcs.add(mediaSourcep);
                        // Only page 0 starts its sequence on creation; later detail pages are
                        // started from setUserVisibleHint, which skips now_num 0.
                        if(pos_num==0){
                            playSequence(0,audio_iv_1);
                        }
                    } else {
                        // With no first-voice audio the button is hidden, and playAbcs keeps
                        // whatever list it held before.
                        audio_iv_1.setVisibility(View.GONE);
                    }
                    if (documentInfo.getSecondAudioFile() != null && !documentInfo.getSecondAudioFile().equals("")) {
                        playAbcs2 = new ArrayList<>();
                        if (isEnglish) {
                            for (int i = 0; i < lowerword.length(); i++) {
                                MediaSource mediaSource2 = new MediaSource();
                                if (i < lowerword.length() - 1) {
                                    mediaSource2.setHint(lowerword.charAt(i) + "");
                                    int raw = getContext().getResources().getIdentifier("nan_sheng_" + lowerword.charAt(i), "raw", getContext().getPackageName());
                                    mediaSource2.setFileName("android.resource://" + getContext().getPackageName() + "/" + raw);
                                } else {
                                    mediaSource2.setHint(lowerword.charAt(i) + "");
                                    int raw = getContext().getResources().getIdentifier("nan_jiang_" + lowerword.charAt(i), "raw", getContext().getPackageName());
                                    mediaSource2.setFileName("android.resource://" + getContext().getPackageName() + "/" + raw);
                                }
                                mediaSource2.setUri(Uri.parse(mediaSource2.getFileName()));
                                playAbcs2.add(mediaSource2);
                            }
                        }
                        MediaSource mediaSourcep2 = new MediaSource();
                        String load;
                        if (MyApplication.appInfo.isOnline) {
                            load="https://lessons.example/upload/word/mp3/"+documentInfo.getSecondAudioFile();
                        }else {
                            load = MyApplication.videoCacheDirectory + appInfo.userId + "_" + documentInfo.getSecondAudioFile();
                            File file = new File(load);
                            if (!file.exists()) {
                                load = MyApplication.getProxyCacheServer().getProxyUrl(documentInfo.voiceBackupUrl+"&filename="+ documentInfo.getSecondAudioFile());
                            }
                        }
                        mediaSourcep2.setUri(Uri.parse(load));
                        playAbcs2.add(mediaSourcep2);
                    } else {
                        audio_iv_2.setVisibility(View.GONE);
                    }
                }
                // Pinyin and example text fill the second and third text lines.
                en.setText(documentInfo.getPinyin());
                zn.setText(documentInfo.getExample());
                // An image takes precedence: when an image file is named, the video container is
                // hidden even if video files exist.
                if (!TextUtils.isEmpty(documentInfo.getImageFile())) {
                    vl.setVisibility(View.GONE);
                    // Online images come from the remote img folder; offline ones come from the
                    // per-user cache file, or from a proxy URL built on imageUrl when that file is
                    // missing.
                    if (MyApplication.appInfo.isOnline) {
                        x.image().bind(imageView, "https://lessons.example/upload/word/img/" + documentInfo.getImageFile(), imageOptions, null);
                    }else {
                        String load = MyApplication.videoCacheDirectory + appInfo.userId + "_" + documentInfo.getImageFile();
                        File file = new File(load);
                        if(!file.exists()){
                            load= MyApplication.getProxyCacheServer().getProxyUrl(documentInfo.imageUrl+"&filename="+documentInfo.getImageFile());
                        }
                        x.image().bind(imageView, load, imageOptions, null);
                    }
                } else if (!appInfo.videoDisabled && (!documentInfo.getVideoFile().equals("") || !documentInfo.getSecondVideoFile().equals(""))) {
                    li.setVisibility(View.GONE);
                    vl.setVisibility(View.VISIBLE);
                    mediaController = new MediaController(getActivity());
                    mediaController.setAnchorView(videoView);
                    videoView.setMediaController(mediaController);//使videoView与mediaController建立关联
                    // This no-op completion listener is replaced a few lines below by the one that
                    // shows the play overlay again.
                    videoView.setOnCompletionListener(new SilentCompletionListener());
                    String url;
                    if (MyApplication.appInfo.isOnline) {
                        if (!documentInfo.getVideoFile().equals("")) {
                            url = "https://lessons.example/upload/word/mp4/" + documentInfo.getVideoFile();
                            videoView.setVideoPath(url);
                        } else if (!documentInfo.getSecondVideoFile().equals("")) {
                            url = "https://lessons.example/upload/word/mp4/" + documentInfo.getSecondVideoFile();
                            videoView.setVideoPath(url);
                        }
                    } else if (!documentInfo.getVideoFile().equals("")) {
                        url = MyApplication.videoCacheDirectory + appInfo.userId + "_" + documentInfo.getVideoFile();
                        File file = new File(url);
                        if (!file.exists()) {
                            url = MyApplication.getProxyCacheServer().getProxyUrl(documentInfo.videoSource+"&filename="+documentInfo.getVideoFile());
                        }
                        videoView.setVideoPath(url);
                    }
                    // Starting, requesting focus and pausing straight after preparation leaves the
                    // video at its start until the play overlay is tapped.
                    videoView.setOnPreparedListener(
                            new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    videoView.start();
                                    videoView.requestFocus();
                                    videoView.pause();
                                }
                            });
                    // When playback ends, the play overlay reappears so the video can be started
                    // again.
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            vimageView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    vl.setVisibility(View.GONE);
                }
                // Posted to run after the current UI pass. It sets the video height to a quarter
                // of the screen height stored on the application, e.g. 1920 gives 480.
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        float s_rate = getResources().getDisplayMetrics().density;
                        int w = MyApplication.getInstance().screenHeight / 4;
                        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                        layoutParams.height = w;
                        videoView.setLayoutParams(layoutParams);
                    }
                });
                // The image gets the same quarter-screen height.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        float s_rate = getResources().getDisplayMetrics().density;
                        int w = MyApplication.getInstance().screenHeight / 4;
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.height = w;
                        imageView.setLayoutParams(layoutParams);
                    }
                });
            } else if (positionlist.get(pos_num).split("_")[1].equals("read")) {
                view = layoutInflater.inflate(R.layout.fragment_letter_read2, viewGroup, false);
                final DocumentInfo documentInfo = wordArrayList.get(index);
                TextView word1 = view.findViewById(R.id.tv1);
                TextView en1 = view.findViewById(R.id.tv2);
                TextView zn1 = view.findViewById(R.id.tv3);
                final ImageView au_iv_1 = view.findViewById(R.id.audio_iv_1);
                final ImageView au_iv_2 = view.findViewById(R.id.audio_iv_2);
                TextView timerView = view.findViewById(R.id.recordingTime);
                ImageView recordButton = view.findViewById(R.id.record_ib);
                final ImageView playButton = view.findViewById(R.id.play_ib);
                final TextView placeholderView = view.findViewById(R.id.textView);
                TextView score = view.findViewById(R.id.score_tv);
                word1.setText(documentInfo.getWord());
                en1.setText(documentInfo.getPinyin());
                zn1.setText(documentInfo.getExample());
                ImageView  star1= view.findViewById(R.id.stiv1);ImageView star2=view.findViewById(R.id.stiv2);ImageView star3=view.findViewById(R.id.stiv3);
                star1.setVisibility(View.GONE);star2.setVisibility(View.GONE);star3.setVisibility(View.GONE);
                // Audio buttons are hidden when the matching file name is null or empty; the read
                // page plays only the whole word, with no letter sequence.
                if (documentInfo.getAudioFile() == null || documentInfo.getAudioFile().equals("")) {
                    au_iv_1.setVisibility(View.GONE);
                }
                if (documentInfo.getSecondAudioFile() == null || documentInfo.getSecondAudioFile().equals("")) {
                    au_iv_2.setVisibility(View.GONE);
                }
                au_iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playWordAudio(documentInfo, au_iv_1);
                    }
                });
                au_iv_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSecondWordAudio(documentInfo,au_iv_2);
                    }
                });
                // The listener holds this fragment, the placeholder, timer, score and play views,
                // and the word; it starts and stops recording and submits the finished take.
                recordButton.setOnClickListener(new RecordButtonClickListener(this, placeholderView, timerView, recordButton, documentInfo,score,playButton));
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays the last finished recording; mRecordPath is set in the recorder's
                        // onStopped callback.
                        playLocalFile(mRecordPath, playButton);
                    }
                });
            }
            return view;
        }

        /**
         * Plays playlist entry n on mFirstPlayer and, on completion, calls itself with n + 1 up to
         * the last entry, so a four-entry list plays 0, 1, 2, 3 in turn. The player is created on
         * first use and reset on later calls, so a new call drops the current clip and the chain
         * continues from the new n. imageView may be null, as in the automatic start, and shows
         * nv_gif while a clip plays and nv after it.
         */
        public void playSequence(final int n, final ImageView imageView) {
            if (mFirstPlayer == null) {
                mFirstPlayer = new MediaPlayer();
                mFirstPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    // When the fragment has no context, nothing is prepared and the call does
                    // nothing.
                    if (getContext() != null) {
                        // 设置音频文件到MediaPlayer对象中
                        mFirstPlayer.setDataSource(getContext(), playAbcs.get(n).getUri());
                        mFirstPlayer.prepareAsync();
                        // 设置MediaPlayer的OnPrepareLister
                        mFirstPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            // 重写onPrepared()方法，在媒体资源准备完毕后去回调
                            @Override
                            public void onPrepared(MediaPlayer mp) {

                                // 播放音乐
                                mp.start();
                                if (imageView != null) {
                                    imageView.setImageResource(R.mipmap.nv_gif);
                                }

                            }

                        });
                        mFirstPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            // 重写onCompletion()方法，在音乐播放结束后去回调
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (imageView != null) {
                                    imageView.setImageResource(R.mipmap.nv);
                                }
                                // The chain stops after index size-1, with no wrap-around.
                                if (n < playAbcs.size() - 1) {
                                    playSequence(n + 1, imageView);
                                }
                            }

                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // reset returns the player to its idle state so a new data source can be set; the
                // listeners are replaced below.
                mFirstPlayer.reset();
                try {
                    if (getContext() != null) {
                        // 设置音频文件到MediaPlayer对象中
                        mFirstPlayer.setDataSource(getContext(), playAbcs.get(n).getUri());
                        mFirstPlayer.prepareAsync();
                        // 设置MediaPlayer的OnPrepareLister
                        mFirstPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            // 重写onPrepared()方法，在媒体资源准备完毕后去回调
                            @Override
                            public void onPrepared(MediaPlayer mp) {

                                // 播放音乐
                                mp.start();
                                if (imageView != null) {
                                    imageView.setImageResource(R.mipmap.nv_gif);
                                }

                            }

                        });
                        mFirstPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            // 重写onCompletion()方法，在音乐播放结束后去回调
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (imageView != null) {
                                    imageView.setImageResource(R.mipmap.nv);
                                }
                                if (n < playAbcs.size() - 1) {
                                    playSequence(n + 1, imageView);
                                }
                            }

                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }


        /**
         * A new player is created on each call, after the previous one is released, and the
         * recording path is prepared synchronously. Any exception is caught and only printed, for
         * example when nothing has been recorded yet and mRecordPath is null.
         */
        public final void playLocalFile(String path, final ImageView img1) {
            if (mRecordPlayer != null) mRecordPlayer.release();
            mRecordPlayer = new MediaPlayer();
            try {
                mRecordPlayer.setDataSource(path);
                mRecordPlayer.prepare();
                mRecordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        img1.setImageResource(R.mipmap.icon_play);
                    }
                });
                mRecordPlayer.start();
                mRecordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        img1.setImageResource(R.mipmap.role_hf0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shares mFirstPlayer with playSequence. Reset and the new completion listener end any
         * letter sequence under way on that player.
         */
        public void playWordAudio(DocumentInfo wordInfo,final ImageView imageView){
            if (mFirstPlayer == null){
                mFirstPlayer = new MediaPlayer();
                mFirstPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    // Unlike playSequence, the whole-word clip is loaded straight from its source
                    // rather than from playAbcs, using the same online, cache-file or proxy
                    // choice.
                    if (MyApplication.appInfo.isOnline){
                        mFirstPlayer.setDataSource("https://lessons.example/upload/word/mp3/"+wordInfo.getAudioFile());
                    }else {
                        String local=MyApplication.videoCacheDirectory + appInfo.userId+"_"+wordInfo.getAudioFile();
                        File file = new File(local);
                        if (!file.exists()) {
                            local = MyApplication.getProxyCacheServer().getProxyUrl(wordInfo.voiceUrl + "&filename=" + wordInfo.getAudioFile());
                        }
                        mFirstPlayer.setDataSource(local);
                    }
                    mFirstPlayer.prepareAsync();
                    // 设置MediaPlayer的OnPrepareLister
                    mFirstPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        // 重写onPrepared()方法，在媒体资源准备完毕后去回调
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // 播放音乐
                            mp.start();
                            imageView.setImageResource(R.mipmap.nv_gif);
                        }

                    });
                    mFirstPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        // 重写onCompletion()方法，在音乐播放结束后去回调
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            imageView.setImageResource(R.mipmap.nv);
                        }

                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else {
                mFirstPlayer.reset();
                try {
                    if (MyApplication.appInfo.isOnline){
                        mFirstPlayer.setDataSource("https://lessons.example/upload/word/mp3/"+wordInfo.getAudioFile());
                    }else {
                        String local=MyApplication.videoCacheDirectory + appInfo.userId+"_"+wordInfo.getAudioFile();
                        File file = new File(local);
                        if (!file.exists()) {
                            local = MyApplication.getProxyCacheServer().getProxyUrl(wordInfo.voiceUrl + "&filename=" + wordInfo.getAudioFile());
                        }
                        mFirstPlayer.setDataSource(local);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mFirstPlayer.prepareAsync();
                // 设置MediaPlayer的OnPrepareLister
                mFirstPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    // 重写onPrepared()方法，在媒体资源准备完毕后去回调
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 播放音乐
                        mp.start();
                        imageView.setImageResource(R.mipmap.nv_gif);
                    }

                });
                mFirstPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    // 重写onCompletion()方法，在音乐播放结束后去回调
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageView.setImageResource(R.mipmap.nv);
                    }
                });
            }

        }
        /**
         * Uses its own player, mSecondWordPlayer, separate from the detail page's second sequence
         * player.
         */
        public void playSecondWordAudio(DocumentInfo documentInfo, final ImageView imageView) {
            if (mSecondWordPlayer == null) {
                mSecondWordPlayer = new MediaPlayer();
                mSecondWordPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    // Source is the second audio file: remote when online, otherwise the cache
                    // file or a proxy URL on voiceBackupUrl.
                    if (MyApplication.appInfo.isOnline) {
                        mSecondWordPlayer.setDataSource("https://lessons.example/upload/word/mp3/" + documentInfo.getSecondAudioFile());
                    }else {
                        String local=MyApplication.videoCacheDirectory + appInfo.userId+"_"+documentInfo.getSecondAudioFile();
                        File file = new File(local);
                        if (!file.exists()) {
                            local = MyApplication.getProxyCacheServer().getProxyUrl(documentInfo.voiceBackupUrl + "&filename=" + documentInfo.getSecondAudioFile());
                        }
                        mSecondWordPlayer.setDataSource(local);
                    }
                    mSecondWordPlayer.prepareAsync();
                    // 设置MediaPlayer的OnPrepareLister
                    mSecondWordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        // 重写onPrepared()方法，在媒体资源准备完毕后去回调
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // 播放音乐
                            mp.start();
                            imageView.setImageResource(R.mipmap.nan_gif);
                        }

                    });
                    mSecondWordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        // 重写onCompletion()方法，在音乐播放结束后去回调
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            imageView.setImageResource(R.mipmap.nan);
                        }

                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                mSecondWordPlayer.reset();
                try {
                    if (MyApplication.appInfo.isOnline) {
                        mSecondWordPlayer.setDataSource("https://lessons.example/upload/word/mp3/" + documentInfo.getSecondAudioFile());
                    } else {
                        String local=MyApplication.videoCacheDirectory + appInfo.userId+"_"+documentInfo.getSecondAudioFile();
                        File file = new File(local);
                        if (!file.exists()) {
                            local = MyApplication.getProxyCacheServer().getProxyUrl(documentInfo.voiceBackupUrl + "&filename=" + documentInfo.getSecondAudioFile());
                        }
                        mSecondWordPlayer.setDataSource(local);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mSecondWordPlayer.prepareAsync();
                // 设置MediaPlayer的OnPrepareLister
                mSecondWordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    // 重写onPrepared()方法，在媒体资源准备完毕后去回调
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 播放音乐
                        mp.start();
                        imageView.setImageResource(R.mipmap.nan_gif);
                    }

                });
                mSecondWordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    // 重写onCompletion()方法，在音乐播放结束后去回调
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageView.setImageResource(R.mipmap.nan);
                    }
                });
            }

        }
        /**
         * Same chaining as playSequence, over playAbcs2 on player mSecondPlayer.
         */
        public void playSecondSequence(final int n, final ImageView imageView) {
            if (mSecondPlayer == null) {
                mSecondPlayer = new MediaPlayer();
                mSecondPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    if (getContext() != null) {
                        // 设置音频文件到MediaPlayer对象中
                        mSecondPlayer.setDataSource(getContext(), playAbcs2.get(n).getUri());
                        mSecondPlayer.prepareAsync();
                        // 设置MediaPlayer的OnPrepareLister
                        mSecondPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            // 重写onPrepared()方法，在媒体资源准备完毕后去回调
                            @Override
                            public void onPrepared(MediaPlayer mp) {

                                // 播放音乐
                                mp.start();
                                if (imageView != null) {
                                    imageView.setImageResource(R.mipmap.nan_gif);
                                }
                            }

                        });
                        mSecondPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            // 重写onCompletion()方法，在音乐播放结束后去回调
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (imageView != null) {
                                    imageView.setImageResource(R.mipmap.nan);
                                }
                                // The chain ends at the last playAbcs2 entry.
                                if (n < playAbcs2.size() - 1) {
                                    playSecondSequence(n + 1, imageView);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                mSecondPlayer.reset();
                try {
                    if (getContext() != null) {
                        // 设置音频文件到MediaPlayer对象中
                        mSecondPlayer.setDataSource(getContext(), playAbcs2.get(n).getUri());
                        mSecondPlayer.prepareAsync();
                        // 设置MediaPlayer的OnPrepareLister
                        mSecondPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            // 重写onPrepared()方法，在媒体资源准备完毕后去回调
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // 播放音乐
                                mp.start();
                                if (imageView != null) {
                                    imageView.setImageResource(R.mipmap.nan_gif);
                                }
                            }

                        });
                        mSecondPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            // 重写onCompletion()方法，在音乐播放结束后去回调
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (imageView != null) {
                                    imageView.setImageResource(R.mipmap.nan);
                                }
                                if (n < playAbcs2.size() - 1) {
                                    playSecondSequence(n + 1, imageView);
                                }
                            }

                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            // Runs on every visibility change the pager reports. When shown as a detail page other
            // than page 0, it waits 500 ms and plays the first-voice sequence, or the second if
            // the word has no first audio. Every other call, including becoming visible as a read
            // page, stops the score timer and recorder, clears the attempt count, pauses all four
            // players and hides the video controls.
            super.setUserVisibleHint(isVisibleToUser);
            // now_num and type are the activity's shared values from onPageSelected, not this
            // fragment's own page. now_num > 0 is tested first, so type is read only after
            // onPageSelected has set it.
            if (getUserVisibleHint() && now_num > 0 && type.equals("detial")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The word is looked up from now_num when the delay ends, so a page change
                        // within those 500 ms decides which word's audio is tested.
                        if (wordArrayList.get(now_num / 2).getAudioFile() != null && !wordArrayList.get(now_num / 2).getAudioFile().equals("")) {
                            playSequence(0, null);
                        } else if (wordArrayList.get(now_num / 2).getSecondAudioFile() != null && !wordArrayList.get(now_num / 2).getSecondAudioFile().equals("")) {
                            playSecondSequence(0, null);
                        }
                    }
                }, 500);
            } else {
                if (mSpeechRequest != null) {
                    mSpeechRequest.stop();
                    mSpeechRequest = null;
                }
                mAttemptCount = 0;
                if (mRecorder != null) {
                    mRecorder.stopRecord();
                    mRecorder = null;
                }
                // Players are paused, not released, so a later play call resets and reuses them.
                if (mFirstPlayer != null && mFirstPlayer.isPlaying()) {
                    mFirstPlayer.pause();
                }
                if (mSecondPlayer != null && mSecondPlayer.isPlaying()) {
                    mSecondPlayer.pause();
                }
                if (mRecordPlayer != null && mRecordPlayer.isPlaying()) {
                    mRecordPlayer.pause();
                }
                if (mSecondWordPlayer != null && mSecondWordPlayer.isPlaying()) {
                    mSecondWordPlayer.pause();
                }
                if (mediaController != null) {
                    mediaController.hide();
                }
            }

        }

        @Override
        public void onDestroy() {
            // Stops any recording and releases all four players; the fields are nulled so any
            // later play call would create new players.
            super.onDestroy();
            if (mRecorder != null) {
                mRecorder.stopRecord();
                mRecorder = null;
            }
            for (MediaPlayer player : new MediaPlayer[]{mFirstPlayer, mSecondPlayer, mRecordPlayer, mSecondWordPlayer}) {
                if (player != null) player.release();
            }
            mFirstPlayer = mSecondPlayer = mRecordPlayer = mSecondWordPlayer = null;
        }

        /**
         * 重置录音
         *
         * @param timerTextView
         */
        public final void resetRecording(TextView timerTextView, ImageView mRecordButton) {
            // Stops and drops the pending-score timer and the recorder, so the next record tap
            // starts a fresh recording and a new score request is allowed.
            if (mSpeechRequest != null) {
                mSpeechRequest.stop();
                mSpeechRequest = null;
            }
            if (mRecorder != null) {
                mRecorder.stopRecord();
                mRecorder = null;
            }

            mAttemptCount = 0;

            timerTextView.setText("00:00");
            mRecordButton.setImageResource(R.mipmap.role_record0);
        }

        /**
         * Receives the scoring result on the looper of the thread that created it; msg.what picks
         * how msg.obj is read. Stars never go down: 80 or more always sets 3, and lower bands only
         * raise the count.
         */
        public class ScoreHandler extends Handler {
            public TextView scoreTextView;

            public DocumentInfo documentInfo;

            public ScoreHandler(TextView scoreTextView, DocumentInfo documentInfo) {
                this.scoreTextView = scoreTextView;
                this.documentInfo = documentInfo;
            }

            @Override
            public void handleMessage(Message msg) {
                // 评分已返回：停掉“评分”计时，本页可以再录再评
                if (mSpeechRequest != null) {
                    mSpeechRequest.stop();
                    mSpeechRequest = null;
                }
                // 48 carries a Measurement, 129 a JSONArray whose first item is the score
                switch (msg.what) {
                    case 48: {
                        Measurement m = (Measurement) msg.obj;
                        // The score is floored. For example, 79.9 gives 79, which sets 2 stars
                        // only if the word had fewer than 2; a word already at 3 keeps 3 through
                        // the early return.
                        int value = (int) Math.floor(m.getValue());
                        scoreTextView.setText("得分" + value);
                        if (value >= 80) {
                            documentInfo.setStars(3);
                        } else if (!(value >= 80) && value >= 60) {
                            if (documentInfo.getStarCount() >= 2) return;
                            documentInfo.setStars(2);
                        } else if (!(value >= 60) && value >= 30) {
                            if (documentInfo.getStarCount() >= 1) return;

                            documentInfo.setStars(1);
                        }

                        break;
                    }
                    case 129: {
                        JSONArray list = (JSONArray) msg.obj;
                        // A missing first item defaults to "-1", which floors to -1, is shown as
                        // the score, and changes no stars.
                        int value = (int) Math.floor(Float.parseFloat(list.optString(0, "-1")));
                        scoreTextView.setText("得分" + value);
                        if (value >= 80) {
                            documentInfo.setStars(3);
                        } else if (!(value >= 80) && value >= 60) {
                            if (documentInfo.getStarCount() >= 2) return;
                            documentInfo.setStars(2);
                        } else if (!(value >= 60) && value >= 30) {
                            if (documentInfo.getStarCount() >= 1) return;
                            documentInfo.setStars(1);
                        }

                        break;
                    }
                    // Any other code is treated as a scoring failure: a score of 0 is shown and
                    // the stars stay.
                    default: {
                        scoreTextView.setText("得分0");
                        ToastUtils.showShortToast("语音评分出错。");
                        break;
                    }
                }
            }
        }

        /**
         * Online, the recording is posted as multipart form data with the expected text, a format
         * label, the user id, and a token signed over unid, user id and the current date. Offline,
         * ApiClient's uploadAudioScore takes it with the "pcm" label. Either way the reply reaches
         * scoreHandler, and the play button is made visible right away, before any score arrives.
         */
        public void submitSpeech(File file, String text, ImageView imageView, TextView scoreTextView, DocumentInfo documentInfo) {
            Handler scoreHandler = new ScoreHandler(scoreTextView, documentInfo);

            if (MyApplication.appInfo.isOnline) {
                RequestParams params = new RequestParams();
                params.setUri("https://lessons.example/index.php/api/stt");
                params.setMultipart(true);
                params.addBodyParameter("audio", file);
                params.addBodyParameter("text", text);
                params.addBodyParameter("format", "amr");
                params.addBodyParameter("user_id", PrefsHelper.getUserId(getActivity()));
                // The signed input is the plain concatenation of unid, user id and date string, in
                // that order.
                params.addBodyParameter("token", TokenSigner.sign(PrefsHelper.getUnid(getActivity()) + PrefsHelper.getUserId(getActivity()) + DateUtils.getDateMmyyyydd()));
                ApiClient.getInstance(scoreHandler).postWithContext(PrefsHelper.getUnid(getActivity()), PrefsHelper.getUserId(getActivity()), getActivity(), params);
            } else {
                ApiClient.getInstance(scoreHandler).uploadAudioScore(file, text, "pcm");
            }
            imageView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 录音按钮：开始或停止录音，录完后提交评分。
     */
    public static class RecordButtonClickListener implements View.OnClickListener {
        /**
         * Drives the elapsed-time text on the timer view from start to stop.
         */
        private TickTimer mTickTimer;
        private ImageView mRecordButton;
        private TextView mPlaceholderTextView;
        private DocumentInfo mDocumentInfo;
        private TextView mScoreTextView;
        /**
         * The recorder and recording path live on this fragment, so setUserVisibleHint,
         * resetRecording and onDestroy can stop them.
         */
        private LetterFragment mLetterFragment;
        private ImageView mPlayImageView;
        // 到最长录音时间时停止，与再点一次相同
        private final Runnable mAutoStop = new Runnable() {
            @Override
            public void run() {
                // Acts only while still recording, so a manual stop before the limit makes this a
                // no-op.
                if (mLetterFragment.mRecorder != null) onClick(mRecordButton);
            }
        };

        public RecordButtonClickListener(LetterFragment fragment, TextView placeholderTextView, TextView timerTextView, ImageView recordButton, DocumentInfo documentInfo, TextView scoreTextView, ImageView imageView) {
            mLetterFragment = fragment;
            mTickTimer = new TickTimer(timerTextView);
            mRecordButton = recordButton;
            mPlaceholderTextView = placeholderTextView;
            mDocumentInfo = documentInfo;
            mScoreTextView = scoreTextView;
            mPlayImageView = imageView;
        }

        @Override
        public void onClick(View view) {
            // Toggles on mRecorder: null starts a recording and non-null stops it; scoring starts
            // from the recorder's onFinish callback, not from the stop tap.
            if (mLetterFragment == null) return;

            if (mDocumentInfo == null) return;

            File file1;

            if (mLetterFragment.mRecorder == null) {
                // Starting sets the recording icon, runs the timer and resets the play button to
                // its idle icon, since a new take replaces the old one.
                mRecordButton.setImageResource(R.mipmap.role_recordp);
                mTickTimer.start();
                if(mPlayImageView != null){
                    mPlayImageView.setImageResource(R.mipmap.role_hf0);
                }

                if (MyApplication.appInfo.isOnline) {
                    // Online file name in the cache folder: "w" + document id + "_u" + user id +
                    // "_t" + current millis + ".mp3"; the millis keep repeated takes on the same
                    // word apart.
                    file1 = new File(MyApplication.videoCacheDirectory, String.format("w%s_u%s_t%d.mp3", mDocumentInfo.getDocumentId(), mDocumentInfo.getUserId(), System.currentTimeMillis()));
                } else {
                    // Offline recording needs a media string with at least three colon-separated
                    // parts, such as "a:b:c"; with fewer, a toast is shown and no recorder is
                    // created.
                    if (mDocumentInfo.getMedia().split(":").length < 3) {
                        ToastUtils.showShortToast("媒体信息错误");
                        return;
                    }

                    // Offline file name in the same folder: user id + "_book_" + book id + "_w" +
                    // document id + "_" + millis + ".pcm".
                    file1 = new File(MyApplication.videoCacheDirectory, mDocumentInfo.getUserId() + "_" + String.format("book_%s_w%s_%d.pcm", mDocumentInfo.getBookId(), mDocumentInfo.getDocumentId(), System.currentTimeMillis()));
                }

                // 录音写到 file1 + "_out.pcm"，录完转成 WAV 存到 file1，再回到界面线程评分
                file1.getParentFile().mkdirs();
                // basePath is the final WAV path handed to the recorder, and the raw capture sits
                // beside it under the "_out.pcm" suffix.
                final String basePath = file1.toString();
                mLetterFragment.mRecorder = AudioWavRecorder.getInstance();
                mLetterFragment.mRecorder.createRecord(mLetterFragment.getContext(), basePath, new AudioWavRecorder.RecordCallback() {
                            @Override
                            public void onFinish() {
                                // The conversion runs inside this callback, and the view updates
                                // are posted to the record button's UI thread.
                                DeviceUtils.pcmToWav(basePath + "_out.pcm", basePath, true);
                                mRecordButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onStopped(false);
                                    }
                                });
                            }

                            // With isInprogress false, the finished take becomes the playback path
                            // and is submitted for scoring.
                            public void onStopped(boolean isInprogress) {
                                mTickTimer.stop();

                                mRecordButton.setImageResource(R.mipmap.role_record0);
                                // mRecordPath points at the converted WAV, so the play button
                                // always plays the latest take.
                                mLetterFragment.mRecordPath = file1.toString();
                                if (!isInprogress) {
                                    // Only one score request runs at a time. mSpeechRequest stays
                                    // set until the score arrives (ScoreHandler), resetRecording or
                                    // setUserVisibleHint clears it.
                                    if (mLetterFragment.mSpeechRequest != null) return;
                                    // The placeholder view shows the "评分" timer while the score is
                                    // awaited.
                                    mLetterFragment.mSpeechRequest = new TickTimer("评分", mPlaceholderTextView);
                                    mLetterFragment.mSpeechRequest.start();
                                    mScoreTextView.setText("正在评分...");
                                    String answer = mDocumentInfo.getSpelled();
                                    // The expected text is the spelled form when it is non-empty,
                                    // otherwise the displayed word.
                                    answer = (answer == null || answer.equals("")) ? mDocumentInfo.getWord() : answer;

                                    mLetterFragment.submitSpeech(file1, answer, mPlayImageView, mScoreTextView, mDocumentInfo);
                                }
                            }
                        });

                // Recording begins only after the callback has been registered through
                // createRecord.
                mLetterFragment.mRecorder.startRecord();
                // 到最长录音时间自动停止
                mRecordButton.removeCallbacks(mAutoStop);
                mRecordButton.postDelayed(mAutoStop, MyApplication.appInfo.recorderMaxLength);
            } else {
                mRecordButton.setImageResource(R.mipmap.role_record0);

                // The timeout is cancelled before stopping, so it cannot later fire onClick into
                // another recording.
                mRecordButton.removeCallbacks(mAutoStop);
                mLetterFragment.mRecorder.stopRecord();
                // Nulling the recorder flips the toggle back to "start" at once, while conversion
                // and scoring continue in onFinish.
                mLetterFragment.mRecorder = null;
            }
        }
    }


    /**
     * No-op completion listener, set on the detail page's video view before that page installs its
     * own.
     */
    public static class SilentCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Do nothing.
        }
    }
}
