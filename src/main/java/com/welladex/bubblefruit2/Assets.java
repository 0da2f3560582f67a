/*
 * Central static registry for the game's graphics, sounds, music and shaders, shared across the
 * program through public static fields. Use runs in two phases. First, load() queues every atlas
 * and sound file on the shared AssetManager and builds the three shaders at once. Then, after the
 * manager has finished loading, getMenu, getMap, getGamemain and getMusic copy the loaded objects
 * into the fields. Region arrays are allocated up front, and their lengths set how many indexed
 * frames getMultRegion pulls from each atlas; disposeMap, disposeGameMain and dispose release what
 * was loaded.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;

/**
 * Holds only static state, and every single region, sound and atlas field stays null until the get
 * method that fills it has run.
 */
public class Assets {
	/**
	 * One manager serves every load, get and unload call here; get can only return an object
	 * queued under the very same path string.
	 */
	public static AssetManager assetManager = new AssetManager(); 
	
	//menu
	public static TextureAtlas menuAtlas;
	public static AtlasRegion menu_bg,zhezhao, title, play, share, rate, reward_bg,light,tick;
	/**
	 * Array lengths decide frame counts. getMultRegion fills loading with indices 0 to 3 of the
	 * region named loading, and fills sound and music with indices 0 and 1.
	 */
	public static TextureAtlas.AtlasRegion[] loading = new TextureAtlas.AtlasRegion[4], sound = new TextureAtlas.AtlasRegion[2],
			music = new TextureAtlas.AtlasRegion[2],
			received = new TextureAtlas.AtlasRegion[5], unreceived = new TextureAtlas.AtlasRegion[5];
	//map
	public static TextureAtlas mapAtlas;
	public static AtlasRegion level_bg,btn_back, btn_freecoin, level_goldbar;
	
	/**
	 * Each length sets how many indexed regions getMap fetches: item reads indices 0, 1 and 2, and
	 * rainbow_buy and bomb_buy read three each.
	 */
	public static TextureAtlas.AtlasRegion[] btn_level = new TextureAtlas.AtlasRegion[2], panel = new TextureAtlas.AtlasRegion[2], level_star = new TextureAtlas.AtlasRegion[2], 
			select = new TextureAtlas.AtlasRegion[2], item = new TextureAtlas.AtlasRegion[3], 
			dialog_star = new TextureAtlas.AtlasRegion[2],rainbow_buy = new TextureAtlas.AtlasRegion[3], 
			bomb_buy = new TextureAtlas.AtlasRegion[3];
	public static AtlasRegion totalStar,level_num, level_best_num, dialog_score_num, dialog_level_num;
	
	/**
	 * Filled by getMap, not by a game-screen step, although its file is queued by loadGameMain.
	 */
	public static TextureAtlas dialogAtlas;
	public static AtlasRegion fail_bg, prop_bg, pause_bg, complete_bg, btn_pause, btn_close, btn_menu, btn_next, btn_resume,
			btn_retry,btn_playon, btn_watch, temp, word_watch, word_nogold, word_noball, word_pause;
	public static TextureAtlas.AtlasRegion[] temps;
	
	//effect
	public static TextureAtlas effectAtlas;
	/**
	 * explode has 13 slots, so getGamemain reads indices 0 to 12 of the region named explode;
	 * changing a length here changes how many frames are fetched with no other edit.
	 */
	public static TextureAtlas.AtlasRegion[] bullet = new TextureAtlas.AtlasRegion[6], link = new TextureAtlas.AtlasRegion[6],
			combos = new TextureAtlas.AtlasRegion[8], explode = new TextureAtlas.AtlasRegion[13], bomb = new TextureAtlas.AtlasRegion[6],
			clear_line = new TextureAtlas.AtlasRegion[7], thunder = new TextureAtlas.AtlasRegion[5];
	
