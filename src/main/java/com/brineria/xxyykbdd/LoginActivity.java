/*
 * Runs the entry screen, which waits until the stored xieyi flag is non-zero and then obtains a
 * user and a book before opening MainActivity. When myuser.isOnline is set it registers or
 * refreshes a user through ApiClient; otherwise startV3 fetches a numeric user id and book info.
 * Every ApiClient reply arrives as a Message on one of the main-looper Handlers below, keyed by
 * message.what, and each handler either sends the next request or moves on to BookActivity or
 * MainActivity. The handlers share userInfo, book, myuser and the values kept by PrefsHelper. Book
 * info can carry an update level, which opens a dialog that downloads an APK with DownloadTask and
 * hands it to the installer.
 */
package com.brineria.xxyykbdd;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brineria.xxyykbdd.application.MyApplication;
import com.brineria.xxyykbdd.book.BookActivity;
import com.brineria.xxyykbdd.user.UserXieyiActivity;
import com.brineria.xxyykbdd.user.UserYinsiActivity;

import app.core.main.books.BookInfo;
import app.core.data.model.ChannelOptions;
import app.core.data.model.EnabledFlag;
import app.core.data.model.ResultBean;
import app.core.main.ApiClient.ApiClient;
import app.main.common.util.DeviceUtils;
import app.main.common.util.DownloadTask;
import app.main.common.util.PrefsHelper;
import app.common.ui.widget.SimpleDialog;
import app.common.ui.widget.ToastUtils;
import app.common.json.JsonUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.wx_button)
    private Button wx_button;
    @ViewInject(R.id.iv1)
    private ImageView iv1;
    @ViewInject(R.id.xieyi_rl)
    private RelativeLayout xieyi_rl;
    @ViewInject(R.id.bty_bt)
    private Button bty_bt;
    @ViewInject(R.id.ty_bt)
    private Button ty_bt;
    @ViewInject(R.id.xieyi_tv)
    private TextView xieyi_tv;
    @ViewInject(R.id.xieyi2_tv)
    private TextView xieyi2_tv;
    @ViewInject(R.id.xieyi3_tv)
    private TextView xieyi3_tv;
    @ViewInject(R.id.xieyi4_tv)
    private TextView xieyi4_tv;
    @ViewInject(R.id.book_img)
    private ImageView book_img;
    @ViewInject(R.id.book_tv)
    private TextView book_tv;
    @ViewInject(R.id.book_tv2)
    private TextView book_tv2;
    @ViewInject(R.id.book_ll)
    private LinearLayout book_ll;

    /**
     * Mirrors PrefsHelper.getXieyi: 0 shows the xieyi_rl overlay with the radio image on iv1 and
     * blocks login, while any other value shows radio2 and lets the user flow start.
     */
    private int xieyi;
    private ImageOptions imageOptions;
    /**
     * Raw user JSON saved by PrefsHelper.setUser. It is loaded once in initData and read again by
     * the ty_bt click, and both "" and "{}" count as no saved user.
     */
    private String userJson;
    /**
     * Assigned only when popUpdateDlg inflates the update dialog, and then read by the
     * DownloadTask callbacks in downloadFileApk.
     */
    private ProgressBar updateProgressBar;
    /**
     * Current ChannelOptions: getChannel is the value sent to registerKuyUser and getBookStatus,
     * and getPayUrl holds the numeric user id as a string.
     */
    private ChannelOptions userInfo;
    /**
     * Book under work. The bookHandler replaces it, and bookStatusHander later saves it and shows
     * it.
     */
    private BookInfo book;

    @Override
    public void initData() {
        super.initData();
        // Resets the should-go-login marker to 0 whenever this screen starts its data load.
        PrefsHelper.setShouldGoLogin(LoginActivity.this, 0);
        userJson = PrefsHelper.getUser(LoginActivity.this);
        xieyi = PrefsHelper.getXieyi(LoginActivity.this);
        // The first run, or one where the stored flag was switched back to 0, stops here with the
        // overlay showing, and nothing is requested until ty_bt or wx_button is pressed.
        if (xieyi == 0) {
            iv1.setImageResource(R.mipmap.radio);
            xieyi_rl.setVisibility(View.VISIBLE);
            // Raises the overlay above its siblings so it covers the login button and the book
            // area while the flag is 0.
            xieyi_rl.bringToFront();
        } else {
            xieyi_rl.setVisibility(View.GONE);
            iv1.setImageResource(R.mipmap.radio2);
            if (myuser.isOnline) {
                // No saved user means a fresh registration with null arguments, whose reply goes
                // to regHandler as what 12 or -12.
                if (userJson.equals("") || userJson.equals("{}")) {
                    ApiClient.getInstance(regHandler).registerKuyUserWithBook(null, null);
                } else {
                    userInfo = JsonUtils.toObject(userJson, ChannelOptions.class);
                    // A saved JSON that does not parse or has no channel is treated like no user
                    // and also falls back to fresh registration.
                    if (userInfo == null || userInfo.getChannel() == null) {
                        ApiClient.getInstance(regHandler).registerKuyUserWithBook(null, null);
                    } else {
                        // A saved channel is refreshed instead of registering anew, and the reply
                        // arrives at userHandler as what 11 or -11.
                        ApiClient.getInstance(userHandler).registerKuyUser(userInfo.getChannel());
                    }
                }
            } else {
                // Offline mode skips registration entirely and uses the numeric-id path in
                // startV3.
                startV3();
            }
        }
    }

    /** v3：没有用户编号时先取一个（97），有选好的书本时取书本信息（102），否则去选书 */
    private void startV3() {
        ApiClient.getInstance(loginHandler); // 读出 prefs 中保存的用户编号
        // A user id of 0 or below means none is stored. userLogin2 answers loginHandler, which
        // stores the new id and calls startV3 again; that second call takes the next branch, so it
        // does not loop.
        if (myuser.userId <= 0) {
            ApiClient.getInstance(loginHandler).userLogin2();
        } else if (!PrefsHelper.getBookId(this).equals("")) {
            myuser.setCurrentBookId(Integer.parseInt(PrefsHelper.getBookId(this)));
            // Book info is returned to bookHandler as what 102, in the form of a positional
            // JSONArray.
            ApiClient.getInstance(bookHandler).getBookInfo2(myuser.bookId);
        } else {
            // With an id but no chosen book, the user goes to BookActivity, and this screen is
            // closed so Back does not return to it.
            Intent intent = new Intent(getApplicationContext(), BookActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reacts only to what 97 with a non-null JSONArray whose element 0 is the new user id. A
     * missing or zero element yields 0 through optInt, and then nothing happens and the screen
     * stays where it is.
     */
    public Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null && message.what == 97 && message.obj != null) {
                int userId = ((JSONArray) message.obj).optInt(0, 0);
                if (userId > 0) {
                    myuser.userId = userId;
                    // Written with commit so the id is on disk before startV3 runs again, under
                    // the same "kaouyu"/"UserID" key that regHandler and userHandler write.
                    getSharedPreferences("kaouyu", MODE_PRIVATE).edit().putInt("UserID", userId).commit();
                    // Now that myuser.userId is positive, this call goes on to the book branch of
                    // startV3.
                    startV3();
                }
            }
        }
    };

    /**
     * Uses R.id.toolbar as the ImmersionBar title bar and requests dark status bar icons. The
     * earlier calls only configure the builder, so init() must come last to apply them.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(LoginActivity.this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared by both image binds on this screen: FIT_XY stretches the cover to the ImageView
        // bounds, and ic_launcher is shown when loading fails.
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Re-reads the flag from PrefsHelper rather than trusting the field, because iv1 and ty_bt
        // store their changes there. When the flag is set this always starts a fresh registration
        // and ignores any saved user.
        wx_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xieyi = PrefsHelper.getXieyi(LoginActivity.this);
                if (xieyi == 0) {
                    ToastUtils.showLongToast("请先阅读并同意《隐私政策》及《用户服务协议》！");
                } else {
                    ApiClient.getInstance(regHandler).registerKuyUserWithBook(null, null);
                }
            }
        });

        // xieyi_tv and xieyi3_tv both open UserYinsiActivity without finishing this one, so Back
        // returns here with state kept.
        xieyi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), UserYinsiActivity.class);
                startActivity(intent);
            }
        });

        xieyi3_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), UserYinsiActivity.class);
                startActivity(intent);
            }
        });

        // Flips the stored flag. For example, a stored 1 becomes radio with 0 saved, and a stored
        // 0 becomes radio2 with 1 saved. Toggling only records the choice and starts no request.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xieyi = PrefsHelper.getXieyi(LoginActivity.this);
                if (xieyi == 0) {
                    iv1.setImageResource(R.mipmap.radio2);
                    xieyi = 1;
                } else {
                    iv1.setImageResource(R.mipmap.radio);
                    xieyi = 0;
                }
                PrefsHelper.setXieyi(LoginActivity.this, xieyi);
            }
        });

        // Sets the flag to 1, hides the overlay and then makes the same decision initData makes
        // when the flag is already set.
        ty_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv1.setImageResource(R.mipmap.radio2);
                xieyi = 1;
                PrefsHelper.setXieyi(LoginActivity.this, 1);
                xieyi_rl.setVisibility(View.GONE);
                if (myuser.isOnline) {
                    // Depends on userJson loaded in initData. A saved user with a channel is
                    // refreshed and the method returns early, and every other case falls through
                    // to the fresh registration below.
                    if (!userJson.equals("") && !userJson.equals("{}")) {
                        userInfo = JsonUtils.toObject(userJson, ChannelOptions.class);
                        if (userInfo != null && userInfo.getChannel() != null) {
                            ApiClient.getInstance(userHandler).registerKuyUser(userInfo.getChannel());
                            return;
                        }
                    }
                    ApiClient.getInstance(regHandler).registerKuyUserWithBook(null, null);
                } else {
                    startV3();
                }
            }
        });

        // xieyi2_tv and xieyi4_tv both open UserXieyiActivity and keep this screen underneath.
        xieyi2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), UserXieyiActivity.class);
                startActivity(intent);
            }
        });

        xieyi4_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), UserXieyiActivity.class);
                startActivity(intent);
            }
        });

        // Declining writes nothing to PrefsHelper, so the flag stays 0 and the overlay is shown
        // again on the next start.
        bty_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showLongToast("您将无法继续使用本软件！");
                finish();
                MyApplication.getInstance().exitApp();
            }
        });
    }

    /**
     * Handles the registration reply: what 12 carries a ChannelOptions, what -12 only shows an
     * "err" toast, and any other code is ignored.
     */
    public Handler regHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            if (message != null) {
                switch (message.what) {
                    case 12:
                        ChannelOptions sessionInfo = (ChannelOptions) message.obj;
                        // Assigned before the null check because bookHandler later reads userInfo
                        // when it asks for the book status.
                        userInfo = sessionInfo;
                        if (sessionInfo != null) {
                            // Writes the user JSON and the string id first, then parses getPayUrl,
                            // so a non-numeric id throws after those two values are already saved.
                            PrefsHelper.setUser(LoginActivity.this, JsonUtils.toJson(sessionInfo));
                            PrefsHelper.setUserId(LoginActivity.this, sessionInfo.getPayUrl());
                            myuser.userId = Integer.parseInt(sessionInfo.getPayUrl());
                            // Keeps the id in the same "kaouyu"/"UserID" entry that loginHandler
                            // writes.
                            getSharedPreferences("kaouyu", MODE_PRIVATE).edit().putInt("UserID", myuser.userId).commit();
                            // The channel is saved as the unid, which bookStatusHander reads back
                            // for the version check.
                            PrefsHelper.setUnid(LoginActivity.this, sessionInfo.getChannel());
                            String bookJson = PrefsHelper.getBook(LoginActivity.this);
                            // With a saved book, its id is looked up again. For example, a payUrl
                            // of "123" is sent as "123" with three empty strings and the saved
                            // book id, and bookHandler receives the list as what 1.
                            if (!bookJson.equals("")) {
                                book = JsonUtils.toObject(bookJson, BookInfo.class);
                                ApiClient.getInstance(bookHandler).getBooks(sessionInfo.getChannel(), sessionInfo.getPayUrl() + "", "", "", "", book.getBookId());
                            } else {
                                // No saved book means the user has to choose one in BookActivity.
                                Intent intent = new Intent(getApplicationContext(), BookActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        break;
                    case -12:
                        ToastUtils.showLongToast("err");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Same as regHandler for what 11 and -11, except that it leaves userInfo as initData or ty_bt
     * parsed it from userJson before sending registerKuyUser. Codes without a case are ignored.
     */
    public Handler userHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message!=null){
                switch (message.what){
                    case 11:
                        ChannelOptions sessionInfo = (ChannelOptions) message.obj;
                        if (sessionInfo!=null){
                            PrefsHelper.setUser(LoginActivity.this, JsonUtils.toJson(sessionInfo));
                            PrefsHelper.setUserId(LoginActivity.this, sessionInfo.getPayUrl());
                            myuser.userId = Integer.parseInt(sessionInfo.getPayUrl());
                            getSharedPreferences("kaouyu", MODE_PRIVATE).edit().putInt("UserID", myuser.userId).commit();
                            PrefsHelper.setUnid(LoginActivity.this, sessionInfo.getChannel());
                            String bookJson = PrefsHelper.getBook(LoginActivity.this);
                            if (!bookJson.equals("")) {
                                book = JsonUtils.toObject(bookJson, BookInfo.class);
                                ApiClient.getInstance(bookHandler).getBooks(sessionInfo.getChannel(), sessionInfo.getPayUrl() + "", "", "", "", book.getBookId());
                            } else {
                                Intent intent = new Intent(getApplicationContext(), BookActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        break;
                    case -11:
                        ToastUtils.showLongToast("err");
                        break;
                }
            }
        }
    };

    /**
     * Handles what 1, a book list from getBooks, and what 102, the book info array from
     * getBookInfo2. Every other code, failures included, sends the user to BookActivity.
     */
    public Handler bookHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null) {
                Intent intent;
                switch (message.what) {
                    case 1:
                        List<BookInfo> books = (List<BookInfo>) message.obj;
                        // The saved book is kept only when exactly one match comes back. Null,
                        // empty or several results make the user choose again.
                        if (books == null || books.size() != 1) {
                            intent = new Intent(getApplicationContext(), BookActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            book = books.get(0);
                            // Uses userInfo from the registration step, and the reply lands in
                            // bookStatusHander as what 14 or -14.
                            ApiClient.getInstance(bookStatusHander).getBookStatus(userInfo.getChannel(), userInfo.getPayUrl(), book.getBookId());
                        }
                        break;
                    case 102:
                        // Fields are read by position: 1 readFlag, 3 bookFlag, 4 to 7 counts and
                        // ddId, 11 shelfFlag, 21 to 29 text, 30 to 32 update data and 33 c. A
                        // missing index yields 0 or "".
                        JSONArray jsonArrayJO = (JSONArray) message.obj;
                        if (jsonArrayJO != null) {
                            jsonArrayJO.optInt(0, 0);
                            int readFlag = jsonArrayJO.optInt(1, 0);
                            jsonArrayJO.optInt(2, 0);
                            int bookFlag = jsonArrayJO.optInt(3, 0);
                            int pageCount = jsonArrayJO.optInt(4, 0);
                            int kewenCount = jsonArrayJO.optInt(5, 0);
                            int quizCount = jsonArrayJO.optInt(6, 0);
                            int ddId = jsonArrayJO.optInt(7, 0);
                            jsonArrayJO.optInt(8, 0);
                            jsonArrayJO.optInt(9, 0);
                            jsonArrayJO.optInt(10, 0);
                            int shelfFlag = jsonArrayJO.optInt(11, 0);
                            jsonArrayJO.optInt(12, 0);
                            jsonArrayJO.optInt(13, 0);
                            jsonArrayJO.optInt(14, 0);
                            jsonArrayJO.optInt(15, 0);
                            jsonArrayJO.optInt(16, 0);
                            jsonArrayJO.optInt(17, 0);
                            jsonArrayJO.optInt(18, 0);
                            jsonArrayJO.optInt(19, 0);
                            jsonArrayJO.optInt(20, 0);
                            String fileName = jsonArrayJO.optString(21, "");
                            String name = jsonArrayJO.optString(22, "");
                            String authorName = jsonArrayJO.optString(23, "");
                            String subtitle = jsonArrayJO.optString(24, "");
                            String bookCover = jsonArrayJO.optString(25, "");
                            int bookPrice = jsonArrayJO.optInt(26, 0);
                            int status = jsonArrayJO.optInt(27, 0);
                            String summary = jsonArrayJO.optString(28, "");
                            String description = jsonArrayJO.optString(29, "");
                            // 30～32：版本更新级别、更新说明、安装包名
                            myuser.updateLevel = jsonArrayJO.optInt(30, 0);
                            myuser.updateContent = jsonArrayJO.optString(31, "");
                            myuser.apkName = jsonArrayJO.optString(32, "");
                            int c = jsonArrayJO.optInt(33, 0);

                            // A new BookInfo is built with its user and book ids taken from myuser
                            // rather than from the array, so bookId is the one startV3 parsed from
                            // prefs.
                            book = new BookInfo();
                            book.setUserId(String.valueOf(myuser.userId));
                            book.setBookId(String.valueOf(myuser.bookId));
                            book.setFileName(fileName);
                            book.pageCount = String.valueOf(pageCount);
                            book.kewenCount = String.valueOf(kewenCount);
                            book.quizCount = String.valueOf(quizCount);
                            book.unitId = String.valueOf(ddId);
                            book.setAuthor(authorName);
                            book.setCover("");
                            book.setTitle(name);
                            book.setSubtitle(subtitle);
                            book.setPrice(String.valueOf(bookPrice));
                            book.setTransactionId(String.valueOf(bookPrice));
                            book.setStatus(String.valueOf(status));
                            book.setDescription(summary);
                            book.setContent(description);
                            // Flags are reduced so any positive value becomes 1 and zero or
                            // negative values stay unchanged. For example, c of 5 stores "1", 0
                            // stores "0" and -1 stores "-1".
                            if (c > 0) {
                                c = 1;
                            }
                            book.setPurchased(String.valueOf(c));

                            if (bookFlag > 0) {
                                bookFlag = 1;
                            }
                            book.freeFlag = String.valueOf(bookFlag);

                            if (readFlag > 0) {
                                readFlag = 1;
                            }
                            book.setReadFlag(String.valueOf(readFlag));

                            if (shelfFlag > 0) {
                                shelfFlag = 1;
                            }
                            book.shelfFlag = String.valueOf(shelfFlag);

                            // The cover address goes into book.url, while setCover above was given
                            // an empty string.
                            book.url = bookCover;

                            // Counts as successful only when c was positive, and the book status
                            // saved just after this is "1" or "0" to match.
                            book.setSuccess(c > 0);
                            PrefsHelper.setBookId(LoginActivity.this, book.getBookId());
                            PrefsHelper.setBook(LoginActivity.this, JsonUtils.toJson(book));
                            PrefsHelper.setBookStatus(LoginActivity.this, book.isSuccess() ? "1" : "0");
                            book_ll.setVisibility(View.VISIBLE);
                            // Looks for a local copy named userId_fileName in the video cache
                            // directory. For example, user 42 with file a.png gives the directory
                            // plus "42_a.png".
                            String videoCache = MyApplication.videoCacheDirectory + myuser.userId + "_" + book.getFileName();
                            File file = new File(videoCache);
                            if (!file.exists()) {
                                // Without a local copy, the image is loaded through the URL
                                // returned by the proxy cache server for book.url with
                                // "&filename=" and the file name appended.
                                videoCache = MyApplication.getProxyCacheServer().getProxyUrl(book.url + "&filename=" + book.getFileName());
                            }
                            x.image().bind(book_img,videoCache, imageOptions, null);
                            book_tv.setText(book.getTitle());
                            book_tv2.setText(book.getAuthor() + " " + book.getPrice());
                            // The update dialog, or a delayed goMain, decides where the user goes
                            // next.
                            popUpdateDlg();
                        } else {
                            // A null array only shows a toast and leaves the user on this screen.
                            ToastUtils.showShortToast("获取book信息失败！");
                        }
                        break;

                    default:
                        intent = new Intent(getApplicationContext(), BookActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        }
    };

    /**
     * Shows the update dialog only when updateLevel from book info is positive; otherwise
     * MainActivity opens after 2000 ms. Local update fetches a download URL, browser update opens
     * a page and exits the app, and cancel continues or exits depending on the level.
     */
    private void popUpdateDlg() {
        if (myuser.updateLevel > 0) {
            View viewDlg = View.inflate(LoginActivity.this, R.layout.view_progress, null);
            updateProgressBar = viewDlg.findViewById(R.id.progressBar);
            // A maximum of 100 fits the percentage values that downloadFileApk passes to
            // setProgress, including the final 100.
            updateProgressBar.setMax(100);
            TextView tvDetail = viewDlg.findViewById(R.id.tvDetail);
            tvDetail.setText(myuser.updateContent);
            // Stored in dialog so that geturlHandler and downloadFileApk can dismiss it when the
            // download cannot go on.
            dialog = SimpleDialog.buildFull(LoginActivity.this, "新版本更新", null, viewDlg, "本地更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Asks for the URL of apkName, and geturlHandler receives it as what 156.
                    ApiClient.getInstance(geturlHandler).getDownloadUrl(myuser.apkName);
                }
            }, "浏览器更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the fixed update page in a browser and then ends the app instead of
                    // continuing the login.
                    Uri uri = Uri.parse("https://update.example/Ufiles/wxlink?appid=com.brineria.xxyykbdd&source=com.brineria.xxyykbdd");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                    MyApplication.getInstance().exitApp();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Handler() with no argument binds to the looper of the click thread, the main
                    // one here. After 1000 ms, an updateLevel of 2 exits the app, and any other
                    // positive level, for example 1, goes on to MainActivity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (myuser.updateLevel == 2) {
                                finish();
                                MyApplication.getInstance().exitApp();
                            } else {
                                goMain();
                            }
                        }
                    }, 1000);
                }
            }, true, false);
            dialog.show();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goMain();
                }
            }, 2000);
        }
    }

    /**
     * Opens MainActivity and finishes this screen, so the login flow is not left on the back
     * stack.
     */
    private void goMain() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Handles what 156, whose element 0 is the APK URL. A usable URL starts the download and
     * returns, leaving the dialog open. An empty URL, a null array or a directory that cannot be
     * created dismisses the dialog and goes to MainActivity. Other codes are ignored.
     */
    public Handler geturlHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null) {
                switch (message.what) {
                    case 156:
                        JSONArray jo = (JSONArray) message.obj;
                        if (jo != null) {
                            String url = jo.optString(0, "");

                            if (!TextUtils.isEmpty(url)) {
                                File dir = getExternalFilesDir("Download");
                                if (!dir.exists()) {
                                    if (!dir.mkdirs()) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        goMain();
                                        return;
                                    }
                                }
                                // The name comes from index 32 of the book info, and installApk
                                // later rebuilds this same path from myuser.apkName, so both must
                                // use the same directory and name.
                                File file = new File(dir, myuser.apkName);

                                downloadFileApk(url, file.getAbsolutePath());
                                return;
                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        goMain();
                        break;
                    default:
                        break;
                }


            }
        }
    };

    /**
     * DownloadTask runs on a new cached thread pool with url and filePath as its parameters. Its
     * callbacks update the progress bar and then either install or fall back to MainActivity.
     */
    private void downloadFileApk(String url, final String filePath) {
        new DownloadTask(new DownloadTask.Callback() {
            @Override
            public void onProgressUpdate(Integer... progress) {
                updateProgressBar.setProgress(progress[0]);
            }

            @Override
            public void onFinished(String path) {
                // Installs only when the task reports the path it was asked for and the file
                // exists. Any other outcome dismisses the dialog and continues to MainActivity.
                if (filePath.equals(path)) {
                    File localFile = new File(filePath);
                    if (localFile.exists()) {
                        updateProgressBar.setProgress(100);
                        int apiLevel = Build.VERSION.SDK_INT;
                        // From API 26 up to but not including 30, the install-packages permission
                        // is requested through BaseActivity.requestPermission with code 2 when it
                        // is not already granted. Other API levels, or an existing grant, install
                        // at once.
                        if (apiLevel >= Build.VERSION_CODES.O && apiLevel < Build.VERSION_CODES.R && !getPackageManager().canRequestPackageInstalls()) {
                            String permission = Manifest.permission.REQUEST_INSTALL_PACKAGES;
                            requestPermission(2, new BaseActivity.PermissionCallback() {// 申请权限
                                @Override
                                public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
                                    if (requestCode == 2) {
                                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                            installApk();
                                        } else {
                                            Toast.makeText(LoginActivity.this, "没有安装权限，无法更新App。", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }, permission);
                        } else {
                            installApk();
                        }
                        // Returning here skips the fallback below, so this screen stays until the
                        // installer starts.
                        return;
                    }
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                goMain();
            }
        }).executeOnExecutor(Executors.newCachedThreadPool(), url, filePath);
    }

    /**
     * Request code 2 is the same one used for the install permission, so a RESULT_OK here also
     * starts the installation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                installApk();
            } else {
                Toast.makeText(this, "获取权限失败，无法更新。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hands the downloaded APK in the Download folder under app-specific external files to the
     * installer.
     */
    private void installApk() {
        File dir = getExternalFilesDir("Download");
        File localFile = new File(dir, myuser.apkName);
        Intent installIntent = new Intent();
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        Uri localUri = null;
        int apiLevel = Build.VERSION.SDK_INT;
        // Below API 24 a plain file URI is accepted, so both earlier branches produce one.
        if (apiLevel < Build.VERSION_CODES.M) {
            localUri = Uri.parse("file://" + localFile.getAbsolutePath());
        } else if (apiLevel < Build.VERSION_CODES.N) {
            localUri = Uri.fromFile(localFile);
        } else {
            // From API 24, passing a file URI in an intent throws FileUriExposedException. The
            // content URI therefore comes from the FileProvider with this authority, which must
            // match the provider declared for the app, and the grant flags let the installer read
            // it.
            localUri = FileProvider.getUriForFile(this, "com.brineria.xxyykbdd.fileprovider", localFile);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }
        if (localUri != null) {
            installIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
            startActivity(installIntent);
            // The own process is killed 3000 ms after the installer is launched, whether or not
            // installation finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 3000);
        }
    }

    /**
     * Handles the book status reply. What 14 with an enabled flag, or with the free marker set to
     * 1, saves the book as usable, shows it and checks the version, while a disabled, non-free
     * result does nothing further. What -14 always continues and sets the status by the free
     * marker alone.
     */
    public Handler bookStatusHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null) {
                switch (message.what) {
                    case 14:
                        EnabledFlag result = (EnabledFlag) message.obj;
                        if ((result != null && result.isEnabled()) || (PrefsHelper.getIfFree(LoginActivity.this) == 1)) {
                            book_ll.setVisibility(View.VISIBLE);
                            PrefsHelper.setBookStatus(LoginActivity.this, "1");
                            PrefsHelper.setBook(LoginActivity.this, JsonUtils.toJson(book));
                            PrefsHelper.setBookId(getBaseContext(), book.getBookId());
                            // This path loads the cover from a fixed base address plus the file
                            // name, not from the local cache that bookHandler uses.
                            x.image().bind(book_img, "https://books.example/upload/book/" + book.getFileName(), imageOptions, null);
                            book_tv.setText(book.getAuthor() + " " + book.getPrice());
                            book_tv2.setText(book.getSubtitle());
                            // The version check uses the unid and user id that the registration
                            // handlers stored, and versionHandler receives the reply as what 16 or
                            // -16.
                            ApiClient.getInstance(versionHandler).getVersion(PrefsHelper.getUnid(LoginActivity.this), PrefsHelper.getUserId(LoginActivity.this));
                        }
                        break;
                    case -14:
                        if (PrefsHelper.getIfFree(LoginActivity.this) == 1) {
                            PrefsHelper.setBookStatus(LoginActivity.this, "1");
                        } else {
                            PrefsHelper.setBookStatus(LoginActivity.this, "0");
                        }
                        book_ll.setVisibility(View.VISIBLE);
                        PrefsHelper.setBook(LoginActivity.this, JsonUtils.toJson(book));
                        PrefsHelper.setBookId(getBaseContext(), book.getBookId());
                        x.image().bind(book_img, "https://books.example/upload/book/" + book.getFileName(), imageOptions, null);
                        // Unlike the success case, book_tv here shows only the price, without the
                        // author.
                        book_tv.setText(book.getPrice());
                        book_tv2.setText(book.getSubtitle());
                        ApiClient.getInstance(versionHandler).getVersion(PrefsHelper.getUnid(LoginActivity.this), PrefsHelper.getUserId(LoginActivity.this));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Compares the server's status number with the installed version code, where a larger number
     * counts as newer. For example, 12 against 10 shows the dialog and 10 against 10 does not.
     * Every path except the update link ends in MainActivity after a delay.
     */
    public Handler versionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null) {
                switch (message.what) {
                    case 16:
                        ResultBean update = (ResultBean) message.obj;
                        // getStatus is checked for null before unboxing, and getName is used as
                        // the dialog message.
                        if (update != null && update.getStatus() != null && update.getStatus() > DeviceUtils.getVersionCode(getBaseContext(), getPackageName())) {
                            SimpleDialog.buildCancelable(LoginActivity.this, "新版本更新", update.getName(), null, "马上更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A non-empty getCode is opened as a URI in another app, and
                                    // this screen stays where it is. Without one, MainActivity
                                    // opens after 2000 ms.
                                    if (update.getCode() != null && !update.getCode().equals("")) {
                                        Uri uri = Uri.parse(update.getCode());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    } else {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }, 2000);
                                    }
                                    dialog.dismiss();
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Cancelling, an older or equal version, and the -16 failure
                                    // below all wait 3000 ms and then open MainActivity and finish
                                    // this screen.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, 3000);
                                }
                            }).show();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 3000);
                        }
                        break;

                    case -16:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 3000);
                        break;
                    default:
                        break;

                }
            }
        }
    };
}
