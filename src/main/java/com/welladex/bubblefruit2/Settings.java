/*
 * Holds game-wide constants and adjustable statics: preference key names, a shared Preferences
 * handle, a 480 by 800 layout with margins, and line heights derived from BOTTOM_MARGIN. It also
 * holds level, reward and timing tables and numeric codes grouped in nested classes. Since prefs
 * and the derived heights are set during static initialisation, Gdx.app must exist before the
 * class is first used. Later changes to the non-final margin fields do not move values already
 * derived from them.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings{
	public final static String TAG = "BubbleShoot";
	public final static String pref_file = "BubbleShoot";
	public static final String SOUND_ON	= "sound_on";
	public static final String MUSIC_ON	="music_on";
	public static final String BEST_SCORE = "best_score";
	public final static String atlapath="atlas/";
	public final static String bgpath="bg/";
	public static final String SHOW_PROMPT = "lock_hp_prompt";
	public static final String HP_SECOND="hp_second";
	public static final String CURRENT_HP="current_hp";
	public static final String LAST_LOGIN_TIME="last_login_time";
	public static final String CONTINUE_LOGIN_DAYS="continue_login_days";
	
	public static final String EXIT_DIALOG="exit_dialog";
	public static final String SHOW_RATE_DIALOG = "show_rate_dialog";
	public static final String LARLEVEL_WINDOW="largelevel_window";
	public static final String LEVEL_WINDOW="level_window";
	public static final String PAUSE_WINDOW="pause_window";
	public static final boolean TEST_MODE=true;
	
	/**
	 * Fetched once when the class loads, using pref_file as the store name.
	 */
	public static Preferences prefs=Gdx.app.getPreferences(pref_file);
	
	public final static int WIDTH = 480; 
	public final static int HEIGHT = 800;
	public static int HORIZONTAL_MARGIN=0;
	

	
	public static int TOP_MARGIN=10;
	public static int[] bottom_margins={79,103};
	
	public static int BOTTOM_MARGIN=90;
	public static int RETAIN_ROWS=35;
	public static int START_POS=675;
	public static int EVERY_GOLD=10;
	public static int PUSHUP_DISTANCE=40;
	/**
	 * Both walls are fixed at class load; with a margin of 0 they are 0 and 480.
	 */
	public final static int leftwall=HORIZONTAL_MARGIN;
	public final static int rightwall=WIDTH-HORIZONTAL_MARGIN;
	
	/**
	 * Each height is BOTTOM_MARGIN plus an offset, read when the class loads; with 90, fast_y is
	 * 714, warnline_y is 240 and fail_y is 260.
	 */
	public static final class LinePots {
        public static final int fast_down=6;
		
		public static final int fast_y=BOTTOM_MARGIN+624;
		public static final int normal_y=BOTTOM_MARGIN+480;
		public static final int slow_y=BOTTOM_MARGIN+291;
		
		public static final int slow_warn=BOTTOM_MARGIN+220;
		public static final int warnline_y=BOTTOM_MARGIN+150;
	    public static final int fail_y=BOTTOM_MARGIN+170;
	}

	public static final int BIRD_LEVEL=1;
	public static final int FRUIT_LEVEL=2;
	public static final int BOSS_LEVEL=3;
	public static final int CLEARTOP_LEVEL=4;
	
	/**
	 * KeyLevels and LeftBalls each have eight entries.
	 */
	public static final int[] KeyLevels={5,10,20,70,85,100,120,150};
	
	public static final int[] LeftBalls={20,30,40,50,60,80,70,80};
	
	public static final int[] BossLevel={6,13,21,30,39,49,59,70,81,93,105,118};
	
	
	/**
	 * ScoreProgressBar checks score divided by target against these in index order to light its
	 * first, second and third stars.
	 */
	public static float[] starNumRate={0.6f,0.8f,1.0f};
	public static final int[] UnlockStar={6,8,10,12,15,16,18,19,21,23,26,30,32};
	public static final int[] hpNeedTimes={180,270,360,450,540,630,720,810,900,990};
	public static final int[] REWARD_GOLD={100,200,300,400,700};
	public static final int[] bosses={101,201,301,401,501,601,701,801,901,1001,1101,1201,1301,1401};
	
	/**
	 * Ranges of codes are given as First and Last pairs, for example base 1 to 5 and split 6 to
	 * 10. Only max_level is public; the rest are visible within the package.
	 */
	public static class SpeNums{
		static final int trapFirst=81;
		static final int trapLast=85;
		static final int coverFirst=76;
		static final int coverLast=80;
		static final int baseFirst=1;
		static final int baseLast=5;         
		static final int splitFirst=6;         
		static final int splitLast=10;         
		static final int dyeFirst=11;         
		static final int dyeLast=15;         
		static final int fruitFirst=16;         
		static final int fruitLast=20;         
		
		static final int balls_top=780;
		public static final int max_level=130;
		static final int max_larlevel=14;
		
		static final int max_hp=10;
		static final int speedRatio=5;
		static final int color_type=8;
		static final int scoreSingle=10;
		static final int addscore=5;
		static final int steel_line=0;
		static final int combo_time=2;
		
		static final float emit_time=0.15f;
		static final int fall_down=5;
		static final int moveup_speed=800;
		static final int freeze_time=5;
		static final int revive_gold=200;
		
		static final int fall_time=2;
		
	}
	
	/**
	 * Several codes ending in _s are 30 above their base code, such as ice 29 and ice_s 59, steel
	 * 30 and steel_s 60, bomb 31 and bomb_s 61, and wave 37 and wave_s 67.
	 */
	public static class SpeBubs{
		
		
		static final int stone=28;      
		static final int wood=27;         
		
		static final int ice=29;         
		static final int ice_s=59;       
		static final int steel=30; 
		static final int steel_s=60;
		static final int bomb_s=61;
		static final int ques=32; 
		static final int empty=33;
		static final int bubGold=34;
		static final int black=35;
		static final int energy=36;
		static final int wave=37;
		static final int wave_s=67;
		static final int bubDoor=38;
		
		
		static final int bird_six=71;
		static final int bird_single=70;
		static final int bubS=39;         
		static final int bubKey=40;
		static final int down=41;
		static final int bubAdd=42;
		static final int bubSub=43;
		static final int thunder=44;
		static final int bubIce=45;
		static final int bubInvisible=46;
		static final int tornado=47;
		static final int bubV=26;        
		static final int bubV_s=56;     
		static final int mul=25;
		static final int bomb=31; 
		

	}
	
	
	
	public static float[][] DropSpeeds={
        {0.4f,0.15f},
        {0.55f,0.2f},
        {0.7f,0.25f}
	};
	
	/**
	 * Except for the 1 in the first list, these lists draw on SpeBubs codes: 25 is mul, 26 is
	 * bubV, 29 is ice, 31 is bomb and 60 is steel_s.
	 */
	public static int[] shootSpeBall1={1};
	public static int[] shootSpeBall2={25,29};
	public static int[] shootSpeBall3={25,26,29};
	public static int[] shootSpeBall4={25,31,26,29};
	public static int[] shootSpeBall5={25,31,26,29,60};
    public static int[] shootSpeBall6={25,31,26,29,60};
	public static int[] rateLev={1,1600,30,47,56,70};
	/**
	 * DONOTHING and GAME_PAUSE share the value 1, so a comparison against either one also matches
	 * the other; PASS and FAIL are 2 and 4.
	 */
	public static final int DONOTHING=1;
	public static final int GAME_PAUSE=1;
	public static final int GAME_PASS=2;
	public static final int GAME_FAIL=4;
	
	public static final int KEY_LEVEL=0;
	public static final int MUSIC=1;
	public static final int SOUND=2;
	public static final int ACHIEVEMENTS=3;
	/**
	 * LEADERBOARD has the same value as SOUND.
	 */
	public static final int LEADERBOARD=2;
	public static float[]  bossTime={0.1f,0.2f,0.25f,0.3f};
	public static int[] unlockLevel={1,2,3};
}