	//gameMain atlas
	public static TextureAtlas gameMainAtlas;
	public static AtlasRegion top_line, prop_bomb, prop_rainbow, coin, starbar, target_word, ten_ball_left, 
			left_ball_bg, btn_swap, game_bg, prop_plus, gold_num, prop_num, score_num, target_num, left_num, 
			game_top, add_score_num, gemSingle,flower, word_ready, word_go, star, sub, plus, big_skill, little_skill;
	/**
	 * Keyed by the decimal string of a region index, so "42" maps to the region named ball with
	 * index 42. Only getGamemain fills it, with keys 0 to 5 plus the listed ids.
	 */
	public static HashMap<String, AtlasRegion> ball = new HashMap<String, AtlasRegion>();
	public static TextureAtlas.AtlasRegion[] shooter = new TextureAtlas.AtlasRegion[2], warnline = new TextureAtlas.AtlasRegion[2],
			mask = new TextureAtlas.AtlasRegion[2], target = new TextureAtlas.AtlasRegion[2], game_star = new TextureAtlas.AtlasRegion[2], 
			gem = new TextureAtlas.AtlasRegion[4];

	/**
	 * No method here assigns this field, yet dispose calls font.dispose().
	 */
	public static BitmapFont font;
	
	
	//specialeffec shader 
	public static ShaderProgram CirclarShader;
	public static ShaderProgram FlashEffectShader;
	public static ShaderProgram GrayImageShader;
	
	//music
	public static Music music_bgmain;
	
	// gaming sound
	public static Sound sound_bubSpeEnergy;//雪花球
	public static Sound sound_nextBubJump;//下一个气球跳到shooter
	public static Sound sound_add;//加金币，加分数得分更新时
	public static Sound sound_sub;//减铜，减分数
	public static Sound sound_use_prop;//用道具
	public static Sound sound_bubVCome;//横纹宝石
	public static Sound sound_bubSpeDye;//bright
	public static Sound sound_bubSpeSplit;//split
	public static Sound sound_bubSpeDown;//skip two layer
	public static Sound sound_getStars;//gem get
	public static Sound sound_booster_gain;//boost get
	public static Sound sound_booster_unlocked;//boost unlock
	public static Sound sound_bossCome;//boss come
	public static Sound sound_bossLarSkill;//boss Larger skill
	public static Sound sound_bossSep;//boss split into two boss
	public static Sound sound_bubComClack;//bubble combo clack
	public static Sound sound_bubComShoot;//bubble combo shoot
	public static Sound sound_thunder;//thunder
	public static Sound sound_target_get;//scroll screen ,三个target依次消去
	public static Sound sound_bubDel;
	public static Sound sound_bubSpeEmpty;//fill empty
	public static Sound sound_bubSpeWave;//wave
	public static Sound sound_bubSpeWood;
	public static Sound sound_reachstar;//三星
	public static Sound sound_rebound;//各种除去气球贴墙反弹
	public static Sound sound_bubSpeStone;
	public static Sound sound_key;//锁的碰撞
	public static Sound sound_bubSpeGold;
	public static Sound sound_iceShoot;//ice attack spawn
	public static Sound sound_bombCome;//bomb bubble spawn
	public static Sound sound_ice_break;//ice incubator broken
	public static Sound sound_iceScreen;//ice attack occur
	public static Sound sound_bomb;//bomb active
	public static Sound sound_clear_top;//清除 顶部通道
	public static Sound sound_com2;//连续消去声音
	public static Sound sound_com3;
	public static Sound sound_com4;
	public static Sound sound_com5;
	public static Sound sound_levStart;//等级开始时的声音
	public static Sound sound_leaf_break;
	public static Sound sound_nearFailLine;
	public static Sound sound_failure;//失败的声音
	public static Sound sound_success;//进入flower 表演时music
	public static Sound sound_bird_escape;//飞走
	public static Sound sound_btnDown;
	public static Sound sound_select; // choose level
	
