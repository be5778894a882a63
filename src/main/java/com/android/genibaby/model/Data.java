/*
 * Holds the app's storage layout and server addresses as constants, plus a helper that makes sure
 * the base folders exist. Every storage path is built onto ROOT, which is read from Environment
 * once when the class is first loaded, so its value is fixed for the life of the process. Category
 * folders nest two levels below ALL_MUSIC_DIR, for example
 * ROOT/geniusbaby/music/classical_music/waltz. checkAndCreateDir() creates only the four top-level
 * folders, so the category folders under ALL_MUSIC_DIR are not created here.
 */
package com.android.genibaby.model;

import android.os.Environment;

import java.io.File;

public class Data {

	/**
	 * Static final and evaluated at class initialization; every path below concatenates onto it,
	 * so changing it moves the whole tree.
	 */
	public static final String ROOT = Environment.getExternalStorageDirectory().getPath();

	public static final String PROJECT_DIR = ROOT + "/geniusbaby";

	public static final String RECORD_VOICE_DIR = PROJECT_DIR + "/record";

	public static final String PLAYLIST_DIR = PROJECT_DIR + "/playlist";

	public static final String ALL_MP3_DIR = PROJECT_DIR + "/mp3";

	// 音乐
	public static final String ALL_MUSIC_DIR = PROJECT_DIR + "/music";
	// 古典音乐
	public static final String CLASSICAL_MUSIC = ALL_MUSIC_DIR + "/classical_music";
	// 圆舞曲
	public static final String WALTZ = CLASSICAL_MUSIC + "/waltz";
	// 协奏曲
	public static final String CONCERTO = CLASSICAL_MUSIC + "/concerto";
	// 交响乐
	public static final String SYMPHONY = CLASSICAL_MUSIC + "/symphony";
	// 轻音乐
	public static final String LIGHT_MUSIC = ALL_MUSIC_DIR + "/light_music";
	// 嬉游曲
	public static final String DIVERTIMENTO = LIGHT_MUSIC + "/divertimento";
	// 班德瑞
	public static final String BANDARI = LIGHT_MUSIC + "/bandari";
	// 摇篮曲
	public static final String LULLABY = LIGHT_MUSIC + "/lullaby";
	// 语文教育
	public static final String CHINESE_EDUCATION = ALL_MUSIC_DIR + "/chinese_education";
	// 字母歌
	public static final String ALPHABET_SONG = CHINESE_EDUCATION + "/alphabet_song";
	// 儿童故事
	public static final String CHILDREN_STORY = CHINESE_EDUCATION + "/children_story";
	// 寓言故事
	public static final String FABLE_STORY = CHINESE_EDUCATION + "/fable_story";
	// 诗词谜语
	public static final String POEM_RIDDLES = CHINESE_EDUCATION + "/poem_riddles";
	// 童话故事
	public static final String FAIRY_TALES = CHINESE_EDUCATION + "/fairy_tales";
	// 神话故事
	public static final String MYTH_TALES = CHINESE_EDUCATION + "/myth_tales";
	// 古典教育
	public static final String ANCIENT_EDIFICATION = ALL_MUSIC_DIR + "/ancient_edification";
	// 成语
	public static final String IDIOM_STORY = ANCIENT_EDIFICATION + "/idiom_story";
	// 国学经典
	public static final String CLASSICS = ANCIENT_EDIFICATION + "/classics";
	// 古诗歌
	public static final String POEM_SONG = ANCIENT_EDIFICATION + "/poem_song";
	// 外语
	public static final String FOREIGN_TRAINING = ALL_MUSIC_DIR + "/foreign_training";
	// 英文歌曲
	public static final String ENGLISH_SONGS = FOREIGN_TRAINING + "/english_songs";
	// GFI歌曲
	public static final String GFI_SONGS = FOREIGN_TRAINING + "/gfi_songs";
	// JK童谣
	public static final String JK_SONGS = FOREIGN_TRAINING + "/jk_songs";
	// 英语故事
	public static final String ENGLISH_STORY = FOREIGN_TRAINING + "/english_story";
	// 理科
	public static final String SCIENTIFIC_LITERACY = ALL_MUSIC_DIR + "/scientific_literacy";
	// 科学故事
	public static final String SCIENTIFIC_STORIES = SCIENTIFIC_LITERACY + "/scientific_stories";
	// 数学童谣
	public static final String MATH_RHYMES = SCIENTIFIC_LITERACY + "/math_rhymes";
	// 十万个为什么
	public static final String MANY_WHY = SCIENTIFIC_LITERACY + "/many_why";
	// 胎教
	public static final String PREGNANCY_COURSE = ALL_MUSIC_DIR + "/pregnancy_course";
	// 17-20周
	public static final String PREGNANCY_1720 = PREGNANCY_COURSE + "/pregnancy_1720";
	// 21-24周
	public static final String PREGNANCY_2124 = PREGNANCY_COURSE + "/pregnancy_2124";
	// 25-28周
	public static final String PREGNANCY_2528 = PREGNANCY_COURSE + "/pregnancy_2528";
	// 29-32周
	public static final String PREGNANCY_2932 = PREGNANCY_COURSE + "/pregnancy_2932";
	// 33-36周
	public static final String PREGNANCY_3336 = PREGNANCY_COURSE + "/pregnancy_3336";
	// 37-40周
	public static final String PREGNANCY_3740 = PREGNANCY_COURSE + "/pregnancy_3740";

	/**
	 * Ends in an open category= parameter, and PAGE begins with '&', so the two fit together as
	 * NEWSAPI + category + PAGE + page number.
	 */
	public static final String NEWSAPI = "http://www.app-host.example/newsapi.php?category=";

	/**
	 * Fixes ten articles per page; a page number must be appended after the trailing page=, e.g.
	 * PAGE + 2 gives &article_page_size=10&page=2.
	 */
	public static final String PAGE = "&article_page_size=10&page=";

	/**
	 * An article id must be appended after the trailing id= to form a complete address.
	 */
	public static final String NEWSDETAIL_URL = "http://www.app-host.example/newsdetail.php?id=";

	public static final String GENI_SERVER = "http://www.app-host.example/";

	/**
	 * Uses a different host and port 8080 from the other endpoints here; the code value is
	 * appended after the trailing code=.
	 */
	public static final String CHECK_DOWNLOAD_VALID = "http://app.app-host.example:8080/Baby/Check?code=";

	public static final String GENI_WEBSITE = "http://www.app-host.example/";

	public static final String GENI_TEL = "4000000000";

	/**
	 * Creates the record, mp3, playlist and music folders in turn; mkdirs also builds PROJECT_DIR
	 * and any missing parents along the way, so PROJECT_DIR needs no call of its own.
	 */
	public static void checkAndCreateDir() {
		checkAndCreateDir(RECORD_VOICE_DIR);
		checkAndCreateDir(ALL_MP3_DIR);
		checkAndCreateDir(PLAYLIST_DIR);
		checkAndCreateDir(ALL_MUSIC_DIR);
	}

	/**
	 * Creates dirPath together with any missing parent folders when it does not exist yet; an
	 * existing path is left untouched.
	 */
	private static void checkAndCreateDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

}
