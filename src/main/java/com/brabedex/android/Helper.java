package com.brabedex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {

    /**
     * One line of the language file: a match type, the source text and its replacement. Regex
     * entries also carry a pattern whose matches fill numbered placeholders.
     */
    static class LanguageConfig {
        // 完全匹配
        final static int MATCH_TYPE_FULL = 0;
        // 模糊匹配
        final static int MATCH_TYPE_PARTIAL = 1;
        // 正则匹配
        final static int MATCH_TYPE_REGX = 2;
        String orignal;
        String localization;
        int matchType;
        String regx;    // 正则匹配使用
    }

    /**
     * Only parseLanguageFile adds to this list and nothing clears it, so parsing twice adds
     * duplicates. Lookups take the first matching entry in file order.
     */
    private static List<LanguageConfig> languageConfigList = new ArrayList<>();

    /**
     * Lines are joined without line breaks. Any read error is swallowed, and whatever was read up
     * to that point is returned.
     */
    private static String getFromAssets(final Context context, String fileName) {
        String ret = decrypt_string.decrypt(new int[]{45425});
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                ret += line;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Lines with fewer than three fields or an empty third field are skipped. A non-numeric type
     * or a regex line without a fourth field throws, which ends parsing but keeps the entries
     * already added.
     */
    private static void parseLanguageFile(final Context context) {
        String from = decrypt_string.decrypt(new int[]{49469, 55});
        String to = decrypt_string.decrypt(new int[]{56889, 101, 87});
        BufferedReader bufReader;
        try {
            AssetManager assetManager = context.getResources().getAssets();
            InputStream inputReader = assetManager.open(decrypt_string.decrypt(new int[]{3959,4,3,5,30,25,16,89,3,15,3}));
            InputStreamReader reader = new InputStreamReader(inputReader);
            bufReader = new BufferedReader(reader);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String line = "";
        try {
            while ((line = bufReader.readLine()) != null) {
                String[] tmp = line.split(decrypt_string.decrypt(new int[]{25985, 221, 253, 221, 253}));
                if (tmp.length >= 3 && !TextUtils.isEmpty(tmp[2])) {
                    LanguageConfig config = new LanguageConfig();
                    config.matchType = Integer.valueOf(tmp[0]);
                    config.orignal = tmp[1].replace(to, from);
                    config.localization = tmp[2].replace(to, from);
                    if (config.matchType == LanguageConfig.MATCH_TYPE_REGX) {
                        config.regx = tmp[3];
                    }
                    languageConfigList.add(config);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            try { bufReader.close(); } catch (Exception ignored) {}
        }
    }

    public static native void setApp(Context context);

    public static native void setApp2(Object context);

    /**
     * Native setup runs on a new thread, so this returns at once and nothing here waits for it.
     */
    public static void init(final Context context) {
        parseLanguageFile(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                setApp(context);
                setApp2(context);
            }
        }).start();
    }

    /**
     * Always reports ready. The show methods below do nothing.
     */
    public static boolean isRewardedVideoAdReady() {
        return true;

    }

    public static void showInterstitialAd() {

    }

    public static void showRewardedAd() {

    }

    public static void showBannerAd() {

    }

    public static void showFullscreenAd() {

    }

    static public void test() {
        onCompleted();
    }

    static public native void onCompleted();

    static public native void onAdFailed();

    static public native void onShield();

    public static boolean isMatch(String orginal, String reg) {
        return Pattern.matches(reg, orginal);
    }

    public static String getText(String key) {
        String ret = findLocalizationText(key);
        Logger.log(decrypt_string.decrypt(new int[]{64675, 204, 207, 199, 153}) + key + decrypt_string.decrypt(new int[]{53227, 203, 133, 142, 156, 209}) + ret);
        return ret;
    }

    /**
     * Full matches ignore case. Partial and regex checks lower-case the key first, so their source
     * text must be lower-case to match. A partial match returns the lower-cased key with the
     * replacement applied. If nothing matches, the key comes back unchanged.
     */
    private static String findLocalizationText(String key) {
        for (LanguageConfig config : languageConfigList) {
            if (config == null) {
                continue;
            }
            if (config.matchType == LanguageConfig.MATCH_TYPE_FULL) {
                if (key.equalsIgnoreCase(config.orignal)) {
                    key = config.localization;
                    break;
                }
            } else if (config.matchType == LanguageConfig.MATCH_TYPE_PARTIAL) {
                if (key.toLowerCase().contains(config.orignal)) {
                    return key.toLowerCase().replace(config.orignal, config.localization);
                }
            } else if (config.matchType == LanguageConfig.MATCH_TYPE_REGX) {
                if (Pattern.matches(config.orignal, key.toLowerCase())) {
                    Pattern p = Pattern.compile(config.regx, Pattern.CASE_INSENSITIVE);
                    Matcher m = p.matcher(key);
                    int idx = 0;
                    String localizationText = config.localization;
                    // Each match of regx in the original key fills the placeholder built from its
                    // index, counting from zero. For example, two matches fill placeholders 0 and
                    // 1.
                    while (m.find()) {
                        String from = decrypt_string.decrypt(new int[]{38820, 223}) + idx + decrypt_string.decrypt(new int[]{14214, 251});
                        localizationText = localizationText.replace(from, m.group(0));
                        idx++;
                    }
                    key = localizationText;
                    break;
                }
            }
        }
        return key;
    }

    /**
     * The same numbered-placeholder fill as the regex lookup, with orignal serving as the template
     * and key supplying the matches.
     */
    public static String getLanguageText(String key, String replaced, String orignal, String regx) {
        Pattern p = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(key);
        int idx = 0;
        String str = orignal;
        while (m.find()) {
            String from = decrypt_string.decrypt(new int[]{50738, 73}) + idx + decrypt_string.decrypt(new int[]{65139, 14});
            str = str.replace(from, m.group(0));
            idx++;
        }
        return str;
    }

    public static void saveUserInfo(final Context context, String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{48244, 90, 2, 70, 90, 4, 24, 21, 13, 17, 6, 4, 6, 17, 18, 7}), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        // commit writes synchronously, so the value is stored before this returns.
        editor.commit();
    }

    public static long getUserInfo(final Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{40922, 244, 172, 232, 244, 170, 182, 187, 163, 191, 168, 170, 168, 191, 188, 169}), Context.MODE_PRIVATE);
        return sharedPref.getInt(key, 0);
    }

}