	/**
	 * Queuing does not block: the manager reads the files only as it is updated, so no get method
	 * may run before it reports every queued file done. The shaders compile immediately instead,
	 * which needs a live GL context, and a failed compile throws from here.
	 */
	public static void load() {
		assetManager.load("atlas/menu.txt", TextureAtlas.class);  
		loadMap();
		loadGameMain();
		loadMusic();
		// Registers the manager with Texture so managed textures can be reloaded through it when
		// the GL context is lost.
		Texture.setAssetManager(assetManager);
		CirclarShader = createCirclarShader();
		FlashEffectShader = createFlashEffectShader();
		GrayImageShader = createGrayImageShader();
	}
	/**
	 * Only bg_music.mp3 is queued as Music, which streams; every other file is a Sound held in
	 * memory for short repeated playback. Each path here must match the string getMusic passes to
	 * get exactly, extension included.
	 */
	public static void loadMusic(){
		assetManager.load("sound/bg_music.mp3", Music.class);
		assetManager.load("sound/sound_add.mp3", Sound.class);
		assetManager.load("sound/sound_sub.mp3",Sound.class);
		assetManager.load("sound/sound_use_prop.mp3",Sound.class);
		assetManager.load("sound/sound_bombCome.ogg",Sound.class);
		assetManager.load("sound/sound_bomb.ogg",Sound.class);
		assetManager.load("sound/sound_booster_gain.ogg",Sound.class);
		assetManager.load("sound/sound_booster_unlocked.ogg",Sound.class);
		assetManager.load("sound/sound_bossCome.ogg",Sound.class);
		assetManager.load("sound/sound_bossLarSkill.ogg",Sound.class);
		assetManager.load("sound/sound_bossSep.ogg",Sound.class);
		assetManager.load("sound/sound_bubComClack.mp3",Sound.class);
		assetManager.load("sound/sound_bubComShoot.ogg",Sound.class);
		assetManager.load("sound/sound_thunder.mp3",Sound.class);
		assetManager.load("sound/sound_target_get.ogg",Sound.class);
		assetManager.load("sound/sound_bubDel.ogg",Sound.class);
		assetManager.load("sound/sound_bubSpeDown.ogg",Sound.class);
		assetManager.load("sound/sound_bubSpeDye.ogg",Sound.class);
		assetManager.load("sound/sound_bubSpeEmpty.ogg",Sound.class);
		assetManager.load("sound/sound_bubSpeEnergy.ogg",Sound.class);
		assetManager.load("sound/sound_bubSpeGold.ogg",Sound.class);
		assetManager.load("sound/sound_bubSpeSplit.ogg",Sound.class);
		assetManager.load("sound/sound_bubSpeStone.mp3",Sound.class);
		assetManager.load("sound/sound_bubSpeWave.ogg",Sound.class);
		assetManager.load("sound/sound_bubSpeWood.ogg",Sound.class);
		assetManager.load("sound/sound_clear_top.mp3",Sound.class);
		// The files are named con2 to con5, and getMusic stores them in sound_com2 to sound_com5.
		assetManager.load("sound/sound_con2.ogg",Sound.class);
		assetManager.load("sound/sound_con3.ogg",Sound.class);
		assetManager.load("sound/sound_con4.ogg",Sound.class);
		assetManager.load("sound/sound_con5.ogg",Sound.class);
		assetManager.load("sound/sound_failure.ogg",Sound.class);
		assetManager.load("sound/sound_getStars.ogg",Sound.class);
		assetManager.load("sound/sound_iceScreen.ogg",Sound.class);
		assetManager.load("sound/sound_ice_break.mp3",Sound.class);
		assetManager.load("sound/sound_key.ogg",Sound.class);
		// Queued under the readygo name; getMusic stores it in sound_levStart.
		assetManager.load("sound/sound_readygo.mp3",Sound.class);
		assetManager.load("sound/sound_leaf_break.ogg",Sound.class);
		assetManager.load("sound/sound_reachstar.mp3",Sound.class);
		assetManager.load("sound/sound_rebound.ogg",Sound.class);
		assetManager.load("sound/sound_btnDown.ogg",Sound.class);
		assetManager.load("sound/sound_nearFailLine.ogg",Sound.class);
		assetManager.load("sound/sound_nextBubJump.ogg",Sound.class);
		assetManager.load("sound/sound_select.ogg",Sound.class);
		
		assetManager.load("sound/sound_success.mp3",Sound.class);
		assetManager.load("sound/sound_bird_escape.ogg",Sound.class);
	}
	/**
	 * Requires atlas/menu.txt to be fully loaded, otherwise assetManager.get throws. A name
	 * missing from the atlas leaves its field null, since findRegion returns null instead of
	 * failing.
	 */
	public static void getMenu(){
		menuAtlas = assetManager.get("atlas/menu.txt");
		getMultRegion(menuAtlas, loading,"loading");
		menu_bg = getRegion(menuAtlas, "menu_bg");
		zhezhao = getRegion(menuAtlas, "zhezhao");
		title = getRegion(menuAtlas, "title");
		play = getRegion(menuAtlas, "play");
		share = getRegion(menuAtlas, "share");
		rate = getRegion(menuAtlas, "rate");		
		reward_bg = getRegion(menuAtlas, "reward_bg");
		// The field light reads the region named reveive_light; names must match the atlas text
		// exactly.
		light = getRegion(menuAtlas, "reveive_light");
		tick = getRegion(menuAtlas, "tick");
		getMultRegion(menuAtlas, sound,"sound");
		getMultRegion(menuAtlas, music,"music");
		getMultRegion(menuAtlas, received,"received");
		getMultRegion(menuAtlas, unreceived,"unreceived");
	}
	/**
	 * Reads two atlases: map.txt, queued by loadMap, and dialog.txt, queued by loadGameMain, so
	 * both must have finished loading before this call.
	 */
	public static void getMap(){
		mapAtlas = assetManager.get("atlas/map.txt");
		level_bg = getRegion(mapAtlas, "level_bg");
		btn_back = getRegion(mapAtlas, "btn_back");
		btn_freecoin = getRegion(mapAtlas, "btn_freecoin");
		level_goldbar = getRegion(mapAtlas, "level_goldbar");
		getMultRegion(mapAtlas, btn_level,"btn_level");
		getMultRegion(mapAtlas, panel,"panel");
		getMultRegion(mapAtlas, level_star,"level_star");
		getMultRegion(mapAtlas, select,"select");
		getMultRegion(mapAtlas, item,"item");
		totalStar = getRegion(mapAtlas, "totalStar");
		level_num = getRegion(mapAtlas, "level_num");
		level_best_num = getRegion(mapAtlas, "level_best_num");
		
		dialogAtlas = assetManager.get("atlas/dialog.txt");
		fail_bg = getRegion(dialogAtlas, "fail_bg");
		prop_bg = getRegion(dialogAtlas, "prop_bg");	 
		pause_bg = getRegion(dialogAtlas, "pause_bg");
		complete_bg = getRegion(dialogAtlas, "complete_bg");
		btn_close = getRegion(dialogAtlas, "btn_close");
		btn_menu = getRegion(dialogAtlas, "btn_menu");
		btn_next = getRegion(dialogAtlas, "btn_next");
		btn_resume = getRegion(dialogAtlas, "btn_resume");
		btn_retry = getRegion(dialogAtlas, "btn_retry");
		btn_playon = getRegion(dialogAtlas, "btn_playon"); 		
		btn_watch = getRegion(dialogAtlas, "btn_watch");
		
		word_watch = getRegion(dialogAtlas, "word_watch");
		word_nogold = getRegion(dialogAtlas, "word_nogold");
		word_noball = getRegion(dialogAtlas, "word_noball");
		word_pause = getRegion(dialogAtlas, "word_pause");
		
		getMultRegion(dialogAtlas, dialog_star,"dialog_star");
		getMultRegion(dialogAtlas, rainbow_buy,"rainbow_buy");
		getMultRegion(dialogAtlas, bomb_buy,"bomb_buy");
		dialog_level_num = getRegion(dialogAtlas, "dialog_level_num");
		dialog_score_num = getRegion(dialogAtlas, "dialog_score_num");
	}
	
