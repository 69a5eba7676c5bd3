/*
 * Static helpers for device identity, request signing, store launching, bitmap drawing and
 * PCM-to-WAV conversion; the only shared state is the static initialized flag that getDeviceUuid
 * reads and sets. Request signing runs through buildSignedQuery, which sorts and joins the
 * parameters, adds the MD5 of the app's own signing certificate from getAppSignatureMd5 (built on
 * getPackageSignatures and bytesToHex), and passes the string to hmacSha1Encode. Device identity
 * combines getDeviceFingerprint with a serial, the wlan0 MAC address or ANDROID_ID into a UUID.
 * openAppMarket picks a store intent from getBrandTag and, for one brand group, gates on
 * getVersionCode.
 */
package app.main.common.util;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.brineria.xxyykbdd.application.MyApplication;

import app.common.ui.widget.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DeviceUtils {
    /**
     * Returns null for a null or empty package name, for a package the PackageManager cannot find,
     * or when getPackageInfo gives null; otherwise it returns the signatures array fetched with
     * GET_SIGNATURES.
     */
    public static Signature[] getPackageSignatures(Context packageContext, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        } else {
            try {
                PackageInfo packageInfo = packageContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                return packageInfo != null ? packageInfo.signatures : null;
            } catch (PackageManager.NameNotFoundException exception) {
                return null;
            }
        }
    }

    /**
     * Draws the bottom bitmap onto a new ARGB_8888 bitmap of the same size, then draws the top
     * bitmap centered and scaled so that it covers scale times the bottom's width and height. The
     * top's aspect ratio is not kept.
     */
    public static Bitmap overlayBitmap(Bitmap bottomBitmap, Bitmap topBitmap, float scale) {
        if (bottomBitmap == null) {
            return null;
        } else if (topBitmap == null) {
            // With no top bitmap, the caller gets back the same bottom instance rather than a new
            // bitmap.
            return bottomBitmap;
        } else {
            // Any scale outside 0..1 is replaced by 0.2. A scale of 0 is allowed and draws the top
            // bitmap with zero size.
            if (scale < 0f || scale > 1f) {
                scale = .2f;
            }

            int bottomWidth = bottomBitmap.getWidth();
            int bottomHeight = bottomBitmap.getHeight();
            int topWidth = topBitmap.getWidth();
            int topHeight = topBitmap.getHeight();
            Bitmap temp = Bitmap.createBitmap(bottomWidth, bottomHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(temp);
            canvas.drawBitmap(bottomBitmap, 0f, 0f, null);
            // Scaling is about the bottom's center, so the centered top stays centered. Example:
            // bottom 1000x800, top 200x100, scale 0.2 gives factors 1.0 and 1.6, so the top ends
            // up 200x160, which is 20% of each side.
            canvas.scale((float) bottomWidth * scale / topWidth, scale * (float) bottomHeight / topHeight, (float) bottomWidth / 2, (float) bottomHeight / 2);
            // The offsets use integer division, so odd sizes round the top-left corner down by at
            // most one pixel.
            canvas.drawBitmap(topBitmap, bottomWidth / 2 - topWidth / 2, bottomHeight / 2 - topHeight / 2, null);
            return temp;
        }
    }

    /**
     * Builds a short string of one hex digit per available value: the length modulo 16 of each of
     * nine Build strings, plus the joined ABI list placed third. Null fields are skipped, so the
     * result has up to ten characters and is empty only if all of them are missing.
     */
    public static String getDeviceFingerprint() {
        StringBuilder abiBuilder;
        // The ABI names are concatenated with no separator. Only the total length matters here, so
        // a null array or any exception just drops that digit.
        try {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null){
                abiBuilder = new StringBuilder();
                for(String abi : abis){
                    abiBuilder.append(abi);
                }
            }
            else{
                abiBuilder = null;
            }
        } catch (Exception e) {
            abiBuilder = null;
        }

        String fingerprint = "";
        if (Build.BOARD != null) {
            // Each digit is the length mod 16 in hex. A 7-character BRAND gives "7", and a
            // 17-character MODEL gives "1".
            fingerprint = fingerprint + Integer.toHexString(Build.BOARD.length() % 16);
        }

        if (Build.BRAND != null) {
            fingerprint = fingerprint + Integer.toHexString(Build.BRAND.length() % 16);
        }

        if (abiBuilder != null) {
            fingerprint = fingerprint + Integer.toHexString(abiBuilder.length() % 16);
        }

        if (Build.DEVICE != null) {
            fingerprint = fingerprint + Integer.toHexString(Build.DEVICE.length() % 16);
        }

        if (Build.MANUFACTURER != null) {
            fingerprint = fingerprint + Integer.toHexString(Build.MANUFACTURER.length() % 16);
        }

        if (Build.MODEL != null) {
            fingerprint = fingerprint + Integer.toHexString(Build.MODEL.length() % 16);
        }

        if (Build.PRODUCT != null) {
            fingerprint = fingerprint + Integer.toHexString(Build.PRODUCT.length() % 16);
        }

        if (Build.DISPLAY != null) {
            fingerprint = fingerprint + Integer.toHexString(Build.DISPLAY.length() % 16);
        }

        if (Build.ID != null) {
            fingerprint = fingerprint + Integer.toHexString(Build.ID.length() % 16);
        }

        if (Build.FINGERPRINT != null) {
            fingerprint = fingerprint + Integer.toHexString(Build.FINGERPRINT.length() % 16);
        }

        return fingerprint;
    }

    /**
     * 根据手机品牌返回品牌标识
     */
    public static String getBrandTag() {

        // Lowercases Build.BRAND with the default locale and matches it exactly. Several brand
        // strings share one tag, and any unlisted or null brand yields an empty string, which
        // openAppMarket sends to its default case.
        String brand = Build.BRAND;
        if (brand == null) {
            return "";
        }
        brand = brand.toLowerCase();

        switch (brand) {
            case "huawei":
            case "nova":
                return "isHuawei";
            case "harmony":
                return "isHarmony";
            case "honor":
                return "isHonor";
            case "xiaomi":
            case "redmi":
                return "isXiaomi";
            case "oppo":
                return "isOppo";
            case "vivo":
                return "isVivo";
            case "meizu":
                return "isMeizu";
            case "samsung":
                return "isSamsung";
            case "letv":
            case "lemobile":
                return "isLetv";
            case "smartisan":
                return "isChuizi";
            case "sony":
                return "isSony";
            case "oneplus":
                return "isOnePlus";
            case "realme":
                return "isRealme";
            case "lenovo":
                return "isLenovo";
            case "lg":
                return "isLg";
            case "htc":
                return "isHtc";
            case "zte":
                return "isZte";
            case "coolpad":
                return "isCoolpad";
            default:
                return "";
        }
    }

    /**
     * For each position, a coin flip picks either a lowercase letter (97 is 'a', plus 0..25) or a
     * single decimal digit. For example, length 3 might give "a7k". A length of 0 or less yields
     * an empty string.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();

        for (int i = 0; i < length; i++) {
            if (random.nextInt(2) % 2 == 0) {  // random letter
                sb.append((char) (random.nextInt(26) + 97));
            } else {
                sb.append(random.nextInt(10));
            }
        }
        return sb.toString();
    }

    // 使用HmacSha1加密
    public static String hmacSha1Encode(String encryptStr, String encryptKey, int type) throws InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException {
        // Both the key and the message are encoded as UTF-8. The HMAC-SHA1 digest is 20 bytes,
        // which becomes 28 Base64 characters ending in one '='.
        byte[] secret = encryptKey.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec keySpec = new SecretKeySpec(secret, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(keySpec);

        byte[] digest = mac.doFinal(encryptStr.getBytes(StandardCharsets.UTF_8));
        // Base64.DEFAULT wraps its output with line breaks, so CR and LF are stripped to keep the
        // signature on one line.
        String encodeBase64 = Base64.encodeToString(digest, Base64.DEFAULT).replaceAll("[\r\n]", "");
        // Type 1 URL-encodes the signature, so '+', '/' and '=' become %2B, %2F and %3D for use in
        // a query string. Any other type returns the plain Base64 text.
        if (type == 1) {
            return URLEncoder.encode(encodeBase64, "UTF-8");
        }
        return encodeBase64;
    }

    /**
     * Loads a vendor build class by reflection and calls its static getOsBrand; the Class object
     * passed to invoke is ignored for a static method. The result is true only when the returned
     * brand matches the expected string, ignoring case. Any Throwable, including a missing class
     * or method, is swallowed and gives false.
     */
    public static boolean isHarmonyOs() {
        boolean isHarmonyOs = false;
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            isHarmonyOs = osBrand != null && "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable t) {
        }
        return isHarmonyOs;
    }

    /**
     * 获取本应用签名的MD5
     */
    public static String getAppSignatureMd5() {
        // Hashes the first signing certificate of the app's hard-coded package and returns it as
        // 32 lowercase hex characters. Any failure in the try, such as a null or empty signatures
        // array, is caught and leaves the empty string.
        String signatureMd5 = "";
        Signature[] signatures = getPackageSignatures(MyApplication.getInstance().getApplicationContext(), "com.brineria.xxyykbdd");
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(signatures[0].toByteArray());
            signatureMd5 = bytesToHex(digest.digest());
        } catch (Exception e) {
            // ignore
        }
        return signatureMd5;
    }

    /**
     * 通过drawable资源创建Bitmap图片
     */
    public static Bitmap createIconBitmap(Context context, int drawableResId, int width, int height, boolean addBackground) {
        // Creates a width x height ARGB_8888 bitmap. When getDrawable returns null, the bitmap is
        // returned blank and transparent.
        Drawable logo = ContextCompat.getDrawable(context, drawableResId);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        width = width < 0 ? canvas.getWidth() : width;
        height = height < 0 ? canvas.getHeight() : height;

        if (logo != null) {
            // The optional white background uses corner radii of 30% of each side on API 21 and
            // later; for example, 100x100 gives radius 30. Older versions draw a plain rectangle.
            if (addBackground) {
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setDither(true);
                p.setColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(0, 0, width, height, (float) width * 0.3f, (float) height * 0.3f, p);
                } else {
                    canvas.drawRect(0, 0, width, height, p);
                }
            }

            // The drawable is stretched to the full bitmap bounds, so it is drawn over the
            // background.
            logo.setBounds(0, 0, width, height);
            logo.draw(canvas);
        }

        return bitmap;
    }

    /**
     * PCM文件转WAV文件
     */
    public static boolean pcmToWav(String pcm, String wav, boolean deleteFile) {
        // Writes a 44-byte WAV header for 16 kHz mono 16-bit PCM and then copies the raw PCM bytes
        // after it. Returns false on a missing source, a header of the wrong size, a failed delete
        // or an I/O error.
        final int RECORDER_SAMPLERATE = 16000;
        final int PCM_BUFFER_SIZE = 4096;

        File file = new File(pcm);
        if (!file.exists()) {
            return false;
        }

        int pcmByteLength = (int) file.length();
        // 单声道，16位
        final int channels = 1;
        final int bitsPerSample = 16;

        WavHeader wavHeader = new WavHeader();
        // The RIFF chunk size counts everything after its own first 8 bytes. One second of audio,
        // 32000 bytes, gives 32000 + 36 = 32036.
        wavHeader.chunkSize = pcmByteLength + (44 - 8);
        wavHeader.subchunk1Size = 16;
        wavHeader.bitsPerSample = bitsPerSample;
        wavHeader.audioFormat = 1;
        wavHeader.numChannels = channels;
        wavHeader.sampleRate = RECORDER_SAMPLERATE;
        // One mono 16-bit frame is 2 bytes, so byteRate is 2 * 16000 = 32000 bytes per second.
        wavHeader.blockAlign = (short) (channels * bitsPerSample / 8);
        wavHeader.byteRate = wavHeader.blockAlign * RECORDER_SAMPLERATE;
        wavHeader.dataSize = pcmByteLength;

        byte[] wavHeaderBytes;
        try {
            wavHeaderBytes = wavHeader.toByteArray();
        } catch (IOException e) {
            final String message = e.getMessage();
            if (null != message) {
                Log.e("PcmToWav", message);
            } else {
                Log.e("PcmToWav", "NULL MESSAGE");
            }

            return false;
        }

        // The header must be exactly 44 bytes, or the sizes written into it would not match the
        // file layout.
        if (wavHeaderBytes.length != 44) {
            return false;
        }

        File wavFile = new File(wav);
        // An existing output file is removed first, and if it cannot be removed the method stops
        // before writing.
        if (wavFile.exists()) {
            if (!wavFile.delete()) {
                return false;
            }
        }

        // The header goes first, then the PCM bytes are copied in 4096-byte chunks. An IOException
        // logs its message, or a placeholder when the message is null, and returns false.
        try {
            byte[] buf = new byte[PCM_BUFFER_SIZE];
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(wav));
            outputStream.write(wavHeaderBytes, 0, wavHeaderBytes.length);
            InputStream inputStream = new BufferedInputStream(new FileInputStream(pcm));
            int readLength;
            while ((readLength = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, readLength);
            }
            inputStream.close();
            outputStream.close();

        } catch (IOException e) {
            final String message = e.getMessage();
            if (null != message) {
                Log.e("PcmToWav", message);
            } else {
                Log.e("PcmToWav", "NULL MESSAGE");
            }

            return false;
        }

        // The source is deleted only after a full copy. A failed delete returns false even though
        // the WAV file was written.
        if (deleteFile) {
            if (!file.delete()) {
                return false;
            }
        }

        Log.i("PcmToWav", "makePCMFileToWAVFile  success!" + new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault()).format(new Date()));
        return true;
    }

    /**
     * Sends an ACTION_VIEW intent for the URI aimed at one package, adding NEW_TASK. Any
     * exception, such as no matching activity in that package, shows a short toast and returns
     * false.
     */
    public static boolean launchMarketIntent(Activity activity, Uri uri, String pkgName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(pkgName);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.showShortToast("您的手机没有安装Oppo应用市场");
            e.printStackTrace();
            return false;
        }
    }

    public static String getSystemInfo() {
        // Joins language, OS release, model and brand with '#'. For example, "en", "13", "M1" and
        // "b" give "en#13#M1#b".
        String systemInfo = Locale.getDefault().getLanguage()
                + "#"
                + Build.VERSION.RELEASE
                + "#"
                + Build.MODEL
                + "#"
                + Build.BRAND;

        // On the OS detected by isHarmonyOs, it appends '#', a fixed OS label and Build.DISPLAY,
        // with no separator between the label and the display string.
        if (isHarmonyOs()) {
            systemInfo = systemInfo
                    + "#"
                    + "HarmonyOS"
                    + getDisplayVersion();
        }
        return systemInfo;
    }

    public static String buildSignedQuery(Map<String, String> params, int type) throws InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException {

        // The TreeMap sorts keys in natural String order, which is case-sensitive, so uppercase
        // keys sort before lowercase ones. This fixed order makes the signed string repeatable.
        TreeMap<String, String> paramsTree = new TreeMap<>(params);
        String results = "";
        String key;
        String value;

        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> item : paramsTree.entrySet()) {
            key = item.getKey();
            value = item.getValue();
            // Any incoming "signal" entry is left out so an old signature is never signed again,
            // and pairs with empty values are dropped. Every kept pair ends with '&'.
            if (key.equals("signal") || value.equals("")) {
                continue;
            }
            stringBuilder.append(key).append("=").append(value).append("&");
        }
        results = stringBuilder.toString();

        // The certificate MD5 is added only to the string that gets signed and never appears in
        // the returned query. Example: {b=2, a=1, signal=x, c=""} gives results "a=1&b=2&" and
        // signs "a=1&b=2&appsignature=<md5>".
        String origin = results + "appsignature=" + getAppSignatureMd5();
        String sign;
        // Type 1 returns a full query such as "?a=1&b=2&signal=<url-encoded signature>". Any other
        // type returns only the Base64 signature.
        if (type == 1) {
            sign = hmacSha1Encode(origin, MyApplication.decodedKey, type);
            return "?" + results + "signal=" + sign;
        } else {
            return hmacSha1Encode(origin, MyApplication.decodedKey, type);
        }
    }

    /**
     * min is inclusive and max is exclusive, so (3, 7) yields 3 to 6. When max is not greater than
     * min, it returns 0.
     */
    public static int randomInt(int min, int max) {
        int result = 0;
        if (max > min) {
            Random random = new Random();
            result = random.nextInt(max - min) + min;
        }
        return result;
    }


    /**
     * 启动app市场并展示当前app
     *
     * @param activity 需要传递上下文
     */
    public static void openAppMarket(Activity activity) {
        // Chooses a store intent by brand tag. Every branch catches its own launch failure and
        // shows a short toast, so the method never throws from startActivity.
        String brandTag = DeviceUtils.getBrandTag();
        switch (brandTag) {
            case "isOppo": // oppo|一加|realme
            case "isOnePlus":
            case "isRealme":
                //先启动本地已安装的Oppo应用市场
                if (DeviceUtils.getVersionCode(activity, "com.heytap.market") >= 84000) {
                    Uri mMapUri = Uri.parse("oaps://mk/developer/comment?pkg=com.brineria.xxyykbdd");
                    DeviceUtils.launchMarketIntent(activity, mMapUri, "com.heytap.market");
                }
                if (DeviceUtils.getVersionCode(activity, "com.oppo.market") >= 84000) {
                    Uri mMapUri = Uri.parse("oaps://mk/developer/comment?pkg=com.brineria.xxyykbdd");
                    DeviceUtils.launchMarketIntent(activity, mMapUri, "com.oppo.market");
                    break;
                } else {
                    try {
                        Uri uri = Uri.parse("market://details?id=com.brineria.xxyykbdd");
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent1);
                    } catch (Exception e) {
                        ToastUtils.showShortToast("您的手机没有安装Android应用市场");
                        e.printStackTrace();
                    }
                }
                break;
            case "isVivo":
                try {
                    Uri uri = Uri.parse("market://details?id=com.brineria.xxyykbdd&th_name=need_comment");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Setting the package makes the intent explicit, so if that store is absent
                    // startActivity throws and the catch shows the toast.
                    intent.setPackage("com.bbk.appstore");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShortToast("您的手机没有安装Vivo应用市场");
                    e.printStackTrace();
                }
                break;
            case "isXiaomi":
                //启动小米应用商店
                try {
                    Uri uri = Uri.parse("mimarket://comments?id=com.brineria.xxyykbdd");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setPackage("com.xiaomi.market");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShortToast("您的手机没有安装小米应用市场");
                    e.printStackTrace();
                }
                break;
            case "isHonor":
                //启动荣耀应用商店
                try {
                    Uri uri = Uri.parse("honormarket://details?id=com.brineria.xxyykbdd");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShortToast("您的手机没有安装荣耀应用市场");
                    e.printStackTrace();
                }
                break;
            case "isHuawei":
            case "isHarmony":
                //启动华为应用市场
                try {
                    // This branch uses a custom action plus a package-name extra instead of a
                    // details URI.
                    Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                    intent.setPackage("com.huawei.appmarket");
                    intent.putExtra("APP_PACKAGENAME", "com.brineria.xxyykbdd");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShortToast("您的手机没有安装华为应用市场");
                    e.printStackTrace();
                }
                break;
            default:
                //启动其他应用市场
                try {
                    Uri uri = Uri.parse("market://details?id=com.brineria.xxyykbdd");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShortToast("您的手机没有安装Android应用市场");
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Finds the interface named wlan0 and formats its hardware address as colon-separated
     * two-digit lowercase hex. Returns null when there is no such interface or when listing fails
     * with a SocketException.
     */
    public static String getWlanMacAddress() {
        try {
            for (Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
                 networkInterfaceEnumeration.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                if (networkInterface.getName().equals("wlan0")) {
                    StringBuilder macAddress = new StringBuilder();

                    byte[] macAddressBytes = networkInterface.getHardwareAddress();
                    // Masking with 0xFF turns a signed byte such as -1 into 255, giving "ff".
                    // Single digits are zero-padded, so 0x0A prints as "0a".
                    String macAddressHex = Integer.toHexString(macAddressBytes[0] & 0xFF);
                    if (macAddressHex.length() == 1) {
                        macAddress.append('0');
                    }
                    macAddress.append(macAddressHex);

                    for (int i = 1; i < macAddressBytes.length; i++) {
                        macAddress.append(':');

                        macAddressHex = Integer.toHexString(macAddressBytes[i] & 0xFF);
                        if (macAddressHex.length() == 1) {
                            macAddress.append('0');
                        }
                        macAddress.append(macAddressHex);
                    }
                    return macAddress.toString();
                }
            }
        } catch (SocketException e) {
            // ignore
        }
        return null;
    }

    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    /**
     * Returns null for null input. Otherwise each byte becomes two lowercase hex characters, so
     * {0x05, 0xAB} gives "05ab".
     */
    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        int length = data.length;
        StringBuilder stringBuilder = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            String hexString = Integer.toString(data[i] & 0xFF, 16);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            stringBuilder.append(hexString);
        }
        return stringBuilder.toString();
    }


    /**
     * Set by getDeviceUuid on its first pass. While it is true, later calls to that method return
     * an empty string.
     */
    public static Boolean initialized;

    /**
     * 获取设备的唯一标识，只在第一次调用时返回
     */
    public static String getDeviceUuid(Context context) {
        if (initialized) {
            return "";
        }

        initialized = true;
        String fingerprint = getDeviceFingerprint();

        // Make up a semi-unique string combining fingerprint (ROM build info) and hardware
        // serial; newer systems use ANDROID_ID instead of the serial.
        String serial = "serial";

        // Below API 26, it reads Build.SERIAL by reflection. A null value gives a fixed fallback,
        // an exception leaves the "serial" literal, and a non-empty wlan0 MAC address is put in
        // front.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Field field = Build.class.getField("SERIAL");
                Object value = field.get(null);
                if (value != null) {
                    serial = value.toString();
                } else {
                    serial = "kaouyu";
                }
            } catch (Exception e) {
                // ignore
            }

            String macAddress = getWlanMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                serial = macAddress + serial;
            }
        } else {
            // From API 26 on, it uses the ANDROID_ID setting read through the content resolver.
            serial = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // Empty values fall back to fixed strings.
        final String deviceId = new UUID(
                (TextUtils.isEmpty(fingerprint) ? "PsuedoID" : fingerprint).hashCode(),
                (TextUtils.isEmpty(serial) ? "kaouyu" : serial).hashCode()
        ).toString();

        // The UUID's high half is the hashCode of the fingerprint and its low half the hashCode of
        // the serial, each replaced by a fixed string when empty. Each int hash is sign-extended
        // to a long, so -1 becomes all f's in that half, and the same inputs always give the same
        // UUID string.
        return deviceId;
    }

    /**
     * 获取apk的versionCode
     */
    public static long getVersionCode(Context context, String pkgName) {
        // Returns the long version code on API 28 and later, and the int versionCode widened to
        // long before that. It returns -1 when the package is not found or the info is null.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            if (null != packageInfo) {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return -1;
    }

    public static boolean isTablet(Context context) {
        // The device counts as a tablet if any of these holds: a screen size of large or above, a
        // TV or watch UI mode, a smallest width of at least 600dp, or a physical diagonal of 7
        // inches or more.
        if ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                || uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_WATCH
                || context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            return true;
        }

        // 物理对角线尺寸（英寸）
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // xdpi is a float, so this is float division giving inches. Example: 1200x1920 px at 320
        // dpi is 3.75 x 6 inches, a diagonal of about 7.07, so the result is true.
        float dx = metrics.widthPixels / metrics.xdpi;
        float dy = metrics.heightPixels / metrics.ydpi;

        return Math.sqrt(dx * dx + dy * dy) >= 7.0;
    }

    /**
     * Same layout as bytesToHex but uppercase and with no null check, so {0x0A} gives "0A".
     */
    public static String bytesToHexUpper(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String temp = Integer.toHexString(b & 0xFF);
            if (temp.length() == 1) {
                sb.append("0");
            }
            sb.append(temp);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Returns the 20-byte SHA-1 digest as 40 uppercase hex characters, or an empty string if the
     * algorithm is unavailable. The input is encoded with the platform default charset rather than
     * the explicit UTF-8 used by hmacSha1Encode.
     */
    public static String sha1(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(str.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (digest != null) {
            String finalResult = bytesToHexUpper(digest);
            return finalResult;
        }

        return "";
    }
}
