package app.core;

import android.os.Environment;

import com.brabezo.vena_talk.model.ItemGradeScale;
import com.brabezo.vena_talk.model.ItemProgressReport;
import com.brabezo.vena_talk.model.ItemUser;
import com.brabezo.vena_talk.model.ItemUserLevelData;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class AppConfig {
  /**
   * Country locales print with a region ("ko_KR", "ja_JP"), while the language-only ones print
   * without one ("en", "ja").
   */
  public static final String localeKorea = Locale.KOREA.toString();
  public static final String localeEnglish = Locale.ENGLISH.toString();
  public static final String localeJapan = Locale.JAPAN.toString();
  public static final String localeJapanese = Locale.JAPANESE.toString();
  public static String locale = Locale.KOREA.toString();
  public static String countryCode = "KOREA";

  public static String apiBaseUrl = "https://apis.vendor-a.example/";
  public static String restBaseUrl = "https://rest.vendor-a.example:44370/";
  public static String japanApiUrl = "https://apis.vendor-b.example/";
  public static String japanRestUrl = "https://rest.vendor-b.example/";
  public static String sttRestUrl = "https://sttrest.vendor-a.example:8443/";
  public static String partnerApiUrl = "https://api.partner.example/";
  /** Server 3 of APIClient (bot/steps/analysis API); CheckAppInfo sets it from url_real_ai_server. */
  public static String bachApiUrl = "https://api.partner.example/";

  /**
   * The first server the app reads (update.json). The Java system property vena.storage.url, when
   * set, replaces the default (tests and local runs point it at a stand-in backend).
   */
  public static String storageUrl = System.getProperty("vena.storage.url", "https://storage.example/");
  public static String directoryUrl = "http://directory.vendor-c.example:80";

  public static String identityPoolId = "YOUR_IDENTITY_POOL_ID";
  public static String awsRegion = "ap-northeast-2";

  /**
   * Resolved once, when the class loads, so every directory below is fixed to the storage root as
   * it was then.
   */
  public static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
  public static String appDataDir = externalStorageDir + "/vena_talk/";
  /**
   * appDataDir already ends in a slash, so each of these joins leaves two slashes where the parts
   * meet.
   */
  public static String sentenceDir = appDataDir + "/sentence/";
  /** Folder holding sentence_info.json for SentenceComparer (copied there by SplashActivity). */
  public static String resourcePath = sentenceDir;
  public static String gradeDir = appDataDir + "/grade/";
  public static String bestAudioDir = appDataDir + "/best/audio/";
  public static String studyDir = appDataDir + "/class_room/study/";
  public static String explanationDir = appDataDir + File.separator + "explanation" + File.separator;

  public static String configDir = appDataDir + "config/";
  /**
   * Final and computed during class initialisation; PrefsHelper reads it only to force this class
   * to initialise first.
   */
  public static final String configFile = configDir + "config.txt";

  /**
   * Two mutable score thresholds, with the low one below the high one by default (80 versus 90).
   */
  public static int passScoreLow = 80;
  public static int passScoreHigh = 90;

  public static ItemUserLevelData userLevelData = null;

  public static ItemUser user = new ItemUser();
  public static Boolean flag = false;

  public static ItemGradeScale gradeScale = new ItemGradeScale();
  public static ArrayList<ItemProgressReport> progressReports = new ArrayList<>();

  public static Long longOne = (long) 1;
  public static Long longTwo = (long) 1;

  public static String emptyText = "";
  public static String emptyLabel = "Empty";

  public static String currentText;

  /** Home: stored Best-tab month/week/level code and whether a newer app version can be installed. */
  public static int bestMonth = 1;
  public static int bestWeek = 1;
  public static String bestLvCd = null;
  public static boolean showUpdateButton = false;

  public static String codeFb = "fb";
  public static String codeNv = "nv";
  public static String codeKa = "ka";
  public static String codeCd = "cd";

  public static String textK = "";
  public static String textQ = "";
  public static String textR = "";
  public static String textS = "";
  public static String textT = "";
  public static String textU = "";
  public static String textV = "";
  public static String textW = "";

  // Crash-report buffers (CommonActivity.checkRooting/reportCrashLog) and the login session.
  public static String reportLog = "";
  public static String reportLogExtra = "";
  public static String alertLog = "";
  public static String alertLogExtra = "";
  public static String extraLog = "";
  public static String crashLogHeader = "";
  public static String rootCheckResult = "";
  public static String sessionText = "";
  public static String userToken = "";

  // Running logs of the lesson screen (ClassRoomActivity) and the last network kind seen there.
  public static String logText = "";
  public static String errorLog = "";
  public static String urlLog = "";
  public static String rLog = "";
  public static String networkState = "";
  // Stands for an extra that was sent empty.
  public static String EMPTY_DATA = "";

  public static String deviceType = "Phone";
  public static String deviceModel = "";

  // Identification string with app id, version and device info
  public static String getAgentString() {
    // Bracketed fields end with deviceType and deviceModel; with the defaults the last two read
    // "[Phone][]".
    String agents = "";
    try{
      agents = "[com.brabezo.vena_talk][InAppBrowser][2.0.16][Android][" + deviceType + "][" + deviceModel + "]";
    } catch ( Exception e){
      agents = "[com.brabezo.vena_talk][InAppBrowser][Android][" + deviceType + "][" + deviceModel + "]";
    }
    return agents;
  }
}