	/**
	 * Needs game_main.txt and effect.txt loaded. After disposeGameMain has unloaded them,
	 * loadGameMain must run and the manager must finish loading again before this is called.
	 */
	public static void getGamemain(){
		gameMainAtlas = assetManager.get("atlas/game_main.txt");
		btn_pause = getRegion(gameMainAtlas, "btn_pause");
		getMultRegion(gameMainAtlas, shooter,"shooter");
		getMultRegion(gameMainAtlas, warnline,"warnline");
		getMultRegion(gameMainAtlas, mask,"mask");
		getMultRegion(gameMainAtlas, target,"target");
		getMultRegion(gameMainAtlas, game_star,"game_star");
		getMultRegion(gameMainAtlas, gem,"gem");
		word_ready = getRegion(gameMainAtlas, "word_ready");
		word_go = getRegion(gameMainAtlas, "word_go");
		coin = getRegion(gameMainAtlas, "coin");
		starbar = getRegion(gameMainAtlas, "starbar");
		target_word = getRegion(gameMainAtlas, "target_word");
		ten_ball_left = getRegion(gameMainAtlas, "ten_ball_left");
		left_ball_bg = getRegion(gameMainAtlas, "left_ball_bg");
		btn_swap = getRegion(gameMainAtlas, "btn_swap");
		game_bg = getRegion(gameMainAtlas, "game_bg");
		top_line = getRegion(gameMainAtlas, "top_line");
		prop_bomb = getRegion(gameMainAtlas, "prop_bomb");
		prop_rainbow = getRegion(gameMainAtlas, "prop_rainbow");
		prop_plus = getRegion(gameMainAtlas, "prop_plus");
		add_score_num = getRegion(gameMainAtlas, "add_score_num");
		gold_num = getRegion(gameMainAtlas, "gold_num");
		prop_num = getRegion(gameMainAtlas, "prop_num");
		score_num = getRegion(gameMainAtlas, "score_num");
		target_num = getRegion(gameMainAtlas, "target_num");
		left_num = getRegion(gameMainAtlas, "left_num");
		game_top = getRegion(gameMainAtlas, "game_top");
		flower = getRegion(gameMainAtlas, "flower");
		gemSingle = getRegion(gameMainAtlas,"gemSingle");
		
		star = getRegion(gameMainAtlas,"star");
		sub = getRegion(gameMainAtlas,"sub");
		plus = getRegion(gameMainAtlas,"plus");
		// Builds keys "0" to "5" from i+"" so they share the string form used for the special ids
		// below.
		for(int i=0; i<6; i++){
			ball.put(i+"", gameMainAtlas.findRegion("ball", i));
		}
		// Each special id is stored under its own string. If an id is missing from the atlas, a
		// null value is stored, which ball.get cannot tell apart from an absent key.
		ball.put("25",gameMainAtlas.findRegion("ball", 25));//qiubaozha
		ball.put("27",gameMainAtlas.findRegion("ball", 27));//tglb
		ball.put("32",gameMainAtlas.findRegion("ball", 32));//dong
		ball.put("33",gameMainAtlas.findRegion("ball", 33));//dong
		ball.put("34",gameMainAtlas.findRegion("ball", 34));
		ball.put("42",gameMainAtlas.findRegion("ball", 42));//gangqiu-1
		ball.put("43",gameMainAtlas.findRegion("ball", 43));//gangqiu-2
		ball.put("44",gameMainAtlas.findRegion("ball", 44));//gangqiu-3
		ball.put("45",gameMainAtlas.findRegion("ball", 45));//gangqiu-4
		ball.put("46",gameMainAtlas.findRegion("ball", 46));//jinbishu
		ball.put("47",gameMainAtlas.findRegion("ball", 47));//yinbishu
		ball.put("61",gameMainAtlas.findRegion("ball", 61));//拼图
		ball.put("70",gameMainAtlas.findRegion("ball", 70));//boss
		ball.put("71",gameMainAtlas.findRegion("ball", 71));//boss
		
		// The effect atlas is refreshed on the same call as the game atlas, so every entry to the
		// game screen through this method re-reads both.
		effectAtlas = assetManager.get("atlas/effect.txt");
		getMultRegion(effectAtlas, bullet,"bullet");
		getMultRegion(effectAtlas, link,"link");
		getMultRegion(effectAtlas, combos,"combos");
		getMultRegion(effectAtlas, explode,"explode");
		getMultRegion(effectAtlas, bomb,"bomb");
		getMultRegion(effectAtlas, clear_line,"clear_line");
		getMultRegion(effectAtlas, thunder,"thunder");
	}
	
