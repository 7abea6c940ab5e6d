/*
 * Checks Helper's text lookup, user-info storage and ad calls, and JavaUnity's reward callbacks.
 * Helper keeps its language entries in a static list. The @Before step takes that list by
 * reflection and empties it, and add appends entries straight into it, so each test sees only its
 * own entries. Logs are read back by tag through ShadowLog.
 */
package com.brabedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.decrypt_string;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private List<Helper.LanguageConfig> entries;

    @Before
    @SuppressWarnings("unchecked")
    public void clearLanguageEntries() throws Exception {
        // The list is static and lives across tests, so without clearing it one test's entries
        // would change the next test's results.
        Field field = Helper.class.getDeclaredField("languageConfigList");
        field.setAccessible(true);
        entries = (List<Helper.LanguageConfig>) field.get(null);
        entries.clear();
    }

    private void add(int matchType, String orignal, String localization, String regx) {
        Helper.LanguageConfig config = new Helper.LanguageConfig();
        config.matchType = matchType;
        config.orignal = orignal;
        config.localization = localization;
        config.regx = regx;
        entries.add(config);
    }

    /** The numbered placeholder as findLocalizationText builds it. */
    private static String lookupPlaceholder(int idx) {
        // Built from the same decoded pieces that findLocalizationText uses, so the template
        // matches whatever the decoder yields.
        return decrypt_string.decrypt(new int[]{38820, 223}) + idx + decrypt_string.decrypt(new int[]{14214, 251});
    }

    @Test
    @Config(application = BrabeDexApp.class)
    public void brabeDexAppStartsAndKeepsUserInfo() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BrabeDexApp);
        BrabeDexApp.saveUserInfo(app, "level", 12);
        // An int goes in but a long comes back, hence 12L.
        assertEquals(12L, BrabeDexApp.getUserInfo(app, "level"));
    }

    @Test
    public void helperKeepsUserInfo() {
        Context app = RuntimeEnvironment.getApplication();
        // A key that was never saved reads as 0L.
        assertEquals(0L, Helper.getUserInfo(app, "coins"));
        Helper.saveUserInfo(app, "coins", 345);
        assertEquals(345L, Helper.getUserInfo(app, "coins"));
    }

    @Test
    public void getTextGivesKeyBackOrTheEntryReplacement() {
        assertEquals("Unknown", Helper.getText("Unknown"));

        add(Helper.LanguageConfig.MATCH_TYPE_FULL, "Start", "Go", null);
        add(Helper.LanguageConfig.MATCH_TYPE_PARTIAL, "gold", "coins", null);
        // For "wave 3 of 10", regx finds 3 and then 10, which fill placeholders 0 and 1 in that
        // order, giving W3/10.
        add(Helper.LanguageConfig.MATCH_TYPE_REGX, "wave \\d+ of \\d+", "W" + lookupPlaceholder(0) + "/" + lookupPlaceholder(1), "\\d+");

        assertEquals("Go", Helper.getText("Start"));
        assertEquals("earn 5 coins", Helper.getText("earn 5 gold"));
        assertEquals("W3/10", Helper.getText("wave 3 of 10"));
        assertEquals("Unknown", Helper.getText("Unknown"));
        // getText writes through Logger, so that tag has entries.
        assertTrue(ShadowLog.getLogsForTag("Logger").size() > 0);
    }

    @Test
    public void getTextMatchRules() {
        add(Helper.LanguageConfig.MATCH_TYPE_FULL, "Start", "Go", null);
        add(Helper.LanguageConfig.MATCH_TYPE_PARTIAL, "gold", "coins", null);
        add(Helper.LanguageConfig.MATCH_TYPE_PARTIAL, "earn", "win", null);
        add(Helper.LanguageConfig.MATCH_TYPE_PARTIAL, "Case", "lost", null);

        // Full ignores case; partial lower-cases the whole key and the first entry wins.
        assertEquals("Go", Helper.getText("START"));
        // The key becomes "earn 5 gold". The gold entry comes first and wins, so "earn" is never
        // turned into "win".
        assertEquals("earn 5 coins", Helper.getText("Earn 5 GOLD"));
        // The key is lowered to "case" but the entry keeps its capital, so nothing matches and the
        // key comes back unchanged.
        assertEquals("Case", Helper.getText("Case"));
    }

    @Test
    public void getLanguageTextFillsPlaceholdersAndIsMatchTestsWholeText() {
        // The \d+ matches in "Round 7, best 9" are 7 and 9, and they fill placeholders 0 and 1 in
        // order.
        String template = decrypt_string.decrypt(new int[]{50738, 73}) + 0 + decrypt_string.decrypt(new int[]{65139, 14})
                + " of " + decrypt_string.decrypt(new int[]{50738, 73}) + 1 + decrypt_string.decrypt(new int[]{65139, 14});
        assertEquals("7 of 9", Helper.getLanguageText("Round 7, best 9", "unused", template, "\\d+"));

        // The pattern must cover the whole text, so the trailing "!" makes this check fail.
        assertTrue(Helper.isMatch("abc123", "[a-z]+\\d+"));
        assertFalse(Helper.isMatch("abc123!", "[a-z]+\\d+"));
    }

    @Test
    public void adCallsReportReadyAndShowNothing() {
        assertTrue(Helper.isRewardedVideoAdReady());
        Helper.showInterstitialAd();
        Helper.showRewardedAd();
        Helper.showBannerAd();
        Helper.showFullscreenAd();
        Helper.test();
    }

    @Test
    public void rewardCallbacksTellUnityOnceEach() {
        // Each callback adds exactly one log line under the UnityPlayer tag.
        JavaUnity.RewardCallBackSeccess();
        assertEquals(1, ShadowLog.getLogsForTag("UnityPlayer").size());
        JavaUnity.RewardCallBackFail();
        assertEquals(2, ShadowLog.getLogsForTag("UnityPlayer").size());
    }
}