	public static void loadMap() {
		assetManager.load("atlas/map.txt", TextureAtlas.class);
	}

	public static void loadGameMain() {
		assetManager.load("atlas/dialog.txt", TextureAtlas.class);
		assetManager.load("atlas/effect.txt", TextureAtlas.class);
		assetManager.load("atlas/game_main.txt", TextureAtlas.class);
	}
	
	public static void unloadMap() {

	}

	public static void unloadGameMain() {

	}
	
	
	/**
	 * Returns the first region with that name in the atlas, or null if there is none.
	 */
	public static AtlasRegion getRegion(TextureAtlas atlas,String name) {
		return atlas.findRegion(name);
	}
	/**
	 * Matches name and index together, so index 2 of bomb is a different region from index 0 of
	 * bomb.
	 */
	public static AtlasRegion getRegion(TextureAtlas atlas,String name, int index) {
		return atlas.findRegion(name, index);
	}
	/**
	 * Overwrites every slot from 0 to length-1; for bomb, of length 6, it sets bomb[0] to bomb[5]
	 * from indices 0 to 5. A zero-length array is left untouched, and an index absent from the
	 * atlas leaves a null slot.
	 */
	public static void getMultRegion(TextureAtlas atlas,AtlasRegion array[],String name){   
		for (int i = 0; i < array.length; i++) {
			array[i] = getRegion(atlas, name, i);
		}
	}
	/**
	 * Wraps each indexed region in a new drawable under the keys "0" to num-1, replacing any entry
	 * already held under the same key; num of 0 or less adds nothing.
	 */
	public static void getMultFontRegion(TextureAtlas atlas,HashMap<String, TextureRegionDrawable> fontHash, String name,int num){
		for(int i=0;i<num;i++){
			fontHash.put(i+"", new TextureRegionDrawable(atlas.findRegion(name, i)));
		}
	}
	
	/**
	 * Every path must have been queued by loadMusic and finished loading. sound_bubVCome,
	 * sound_iceShoot and sound_bombCome all receive the same Sound object from sound_bombCome.ogg,
	 * so stopping any one of them stops the others.
	 */
	public static void getMusic(){
		music_bgmain = assetManager.get("sound/bg_music.mp3");
		sound_bubSpeEnergy = assetManager.get("sound/sound_bubSpeEnergy.ogg");
		sound_nextBubJump = assetManager.get("sound/sound_nextBubJump.ogg");
		sound_add = assetManager.get("sound/sound_add.mp3");
		sound_sub = assetManager.get("sound/sound_sub.mp3");
		sound_use_prop = assetManager.get("sound/sound_use_prop.mp3");
		sound_bubVCome = assetManager.get("sound/sound_bombCome.ogg");
		sound_bubSpeDye = assetManager.get("sound/sound_bubSpeDye.ogg");
		sound_bubSpeSplit = assetManager.get("sound/sound_bubSpeSplit.ogg");
		sound_bubSpeDown = assetManager.get("sound/sound_bubSpeDown.ogg");
		sound_getStars =  assetManager.get("sound/sound_getStars.ogg");
		sound_booster_gain =  assetManager.get("sound/sound_booster_gain.ogg");
		sound_booster_unlocked =  assetManager.get("sound/sound_booster_unlocked.ogg");	
		sound_bossCome = assetManager.get("sound/sound_bossCome.ogg");
		sound_bossLarSkill =  assetManager.get("sound/sound_bossLarSkill.ogg");
		sound_bossSep =  assetManager.get("sound/sound_bossSep.ogg");
		sound_bubComClack =  assetManager.get("sound/sound_bubComClack.mp3");
		sound_bubComShoot =  assetManager.get("sound/sound_bubComShoot.ogg");
		sound_thunder =  assetManager.get("sound/sound_thunder.mp3");
		sound_target_get =  assetManager.get("sound/sound_target_get.ogg");
		sound_bubDel =  assetManager.get("sound/sound_bubDel.ogg");
		sound_bubSpeEmpty =  assetManager.get("sound/sound_bubSpeEmpty.ogg");
		sound_bubSpeWave =  assetManager.get("sound/sound_bubSpeWave.ogg");
		sound_bubSpeWood =  assetManager.get("sound/sound_bubSpeWood.ogg");
		sound_reachstar =  assetManager.get("sound/sound_reachstar.mp3");
		sound_rebound =  assetManager.get("sound/sound_rebound.ogg");
		sound_bubSpeStone =  assetManager.get("sound/sound_bubSpeStone.mp3");
		sound_key = assetManager.get("sound/sound_key.ogg");
		sound_bubSpeGold =  assetManager.get("sound/sound_bubSpeGold.ogg");
		sound_iceShoot = assetManager.get("sound/sound_bombCome.ogg");
		sound_ice_break = assetManager.get("sound/sound_ice_break.mp3");
		sound_iceScreen =  assetManager.get("sound/sound_iceScreen.ogg");
		sound_bombCome =  assetManager.get("sound/sound_bombCome.ogg");
		sound_bomb = assetManager.get("sound/sound_bomb.ogg");
		sound_clear_top =  assetManager.get("sound/sound_clear_top.mp3");
		sound_com2 =  assetManager.get("sound/sound_con2.ogg");
		sound_com3 =  assetManager.get("sound/sound_con3.ogg");
		sound_com4 =  assetManager.get("sound/sound_con4.ogg");
		sound_com5 =  assetManager.get("sound/sound_con5.ogg");
		sound_levStart = assetManager.get("sound/sound_readygo.mp3");
		sound_leaf_break = assetManager.get("sound/sound_leaf_break.ogg");
		sound_nearFailLine = assetManager.get("sound/sound_nearFailLine.ogg");
		sound_failure = assetManager.get("sound/sound_failure.ogg");
		sound_success = assetManager.get("sound/sound_success.mp3");
		sound_bird_escape = assetManager.get("sound/sound_bird_escape.ogg");
		sound_btnDown = assetManager.get("sound/sound_btnDown.ogg");	
		sound_select = assetManager.get("sound/sound_select.ogg");	
	}
	
	
	/**
	 * The constructor compiles at once and reports errors only through its log, so isCompiled is
	 * checked and the log text goes into the exception message.
	 */
	private static ShaderProgram createCirclarShader()
	{
		 ShaderProgram shader = new ShaderProgram(Gdx.files.internal("shader/circlar.vert"), Gdx.files.internal("shader/circlar.frag"));
		 if (!shader.isCompiled())
			throw new IllegalArgumentException("couldn't compile shader: circlar, for: " + shader.getLog());
		 return shader;
	 }
	 
	 private static ShaderProgram createFlashEffectShader()
	 {
		 ShaderProgram shader = new ShaderProgram(Gdx.files.internal("shader/flash.vert"), Gdx.files.internal("shader/flash.frag"));
		 if (!shader.isCompiled())
			throw new IllegalArgumentException("couldn't compile shader: flash, for: " + shader.getLog());
		 return shader;
	 }
	 private static ShaderProgram createGrayImageShader(){
		 // GrayImageShader is built from the building shader pair.
		 ShaderProgram shader = new ShaderProgram(Gdx.files.internal("shader/building.vert"), Gdx.files.internal("shader/building.frag"));
		 if (!shader.isCompiled())
			throw new IllegalArgumentException("couldn't compile shader: building, for: " + shader.getLog());
		 return shader;
	 }
	
	/**
	 * Unloads the atlases through assetManager, which disposes them once nothing else holds them,
	 * so loadMap or loadGameMain and a get call load them again.
	 */
	public static void disposeMap() {
		unload("atlas/map.txt");
	}
	/**
	 * Unloads game_main.txt and effect.txt, while dialog.txt stays loaded for getMap. Fields such
	 * as game_bg and the ball map keep their old references until getGamemain runs again.
	 */
	public static void disposeGameMain() {
		unload("atlas/game_main.txt");
		unload("atlas/effect.txt");
	}
	
	/**
	 * The isLoaded check makes a repeated call, or a call for a path never queued, do nothing.
	 */
	public static void unload(String atlas) {
		if (assetManager.isLoaded(atlas))
			assetManager.unload(atlas);
	}

	/**
	 * font is never assigned in this class; it must be set elsewhere before this runs. The manager
	 * disposes music_bgmain and all the sounds and atlases it loaded.
	 */
	public static void dispose() {
		// The manager goes first, and the font and the three shaders it never owned follow. After
		// this returns, none of the static fields hold usable objects.
		assetManager.dispose();
		font.dispose();
		CirclarShader.dispose();
		FlashEffectShader.dispose();
		GrayImageShader.dispose();
	}

}
