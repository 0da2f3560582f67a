/*
 * Runs one level of a hex-grid bubble shooter on a libGDX scene2d stage. The board is a COLUMNS ×
 * mRows array of Ball actors inside a BallsPanel group that creeps downward, and a BallEmitter
 * fires one shot at a time. Each render frame ages the combo timer, steps the score label, moves
 * the panel and tests the flying shot twice against the grid; a hit snaps it into a cell through
 * fixBall, which dispatches to a special-ball effect or to the colour match in dismiss. Most
 * effects end in removeLeftBalls, which drops whatever lost its link to row 0 and then runs the
 * level's win and loss checks. The inner GameState holds the shared flags that gate aiming and
 * firing, and show() must build the stage, board and emitter before render runs.
 */
package com.welladex.bubblefruit2;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.welladex.bubblefruit2.Ball.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyAnimation;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyStage;
import com.game.theflash.Utilities;

import java.util.ArrayList;

/**
 * Game logic reads the ballArray grid, while drawing uses the same Ball actors inside ballsPanel;
 * code that takes a ball off the panel also nulls its cell, or first flags it isDropping, so the
 * two views stay in step.
 */
public class GameScreen implements Screen {

	/**
	 * Ten cells per row; odd rows sit half a slot to the right, which is why the slot width
	 * divides the usable width by COLUMNS + 0.5.
	 */
	final static int COLUMNS = 10;  
	/**
	 * Static, so constructing another GameScreen overwrites the sizes every reader sees.
	 */
	public static float ballWidth,ballHeight;
	public static float slotWidth;
	public static float slotHeight;
	/**
	 * Row count of the grid: the level's rows plus Settings.RETAIN_ROWS empty rows below them for
	 * balls that attach further down. exist() and every neighbour lookup stay inside 0..mRows-1.
	 */
	int mRows;
	/**
	 * A shot touches a grid ball when their centres are at most one slot width apart.
	 */
	public float COLLISION_DISTANCE;
	
	/**
	 * Indexed [column][row], with row 0 at the top of the panel and rows counting downward; null
	 * is an empty cell. Ball centres are in panel coordinates, so stage positions add the panel's
	 * y.
	 */
	Ball[][] ballArray;
	BallsPanel ballsPanel;
	Group backGroup;
	BallEmitter ballEmitter;
	MyStage mStage;
	ScoreProgressBar scoreProgressBar;
	MyAnimation warn_line;
	Boss boss;
	
	/**
	 * Every ball reachable from row 0 through neighbours, rebuilt by getConnectBalls before each
	 * drop pass; anything not in it falls.
	 */
	ArrayList<Ball> connectBalls = new ArrayList<Ball>();
	/**
	 * Counts the balls marked in the current elimination; effects reset it to 0 or 1 before
	 * counting and add it into gameState.total_explode_count.
	 */
	int select_count;
	/**
	 * Scratch lists for the multi-colour, bomb, shake and thunder effects; each effect clears its
	 * list before filling it.
	 */
	ArrayList<Ball> mulSelectBalls = new ArrayList<Ball>();
	ArrayList<Ball> bombSelectBalls = new ArrayList<Ball>();
	ArrayList<Ball> shakeSelectBalls = new ArrayList<Ball>();
	ArrayList<Ball> thunderSelectBalls = new ArrayList<Ball>();
	
	public ImageFont scoreLabel;
	public ImageFont targetLabel;
	public ImageFont goldLabel;
	
	/**
	 * Combo timer in [0, 1): render adds 1/120 per unpaused frame and clears the combo count when
	 * it reaches 1, while updateCombos sets it back to 0 on every match.
	 */
	float combos_progress;
	
	/**
	 * Score shown in the label; updateLabels moves it toward gameState.current_score in steps so
	 * the number visibly counts up.
	 */
	public int display_score = 0;
	public int display_bestscore = 0;
	
	final String SPLIT = ":";
	
	/**
	 * Returned by the neighbour lookups when no neighbour qualifies.
	 */
	final int INVALID_COLOR = -1;
	
	public GameScreen gameScreen;
	
	/**
	 * Row-0 star images for clear-top levels, one per column, so topstars.get(x) is the star above
	 * column x.
	 */
	ArrayList<Image> topstars = new ArrayList<Image>();
	
	/**
	 * Shared level state, created in the constructor and handed to the pop-up windows as well as
	 * read by every handler here.
	 */
	GameState gameState;
	
	/**
	 * Derives the grid geometry and creates the level state; the stage, board and emitter are
	 * built later in show(). Example: if the usable width WIDTH - 2*HORIZONTAL_MARGIN were 420,
	 * slotWidth would be 420 / 10.5 = 40, slotHeight 36 and COLLISION_DISTANCE 40. Rows are only
	 * 0.9 of a slot apart, so the shifted rows nest into each other.
	 */
	public GameScreen(int level,boolean longPoint,boolean moreScore,boolean moreGold) {
		
		gameScreen = this;
		
		slotWidth = (Settings.WIDTH-2*Settings.HORIZONTAL_MARGIN)/(COLUMNS+0.5f);
		slotHeight = slotWidth*0.9f;
		ballWidth = slotWidth;
		ballHeight = ballWidth;
		COLLISION_DISTANCE = slotWidth*1f;
		gameState = new GameState(level);
		// The flags are passed as (moreScore, moreGold, longPoint) to match that method's
		// parameter order, not the constructor's.
		gameState.setCurrentPropState(moreScore, moreGold, longPoint);
	}
	
	/**
	 * Plays the level with all three boost flags off.
	 */
	public GameScreen(int level) {
		this(level, false, false, false);
	}
	
	/**
	 * Per-frame driver. The order matters: timers and labels first, then the one-time intro, panel
	 * movement, boss check and collision tests, and finally the stage acts and draws.
	 */
	@Override
	public void render(float delta) {
		if(!gameState.isGamePause){
			// 0.008333334 is 1/120, so a combo expires 120 unpaused frames after the last match,
			// which is two seconds at 60 frames per second.
			combos_progress += 0.008333334f;
			if(combos_progress >= 1){
				combos_progress = 0;
				if(gameState.combos != 0){
					gameState.combos = 0;
				}
			}
		}
		
		// Runs every frame, even while paused, so the score keeps counting up to its target.
		updateLabels();
		// READY is raised once by the panel's opening climb; clearing it here makes the intro play
		// a single time.
		if(gameState.READY){
			gameState.READY = false;
			showReadyGo3();
		}
		
		/*调度ball_panel移动*/
		if(gameState.GameStart && !gameState.isFinished && !gameState.isGamePause){
			// Runs only while play is live, so the panel stays put during the intro, during pauses
			// and after the level ends.
			schedulePanel();
		}
		
		/*检查boss形象是否显示*/
		if(gameState.isBossLevel() && !gameState.isBossShow && gameState.GameStart){
			// Polled until the boss first comes into view; isBossShow then stays true.
			checkIsBossShow();
		}
		
		//检测碰撞及类型处理
		if(gameState.GameStart && !gameState.isGamePause && ballEmitter.getBall() != null){
			collision_check(ballEmitter.getBall().getCenterX(), ballEmitter.getBall()
					.getCenterY(),false);
			
			collision_check(ballEmitter.getBall().getNextHalfCenterX(),
					ballEmitter.getBall().getNextHalfCenterY(),!gameState.isIceFlag);
		}

		// act() advances every queued scene2d action, which is where the delayed pops, score
		// pop-ups and the intro's start callback run.
		mStage.act();
		mStage.draw();

	}
	
	
	/**
	 * An intro variant: the ready image moves 240 + width/2 from x = -width, which centres it on x
	 * 240, waits 0.6 s, slides out to the right, then starts play and shows the level target
	 * pop-up.
	 */
	public void showReadyGo(){
		final Image word_ready = new Image(Assets.word_ready);
		
		word_ready.setPosition(-word_ready.getWidth(), 400);
		
		ballEmitter.addActor(word_ready);
		Utilities.playSound(Assets.sound_levStart);
		
		word_ready.addAction(sequence(moveBy(240+word_ready.getWidth()/2, 0, 0.3f),
				delay(0.6f,
						moveBy(600, 0, 0.3f, Interpolation.sine)),
						new Action(){
					@Override
					public boolean act(float delta) {
						// These steps open play: ready() prepares the first shot, and GameStart
						// lets isReadyForEmit return true so touches can aim and fire.
						ballEmitter.ready();
						gameState.GameStart = true;
						gameState.NATURE_DROP = true;
						PopWindow.showTarget(mStage.getRoot(), gameState.current_level);
						return true;
					}
				},
				removeActor()));
		
	}
	
	/**
	 * A second intro variant that pops the ready image up and back in 0.3 s, fades it, then pops
	 * the go image in its place; play starts when the go image is gone.
	 */
	public void showReadyGo2(){
		final Image word_ready = new Image(Assets.word_ready);
		final Image word_go = new Image(Assets.word_go);
		
		Utilities.setCenterOrigin(word_ready);
		Utilities.setCenterOrigin(word_go);
		
		word_ready.setPosition((Settings.WIDTH-word_ready.getWidth())/2 ,500);
		word_go.setPosition((Settings.WIDTH-word_go.getWidth())/2 , 500);
		
		ballEmitter.addActor(word_ready);
		Utilities.playSound(Assets.sound_levStart);
		
		//动画
		word_ready.addAction(new SequenceAction(
				scaleBy(0.8f, 0.8f,0.2f),
				scaleBy(-0.8f, -0.8f,0.1f),
				fadeOut(0.1f),
				new Action(){
					@Override
					public boolean act(float delta) {
						ballEmitter.addActor(word_go);
						word_ready.remove();
						return true;
					}
				}
				));
		
		// The go image's actions are queued now, but scene2d only acts actors that are on a stage,
		// so its 0.3 s delay starts counting only after the ready image's last action adds it to
		// the emitter.
		word_go.setVisible(false);
		word_go.addAction(new SequenceAction(
				delay(0.3f,Actions.show()),
				scaleBy(0.8f, 0.8f,0.3f),
				scaleBy(-0.8f, -0.8f,0.1f),
				fadeOut(0.2f),
				new Action(){
					@Override
					public boolean act(float delta) {
						ballEmitter.ready();
						gameState.GameStart = true;
						gameState.NATURE_DROP = true;
						warn_line.setVisible(true);
						word_go.remove();
						return true;
					}
				}
				));
	}
	
	/**
	 * The intro that render triggers: ready slides in from the left, go slides in from the right
	 * once ready starts to leave, and the target word then swings in around a pivot and out before
	 * play begins. The target image is Assets.target[1] on clear-top levels and Assets.target[0]
	 * otherwise.
	 */
	public void showReadyGo3(){
		final Image word_ready = new Image(Assets.word_ready);
		final Image word_go = new Image(Assets.word_go);
		final Image target_word = new Image(Assets.target[gameState.isClearTopLevel() ? 1 : 0]);
		
		word_ready.setPosition(-word_ready.getWidth(), 400);
		// Starting at x = WIDTH puts go just past the right edge; moving it left by its width
		// brings it fully into view.
		word_go.setPosition(Settings.WIDTH, 400);
		
		ballEmitter.addActor(word_ready);
		Utilities.playSound(Assets.sound_levStart);
		
		word_ready.addAction(new SequenceAction(
				moveBy(word_ready.getWidth(),0,0.3f),
				delay(0.5f,
						parallel(
						moveBy(-word_ready.getWidth(),0,0.3f),
						new Action(){
							@Override
							public boolean act(float delta) {
								ballEmitter.addActor(word_go);
								return true;
							}
						}))
				));
		
		word_go.setVisible(false);
		word_go.addAction(new SequenceAction(
				visible(true),
				moveBy(-word_go.getWidth(),0,0.3f),
				delay(0.5f,moveBy(word_go.getWidth(), 0, 0.3f)),
				new Action(){
					@Override
					public boolean act(float delta) {
						ballEmitter.addActor(target_word);
						return true;
					}
				}
				));
		// The origin lies 30 units right of the image's right edge, so rotating about it swings
		// the word along an arc; it starts turned -145° and the first 145° turn brings it upright.
		target_word.setPosition(Settings.WIDTH-target_word.getWidth()+30, 400);
		target_word.setVisible(false);
		target_word.setOrigin(target_word.getWidth()+30, 20);
		final int angle = 145;
		target_word.setRotation(-angle);
		// Visible for 0.5 s of swing in, 0.7 s upright and 0.3 s of swing out while moving 200 to
		// the right, so play starts about 1.5 s after the word appears.
		target_word.addAction(sequence(
				visible(true),
				rotateBy(angle,0.5f),
				delay(0.7f,parallel(rotateBy(angle, 0.3f),moveBy(200,0,0.3f))),
				new Action(){
					// Shooting and natural dropping only begin after the target word has left.
					// Until then isReadyForEmit stays false because GameStart is false.
					@Override
					public boolean act(float delta) {
						ballEmitter.ready();
						gameState.GameStart = true;
						gameState.NATURE_DROP = true;
						warn_line.setVisible(true);
						// Only go is removed here; the ready image ended its own sequence back at
						// x = -width, off the left edge.
						word_go.remove();
						return true;
					}
				}
				));
	}
	
	
	@Override
	public void resize(int width, int height) {
		
	}

	/**
	 * Builds the level's whole scene on each show: stage, background group, board and emitter
	 * through init(), and the top bar, then routes input to the stage. init() has to run before
	 * the listener is attached, because ballEmitter is created inside initBallpanel.
	 */
	@Override
	public void show() {
		MyGame.myRequestHandler.gameResume();
		MyGame.isPlayingGame = true;
		mStage = new MyStage();
		backGroup = new Group();
		backGroup.setSize(Settings.WIDTH, Settings.HEIGHT);
		mStage.addActor(backGroup);
		backGroup.addActor(new Image(Assets.game_bg));
		init();

		// 设置listener  根据触点的坐标控制子弹发射的角度
		Gdx.input.setInputProcessor(mStage);
		// touchDown returns true even outside the aiming area, which in scene2d keeps this
		// listener receiving the drag and up events of that touch. Each phase re-checks
		// isReadyForEmit and the area, so a touch lifted outside the area never fires.
		ballEmitter.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				if(gameState.isReadyForEmit() 
						&& inEmitTouchArea(y)){
					touchDownLogic(x, y);
					
				}
				return true;
			}
			
			//滑动修改角度画出箭头
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				if(gameState.isReadyForEmit() 
						&& inEmitTouchArea(y)){
					touchMoveLogic(x, y);
				}
			}
			
			//发射子弹
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if(gameState.isReadyForEmit() 
						&& inEmitTouchArea(y)){
					touchUpLogic(x, y);
				}
			}
		});
		
		// BACK or DEL toggles the pause: while play is live it opens the pause window; while
		// paused it resumes the music and removes the window found under Settings.PAUSE_WINDOW.
		// After the level ends, an unpaused screen ignores the key.
		mStage.setMyKeyAction(new MyStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keyCode) {
				if(keyCode == Keys.BACK || keyCode == Keys.DEL){
					//弹出提示框
					if(!gameState.isGamePause && !gameState.isFinished){
						Assets.sound_nearFailLine.stop();
						mStage.addActor(PopWindow.showPauseWindow(gameState));
					}
					else if(gameState.isGamePause)
					{
						MyGame.myRequestHandler.gameResume();
						gameState.isGamePause = false;
						Utilities.playBgMusic(Assets.music_bgmain);
						if(mStage.getRoot().findActor(Settings.PAUSE_WINDOW) != null){
							mStage.getRoot().findActor(Settings.PAUSE_WINDOW).remove();
						}
					}
				}
			}

		});
		
		Utilities.playBgMusic(Assets.music_bgmain);
	}
	
	
	/**
	 * initBallpanel runs first because initGameTop reads gameState.level_type and totalNum, which
	 * initBallpanel sets.
	 */
	public void init(){
		initBallpanel();
		initGameTop();
	}
	
	public void initGameTop(){
		// Each label is centred on a fixed x by subtracting half its width; updateLabels
		// re-centres the score and gold labels whenever their text changes.
		Image game_top = new Image(Assets.game_top);
		game_top.setPosition(0,Settings.HEIGHT-game_top.getHeight());
		mStage.addActor(game_top);
		
		scoreLabel = new ImageFont(Assets.score_num,0.8f);
		scoreLabel.setPosition(347-scoreLabel.getWidth()/2, 757);
		mStage.addActor(scoreLabel);
		
		ImageFont bestScoreLabel = new ImageFont(Assets.score_num,0.8f);
		bestScoreLabel.setText(gameState.best_score+"");
		bestScoreLabel.setPosition(375-bestScoreLabel.getWidth()/2, 751);
		
		ImageFont levelLabel = new ImageFont(Assets.score_num,0.8f);
		levelLabel.setText((gameState.current_level+1)+"");
		levelLabel.setPosition(275-levelLabel.getWidth()/2, 755);
		
		goldLabel = new ImageFont(Assets.gold_num,0.8f);
		goldLabel.setText(MyGame.info.x_gold+"");
		goldLabel.setPosition(107-goldLabel.getWidth()/2, 757);
		mStage.addActor(goldLabel);
		
		// Bird levels count gems toward target_bird; every other level starts at 0/6, the star
		// count that checkTopClearOver and addGetStarAnim test against.
		targetLabel = new ImageFont(Assets.target_num, 11,0.8f);
		if(gameState.level_type == Settings.BIRD_LEVEL){
			Image gemSingle = new Image(Assets.gemSingle);
			gemSingle.setPosition(165, 745);
			mStage.addActor(gemSingle);
			targetLabel.setText("0"+"/" + gameState.target_bird);
		}
		else {
			Image star = new Image(Assets.star);
			star.setPosition(160, 740);
			mStage.addActor(star);
			targetLabel.setText("0/" + 6);
		}
		targetLabel.setPosition(250-targetLabel.getWidth()/2, 755);
		mStage.addActor(targetLabel);
		
		
		// Sized from totalNum, which initBallpanel has already set.
		scoreProgressBar = new ScoreProgressBar(Utilities.getLevelScore(gameState.totalNum, gameState.current_level));
		scoreProgressBar.setPosition(104, 708);
		Utilities.setTouchTrack(scoreProgressBar);
		mStage.addActor(scoreProgressBar);
		
		MyImageButton btn_pause = new MyImageButton(Assets.btn_pause);
		btn_pause.setPosition(416, 751);
		// The warning line and its looping sound are stopped before the pause window opens, so
		// neither keeps running behind it.
		btn_pause.setAction(new MyAction() {
			@Override
			public void doSomething() {
				warn_line.reset();
				warn_line.setStop(true);
				Assets.sound_nearFailLine.stop();
				mStage.addActor(PopWindow.showPauseWindow(gameState));
			}
		});
		mStage.addActor(btn_pause);
	}
	
	/**
	 * 描述：初始化ball_panel 和 ball_container
	 */
	private void initBallpanel() {
		// Loads the level, picks its type from the targets, builds the grid and its actors,
		// creates the emitter and starts the panel's opening climb, whose end sets READY. Type
		// examples: fruit 0 and bird 3 give a bird level, fruit 2 gives a fruit level whatever the
		// bird count, and both 0 give a clear-top level.
		Level level = Utilities.getLevelData(gameState.current_level);
		
		gameState.totalNum = level.levballs.ballsNum;
		gameState.target_fruit = level.getFruitNum();
		gameState.target_bird = level.getBirdNum();
		
		if(gameState.target_fruit <= 0 && gameState.target_bird <= 0){
			gameState.level_type = Settings.CLEARTOP_LEVEL;
		}else if(gameState.target_fruit > 0){
			gameState.level_type = Settings.FRUIT_LEVEL;
		}
		else {
			gameState.level_type = Settings.BIRD_LEVEL;
		}
		
		gameState.left_balls = Utilities.getLeftBall(gameState.current_level,gameState.totalNum);	
		
		ballsPanel = new BallsPanel(gameState);
		backGroup.addActor(ballsPanel);
		
		int balllines = level.levballs.lines;
		mRows = Settings.RETAIN_ROWS + balllines;
		// PANEL_TOP is the panel-local y of row 0's top edge; row j spans PANEL_TOP -
		// (j+1)*slotHeight up to PANEL_TOP - j*slotHeight. Placing the panel at -PANEL_TOP puts
		// that top edge at stage y 0 before the opening climb.
		BallsPanel.PANEL_TOP = mRows * slotHeight;
	
		ballArray = new Ball[COLUMNS][mRows];
		ballsPanel.setPosition(0,-BallsPanel.PANEL_TOP);
		
		if(gameState.isClearTopLevel()){
			// One third-size star sits centred on each column of row 0; fixBall and addGetStarAnim
			// index this list by column.
			for(int i=0;i<COLUMNS;i++){
				Image star = new Image(Assets.star);
				star.setSize(star.getWidth()/3, star.getHeight()/3);
				Utilities.setCenterOrigin(star);
				addToBallPanel(star, i, 0);
				ballsPanel.addActor(star);
				topstars.add(star);
			}
		}
		
		
		if(gameState.isBossLevel()){
			Boss.BossHp bossHp = boss.bossHpGroup;
			bossHp.setPosition(28, 720);
			Boss.ProgressSepBar progressBar = boss.progressBar;
			progressBar.setPos(145, 718);
			mStage.addActor(bossHp);
			mStage.addActor(progressBar);
		}
		
		//顶部的线
		Image topline = new Image(Assets.top_line);
		topline.setPosition((Settings.WIDTH - topline.getWidth())/2, BallsPanel.PANEL_TOP);
		ballsPanel.addActor(topline);
		
		int k = 0;
		int value = 0;
		// Level data is row-major with COLUMNS values per row, and k advances for every cell,
		// empty ones included; a value of 0 leaves the cell null.
		for (int j = 0; j < balllines; j++) {
			for (int i = 0; i < COLUMNS; i++) {
				value = level.levballs.balls[k];
				
				// Remaps colour‑carrying values by the per‑game randomOffset (0..4). The colour
				// cycles within its group of five, and (value-1)/5*5 keeps the group. Example:
				// value 3 with offset 4 gives (7)%5+1 = 3. Value 7 with offset 4 gives (11)%5+1 +
				// 1*5 = 7.
				if(Ball.isBase(value) || Ball.isSplit(value) || Ball.isDye(value) || Ball.isFruit(value)){
					//生成真正的颜色
					value = (gameState.randomOffset+value)%5 + 1 + (value-1)/5*5 ;
				}
				
				k++;
				if (value != 0) {
					// The second argument is the row parity that decides the half-slot shift of
					// odd rows.
					ballArray[i][j] = new Ball(value, j % 2 == 0);
					ballArray[i][j].setPos(i, j);
				}
			}
		}
		
		//添加boss
		if(gameState.isBossLevel()){
			for(int i=0;i<COLUMNS;i++){
				// The boss actor is centred on the boss-valued ball found in row 0.
				if(exist(i, 0) && Ball.isBoss(ballArray[i][0].mValue)){
					boss.setCenter(ballArray[i][0].getCenterX(), ballArray[i][0].getCenterY() );
					boss.setBossBall(ballArray[i][0]);
				}
			}
		}
		
		ballEmitter = new BallEmitter(this);
		// The preset shots take the board's colour remapping, so they keep matching it.
		for (int i = 0; i < level.serveballs.balls.length; i++) {
			if (Ball.isBase(level.serveballs.balls[i])) {
				level.serveballs.balls[i] = (gameState.randomOffset + level.serveballs.balls[i]) % 5 + 1;
			}
		}
		ballEmitter.setBullet(level.serveballs.balls);
		// The warning line starts hidden and stopped; the intro makes it visible and
		// scheduleBallpanel starts it when the board nears the bottom.
		warn_line = new MyAnimation(0.3f, Assets.warnline);
		warn_line.setStop(true);
		warn_line.setPosition((Settings.WIDTH-warn_line.getWidth())/2, Settings.LinePots.warnline_y);
		warn_line.reset();
		warn_line.setVisible(false);
		
		mStage.addActor(ballEmitter);
		ballEmitter.Assemble();

		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < balllines; j++) {
				if (ballArray[i][j] != null) {
					ballsPanel.addActor(ballArray[i][j]);
				}
			}
		}
		
		// Climbs by START_POS + lines*slotHeight at moveup_speed, so the duration is distance over
		// speed. Traced: the lowest level row's bottom edge starts at stage y -lines*slotHeight
		// and ends at START_POS. When the climb ends, READY triggers the intro in render.
		ballsPanel.addAction(sequence(moveBy(0, Settings.START_POS+balllines*slotHeight, (Settings.START_POS+balllines*slotHeight)/Settings.SpeNums.moveup_speed),
									new Action(){
										@Override
										public boolean act(float delta) {
											gameState.READY = true;
											return true;
										}
						}));
	}
	
	private void touchDownLogic(float x,float y){
		ballEmitter.changeAngle(x, y);
	}
	
	/**
	 * Dragging shows the aiming dots and re-aims; touchUpLogic hides them and fires along the
	 * angle set last.
	 */
	private void touchMoveLogic(float x,float y){
		ballEmitter.setPointVisibility(true);
		ballEmitter.changeAngle(x, y);
	}
	
	private void touchUpLogic(float x,float y){
		ballEmitter.setPointVisibility(false);
		ballEmitter.emit();
	}
	
	/**
	 * Touches count only when their y is above a point 20 units under the warning line.
	 */
	public boolean inEmitTouchArea(float y){
		return y > Settings.LinePots.warnline_y-20;
	}
	
	/**
	 * 描述:更新标签数值
	 */
	private void updateLabels() {
		
		// Steps display_score toward the real score by the largest of 10000, 1000 or 100 that
		// still leaves it short, then snaps to it. Example: a real score of 2350 from 0 shows
		// 1000, 2000, 2100, 2200, 2300 and then 2350 on successive frames.
		if(display_score < gameState.current_score - 10000 ){
			display_score += 10000;
		}
		else if(display_score < gameState.current_score - 1000 ){
			display_score += 1000;
		}
		else if(display_score < gameState.current_score - 100 ){
			display_score += 100;
		}
		else {
			display_score = gameState.current_score;
		}
		
		scoreLabel.setText(display_score+"");
		scoreLabel.setPosition(347-scoreLabel.getWidth()/2, 757);
		
		goldLabel.setText(MyGame.info.x_gold+"");
		goldLabel.setPosition(107-goldLabel.getWidth()/2, 757);
	}
	
	/**
	 * 
	 * 描述：获取固定位数字符串数字	
	 * @param score 
	 * @param total_length
	 * @return 
	 */
	public String getFormatScore(String score,int total_length){
		// Left-pads with zeros to total_length: "42" with 5 gives "00042". A string already that
		// long or longer comes back unchanged, because length starts at zero or below and the loop
		// never runs.
		int length = total_length - score.length();
		while(--length>=0){
			score = "0" + score;
		}
		return score;
	}
	
	public ArrayList<Integer> searchEye_baseBubs(){
		// Colours of the visible balls, with fruits mapped to their plain colour and other ball
		// kinds left out; checkBall draws the question ball's new colour from this list.
		ArrayList<Integer> allBubs = searchEye_allBubs();
		ArrayList<Integer> baseBubs = new ArrayList<Integer>();
		if(allBubs != null){
			for(int i=0;i<allBubs.size();i++){
				if(Ball.isBase(allBubs.get(i))){
					baseBubs.add(allBubs.get(i));
				}
				else if(Ball.isFruit(allBubs.get(i))){
					baseBubs.add(getFruitColor(allBubs.get(i)));
				}
			}
			return baseBubs;
		}
		else {
			return baseBubs;
		}
	}
	
	/*
	 *查找视野中所有泡泡.包括向上移动的.
	 */
	private ArrayList<Integer> searchEye_allBubs(){
		// Scans the rows not hidden above balls_top, from the bottom row up, and skips a ball
		// whose fruit-mapped colour is already in the list.
		ArrayList<Integer> table = new ArrayList<Integer>();
		int row_end = getMaxRowRange();
		for(int j=mRows-1;j>=row_end;j--){
			for(int i=0;i<COLUMNS;i++){
				if(exist(i,j) && !table.contains(getFruitColor(ballArray[i][j].mValue))){
					table.add(ballArray[i][j].mValue);
				}
			}
		}
		return table;
	}
	
	
	private void checkIsBossShow(){
		// The boss counts as shown once its centre, in stage coordinates, is half a slot or more
		// below balls_top.
		if(boss.getCenterY() + ballsPanel.getMyY(false) <= Settings.SpeNums.balls_top - slotWidth / 2){
			gameState.isBossShow = true;
		}
	}
	
	
	public int getMaxRowRange(){
		// Number of rows whose top lies above balls_top, rounded up: with the panel top 100 above
		// balls_top and slotHeight 36, ceil(2.78) = 3, so scans start at row 3. Returns 0 when the
		// panel top is at or below balls_top.
		if(getPanelTop(false) > Settings.SpeNums.balls_top){
			return MathUtils.ceil((getPanelTop(false) - Settings.SpeNums.balls_top)/slotHeight);
		}
		else 
			return 0;
	}
	
	/*设置ballpanel的速度*/
	public void scheduleBallpanel(){
	
		// Starts the looping warning sound once the bottom edge reaches slow_warn, guarded by
		// isStop so it starts only once, and stops it when the board rises back above. With
		// natural drop on, the speed follows the bottom edge in an else-if chain from the highest
		// line down: above normal_y quick, above slow_y normal, above fail_y slow, and at or below
		// fail_y the level is lost.
		if(getPanelBottom(false) > Settings.LinePots.slow_warn){
			warn_line.reset();
			warn_line.setStop(true);
			Assets.sound_nearFailLine.stop();
		}
		else {
			if(warn_line.isStop()){
				Utilities.loopSound(Assets.sound_nearFailLine);
				warn_line.setStop(false);
			}
		}
		
		if(gameState.NATURE_DROP){
			if(getPanelBottom(false) > Settings.LinePots.normal_y){
				if(ballsPanel.STATE != BallsPanel.DROP_QUICK){
					ballsPanel.setSpeed(BallsPanel.DROP_QUICK);
				}
			}
			else if(getPanelBottom(false) > Settings.LinePots.slow_y){
				if(ballsPanel.STATE != BallsPanel.DROP_NORMAL){
					ballsPanel.setSpeed(BallsPanel.DROP_NORMAL);
				}
			}
			else if(getPanelBottom(false) > Settings.LinePots.fail_y){
				if(ballsPanel.STATE != BallsPanel.DROP_SLOW){
					ballsPanel.setSpeed(BallsPanel.DROP_SLOW);
				}
			}
			//failLine
			else if(getPanelBottom(false) <= Settings.LinePots.fail_y && !gameState.isFinished){
				gameState.gameOver(GameState.OVER_LINE);
			}
		}
	}
	
	/*调度ball_panel移动*/
	public void schedulePanel() {
		 // Hands the stage-space bottom edge of the lowest occupied row to the panel on each live
		 // frame.
		 ballsPanel.updateBottom(getPanelBottom(false));
	}
	

	/**
	 * 描述：检测小球碰撞判定位置
	 * @param x
	 * @param y
	 * @param isHalf
	 */
	public void collision_check(float x, float y, boolean isHalf) {
		// Maps a shot position to a grid cell and attaches, bounces or passes the shot. Nothing
		// can be hit while the shot is more than a slot below the lowest row or more than two
		// slots below slow_warn.
		if (y < getPanelBottom(isHalf) - slotWidth || y < Settings.LinePots.slow_warn - slotWidth*2)
			return;
		
		// The row is counted from the panel top and truncated; odd rows sit half a slot right.
		// Example with top 700, slotHeight 36, slotWidth 40, margin 10 and the shot at (125, 650):
		// py = 50/36 → 1, which is odd, so px = (125 - 20 - 10)/40 → 2.
		int py = (int) ((getPanelTop(isHalf) - y) / slotHeight);
		boolean isEven = py % 2 == 0;

		float offset_x = isEven ? 0 : slotWidth / 2;
		int px = (int) ((x - offset_x - Settings.HORIZONTAL_MARGIN) / slotWidth);
		if (px >= COLUMNS)
			px = COLUMNS - 1;
		
		//钢板处理
		if(Ball.isSteel(ballEmitter.getBall().mValue)){
			dealSteelBall(px, py, x, y, isEven, isHalf);
			return ;
		}
		
		else {
			// fixBall reads this cell back from its clone of the shot when the target cell turns
			// out to be taken.
			ballEmitter.getBall().setLastXY(px, py);
		}
		
		//根据碰撞位置修复  
		if (y >= getPanelTop(isHalf) - slotWidth / 2) {
			fixBall(px, py, isEven);
		} else {
			if(Ball.isBomb(ballEmitter.getBall().mValue) || Ball.isIce(ballEmitter.getBall().mValue) || Ball.isThunder(ballEmitter.getBall().mValue)){
				//轰炸   结冰   闪电无需修复形状
				if(isSampleCollision(px, py, x, y - ballsPanel.getMyY(isHalf),isEven,isHalf)){
					fixBall(px, py, isEven); 
				}
			}
			else if (isCollision(px, py, x, y - ballsPanel.getMyY(isHalf),isEven,isHalf)
					&& ballEmitter.getBall() != null) {
				fixBall(px, py, isEven);
			}
			if (ballEmitter.getBall() == null){
				ballEmitter.ready();	
			}
		}
	}
	
	/**
	 * 描述：指示白点碰撞判定位置
	 */
	public boolean point_collision_check(float x, float y){
		// Same cell mapping as collision_check, but it only answers whether the aiming dot at (x,
		// y) would touch something and changes nothing on the board.
		boolean isCollision = false;
		if (y < getPanelBottom(false) - slotWidth || y < Settings.LinePots.slow_warn - slotWidth*2) {
			return isCollision;
		}
		
		int py = (int) ((getPanelTop(false) - y) / slotHeight);
		boolean isEven = py % 2 == 0;

		float offset_x = isEven ? 0 : slotWidth / 2;
		int px = (int) ((x - offset_x - Settings.HORIZONTAL_MARGIN) / slotWidth);
		if (px == COLUMNS)
			px = COLUMNS - 1;

		if (y >= getPanelTop(false) - slotWidth / 2) {
			isCollision = true;
		} else {
			isCollision = isSampleCollision(px, py, x, y - ballsPanel.getMyY(false),isEven,false);
		}
		return isCollision;
	}

	
	private void dealSteelBall(int px,int py,float posx,float posy,boolean isEven,boolean isHalf){
		// A key or boss in reach stops the steel shot and triggers its effect. With nothing
		// blocking, the shot is spent once it reaches the top band or passes the top of row
		// getSteelLimitY, and the loose balls drop. Ordinary balls in reach have already been
		// cleared inside removeSteelCollision.
		Ball tempBall = removeSteelCollision(px, py, posx, posy - ballsPanel.getMyY(isHalf), getSteelLimitY(isHalf), isEven,isHalf);
		if(tempBall != null){
			//只能特殊处理
			if(Ball.isKey(tempBall.mValue)){
				addKeyAnim(tempBall.posx, tempBall.posy);
				removeAllBalls();
			}
			else {
				boss.updateBossHp();
				ballEmitter.getBall().remove();
				ballEmitter.setBallNull();
				if(boss.current_hp == 0){
					bossLarGoldImpl();
					removeAllBalls();
				}
				else {
					bossClackImpl();
				}
			}
			ballEmitter.ready();
		}
		else if(posy >= getPanelTop(isHalf) - slotWidth/2 || posy > getSteelMaxY(isHalf)-slotWidth/2){
			ballEmitter.getBall().remove();
			select_count = 0;
			removeLeftBalls();
			ballEmitter.ready();
		}
	}
	
	/**
	 * Example: a panel top 100 above balls_top with slotHeight 36 gives limit row floor(2.78) = 2,
	 * whose top edge lies 72 below the panel top.
	 */
	public float getSteelMaxY(boolean isHalf){
		// The top edge, in stage coordinates, of the row getSteelLimitY gives.
		return getPanelTop(isHalf)-getSteelLimitY(isHalf)*slotHeight;
	}
	
	public int getSteelLimitY(boolean isHalf){
		// Index of the first row hidden above y = 780.
		return MathUtils.floor((getPanelTop(isHalf)-Settings.SpeNums.balls_top)/slotHeight);
	}
	
	//钢板碰撞检测
	private Ball removeSteelCollision(int px, int py, float x,float y,int limity,boolean isEven,boolean isHalf) {
		// Tests the three cells in each of rows py-1, py and py+1, which covers the diagonals of
		// both row parities, skipping any row equal to limity; the shot's own cell needs no
		// distance test. Each ball in reach goes through checkSteelClashBall at once, so several
		// ordinary balls can clear in one frame. The ball returned is the last key or boss found
		// in scan order.
		Ball ball = null;
		Ball tempBall;
		
		if (py - 1 != limity) {
			if (exist(px, py - 1)
					&& getDistance(x, y, px, py - 1,isHalf) <= COLLISION_DISTANCE) {
				tempBall = checkSteelClashBall(px, py - 1);
				if(tempBall != null){
					ball = tempBall;
				}
			}
			if (exist(px - 1, py - 1)
					&& getDistance(x, y, px - 1, py - 1,isHalf) <= COLLISION_DISTANCE) {
				tempBall = checkSteelClashBall(px - 1, py - 1);
				if(tempBall != null){
					ball = tempBall;
				}	
			}
			if (exist(px + 1, py - 1)
					&& getDistance(x, y, px + 1, py - 1,isHalf) <= COLLISION_DISTANCE) {
				tempBall = checkSteelClashBall(px + 1, py - 1);
				if(tempBall != null){
					ball = tempBall;
				}	
			}
		}

		if (py != limity) {
			if (exist(px - 1, py)
					&& getDistance(x, y, px - 1, py,isHalf) <= COLLISION_DISTANCE) {
				tempBall = checkSteelClashBall(px - 1, py);
				if(tempBall != null){
					ball = tempBall;
				}	
			}

			if (exist(px, py)) {
				tempBall = checkSteelClashBall(px, py);
				if(tempBall != null){
					ball = tempBall;
				}	
			}

			if (exist(px + 1, py)
					&& getDistance(x, y, px + 1, py,isHalf) <= COLLISION_DISTANCE) {
				tempBall = checkSteelClashBall(px + 1, py);
				if(tempBall != null){
					ball = tempBall;
				}
			}
		}

		if (py + 1 != limity) {
			if (exist(px, py + 1)
					&& getDistance(x, y, px, py + 1,isHalf) <= COLLISION_DISTANCE) {
				tempBall = checkSteelClashBall(px, py + 1);
				if(tempBall != null){
					ball = tempBall;
				}	
			}

			if (exist(px - 1, py + 1)
					&& getDistance(x, y, px - 1, py + 1,isHalf) <= COLLISION_DISTANCE) {
				tempBall = checkSteelClashBall(px - 1, py + 1);
				if(tempBall != null){
					ball = tempBall;
				}	
			}

			if (exist(px + 1, py + 1)
					&& getDistance(x, y, px + 1, py + 1,isHalf) <= COLLISION_DISTANCE) {
				tempBall = checkSteelClashBall(px + 1, py + 1);
				if(tempBall != null){
					ball = tempBall;
				}	
			}
		}
		
		return ball;
	}
	
	public Ball checkSteelClashBall(int x,int y){
		// Keys and bosses are returned untouched for the caller; gold, energy and add balls are
		// collected, birds stay, and any other ball is marked and exploded on the spot with num 1.
		Ball tempBall = null;
		int color = ballArray[x][y].mValue;
		//钢板碰到只有钥匙boss能打断
		if(isBoss(color) || isKey(color)){
			tempBall = ballArray[x][y];
		}
		else {
			//特殊球处理
			//金币
			if (isGold(color)) {
				addGoldAnim(x, y);
			}
			else if(isBird(color)){
				//nothing to do
			}
			else if(isEnergy(color)){
				addEnergyAnim(x, y);
			}
			else if(isBubAdd(color)){
				addBubAddAnim(x, y);
			}
			//普通球
			else {
				selectBall(x, y);
				removeBubbleAnim(x, y,0,1);
			}
		}		
		return tempBall;
	}
	
	
	private boolean isCollision(int px, int py,float posx,float posy,boolean isEven,boolean isHalf) {
		// Checks the six hex neighbours: left, right, the same column in the rows above and below,
		// plus two diagonals picked by parity. Because odd rows sit half a slot right, an even-row
		// cell's diagonals are column x-1 in the adjacent rows and an odd-row cell's are column
		// x+1. The compound |= always evaluates checkBall, so every neighbour in reach gets its
		// effect until one consumes the shot and the getBall() checks stop the rest.
		boolean isCollision = false;
		if (isEven) {
   			if (ballEmitter.getBall() != null && exist(px - 1, py - 1)
					&& getDistance(posx, posy, px - 1, py - 1,isHalf) <= COLLISION_DISTANCE) {
				isCollision |= checkBall(px - 1, py - 1,isHalf);
			}

			if (ballEmitter.getBall() != null && exist(px - 1, py + 1)
					&& getDistance(posx, posy, px - 1, py + 1,isHalf) <= COLLISION_DISTANCE) {
				isCollision |= checkBall(px - 1, py + 1,isHalf);
			}
		} else {
			if (ballEmitter.getBall() != null && exist(px + 1, py - 1)
					&& getDistance(posx, posy, px + 1, py - 1,isHalf) <= COLLISION_DISTANCE) {
				isCollision |= checkBall(px + 1, py - 1,isHalf);
			}

			if (ballEmitter.getBall() != null && exist(px + 1, py + 1)
					&& getDistance(posx, posy, px + 1, py + 1,isHalf) <= COLLISION_DISTANCE) {
				isCollision |= checkBall(px + 1, py + 1,isHalf);
			}
		}
		if (ballEmitter.getBall() != null && exist(px, py - 1) && getDistance(posx, posy, px, py - 1,isHalf) <= COLLISION_DISTANCE) {
			isCollision |= checkBall(px, py - 1,isHalf);
		}

		if (ballEmitter.getBall() != null && exist(px, py + 1) && getDistance(posx, posy, px, py + 1,isHalf) <= COLLISION_DISTANCE) {
			isCollision |= checkBall(px, py + 1,isHalf);
		}

		if (ballEmitter.getBall() != null && exist(px - 1, py) && getDistance(posx, posy, px - 1, py,isHalf) <= COLLISION_DISTANCE) {
			isCollision |= checkBall(px - 1, py,isHalf);
		}

		if (ballEmitter.getBall() != null && exist(px + 1, py) && getDistance(posx, posy, px + 1, py,isHalf) <= COLLISION_DISTANCE) {
			isCollision |= checkBall(px + 1, py,isHalf);
		}
		return isCollision;
	}
	
	private boolean isSampleCollision(int px, int py,float posx,float posy,boolean isEven,boolean isHalf){
		// Same six-cell geometry as isCollision, but it stops at the first neighbour in reach and
		// changes nothing.
		if (isEven) {
			if (exist(px - 1, py - 1)
					&& getDistance(posx, posy, px - 1, py - 1,isHalf) <= COLLISION_DISTANCE) {
				return true;
			}

			if (exist(px - 1, py + 1)
					&& getDistance(posx, posy, px - 1, py + 1,isHalf) <= COLLISION_DISTANCE) {
				return true;
			}
		} else {
			if (exist(px + 1, py - 1)
					&& getDistance(posx, posy, px + 1, py - 1,isHalf) <= COLLISION_DISTANCE) {
				return true;
			}

			if (exist(px + 1, py + 1)
					&& getDistance(posx, posy, px + 1, py + 1,isHalf) <= COLLISION_DISTANCE) {
				return true;
			}
		}
		
		return exist(px, py - 1) && getDistance(posx, posy, px, py - 1,isHalf) <= COLLISION_DISTANCE ? true
				: exist(px, py + 1) && getDistance(posx, posy, px, py + 1,isHalf) <= COLLISION_DISTANCE ? true
				: exist(px - 1, py) && getDistance(posx, posy, px - 1, py,isHalf) <= COLLISION_DISTANCE ? true
				: exist(px + 1, py) && getDistance(posx, posy, px + 1, py,isHalf) <= COLLISION_DISTANCE ? true
				: false;
	}

	private boolean checkBall(int x, int y,boolean isHalf) {
		// Decides how a touched ball reacts and whether the shot should stop. Plain and blocking
		// balls return true; gold, empty, energy and add balls are collected or popped and return
		// false so the shot flies on; a door falls through every branch and also returns false.
		boolean isCollision = false;
		int color = ballArray[x][y].mValue;
		//普通球
		if(!isGold(color) && !isEmpty(color) && !isDoor(color) && !isEnergy(color) && !isBubAdd(color)){
			//钥匙
			if(isKey(color) || isBoss(color)  || isDown(color) || isThunder(color) || isThorn(color)){
				//钥匙直接爆炸
				if(isKey(color)){
					addKeyAnim(x, y);
					removeAllBalls();
				}
				else if(isBoss(color)){
					// A boss hit costs one hit point and consumes the shot; at zero the level is
					// won and the board cleared, otherwise the boss answers with bossClackImpl.
					boss.updateBossHp();
					ballEmitter.getBall().remove();
					ballEmitter.setBallNull();
					if(boss.current_hp == 0){
						bossLarGoldImpl();
						removeAllBalls();
					}
					else {
						bossClackImpl();
					}
				}
				else if(isDown(color)){
					// The down ball speeds the panel up for two seconds, and the shot is used up.
					addDownAnim(x, y,isHalf);
				}
				else if(isThunder(color)) {
					ballEmitter.getBall().remove();
					ballEmitter.setBallNull();
					thunderImpl(x, y);
				}
				else if(isThorn(color)){
					ballEmitter.getBall().remove();
					ballEmitter.setBallNull();
					addBubSubAnim(x, y);
				}
				isCollision = true;
			}
			//问号球
			else if(isQues(color)) {
				Utilities.playSound(Assets.sound_bubComClack);
				// The question ball takes a random visible colour, or a random 1 to 5 when none is
				// visible; MathUtils.random(n) is inclusive, so size()-1 covers every index.
				int target_color;
				ArrayList<Integer> searchBalls = searchEye_baseBubs();
				if(searchBalls.size() == 0){
					target_color = MathUtils.random(1,5);
				}
				else {
					target_color = searchBalls.get(MathUtils.random(searchBalls.size()-1));
				}
				
				ParticleEffect particleEffect = new ParticleEffect();
				particleEffect.load(Gdx.files.internal("particle/bubble.p"), Assets.effectAtlas);
				// The particle is placed in stage terms by adding the panel's y to the panel-local
				// centre.
				particleEffect.setPosition(ballArray[x][y].getCenterX(), ballArray[x][y].getCenterY() + ballsPanel.getY());
				ballsPanel.addParticle(particleEffect);
				particleEffect.start();
				ballArray[x][y].changeColor(target_color);
			}
			else if(isWoodPlate(color)){
				Utilities.playSound(Assets.sound_rebound);
			}
			else if(isStonePlate(color)){
				Utilities.playSound(Assets.sound_bubSpeStone);
			}
			else {
				Utilities.playSound(Assets.sound_bubComClack);
			}
			isCollision = true;
		}
		//特殊球
		else if (isGold(color)) {
			addGoldAnim(x, y);
		} 
		else if (isEmpty(color)) {
			Utilities.playSound(Assets.sound_bubSpeEmpty);
			// Order 0 with num 0 removes the ball at once and adds no score, because addScoreAnim
			// skips a num of 0.
			removeBubbleAnim(x, y,0,0);
		}
		else if(isEnergy(color)){
			addEnergyAnim(x, y);
		}
		else if(!isDoor(color) && isBubAdd(color)){
			addBubAddAnim(x, y);
		}
		return isCollision;
	}
	
	public void addScoreAnim(float x,float y,int num){
		// Both the pop-up and updateScore use singleScore × num × (combos + 1); for example 10 × 3
		// × 3 = 90 with combos 2. A num of 0 or below adds nothing.
		if(num > 0){
			int score = gameState.singleScore*num*(gameState.combos+1);
			updateScore(num);
			ImageFont scoreImage = new ImageFont(Assets.add_score_num, 0.7f);
			scoreImage.setText(""+score);
			Utilities.setCenterOrigin(scoreImage);
			scoreImage.setPosition(x, y);
			scoreImage.setVisible(false);
			scoreImage.setScale(0.2f);
			scoreImage.addAction(sequence(
					visible(true),
					scaleTo(1, 1, 0.3f),
					parallel(moveBy(0,30,0.5f),
					fadeOut(0.5f)),
					removeActor()));
			ballEmitter.addActor(scoreImage);
		}
	}
	
	private void addKeyAnim(int x,int y){
		// A key hit ends the level at once: isFinished is set before the animations, the key and
		// any shot are removed, and the key image grows fivefold while moving to centre on (240,
		// 400).
		Utilities.playSound(Assets.sound_key);
		gameState.isFinished = true;
		Image keyImage = new Image(Assets.temp);
		keyImage.setSize(ballWidth, ballHeight);
		float startx = ballArray[x][y].getCenterX() - keyImage.getWidth()/2;
		float starty = ballArray[x][y].getCenterY() + ballsPanel.getY() - keyImage.getHeight()/2;
		
		ballArray[x][y].remove();
		ballArray[x][y] = null;
		
		if (ballEmitter.getBall() != null){
			ballEmitter.getBall().remove();
			ballEmitter.setBallNull();
		}
		
		float time = 1f;
		Utilities.setCenterOrigin(keyImage);
		
		keyImage.setPosition(startx - keyImage.getWidth()/2, 
							 starty - keyImage.getHeight()/2);
		float targetx = 240 - keyImage.getWidth()/2;
		float targety = 400 - keyImage.getHeight()/2;
		
		ParallelAction parallelAction = parallel(scaleBy(4f, 4f, time),
														 moveTo(targetx, targety, time));
		keyImage.addAction(sequence(parallelAction,fadeOut(1.5f),removeActor()));
		ballEmitter.addActor(keyImage);
	}
	
	private void addDownAnim(final int x,final int y,boolean isHalf){
		Utilities.playSound(Assets.sound_bubSpeDown);
		ballArray[x][y].remove();
		ballArray[x][y] = null;
		ballEmitter.getBall().remove();
		ballEmitter.setBallNull();
		
		ballsPanel.speedUp();
		ballsPanel.addAction(delay(2.0f, new Action(){
			@Override
			public boolean act(float delta) {
				ballsPanel.speedNormal();
				return true;
			}
		}));
		removeLeftBalls();
	}
	
	private void addEnergyAnim(int x,int y){
		// The position and distance are read before the cell is cleared, since both come from
		// ballArray[x][y]. The flying image's travel time is distance / 600, a steady 600 units
		// per second, and x_waveNum rises by one on arrival.
		Utilities.playSound(Assets.sound_bubSpeEnergy);
		float posx = ballArray[x][y].getCenterX();
		float posy = ballArray[x][y].getCenterY()+ballsPanel.getMyY(false);
		float distance = getDistance(325, Settings.BOTTOM_MARGIN+25, x, y,false);		
		final int speed = 600;
		
		ballArray[x][y].remove();
		ballArray[x][y] = null;
		
		final Image energyFly = new Image(Assets.word_ready);
		Utilities.setCenterOrigin(energyFly);
		energyFly.setScale(0);
		energyFly.setPosition(posx - energyFly.getWidth()/2, posy - energyFly.getHeight()/2);
		ballEmitter.addActor(energyFly);
		
		//闪动波浪符号
		final Image light = new Image(Assets.word_ready);
		light.setTouchable(Touchable.disabled);
		light.addAction(alpha(0));
		light.setPosition(303, Settings.BOTTOM_MARGIN-12);
		ballEmitter.addActor(light);
		
		energyFly.addAction(sequence(parallel(rotateBy(2f*360f, 1f,Interpolation.sine),
							scaleTo(1.0f, 1.0f,1.0f,Interpolation.sine)),
							moveTo(325, Settings.BOTTOM_MARGIN+25, (distance/speed),
							Interpolation.sine),
							new Action(){
								public boolean act(float delta) {
									MyGame.info.x_waveNum += 1;
									light.addAction(sequence(alpha(1,0.5f,Interpolation.sine),removeActor()));
									energyFly.remove();
									return true;
								}
							}));
	}
	
	public void addBubAddAnim(int x,int y){
		// Grants two extra shots at once; the plus sign rises 30 units from a random height 60 to
		// 80 above the bottom margin.
		Utilities.playSound(Assets.sound_add);
		
		float posx = ballArray[x][y].getCenterX();
		float posy = ballArray[x][y].getCenterY()+ballsPanel.getMyY(false);
		
		ballArray[x][y].remove();
		ballArray[x][y] = null;
		
		gameState.left_balls += 2;
		
		Image plus = new Image(Assets.plus);	
		float position = MathUtils.random(60, 80);
		plus.setPosition(10, Settings.BOTTOM_MARGIN+position);
		ballEmitter.addActor(plus);
		plus.addAction(sequence(moveBy(0, 30, 0.5f,Interpolation.sineIn),
								removeActor())); 
		
		ParticleEffect particleEffect = new ParticleEffect();
		particleEffect.load(Gdx.files.internal("particle/bubble.p"), Assets.effectAtlas);
		particleEffect.setPosition(posx, posy);
		ballsPanel.addParticle(particleEffect);
		particleEffect.start();
	}
	
	public void addBubSubAnim(int x,int y){
		// Takes two shots away without going below 0, then runs the drop pass, whose level checks
		// can end the game when no shots are left.
		Utilities.playSound(Assets.sound_sub);
		
		ballArray[x][y].remove();
		ballArray[x][y] = null;
		
		gameState.left_balls -= 2;
		if(gameState.left_balls <=0){
			gameState.left_balls = 0;
		}
		
		Image sub = new Image(Assets.sub);	
		float position = MathUtils.random(60, 80);
		sub.setPosition(10, Settings.BOTTOM_MARGIN+position);
		ballEmitter.addActor(sub);
		sub.addAction(sequence(moveBy(0, 30, 0.5f,Interpolation.sineIn),
								removeActor())); 
		
		removeLeftBalls();
	}
	
	private void addBirdAnim(int x,int y){
		// Birds that lose their connection are collected rather than dropped: current_bird rises
		// at once, but the target label shows the new count only when the gem lands. A single bird
		// flies as the single gem at full size, other birds as one of gem[0..3] shrinking to 0.3.
		Utilities.playSound(Assets.sound_target_get);
		Ball ball = ballArray[x][y];
		float startX = ball.getX();
		float startY = ball.getY()+ballsPanel.getMyY(false);
		
		gameState.current_bird++;
		float target_scale = 1f;
		Image pet;
		if(Ball.isSingleBird(ball.mValue)){
			pet = new Image(Assets.gemSingle);
		}
		else{
			pet = new Image(Assets.gem[MathUtils.random(3)]);
			target_scale = 0.3f;
		}
		float targetX = 165;
		float targetY = 745;
		pet.setPosition(startX, startY);
		mStage.addActor(pet);
		// The shrink lasts distance / 600 + 0.3 s; the flight path itself comes from
		// Utilities.getGoldCollected.
		float time = Utilities.getDistance(targetX, targetY, startX, startY)/600f + 0.3f;
		
		pet.addAction(sequence(parallel(
				Utilities.getGoldCollected(startX, startY, targetX, targetY),
				scaleTo(target_scale, target_scale, time)),
				new Action(){
					public boolean act(float delta) {
						targetLabel.setText(gameState.current_bird + "/" + gameState.target_bird);
						return true;
					}
				},
				removeActor()));
		
		if(exist(x, y)){
			ballArray[x][y].remove();
			ballArray[x][y] = null;
		}
	}
	
	
	
	private void addGoldAnim(int x,int y){
		// On arrival at (15, 745) the player's gold rises by EVERY_GOLD × goldRate, which is
		// doubled when the gold boost set goldRate to 2.
		Utilities.playSound(Assets.sound_bubSpeGold);
		float posx = ballArray[x][y].getCenterX();
		float posy = ballArray[x][y].getCenterY()+ballsPanel.getMyY(false);
		
		if(exist(x, y)){
			ballArray[x][y].remove();
			ballArray[x][y] = null;
		}
		
		final Image goldImage = new Image(Assets.coin);	
		goldImage.setPosition(posx-goldImage.getWidth()/2, posy-goldImage.getHeight()/2);
		mStage.addActor(goldImage);
		
		Utilities.setCenterOrigin(goldImage);
		goldImage.addAction(sequence(Utilities.getGoldCollected(goldImage.getX(),goldImage.getY(),15,745),
				new Action() {
					@Override
					public boolean act(float delta) {
						MyGame.info.x_gold += Settings.EVERY_GOLD*gameState.goldRate;
						goldImage.remove();
						return true;
					}
			
		}));
	}
	
	
	
	/**
	 * Distance from a point to a grid ball's panel-local centre. With isHalf the centre is lowered
	 * by half the panel speed, matching the half-step shot test in render.
	 */
	public float getDistance(float x1, float y1, int px, int py,boolean isHalf) {
		float offsetY = isHalf ? ballsPanel.getSpeed()/2f : 0;
		return Utilities.getDistance(x1, y1, ballArray[px][py].getCenterX(),ballArray[px][py].getCenterY()-offsetY);
	}

	/**
	 * 描述：修复小球位置
	 * @param x
	 * @param y
	 * @param isEven 
	 */
	private void fixBall(int x, int y ,boolean isEven) {
		// Snaps the shot into the grid and applies its effect. The emitter's ball is swapped for a
		// clone that joins the panel. If the target cell is taken, the cell recorded by setLastXY
		// is used instead with its parity recomputed; if that is taken too, the shot is discarded
		// and only the drop pass runs.
		Ball temp = ballEmitter.getBall().clone();
		ballEmitter.getBall().remove();
		ballEmitter.setBallNull();
		
		if(ballArray[x][y] != null){
			int lastX = temp.getLastX();
			int lastY = temp.getLastY();
			if(ballArray[lastX][lastY] != null){
				Utilities.log("not fix!");
				temp.remove();
				removeLeftBalls();
				ballEmitter.ready();
				return;
			}
			else {
				Utilities.log("fix!");
				x = lastX;
				y = lastY;
				isEven = y%2 == 0;
			}
		}
		temp.joinPanel(x,y,isEven);
		ballsPanel.addActor(temp);
		
		// Filling a row-0 cell on a clear-top level takes back a collected star: both counters
		// drop and that column's star stops pulsing at full size.
		if(gameState.isClearTopLevel() && y == 0){
			gameState.collected_star -= 1;
			gameState.display_collected_star -= 1;
			targetLabel.setText(gameState.display_collected_star + "/" +6);
			topstars.get(x).clearActions();
			topstars.get(x).setScale(1f);
		}
		ballArray[x][y] = temp;

		//道具球
		//结冰球
		if (isIce(temp.mValue)) {
			Utilities.playSound(Assets.sound_iceScreen);
			final Texture bombTexture = Utilities.getBgTexture("ice_effect.png");
			final Image bombImage = new Image(bombTexture);
			Utilities.setCenterOrigin(bombImage);
			bombImage.setScale(0.2f);
			bombImage.setPosition(
					ballArray[x][y].getCenterX() - bombImage.getWidth() / 2,
					ballArray[x][y].getCenterY() - bombImage.getHeight() / 2);
			bombImage.addAction(sequence(
					scaleTo(3.5f, 3.5f, 0.3f, Interpolation.exp10), 
					fadeOut(0.5f), 
					new Action() {
						@Override
						public boolean act(float delta) {
							bombImage.remove();
							bombTexture.dispose();
							return true;
						}
					}));
			bombImage.addAction(forever(rotateTo(2f * 360, 0.5f, Interpolation.swingIn)));
			ballsPanel.addActor(bombImage);
			
			temp.remove();
			ballArray[x][y] = null;
			gameState.freeze();
		}
		//轰炸球
		else if (isBomb(temp.mValue)) {
			shakeAround(x, y);
			bombAround(x, y, (temp.mValue == Settings.SpeBubs.bomb_s),isEven);
		}
		//闪电球
		else if(isThunder(temp.mValue)){
			shakeAround(x, y);
			thunderImpl(x, y);
		}
		//超级V
		else if (isBubV(temp.mValue)) {
			shakeAround(x, y);
			bubVImpl(x,y,isEven);
		}
		//多变球
		else if(isMul(temp.mValue)){
			shakeAround(x, y);
			mulImpl(x,y,isEven);
		}
		//黑洞
		else if(isBlack(temp.mValue)){
			removeLeftBalls();
		}
		//其他方块
		else {
			dismiss(x, y ,isEven);
		}

		// Loads the next shot once the effect has been applied.
		ballEmitter.ready();
	}
	
	
	private void mulImpl(int x,int y,boolean isEven){
		// A multi-colour shot first defers to an adjacent split or dye ball. Otherwise it gathers
		// the distinct plain colours among its six neighbours, fruits mapped to their colour, and
		// flood-fills each colour from itself; a colour with at least two connected balls is
		// marked. Example: red neighbours chaining to 3 reds plus a lone blue mark the 3 reds, and
		// with the shot select_count ends at 4.
		Ball ball = getAroundFirstSpecialBubble(x,y,isEven);
		select_count = 0;
		gameState.total_explode_count = 0;
		if(ball == null){
			int compareColor;
			boolean mulDismiss = false;
			ArrayList<Integer> colors = new ArrayList<Integer>();
			//左
			if(exist(x-1, y)){
				compareColor = getFruitColor(ballArray[x-1][y].mValue);
				if(isBase(compareColor) && !colors.contains(compareColor))
					colors.add(compareColor);
			}
			//右
			if(exist(x+1,y)){
				compareColor = getFruitColor(ballArray[x+1][y].mValue);
				if(isBase(compareColor) && !colors.contains(compareColor))
					colors.add(compareColor);
			}
			//上
			if(exist(x,y-1)){
				compareColor = getFruitColor(ballArray[x][y-1].mValue);
				if(isBase(compareColor) && !colors.contains(compareColor))
					colors.add(compareColor);
			}
			//下
			if(exist(x, y+1)){
				compareColor = getFruitColor(ballArray[x][y+1].mValue);
				if(isBase(compareColor) && !colors.contains(compareColor))
					colors.add(compareColor);
			}
			if(isEven){
				if(exist(x-1, y-1)){
					compareColor = getFruitColor(ballArray[x-1][y-1].mValue);
					if(isBase(compareColor) && !colors.contains(compareColor))
						colors.add(compareColor);
				}
				if(exist(x-1, y+1)){
					compareColor = getFruitColor(ballArray[x-1][y+1].mValue);
					if(isBase(compareColor) && !colors.contains(compareColor))
						colors.add(compareColor);
				}
			}
			else {
				if(exist(x+1, y-1)){
					compareColor = getFruitColor(ballArray[x+1][y-1].mValue);
					if(isBase(compareColor) && !colors.contains(compareColor))
						colors.add(compareColor);
				}
				if(exist(x+1, y+1)){
					compareColor = getFruitColor(ballArray[x+1][y+1].mValue);
					if(isBase(compareColor) && !colors.contains(compareColor))
						colors.add(compareColor);
				}
			}
			
			// mulSelectBalls is cleared for each colour, so every colour's flood fill starts
			// fresh.
			for (int k = 0; k < colors.size(); k++) {
				compareColor = colors.get(k);
				mulSelectBalls.clear();
				mulSelect(x, y, compareColor, isEven);
				if(mulSelectBalls.size() >= 2){
					for(int i=0;i<mulSelectBalls.size();i++){
						mulSelectBalls.get(i).markedToDrop = true;
						select_count++;
					}
					mulDismiss = true;
				}
			}
			
			if (mulDismiss) {
				updateCombos();
				selectBall(x, y);
				int order = 0;
				// Marked balls explode from the lowest row upward with rising order, each delayed
				// 0.03 s more and scoring order × singleScore × (combos + 1); ice and trap
				// neighbours are handled before each ball is flagged as dropping.
				int row_end = getPanelBottomPosY();
				for (int j = row_end; j >= 0; j--) {
					for (int i = 0; i < COLUMNS; i++) {
						if (exist(i, j) && ballArray[i][j].markedToDrop) {
							order+=1;
							explodeIceAround(i, j);
							explodeTrapAround(i,j);
							removeBubbleAnim(i, j, order, order);
							}
					}
				}
				gameState.total_explode_count += select_count;
				select_count = 0;
			}
			else {
				// No group formed, so only the shot itself pops.
				removeBubbleAnim(x, y,0,1);
			}
			removeLeftBalls();
			return;
		}
		else {
			if(isSplit(ball.mValue)){
				splitImpl(ball.posx, ball.posy, ball.isEven);
			}
			else if(isDye(ball.mValue)){
				dyeImpl(ball.posx, ball.posy, ball.isEven);
			}
			removeBubbleAnim(x, y, 0,1);
			removeLeftBalls();
			return;
		}	
	}
	
	public int getFruitColor(int value){
		// Fruit values sit 15 above their colour, so 18 maps to 3; other values pass through
		// unchanged.
		return isFruit(value) ? value - 15 : value;
	}
	
	private void mulSelect(int x, int y, int color,boolean isEven) {
		// Recursive flood fill over the six neighbours. The start cell is not added, and
		// isSameColor rejects balls already in the list, which ends the recursion; parity flips on
		// every move to another row.
		if (isSameColor(x-1,y,color)) {
			mulSelectBalls.add(ballArray[x - 1][y]);
			mulSelect(x-1,y,color,isEven);
		}
		if (isSameColor(x+1,y,color)) {
			mulSelectBalls.add(ballArray[x + 1][y]);
			mulSelect(x+1,y,color,isEven);
		} 
		if (isSameColor(x,y+1,color)){
			mulSelectBalls.add(ballArray[x][y+1]);
			mulSelect(x,y+1,color,!isEven);
		} 
		if (isSameColor(x,y-1,color)) {
			mulSelectBalls.add(ballArray[x][y - 1]);
			mulSelect(x,y-1,color,!isEven);
		} 
		if (isEven){
			if (isSameColor(x-1,y+1,color)) {
				mulSelectBalls.add(ballArray[x - 1][y + 1]);
			    mulSelect(x-1,y+1,color,!isEven);
			} 
			if (isSameColor(x-1,y-1,color)) {
				mulSelectBalls.add(ballArray[x - 1][y - 1]);
				mulSelect(x-1,y-1,color,!isEven);
			}
		}
		else {
			if (isSameColor(x+1,y+1,color)) {
				mulSelectBalls.add(ballArray[x + 1][y + 1]);
			    mulSelect(x+1,y+1,color,!isEven);
			}
			if (isSameColor(x+1,y-1,color)) {
				mulSelectBalls.add(ballArray[x + 1][y - 1]);
				mulSelect(x+1,y-1,color,!isEven);
			}
		}
	}
	
	private boolean isSameColor(int x,int y,int color){
		return exist(x, y) && getFruitColor(ballArray[x][y].mValue) == color && !mulSelectBalls.contains(ballArray[x][y]);
	}
	
	private void bubVImpl(int x,int y,boolean isEven){
		// A V shot takes the raw value of its first plain or split neighbour and clears every
		// visible ball with exactly that value, from the bottom row up to the first row not hidden
		// above balls_top. With no such neighbour only the V ball itself pops.
		Utilities.playSound(Assets.sound_bubVCome);
		int color = getVAroundFirstBubble(x,y);
		select_count = 0;
		gameState.total_explode_count = 0;
		selectBall(x, y);
		removeBubbleAnim(x, y, 0,1);
		if(color != INVALID_COLOR){
			int row_end = getMaxRowRange();
			if(row_end <= 0){
				row_end = 0;
			}
			int order = 0;
			for(int j=mRows-1;j>=row_end;j--){
				for(int i=0;i<COLUMNS;i++){
					if(exist(i, j) && ballArray[i][j].mValue == color ){
						selectBall(i, j);
						order+=1;
						explodeIceAround(i, j);
						explodeTrapAround(i,j);
						removeBubbleAnim(i, j, order, order);
					}
				}
			}
			if(select_count > 0){
				gameState.total_explode_count += select_count;
				updateCombos();
			}
			select_count = 0;
			removeLeftBalls();
		}
	}
	
	
	private int getVAroundFirstBubble(int x,int y) {
		// Neighbour priority: left, right, the cells below and above in the same column, then the
		// lower and upper diagonal for the row's parity; the first plain or split ball wins.
		int color = INVALID_COLOR;
		boolean isEven = y%2 == 0;
		if (isBubVCanRemove(x-1, y)){
			color = ballArray[x - 1][y].mValue;
		}
		else if (isBubVCanRemove(x+1, y)){
			color = ballArray[x + 1][y].mValue;
		}
		else if (isBubVCanRemove(x,y+1)){
			color = ballArray[x][y + 1].mValue;
		}
		else if (isBubVCanRemove(x,y-1)){
			color = ballArray[x][y - 1].mValue;
		}
		else {
			if (isEven) {
				if (isBubVCanRemove(x-1,y+1)){
					return ballArray[x - 1][y + 1].mValue;
				}
				else if (isBubVCanRemove(x-1,y-1)){
					return ballArray[x - 1][y - 1].mValue;
				}
			}
			else {
				if (isBubVCanRemove(x+1,y+1)){
					return ballArray[x + 1][y + 1].mValue;
				}
				else if (isBubVCanRemove(x+1,y-1)){
					return ballArray[x + 1][y - 1].mValue;
				}
			}
		}
		return color;
	}
	
	
	private int getAroundFirstExistBubble(int x,int y) {
		// Same neighbour order as getVAroundFirstBubble, but any ball counts; the boss spawners
		// use it so new balls appear only next to existing ones.
		int color = INVALID_COLOR;
		boolean isEven = y%2 == 0;
		if (exist(x-1, y)){
			color = ballArray[x - 1][y].mValue;
		}
		else if (exist(x+1, y)){
			color = ballArray[x + 1][y].mValue;
		}
		else if (exist(x,y+1)){
			color = ballArray[x][y + 1].mValue;
		}
		else if (exist(x,y-1)){
			color = ballArray[x][y - 1].mValue;
		}
		else {
			if (isEven) {
				if (exist(x-1,y+1)){
					return ballArray[x - 1][y + 1].mValue;
				}
				else if (exist(x-1,y-1)){
					return ballArray[x - 1][y - 1].mValue;
				}
			}
			else {
				if (exist(x+1,y+1)){
					return ballArray[x + 1][y + 1].mValue;
				}
				else if (exist(x+1,y-1)){
					return ballArray[x + 1][y - 1].mValue;
				}
			}
		}
		return color;
	}
	
	
	private Ball getAroundFirstSpecialBubble(int x,int y,boolean isEven){
		// Same neighbour order, returning the first split or dye ball, or null.
		Ball ball = null;
		if(isSpecialBubble(x-1, y)){
			ball = ballArray[x - 1][y];
		}
		else if(isSpecialBubble(x+1, y)){
			ball = ballArray[x + 1][y];
		}
		else if(isSpecialBubble(x, y+1)){
			ball = ballArray[x][y + 1];
		}
		else if(isSpecialBubble(x, y-1)){
			ball = ballArray[x][y - 1];
		}
		else{
			if (isEven) {
				if (isSpecialBubble(x-1,y+1)){
					return ballArray[x - 1][y + 1];
				}
				else if (isSpecialBubble(x-1,y-1)){
					return ballArray[x - 1][y - 1];
				}
			}
			else {
				if (isSpecialBubble(x+1,y+1)){
					return ballArray[x + 1][y + 1];
				}
				else if (isSpecialBubble(x+1,y-1)){
					return ballArray[x + 1][y - 1];
				}
			}
		}
		return ball;
	}
	
	private Ball getTornadoBubbleAround(int x,int y,boolean isEven){
		// Same neighbour order for tornado balls; dismiss uses a hit to pop a shot that made no
		// match.
		Ball ball = null;
		if(isTornadoBubble(x-1, y)){
			ball = ballArray[x - 1][y];
		}
		else if(isTornadoBubble(x+1, y)){
			ball = ballArray[x + 1][y];
		}
		else if(isTornadoBubble(x, y+1)){
			ball = ballArray[x][y + 1];
		}
		else if(isTornadoBubble(x, y-1)){
			ball = ballArray[x][y - 1];
		}
		else{
			if (isEven) {
				if (isTornadoBubble(x-1,y+1)){
					return ballArray[x - 1][y + 1];
				}
				else if (isTornadoBubble(x-1,y-1)){
					return ballArray[x - 1][y - 1];
				}
			}
			else {
				if (isTornadoBubble(x+1,y+1)){
					return ballArray[x + 1][y + 1];
				}
				else if (isTornadoBubble(x+1,y-1)){
					return ballArray[x + 1][y - 1];
				}
			}
		}
		return ball;
	}
	
	private boolean isBubVCanRemove(int x, int y) {
		boolean flag = false;
		if (exist(x, y)) {
			int color = ballArray[x][y].mValue;
			if (Ball.isBase(color) || Ball.isSplit(color)) {
				flag = true;
			}
		}
		return flag;
	}
	
	private boolean isSpecialBubble(int x,int y){
		boolean flag = false;
		if(exist(x, y)){
			int color = ballArray[x][y].mValue;
			if(Ball.isSplit(color) || Ball.isDye(color)){
				flag = true;
			}
		}
		return flag;
	}
	
	
	private boolean isTornadoBubble(int x,int y){
		boolean flag = false;
		if(exist(x, y)){
			int color = ballArray[x][y].mValue;
			flag = Ball.isTornado(color);
		}
		return flag;
	}
	
	
	/**
	 * 描述：更新combos次数
	 */
	private void updateCombos() {
		// Resets the combo timer and counts the match, capped at 9. From the second match in a row
		// it pushes the panel up and shows Assets.combos[combos - 2], so indices 0 to 7 are used.
		combos_progress = 0;
		gameState.combos++;
		if(gameState.combos > 1){
			if(gameState.combos > 9){
				gameState.combos = 9;
			}
			showCombos();
		}
	}
	
	private void showCombos(){
		pushPanelUp();
		playCombosSound();
		Image combosImage = new Image(Assets.combos[gameState.combos-2]);
		Utilities.setCenterOrigin(combosImage);
		
		Ball ball = getPanelBottomBall();
		// The image appears at the lowest ball's stage height when that is below 600, else at a
		// random 240 to 570, and on the opposite side of x 210 from that ball.
		float y = MathUtils.random(240, 570);
		float x = 210;
		if(ball != null){
			if(ball.getY()+ballsPanel.getY() < 600){
				y = ball.getY()+ballsPanel.getY();
			}
			if(ball.getX() > 210){
				x = MathUtils.random(110, 210);
			}
			else {
				x = MathUtils.random(210, 320);
			}
		}
		
		combosImage.setPosition(x, y);
		combosImage.setVisible(false);
		combosImage.setScale(0.2f);
		SequenceAction sequenceAction = sequence(
				visible(true),
				scaleTo(2.5f, 2.5f, 0.4f),
				scaleTo(1.3f, 1.3f, 0.3f),
			    fadeOut(1.5f),
				removeActor());
		// Eleven 0.2 s steps of random sideways jitter up to 4 units, each also rising 2, add up
		// to 2.2 s and 22 units of rise, the same 2.2 s as the grow, settle and fade sequence.
		SequenceAction shakeAction = Actions.sequence();
		for(int i=0;i<11;i++){
			shakeAction.addAction(moveBy(MathUtils.random(-4, 4),2.0f,0.2f));
		}
		combosImage.addAction(parallel(sequenceAction,shakeAction));	
		ballEmitter.addActor(combosImage);
		
	}
	
	
	private void playCombosSound() {
		// Combos 2, 3 and 4 each have their own sound; 5 and above share one.
		if (gameState.combos == 2) {
			Utilities.playSound(Assets.sound_com2);
		} else if (gameState.combos == 3) {
			Utilities.playSound(Assets.sound_com3);
		} else if (gameState.combos == 4) {
			Utilities.playSound(Assets.sound_com4);
		} else if (gameState.combos >= 5) {
			Utilities.playSound(Assets.sound_com5);
		}
	}
	
	
	private int goodTips(){
		// Buckets the explode count in pairs: 4 to 5 gives 0, 6 to 7 gives 1, up to 12 to 13
		// giving 4, and 14 or more gives 5; below 4 it returns -1 and no image shows. Example: 9
		// gives 2.
		int linkPicNum = -1;
		int t = gameState.total_explode_count;
		if(t>=4&&t<=5){
			linkPicNum = 0;
		}
		else if(t>=6&&t<=7){
			linkPicNum = 1;
		}
		else if(t>=8&&t<=9){
			linkPicNum = 2;
		}
		else if(t>=10&&t<=11){
			linkPicNum = 3;
		}
		else if(t>=12&&t<=13){
			linkPicNum = 4;
		}
		else if(t>=14){
			linkPicNum = 5;
		}
		return linkPicNum;
	}
	
	private void showLinkAnim() {
		// Same placement as showCombos except that x stays on the ball's own side of 210, and y
		// defaults to a random 420 to 570.
		int index = goodTips();
		if(index >=0){
			Image linkImage = new Image(Assets.link[index]);
			Utilities.setCenterOrigin(linkImage);
			
			Ball ball = getPanelBottomBall();
			float y = MathUtils.random(420, 570);
			float x = 210;
			if(ball != null){
				if(ball.getY()+ballsPanel.getY() < 600){
					y = ball.getY()+ballsPanel.getY();
				}
				if(ball.getX() < 210){
					x = MathUtils.random(110, 210);
				}
				else {
					x = MathUtils.random(210, 320);
				}
			}
			
			linkImage.setPosition(x, y);
			linkImage.setVisible(false);
			linkImage.setScale(0.2f);
			SequenceAction sequenceAction = sequence(
					visible(true),
					scaleTo(2.5f, 2.5f, 0.4f),
					scaleTo(1.3f, 1.3f, 0.3f),
				    fadeOut(1.5f),
					removeActor());
			SequenceAction shakeAction = Actions.sequence();
			for(int i=0;i<11;i++){
				shakeAction.addAction(moveBy(MathUtils.random(-4, 4),2.0f,0.2f));
			}
			linkImage.addAction(parallel(sequenceAction,shakeAction));	
			ballEmitter.addActor(linkImage);
		}
	}
	
	/**
	 * 
	 * 描述：轰炸球处理
	 * @param x
	 * @param y
	 * @param isBigBomb
	 * @param isEven
	 */
	private void bombAround(int x, int y,final boolean isBigBomb,boolean isEven) {
		// Clears the six neighbours of a small bomb, or for a big bomb also each of their six
		// neighbours. getBombAroundSix marks balls as it collects them, so the rings never list a
		// ball twice, and stone plates are never taken. Keys and a boss on its last hit point are
		// handled after the loop, so the board is cleared once.
		Utilities.playSound(Assets.sound_bombCome);
		Utilities.playSound(Assets.sound_bomb);
		mStage.getRoot().addAction(Utilities.getBombShake());
		boolean isKey = false;
		boolean isBossLastHp = false;
		
		MyAnimation bomb_anim;
		
		// Both sizes use the same animation; the small bomb's is shrunk to 0.7 before the shared
		// 1.5 scale.
		if(!isBigBomb){
			bomb_anim = new MyAnimation(0.07f, Assets.bomb);
			Utilities.setCenterOrigin(bomb_anim);
			bomb_anim.setSize(bomb_anim.getWidth()*0.7f, bomb_anim.getHeight()*0.7f);

		}
		else {
			bomb_anim = new MyAnimation(0.07f, Assets.bomb);
		}
		bomb_anim.setPosition(ballArray[x][y].getCenterX()-bomb_anim.getWidth()/2, 
				ballArray[x][y].getCenterY()-bomb_anim.getHeight()/2 + ballsPanel.getY());
		Utilities.setCenterOrigin(bomb_anim);
		bomb_anim.setScale(1.5f);
		bomb_anim.setRemoveWhenFinish(true);
		
		Image zhezhaoImage = PopWindow.getZhezhao();
		zhezhaoImage.addAction(delay(0.7f,removeActor()));
		ballEmitter.ballsContainer.addActor(zhezhaoImage);
		
		ballEmitter.ballsContainer.addActor(bomb_anim);
		ballArray[x][y].remove();
		ballArray[x][y] = null;
		
		bombSelectBalls.clear();
		ArrayList<Ball> aroundSix = getBombAroundSix(x, y);
		bombSelectBalls.addAll(aroundSix);
		
		if(isBigBomb){
			for(int i=0;i<aroundSix.size();i++){
				int posx = aroundSix.get(i).posx;
				int posy = aroundSix.get(i).posy;
				bombSelectBalls.addAll(getBombAroundSix(posx, posy));
			}
		}
		
		gameState.total_explode_count = 0;
		select_count = 0;
		// Keys, bosses and stone plates are left out of the explosion count and the combo.
		for(int i=0;i<bombSelectBalls.size();i++){
			if(!isKey(bombSelectBalls.get(i).mValue)&&!isBoss(bombSelectBalls.get(i).mValue)  && !isStonePlate(bombSelectBalls.get(i).mValue))
				selectBallByPot(bombSelectBalls.get(i));
		}
		gameState.total_explode_count += select_count;
		if(select_count > 0){
			updateCombos();
		}
		
		int order = 0;
		int num = 0;
		
		// Ordinary balls pop at once with num rising 1, 2, 3 and so on, so each later ball is
		// worth more: with singleScore 10 and combos at 1, three balls score 20, 40 and 60.
		for(int i=0;i<bombSelectBalls.size();i++){
			int color = bombSelectBalls.get(i).mValue;
			int potx = bombSelectBalls.get(i).posx;
			int poty = bombSelectBalls.get(i).posy;
			if(isKey(color)){
				isKey = true;
				order = i;
			}
			else if(isBoss(color)){
				if(boss.current_hp == 1){
					order = i;
					isBossLastHp = true;
				}
				else {
					// A boss with hit points to spare is unmarked so it stays, loses one point and
					// answers with bossClackImpl.
					boss.getBossBall().markedToDrop = false;
					boss.updateBossHp();
					bossClackImpl();
				}
			}
			//金币
			else if(isGold(color)){
				addGoldAnim(potx, poty);
			}
			else if(isBird(color)){
				//nothing to do
			}
			else if(isEnergy(color)){
				addEnergyAnim(potx, poty);
			}
			else if(isStonePlate(color)){
				//nothing to do
			}
			else if(isThunder(color)){
				// A thunder ball in the blast clears its row; balls the bomb already marked are
				// skipped there by getBallOneLine.
				thunderImpl(potx,poty);
			}
			//普通球
			else {
				num++;
				removeBubbleAnim(potx, poty,0,num);
			}
		}
		
		if(isKey){
			int potx = bombSelectBalls.get(order).posx;
			int poty = bombSelectBalls.get(order).posy;
			addKeyAnim(potx, poty);
			removeAllBalls();
		}
		else if(isBossLastHp){
			boss.updateBossHp();
			bossLarGoldImpl();
			removeAllBalls();
		}
		else {
			select_count = 0;
			removeLeftBalls();
		}
	}
	
	private void thunderImpl(int x,int y){
		// Clears row y around a thunder ball, in the same way as bombAround: keys and a boss on
		// its last point wait until the loop ends, other special kinds are collected, and plain
		// balls pop with rising num. Returns at once if the cell is already empty, as when another
		// effect took it first.
		if(ballArray[x][y] == null){
			return;
		}
		Utilities.playSound(Assets.sound_thunder);
		boolean isKey = false;
		boolean isBossLastHp = false;
		
		MyAnimation bomb_anim = new MyAnimation(0.1f, Assets.thunder);
		Utilities.setCenterOrigin(bomb_anim);
		bomb_anim.setScale(1.1f);
		// The strip starts at x 0 and is centred on the row's stage height.
		bomb_anim.setPosition(0, 
				ballArray[x][y].getCenterY()-bomb_anim.getHeight()/2 + ballsPanel.getY());
		bomb_anim.setRemoveWhenFinish(true);
		
		Image zhezhaoImage = PopWindow.getZhezhao();
		zhezhaoImage.addAction(delay(0.7f,removeActor()));
		ballEmitter.ballsContainer.addActor(zhezhaoImage);
		
		ballEmitter.ballsContainer.addActor(bomb_anim);
		ballArray[x][y].remove();
		ballArray[x][y] = null;
		
		thunderSelectBalls.clear();
		thunderSelectBalls.addAll(getBallOneLine(y));
		
		gameState.total_explode_count = 0;
		select_count = 0;
		for(int i=0;i<thunderSelectBalls.size();i++){
			if(!isKey(thunderSelectBalls.get(i).mValue)&&!isBoss(thunderSelectBalls.get(i).mValue))
				selectBallByPot(thunderSelectBalls.get(i));
		}
		gameState.total_explode_count += select_count;
		if(select_count > 0){
			updateCombos();
		}
		
		int order = 0;
		int num = 0;
		
		for(int i=0;i<thunderSelectBalls.size();i++){
			int color = thunderSelectBalls.get(i).mValue;
			int potx = thunderSelectBalls.get(i).posx;
			int poty = thunderSelectBalls.get(i).posy;
			if(isKey(color)){
				isKey = true;
				order = i;
			}
			else if(isBoss(color)){
				if(boss.current_hp == 1){
					order = i;
					isBossLastHp = true;
				}
				else {
					boss.getBossBall().markedToDrop = false;
					boss.updateBossHp();
					bossClackImpl();
				}
			}
			//金币
			else if(isGold(color)){
				addGoldAnim(potx, poty);
			}
			else if(isBird(color)){
				//nothing to do
			}
			else if(isEnergy(color)){
				addEnergyAnim(potx, poty);
			}
			//普通球
			else {
				num++;
				removeBubbleAnim(potx, poty,0,num);
			}
		}
		
		if(isKey){
			int potx = thunderSelectBalls.get(order).posx;
			int poty = thunderSelectBalls.get(order).posy;
			addKeyAnim(potx, poty);
			removeAllBalls();
		}
		else if(isBossLastHp){
			boss.updateBossHp();
			bossLarGoldImpl();
			removeAllBalls();
		}
		else {
			select_count = 0;
			removeLeftBalls();
		}
	}
	
	private ArrayList<Ball> getBombAroundSix(int x, int y) {
		// Collects the unmarked, non-stone neighbours and marks each one as it goes, which lets
		// bombAround call it for both rings without duplicates.
		ArrayList<Ball> arrayList = new ArrayList<Ball>();
		if (exist(x - 1, y)) {
			if(!ballArray[x - 1][y].markedToDrop && !isStonePlate(ballArray[x - 1][y].mValue)){
				ballArray[x - 1][y].markedToDrop = true;
				arrayList.add(ballArray[x - 1][y]);
			}
		}
		if (exist(x + 1, y)) {
			if(!ballArray[x + 1][y].markedToDrop && !isStonePlate(ballArray[x + 1][y].mValue)){	
				ballArray[x + 1][y].markedToDrop = true;
				arrayList.add(ballArray[x + 1][y]);
			}
			
		}
		if (exist(x, y + 1)) {
			if(!ballArray[x][y+1].markedToDrop && !isStonePlate(ballArray[x][y + 1].mValue)){	
				ballArray[x][y + 1].markedToDrop = true;
				arrayList.add(ballArray[x][y + 1]);
			}

		}
		if (exist(x, y - 1)) {
			if(!ballArray[x][y-1].markedToDrop && !isStonePlate(ballArray[x][y - 1].mValue)){
				ballArray[x][y - 1].markedToDrop = true;
				arrayList.add(ballArray[x][y - 1]);
			}	
		}
		boolean isEven = y % 2 == 0;
		if (isEven) {
			if (exist(x - 1, y + 1)) {
				if(!ballArray[x-1][y+1].markedToDrop && !isStonePlate(ballArray[x-1][y+1].mValue)){
					ballArray[x - 1][y + 1].markedToDrop = true;
					arrayList.add(ballArray[x - 1][y + 1]);
				}
			}
			if (exist(x - 1, y - 1)) {
				if(!ballArray[x-1][y-1].markedToDrop && !isStonePlate(ballArray[x-1][y-1].mValue)){
					ballArray[x - 1][y - 1].markedToDrop = true;
					arrayList.add(ballArray[x - 1][y - 1]);
				}
			}
		} 
		else {
			if (exist(x + 1, y + 1)) {
				if(!ballArray[x+1][y+1].markedToDrop && !isStonePlate(ballArray[x+1][y+1].mValue)){
					ballArray[x + 1][y + 1].markedToDrop = true;
					arrayList.add(ballArray[x + 1][y + 1]);
				}
			}
			if (exist(x + 1, y - 1)) {
				if(!ballArray[x+1][y-1].markedToDrop && !isStonePlate(ballArray[x+1][y-1].mValue)){
					ballArray[x + 1][y - 1].markedToDrop = true;
					arrayList.add(ballArray[x + 1][y - 1]);
				}
			}
		}
		return arrayList;
	}
	
	public ArrayList<Ball> getBallOneLine(int y){
		// Every unmarked ball in row y, each marked as it is collected.
		ArrayList<Ball> arrayList = new ArrayList<Ball>();
		for(int i=0;i<COLUMNS;i++){
			if(exist(i, y)){
				if(!ballArray[i][y].markedToDrop){
					ballArray[i][y].markedToDrop = true;
					arrayList.add(ballArray[i][y]);
				}
			}
		}
		return arrayList;
	}
	
	/**
	 * 描述：消除
	 * @param x
	 * @param y
	 * @param isEven 
	 */
	private void dismiss(int x, int y,boolean isEven) {	
		// Handles a plain shot; select_count starts at 1 for the shot itself. If an adjacent split
		// or dye ball exists and its value is not the shot's colour + 8, which for a split ball
		// means its own colour since splitImpl subtracts 8, that ball's effect runs instead and
		// the shot stays.
		select_count = 1;
		gameState.total_explode_count = 0;
		
		int realcolor = ballArray[x][y].mValue;
		//首先检查特殊球 
		Ball ball = getAroundFirstSpecialBubble(x,y,isEven);
		if(ball == null || realcolor + 8 == ball.mValue){
			shakeAround(x, y);
			// Fewer than 3 connected balls: the marks are cleared again and nothing pops, except
			// that a tornado neighbour makes the shot itself pop. Three or more: a combo counts,
			// then the group explodes from the lowest row up. Example: a red shot touching two
			// connected reds reaches select_count 3 and clears all three.
			selectAround(x,y,realcolor,isEven);
			int row_end = getPanelBottomPosY();
			if(select_count < 3){
				for(int i=0;i<COLUMNS;i++){
					for(int j=0;j<=row_end;j++){
						if(ballArray[i][j] != null && ballArray[i][j].markedToDrop){
							ballArray[i][j].markedToDrop = false;
						}
					}
				}
				
				Ball tornado = getTornadoBubbleAround(x, y, isEven);
				if(tornado != null){
					removeBubbleAnim(x, y,0,1);
				}
			}
			else {
				updateCombos();
				int order = 0;
				for(int j=row_end;j>=0;j--){
					for(int i=0;i<COLUMNS;i++){
						if(ballArray[i][j] != null && ballArray[i][j].markedToDrop){
							order += 1;
							explodeIceAround(i, j);
							explodeTrapAround(i,j);
							removeBubbleAnim(i, j, order, order);
						}
					}
				}
				gameState.total_explode_count += select_count;
			}
			select_count = 0;
			removeLeftBalls();
		}
		else {
			if(isSplit(ball.mValue)){
				splitImpl(ball.posx, ball.posy, ball.isEven);
			}
			else if(isDye(ball.mValue)){
				dyeImpl(ball.posx, ball.posy, ball.isEven);
			}
			removeLeftBalls();
		}
	}
	
	
	public void explodeTrapAround(int x,int y){
		// Frees any trapped neighbour of the ball at (x, y), playing the break sound for each.
		if(ballArray[x][y] == null){
			return;
		}
		ArrayList<Ball> aroundBalls =  getAroundExistSix(x,y);
		for(int i=0;i<aroundBalls.size();i++){
			if(isTrap(aroundBalls.get(i).mValue)){
				Utilities.playSound(Assets.sound_ice_break);
				aroundBalls.get(i).unTrap();
			}
		}
	}
	
	
	public void explodeIceAround(int x,int y){
		// Only a plain-coloured exploding ball spreads its colour: each neighbour for which
		// isBubIce holds takes that colour with a leaf burst.
		if(ballArray[x][y] == null){
			return;
		}
		int color = ballArray[x][y].mValue;
		if(!isBase(color)){
			return;
		}
		ArrayList<Ball> aroundBalls =  getAroundExistSix(x,y);
		for(int i=0;i<aroundBalls.size();i++){
			if(isBubIce(aroundBalls.get(i).mValue)){
				Utilities.playSound(Assets.sound_leaf_break);
				aroundBalls.get(i).changeColor(color);
				ParticleEffect particleEffect = new ParticleEffect();
				particleEffect.load(Gdx.files.internal("particle/leaf.p"), Assets.effectAtlas);
				particleEffect.setPosition(aroundBalls.get(i).getCenterX(), aroundBalls.get(i).getTop() 
						+ ballsPanel.getY());
				ballsPanel.addParticle(particleEffect);
				particleEffect.start();
			}
		}
	}
	
	/**
	 * 
	 * 描述：震动周围小球
	 * @param x
	 * @param y
	 */
	public void shakeAround(int x,int y){
		// Bobs the cell, its neighbours and their neighbours 15 units up and back over 0.4 s, and
		// does nothing while the board is frozen; shakeSelectBalls gathers the two rings without
		// duplicates.
		if(!gameState.isIceFlag){
			ArrayList<Ball> aroundBalls =  getAroundExistSix(x,y);
			shakeSelectBalls.clear();
			shakeSelectBalls.addAll(aroundBalls);
			
			for(int i=0;i<aroundBalls.size();i++){
				ArrayList<Ball> temp = getAroundExistSix(aroundBalls.get(i).posx,aroundBalls.get(i).posy);
				for(int j=0;j<temp.size();j++){
					if(!shakeSelectBalls.contains(temp.get(j))){
						shakeSelectBalls.add(temp.get(j));
					}
				}
			}
			if(!shakeSelectBalls.contains(ballArray[x][y])){
				shakeSelectBalls.add(ballArray[x][y]);
			}
			for(int i=0;i<shakeSelectBalls.size();i++){
				shakeSelectBalls.get(i).addAction(sequence(
						moveBy(0, 15, 0.2f),
						moveBy(0, -15, 0.2f)));
			}
		}
	}
	
	private void pushPanelUp(){
		// Pushes the panel up by PUSHUP_DISTANCE over 0.7 s, holding isUpFlag true until it stops;
		// skipped while frozen or when pushupEnable is false.
		if(!gameState.isIceFlag && gameState.pushupEnable){
			gameState.isUpFlag = true;	
			ballsPanel.addAction(
					sequence(moveBy(0, Settings.PUSHUP_DISTANCE,0.7f),
							new Action(){
								@Override
								public boolean act(float delta) {
									gameState.isUpFlag = false;
									return true;
								}
					}));
		}
	}
	
	/**
	 * 描述：处理染色球并使用杂交球动画
	 * @param x
	 * @param y
	 * @param isEven
	 */
	private void dyeImpl(int x,int y,boolean isEven) {	
		// A dye ball's value minus 10 is its colour. It turns into that colour, as do neighbours
		// that are plain, empty, dye or split, and every neighbour bounces halfway toward it and
		// back in 0.2 s. Matching and dropping are left to the caller's removeLeftBalls.
		Utilities.playSound(Assets.sound_bubSpeDye);
		int realcolor = ballArray[x][y].mValue - 10;
		ArrayList<Ball> existArrayList = getAroundExistSix(x,y);
		Ball dyeBall = ballArray[x][y];
		float time = 0.1f;
		dyeBall.changeColor(realcolor);
		for(int i=0;i<existArrayList.size();i++){
			Ball ball = existArrayList.get(i);
			if(isDyeBall(ball.mValue)){
				ball.changeColor(realcolor);
			}
			ball.toFront();
			float xoffset = (dyeBall.getCenterX()-ball.getCenterX())/2;
			float yoffset = (dyeBall.getCenterY()-ball.getCenterY())/2;
			existArrayList.get(i).addAction(
					sequence(
							moveBy(-xoffset,-yoffset,time),
							moveBy(xoffset,yoffset,time)
							));
		}
		
		ParticleEffect particleEffect = new ParticleEffect();
		particleEffect.load(Gdx.files.internal("particle/bubble.p"), Assets.effectAtlas);
		particleEffect.setPosition(dyeBall.getCenterX(), dyeBall.getCenterY() + ballsPanel.getY());
		ballsPanel.addParticle(particleEffect);
		particleEffect.start();
	}
	
	private boolean isDyeBall(int color){
		return isBase(color) || isEmpty(color) || isDye(color) || isSplit(color);
	}
	
	
	/**
	 * 描述：处理分裂球
	 * @param x
	 * @param y
	 * @param isEven 
	 */
	private void splitImpl(int x,int y,boolean isEven) {
		// A split ball's value minus 8 is its colour. It becomes that colour, existing neighbours
		// bounce into it and back, and every empty in-grid neighbour cell gets a new hidden ball
		// of that colour that travels to the split ball, shows, and returns to its cell, so the
		// new balls seem to burst out. Z-index 2 against the neighbours' 1 keeps the split ball in
		// front.
		Utilities.playSound(Assets.sound_bubSpeSplit);
		int realcolor = ballArray[x][y].mValue - 8;
		ArrayList<Ball> existArrayList = getAroundExistSix(x,y);
		ArrayList<Ball> noExistArrayList = getAroundNoExistSix(x,y,realcolor,isEven);//获取所有的NULL状态
		
		Ball splitBall = ballArray[x][y];
		float time = 0.2f;
		splitBall.changeColor(realcolor);
		splitBall.setZIndex(2);
		for(int i=0;i<existArrayList.size();i++){
			Ball ball = existArrayList.get(i);
			ball.setZIndex(1);
			float xoffset = splitBall.getCenterX()-ball.getCenterX();
			float yoffset = splitBall.getCenterY()-ball.getCenterY();
			existArrayList.get(i).addAction(
					sequence(
							moveBy(xoffset,yoffset,time),
							moveBy(-xoffset,-yoffset,time)
							));
		}
		
		for(int i=0;i<noExistArrayList.size();i++){
			Ball ball = noExistArrayList.get(i);
			ball.setZIndex(1);
			ballsPanel.addActor(ball);
			float xoffset = splitBall.getCenterX()-ball.getCenterX();
			float yoffset = splitBall.getCenterY()-ball.getCenterY();
			noExistArrayList.get(i).addAction(
					sequence(
							moveBy(xoffset,yoffset,time),
							Actions.show(),
							moveBy(-xoffset,-yoffset,time)
							));
		}
	}
	
	/**
	 * 描述：获取周围小球
	 * @param x
	 * @param y
	 * @return
	 */
	private ArrayList<Ball> getAroundExistSix(int x, int y) {
		// The six hex neighbours, using the row's own parity for the diagonals; only balls that
		// exist() are returned.
		ArrayList<Ball> arrayList = new ArrayList<Ball>();
		if (exist(x - 1, y)) {
			arrayList.add(ballArray[x - 1][y]);
		}
		if (exist(x + 1, y)) {
			arrayList.add(ballArray[x + 1][y]);
		}
		if (exist(x, y + 1)) {
			arrayList.add(ballArray[x][y + 1]);
		}
		if (exist(x, y - 1)) {
			arrayList.add(ballArray[x][y - 1]);
		}
		
		boolean isEven = y % 2 == 0;
		if (isEven) {
			if (exist(x - 1, y + 1)) {
				arrayList.add(ballArray[x - 1][y + 1]);
			}
			if (exist(x - 1, y - 1)) {
				arrayList.add(ballArray[x - 1][y - 1]);
			}
		} else {
			if (exist(x + 1, y + 1)) {
				arrayList.add(ballArray[x + 1][y + 1]);
			}
			if (exist(x + 1, y - 1)) {
				arrayList.add(ballArray[x + 1][y - 1]);
			}
		}
		
		return arrayList;
	}
	
	/**
	 * 获取NULL态的周围6个点的方块
	 * @param x
	 * @param y
	 * @param realcolor
	 * @param isEven
	 * @return 
	 */
	private ArrayList<Ball> getAroundNoExistSix(int x, int y,int realcolor,boolean isEven) {
		// Fills every empty in-grid neighbour with a new hidden ball of realcolor and returns
		// them. Parity comes from the caller's isEven: the same row keeps it and adjacent rows
		// take the opposite. The balls enter ballArray now, so the grid sees them before they are
		// shown.
		ArrayList<Ball> arrayList = new ArrayList<Ball>();
		if (nullInThePanel(x - 1, y)) {
			ballArray[x - 1][y] = new Ball(realcolor, isEven);
			ballArray[x - 1][y].setPos(x - 1, y);
			ballArray[x - 1][y].setVisible(false);
			arrayList.add(ballArray[x - 1][y]);
		}
		if (nullInThePanel(x + 1, y)) {
			ballArray[x + 1][y] = new Ball(realcolor, isEven);
			ballArray[x + 1][y].setPos(x + 1, y);
			ballArray[x + 1][y].setVisible(false);
			arrayList.add(ballArray[x + 1][y]);
		}
		if (nullInThePanel(x, y + 1)) {
			ballArray[x][y + 1] = new Ball(realcolor, !isEven);
			ballArray[x][y + 1].setPos(x, y + 1);
			ballArray[x][y + 1].setVisible(false);
			arrayList.add(ballArray[x][y + 1]);
		}
		if (nullInThePanel(x, y - 1)) {
			ballArray[x][y - 1] = new Ball(realcolor, !isEven);
			ballArray[x][y - 1].setPos(x, y - 1);
			ballArray[x][y - 1].setVisible(false);
			arrayList.add(ballArray[x][y - 1]);
		}
		if (isEven) {
			if (nullInThePanel(x - 1, y + 1)) {
				ballArray[x - 1][y + 1] = new Ball(realcolor, !isEven);
				ballArray[x - 1][y + 1].setPos(x - 1, y + 1);
				ballArray[x - 1][y + 1].setVisible(false);
				arrayList.add(ballArray[x - 1][y + 1]);
			}
			if (nullInThePanel(x - 1, y - 1)) {
				ballArray[x - 1][y - 1] = new Ball(realcolor, !isEven);
				ballArray[x - 1][y - 1].setPos(x - 1, y - 1);
				ballArray[x - 1][y - 1].setVisible(false);
				arrayList.add(ballArray[x - 1][y - 1]);
			}
		} else {
			if (nullInThePanel(x + 1, y + 1)) {
				ballArray[x + 1][y + 1] = new Ball(realcolor, !isEven);
				ballArray[x + 1][y + 1].setPos(x + 1, y + 1);
				ballArray[x + 1][y + 1].setVisible(false);
				arrayList.add(ballArray[x + 1][y + 1]);
			}
			if (nullInThePanel(x + 1, y - 1)) {
				ballArray[x + 1][y - 1] = new Ball(realcolor, !isEven);
				ballArray[x + 1][y - 1].setPos(x + 1, y - 1);
				ballArray[x + 1][y - 1].setVisible(false);
				arrayList.add(ballArray[x + 1][y - 1]);
			}
		}
		return arrayList;
	}
	
	public void selectBallByPot(Ball ball){
		selectBall(ball.posx, ball.posy);
	}
	
	public void selectBall(int x,int y){
		// Marks a ball for removal and counts it in select_count.
		ballArray[x][y].markedToDrop = true;
		select_count++;
	}
	
	
	/**
	 * 	描述：动画移动被标记为markedtoDrop的方块
	 * @param x
	 * @param y
	 * @param order
	 * @param num
	 */
	private void removeBubbleAnim(final int x,final int y,int order,final int num) {
		// Pops one ball with its burst animation. Order 0 removes it now; a positive order waits
		// order × 0.03 s, so order 5 waits 0.15 s. Fruit and row-0 star counts rise immediately,
		// while the flying_count release, fruit drop, score and sound come with the removal.
		if(ballArray[x][y] != null){
			final MyAnimation clash_bub = new MyAnimation(0.05f, Assets.explode);
			clash_bub.setStop(true);
			clash_bub.setRemoveWhenFinish(true);
			clash_bub.setVisible(false);
			clash_bub.setPosition(ballArray[x][y].getCenterX()-clash_bub.getWidth()/2,
					ballArray[x][y].getCenterY()-clash_bub.getHeight()/2);
			
			// position_y is the stage height, panel y added, because the score pop-up goes into
			// the emitter rather than the panel.
			final float position_x = ballArray[x][y].getX();
			final float position_y = ballArray[x][y].getY()+ballsPanel.getY();
			// isDropping makes exist() ignore the ball at once, even while its removal is delayed
			// by order.
			ballArray[x][y].isDropping = true;
			
			//统计水果
			if(isFruit(ballArray[x][y].mValue)){
				gameState.current_fruit++;
			}
			
			//统计顶消球数量
			if(gameState.isClearTopLevel() && y == 0){
				gameState.collected_star++;
			}
			
			if(order == 0){
				if(ballArray[x][y].getFlying()){
					gameState.flying_count--;
				}
				if(isFruit(ballArray[x][y].mValue)){
					dropFruit(ballArray[x][y]);
				}
				
				ballArray[x][y].remove();
				ballArray[x][y] = null;
					
				clash_bub.setVisible(true);
				clash_bub.setStop(false);
				addScoreAnim(position_x, position_y, num);
				Utilities.playSound(Assets.sound_bubDel);
				
				//获得星星
				if(gameState.isClearTopLevel() && y == 0){
					addGetStarAnim(x,true);
				}
			}
			else {
				clash_bub.addAction(sequence(
						delay(order*0.03f),
						new Action(){
							public boolean act(float delta) {
								// The cell is checked again because another effect may have
								// cleared it during the delay; the score and sound still play.
								if(ballArray[x][y] != null){
									if(ballArray[x][y].getFlying()){
										gameState.flying_count--;
									}
									if(isFruit(ballArray[x][y].mValue)){
										dropFruit(ballArray[x][y]);
									}
									ballArray[x][y].remove();
									ballArray[x][y] = null;
								}
								
								addScoreAnim(position_x, position_y, num);
								Utilities.playSound(Assets.sound_bubDel);
								if(gameState.isClearTopLevel() && y == 0){
									addGetStarAnim(x,true);
								}
								
								clash_bub.setVisible(true);
								clash_bub.setStop(false);
								
								return true;
							}
				}));
			}
			// The burst is panel-local and added to the panel, so it travels with the board.
			ballsPanel.addActor(clash_bub);
		}
	}
	
	
	/**
	 * 	描述：动画移动所有的方块 单个
	 * @param x
	 * @param y
	 * @param order
	 * @param num
	 */
	public void dropBubble(int x, int y,int order,int num) {
		// Drops a ball that lost its connection. A fruit is counted and falls as a fruit image; a
		// ball still flying in from the boss simply vanishes and releases its flying_count; any
		// other ball is replaced by a clone moved to stage coordinates in the emitter's container,
		// which falls through dropAnim and scores num.
		if (ballArray[x][y] != null) {
			
			if(isFruit(ballArray[x][y].mValue)){
				gameState.current_fruit++;
				dropFruit(ballArray[x][y]);
				
				ballArray[x][y].remove();
				ballArray[x][y] = null;
				return ;
			}
			Ball temp = ballArray[x][y].clone();
			temp.setY(ballArray[x][y].getY()+ballsPanel.getY());
			
			if(ballArray[x][y].getFlying()){
				gameState.flying_count-=1;
				ballArray[x][y].remove();
				ballArray[x][y] = null;
			}
			else {
				ballArray[x][y].remove();
				ballArray[x][y] = null;
				ballEmitter.ballsContainer.addActor(temp);
				dropAnim(temp,num);
			}
		}
	}
	
	public void addGetStarAnim(final int x,boolean collected){
		// The column's star pulses until fixBall stops it. When collected, a star flies to (160,
		// 740) and display_collected_star rises only on arrival; the sixth landing ends the level
		// with the clear-line effect, the stars shrinking 0.1 s apart and the board cleared.
		// collected_star, by contrast, counts at once and drives checkTopClearOver.
		topstars.get(x).addAction(forever(sequence(scaleTo(1, 1),scaleBy(0.8f, 0.8f,0.5f),scaleBy(-0.8f, -0.8f,0.5f))));
		if(collected){
			Image star = new Image(Assets.star);
			addToBallPanel(star, x,0);
			star.setY(star.getY()+ballsPanel.getY());
			star.addAction(sequence(
			Utilities.getGoldCollected(star.getX(),star.getY(),160,740),
			new Action(){
					public boolean act(float delta) {
						Utilities.playSound(Assets.sound_target_get);
						gameState.display_collected_star++;
						if(gameState.display_collected_star <= 6){
							targetLabel.setText(gameState.display_collected_star + "/" +6);
						}
						
						if(gameState.display_collected_star >= 6 && !gameState.isFinished){
							gameState.isFinished = true;
							Utilities.playSound(Assets.sound_clear_top);
							MyAnimation clear_top = new MyAnimation(0.1f, Assets.clear_line);
							clear_top.setY(BallsPanel.PANEL_TOP-60);
							clear_top.setRemoveWhenFinish(true);
							ballsPanel.addActor(clear_top);
							for(int i=0;i<topstars.size();i++){
								topstars.get(i).clearActions();
								topstars.get(i).addAction(sequence(delay(i*0.1f),scaleTo(0, 0,0.3f)));
							}
							removeAllBalls();
						}
						return true;
					}
					
			},removeActor()));
			mStage.addActor(star);
		}
	}
	
	
	
	
	public void dropFruit(Ball ball){
		// The image key is the fruit value, colour + 15, as a string; the fruit falls with num 2.
		int color = getFruitColor(ball.mValue);
		Image fruit = new Image(Assets.ball.get(""+(color+15)));
		fruit.setPosition(ball.getCenterX() - fruit.getWidth()/2, 
				ball.getCenterY() - fruit.getHeight()/2 + ballsPanel.getY());	
		ballEmitter.ballsContainer.addActor(fruit);
		
		dropAnim(fruit,2);
	}
	
	
	public void dropAnim(final Actor actor,final int num){
		
		final MyAnimation clash_bub = new MyAnimation(0.05f, Assets.explode);
		clash_bub.setRemoveWhenFinish(true);
	
		// Horizontal speed is random in [-20 - 2c, 40 - 2c] with c = x / slotWidth, so balls
		// further right tend to drift left: at c = 5 the range is [-30, 30]. The actor rises 20 in
		// 0.3 s, then falls to y 100 in (y - 100)/400 s; from y 500 that is 1 s, 1.3 s in all.
		final float drop_speed_x = MathUtils.random(-20-actor.getX()/slotWidth*2, 40-actor.getX()/slotWidth*2);
		float distance_y = actor.getY() - 100;
		float drop_time = distance_y/400f;
		
		float distance_x = drop_speed_x*(0.3f + drop_time);
		
		actor.addAction(sequence(
					parallel(
					moveBy(distance_x,0,0.3f + drop_time),
					sequence(moveBy(0, 20, 0.3f,Interpolation.sineOut),
							 moveBy(0, -distance_y-20, drop_time,Interpolation.sineIn))),
					new Action(){
						@Override
						public boolean act(float delta) {
							clash_bub.setPosition(actor.getX()+actor.getWidth()/2-clash_bub.getWidth()/2,
							actor.getY()+actor.getHeight()/2-clash_bub.getHeight()/2);

							addScoreAnim(actor.getX(), actor.getY(), num);
							actor.remove();
						
							Utilities.playSound(Assets.sound_bubDel);
							ballEmitter.ballsContainer.addActor(clash_bub);
							return true;
						}
						
		}));

	}
	
	
	/**
	 * 描述：移除所有和第0行不能相连的方块
	 */
	private void removeLeftBalls() {
		// The drop pass run after each effect. Balls not connected to row 0 are taken from the
		// lowest row up with rising order and num, so later ones score more, while birds are
		// collected instead. Then come the explode total, the link image, the progress update and
		// each level type's end check.
		getConnectBalls();

		int order = 0;
		int row_end = getPanelBottomPosY();
		for (int j = row_end; j >= 0; j--) {
			for (int i = 0; i < COLUMNS; i++) {
				if (exist(i, j) && !connectBalls.contains(ballArray[i][j])) {
					if(isBird(ballArray[i][j].mValue)){
						addBirdAnim(i, j);
					}
					else {
						order += 1;
						selectBall(i, j);
						dropBubble(i, j, order,order);
					}
				}	
			}
		}
		gameState.total_explode_count += select_count;
		showLinkAnim();
		checkTopClearOver();
		updateGameProgress();
		checkBirdLevelOver();
		checkFruitLevelOver();
	}
	
	public void checkTopClearOver(){
		// Clear-top levels fail when the shots run out with fewer than 6 stars collected, counting
		// stars that are still in flight.
		if(gameState.level_type == Settings.CLEARTOP_LEVEL && 
				!gameState.isFinished && gameState.left_balls == 0 && gameState.collected_star < 6){
			gameState.gameOver(GameState.OUT_OF_BUBBLE);
		}
	}
	
	public void checkBirdLevelOver(){
		// The pass test comes before the out-of-shots test, so a last shot that completes the
		// target wins.
		if(gameState.level_type == Settings.BIRD_LEVEL && !gameState.isFinished){
			if(gameState.isBirdLevelPass()){
				gameState.isFinished = true;
				removeAllBalls();
			}
			else if(gameState.left_balls == 0){
				gameState.gameOver(GameState.OUT_OF_BUBBLE);
			}
		}
	}
	
	public void checkFruitLevelOver(){
		// Same order as the bird check, tested against current_fruit.
		if(gameState.level_type == Settings.FRUIT_LEVEL && !gameState.isFinished){
			if(gameState.isFruitLevelPass()){
				gameState.isFinished = true;
				removeAllBalls();
			}
			else if(gameState.left_balls == 0){
				gameState.gameOver(GameState.OUT_OF_BUBBLE);
			}
		}
	}
	
	
	private void removeAllBalls() {
		// Win path: every remaining ball falls, leftover shots are fired by emitLeft, and the
		// success window opens after 2 s for level type 0 and boss levels, otherwise after 3 +
		// (left_balls + 1) × emit_time; with 4 shots left and emit_time 0.5 that is 5.5 s.
		Assets.sound_nearFailLine.stop();
		select_count = 0;
		int row_end = getPanelBottomPosY();
		int order = 0;
		for (int j = row_end; j >= 0; j--) {
			for (int i = 0; i < COLUMNS; i++) {
				if(exist(i, j)){
					selectBall(i, j);
					dropBubble(i, j,order,order+1);
					order++;
				}
			}
		}
		if(gameState.left_balls >= 0){
			ballEmitter.emitLeft();
		}
		
		float bird_level_time = 3 + (gameState.left_balls+1)*Settings.SpeNums.emit_time;
		int key_level_time = 2;
		float delayTime = (gameState.level_type == 0 || gameState.level_type == Settings.BOSS_LEVEL) ? key_level_time : bird_level_time;
		
		mStage.addAction(delay(delayTime,
				new Action() {
					@Override
					public boolean act(float delta) {
						mStage.addActor(PopWindow.showSuccessWindow(gameState));
						return true;
					}
				}));
	}

	public void updateGameProgress(){
		// Progress is the truncated percentage of the level's starting balls that are gone: 30
		// left of 80 gives 62. Every non-null cell counts, including balls still waiting out their
		// pop delay, and a count at or above totalNum reads 0.
		int currentNum = 0;
		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < mRows; j++) {
				if (ballArray[i][j] != null) {
					currentNum ++;
				}
			}
		}
		
		if(currentNum >= gameState.totalNum){
			gameState.progress = 0;
		}
		else {
			float p = (gameState.totalNum-currentNum)*1f/gameState.totalNum;
			gameState.progress = (int) (p*100);
		}
	}
	
	public void getConnectBalls() {
		// Seeds the list with row 0 and appends unseen neighbours while iterating over it, so by
		// the end it holds every ball reachable from the top through existing balls.
		connectBalls.clear();
		for (int i = 0; i < COLUMNS; i++) {
			if (exist(i, 0)) {
				connectBalls.add(ballArray[i][0]);
			}
		}
		
		for (int i = 0; i < connectBalls.size(); i++) {
			ArrayList<Ball> aroundSix = getAroundExistSix(connectBalls.get(i).posx, connectBalls.get(i).posy);
			for (int j = 0; j < aroundSix.size(); j++) {
				if (!connectBalls.contains(aroundSix.get(j))) {
					connectBalls.add(aroundSix.get(j));
				}
			}
		}
	}
	
	private boolean exist(int x, int y) {
		// A cell counts as occupied only inside the grid, non-null and not flagged isDropping, so
		// balls waiting to pop take no part in matching or connectivity.
		return x >= 0 && x < COLUMNS && y >= 0 && y < mRows
				&& ballArray[x][y] != null && !ballArray[x][y].isDropping;
	}

	private boolean nullInThePanel(int x, int y) {
		// Inside the grid and truly null; unlike exist(), a ball still waiting to pop keeps the
		// cell blocked.
		boolean isInthePanel = x >= 0 && x < COLUMNS && y >= 0 && y < mRows;
		return isInthePanel && ballArray[x][y] == null;
	}

	/**
	 * 描述：更新积分 连击加成
	 * @param count
	 *            单次消除的个数
	 */
	private void updateScore(int count) {
		// Example: singleScore 5, count 4 and combos 0 add 20, and the progress bar follows the
		// new total.
		gameState.current_score += gameState.singleScore * count*(gameState.combos+1);
		scoreProgressBar.setScore(gameState.current_score);
	}

	/**
	 * 描述：递归检查周围小球消除
	 * @param x
	 *            点击位置
	 * @param y
	 *            点击位置
	 * @param realcolor
	 *            点击位置的颜色
	 * @param isEven
	 *            y坐标是否为偶数
	 */
	private void selectAround(int x, int y, int realcolor,boolean isEven) {
		// Flood fill from (x, y): each newly reached matching neighbour adds 1 to select_count and
		// marks both ends. Marking before recursing is what stops revisits, since compare rejects
		// marked balls.
		if (compare(x, y, x - 1, y, realcolor)) {
			select_count += 1;
			ballArray[x][y].markedToDrop = true;
			ballArray[x - 1][y].markedToDrop = true;
			selectAround(x - 1, y, realcolor,isEven);
		}
		if (compare(x, y, x + 1, y, realcolor)) {
			select_count += 1;
			ballArray[x][y].markedToDrop = true;
			ballArray[x + 1][y].markedToDrop = true;
			selectAround(x + 1, y, realcolor,isEven);
		}
		if (compare(x, y, x, y + 1, realcolor)) {
			select_count += 1;
			ballArray[x][y].markedToDrop = true;
			ballArray[x][y + 1].markedToDrop = true;
			selectAround(x, y + 1 , realcolor,!isEven);
		}
		if (compare(x, y, x, y - 1, realcolor)) {
			select_count += 1;
			ballArray[x][y].markedToDrop = true;
			ballArray[x][y - 1].markedToDrop = true;
			selectAround(x, y - 1, realcolor,!isEven);
		}
		if (isEven){
			if (compare(x, y, x - 1, y + 1, realcolor)) {
				select_count += 1;
				ballArray[x][y].markedToDrop = true;
				ballArray[x - 1][y + 1].markedToDrop = true;
				selectAround(x - 1, y + 1 , realcolor,!isEven);
			}
			if (compare(x, y, x - 1, y - 1, realcolor)) {
				select_count += 1;
				ballArray[x][y].markedToDrop = true;
				ballArray[x - 1][y - 1].markedToDrop = true;
				selectAround(x - 1, y - 1, realcolor,!isEven);
			}
		}
		else {
			if (compare(x, y, x + 1, y + 1, realcolor)) {
				select_count += 1;
				ballArray[x][y].markedToDrop = true;
				ballArray[x + 1][y + 1].markedToDrop = true;
				selectAround(x + 1, y + 1, realcolor,!isEven);
			}
			if (compare(x, y, x + 1, y - 1, realcolor)) {
				select_count += 1;
				ballArray[x][y].markedToDrop = true;
				ballArray[x + 1][y - 1].markedToDrop = true;
				selectAround(x + 1, y - 1, realcolor,!isEven);
			}
		}
	}
	
	private boolean compare(int x1, int y1, int x2, int y2, int realcolor) {
		// A ball matches when both cells exist, it is unmarked and not black, and it is a
		// multi-colour ball, or a split or fruit whose value differs from the colour by a multiple
		// of 5 (fruit 18 matches 3), or has exactly the colour.
		boolean flag = false;
		if (exist(x1, y1) && exist(x2, y2) && !ballArray[x2][y2].markedToDrop
				&& !isBlack(ballArray[x2][y2].mValue)) {
			//多变球
			if(isMul(ballArray[x2][y2].mValue)){
				flag = true;
			}
			//分裂球 和 水果球
			else if((isSplit(ballArray[x2][y2].mValue) || isFruit(ballArray[x2][y2].mValue)) && ((ballArray[x2][y2].mValue - realcolor) % 5 == 0)){
				flag = true;
			}
			//杂交球  普通球
			else {
				if (ballArray[x2][y2].mValue == realcolor) {
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * 获取球列最底部一行下沿的y坐标
	 * @return
	 */
	public float getPanelBottom(boolean isHalf) {
		// Stage y of the lowest occupied row's bottom edge: PANEL_TOP 720, lowest row 9,
		// slotHeight 36 and panel y -200 give 720 - 360 - 200 = 160. An empty board gives the
		// panel top.
		for (int j = mRows - 1; j >= 0; j--) {
			for (int i = 0; i < COLUMNS; i++) {
				if (exist(i, j)) {
					return BallsPanel.PANEL_TOP - (j + 1) * slotHeight + ballsPanel.getMyY(isHalf);
				}
			}
		}
		return BallsPanel.PANEL_TOP + ballsPanel.getMyY(isHalf);
	}
	
	public int getPanelBottomPosY(){
		// Row of the lowest existing ball, or 0 on an empty board, so the bottom-up loops then
		// visit row 0 only.
		for (int j = mRows - 1; j >= 0; j--) {
			for (int i = 0; i < COLUMNS; i++) {
				if (exist(i, j)) {
					return ballArray[i][j].posy;
				}
			}
		}
		return 0;
	}
	
	
	/**
	 * 获取当前最底部的一个球
	 * @return
	 */
	private Ball getPanelBottomBall() {
		// The leftmost ball of the lowest occupied row, or null.
		for (int j = mRows - 1; j >= 0; j--) {
			for (int i = 0; i < COLUMNS; i++) {
				if (exist(i, j)) {
		
					return ballArray[i][j];
				}
			}
		}
		return null;
	}
	
	
	public float getPanelTop(boolean isHalf) {
		return (ballsPanel.getMyY(isHalf)+BallsPanel.PANEL_TOP);
	}
	
	/**
	 * Centres an actor on column x of row 0 in panel coordinates, at whole-slot spacing from x 0.
	 */
	public void addToBallPanel(Actor actor,int x,int y){
		actor.setPosition(x*slotWidth + slotWidth/2 - actor.getWidth()/2,
		BallsPanel.PANEL_TOP-slotWidth/2-actor.getHeight()/2);		
	}
	

	/**
	 * 描述： 检查所有小球是否为封闭空间
	 */
	private void checkAllLevel() {
		// Level-data check that logs, for every level, its index when some ball is not connected
		// to row 0, then a comma list with 2 for bird levels and 1 for the rest. It replaces
		// mRows, ballArray and connectBalls with each level in turn and uses the raw values
		// without colour remapping.
		String level_data = "";
		for(int m=0;m<Settings.SpeNums.max_level;m++){	
			Level level = Utilities.getLevelData(m);
			if(level.getBirdNum() > 0){
				level_data += "2,";
			}
			else {
				level_data += "1,";
			}
			int balllines = level.levballs.lines;
			mRows = Settings.RETAIN_ROWS + balllines;
			
			ballArray = new Ball[COLUMNS][mRows];
				
			int k = 0;
			int value = 0; 
			for (int j = 0; j < balllines; j++) {
				for (int i = 0; i < COLUMNS; i++) {
					value = level.levballs.balls[k];
					k++;
					if (value != 0) {
						ballArray[i][j] = new Ball(value, j % 2 == 0);
						ballArray[i][j].setPos(i, j);
					}
				}
			}
						
			//所有的和顶部无连接的点.
			getConnectBalls();
			boolean exit = false;
			// The exit flag stops the scan after the first loose ball, so each level is logged at
			// most once.
			for (int j = balllines; j >= 0 && !exit; j--) {
				for (int i = 0; i < COLUMNS; i++) {
					if (exist(i, j) && !connectBalls.contains(ballArray[i][j])) {
						exit = true;
						Gdx.app.log("LevelCheck", "level="+m);
						break;
					}
				}
			}
		}
		
		Gdx.app.log("LevelCheck", level_data);
	}
	
	public int getOffsetValue(int value){
		// Shifts a value by randomOffset within its group of five, turning a zero remainder into
		// offset + value: offset 2 and value 3 give 5, offset 4 and value 3 give 2, offset 4 and
		// value 8 give 7.
		return (gameState.randomOffset + value)%5 == 0 ? gameState.randomOffset + value : (gameState.randomOffset + value)%5 + (value-1)/5*5;
	}
	
	/*Boss的例子技能*/
	public void bossLarImpl(){
		// Spawns up to larNum balls from the boss's skill table in the columns around the boss, ±1
		// when larNum is under 4 and ±2 otherwise, clamped to 0..COLUMNS-2. Example: a boss in
		// column 9 with larNum 2 gives columns 8 to 8.
		Utilities.playSound(Assets.sound_bossLarSkill);
		int bossX = boss.getBossBall().posx;
		int[] bossLarSkill =   boss.getBossLarSkill();
		int larNum = boss.getBossLarNum();
		int col_end;
		int col_start;
		if(larNum < 4){
			col_start = bossX-1 >= 0 ? bossX-1 : 0;
			col_end = bossX+1 < COLUMNS-1 ? bossX+1 : COLUMNS-2 ;
		}
		else {
			col_start = bossX-2 >= 0 ? bossX-2 : 0;
			col_end = bossX+2 < COLUMNS-1 ? bossX+2 : COLUMNS-2 ;
		}
		genBossLarBlockBub(bossLarSkill, larNum, larNum, col_start, col_end, 0);
	}
	
	public void bossClackImpl(){
		// The boss swells by 0.6 and fades to 0.2 alpha over 0.5 s, then snaps back, and up to 4
		// or 5 balls from currentBossClackSkill spawn in the columns beside it, clamped as in
		// bossLarImpl.
		Utilities.playSound(Assets.sound_bubComClack);
        int bossX = boss.getBossBall().posx;
		int col_start,col_end;
		if(bossX-1 >= 0){
			col_start = bossX-1;
		}
		else {
			col_start = 0;
		}
		
		if(bossX+1 < COLUMNS-1){
			col_end = bossX+1;
		}
		else {
			col_end = COLUMNS-2;
		}
		boss.getBossBall().addAction(sequence(
											parallel(scaleBy(0.6f, 0.6f, 0.5f),alpha(0.2f, 0.5f)),
											parallel(scaleBy(-0.6f, -0.6f),alpha(1.0f))));
		genBossLarBlockBub(boss.currentBossClackSkill, 4, 5, col_start, col_end, 0);
	}
	
	
	public void bossLarGoldImpl(){
		// Only flags the level as won; callers clear the board.
		gameState.isFinished = true;
	}
	
	
	public void bossSepImpl(){
		// Spawns 1 to currentBossSepNums balls in columns 0..COLUMNS-2 and rows from 1 to the
		// lowest occupied row; each table slot draws its value through getBossSepRate().
		Utilities.playSound(Assets.sound_bossSep);
		int bossSepNum = MathUtils.random(1, boss.currentBossSepNums);
		int[] table = new int[bossSepNum];
		for(int i=0;i<bossSepNum;i++){
			table[i] = boss.currentBossSepSkill[boss.getBossSepRate()];
		}
		genBossSepBub(table, bossSepNum, bossSepNum, 0, COLUMNS-2, 1);
	}
	
	
	public void genBossSepBub(int[] table,int ran_start,int ran_end, int col_start, int col_end,int row_start){
		// Scans from the lowest row up, taking empty cells that touch a ball (row 0 needs no
		// neighbour) with a chance of 1 in 4, since MathUtils.random(3) is 0 to 3. Each new ball
		// enters ballArray at once, jumps instantly to the boss, shows, and flies back to its cell
		// over a random bossTime; flying_count holds shooting off until every one has landed.
		// Stops after length balls and clears isRunFly either way.
		int length = MathUtils.random(ran_start, ran_end);
		int num = 0;
		int row_end = getPanelBottomPosY();
		for (int j = row_end; j >= row_start; j--) {
			for (int i = col_start; i <= col_end; i++) {
				if (ballArray[i][j] == null && (getAroundFirstExistBubble(i, j) != INVALID_COLOR || j == 0)) {
					if(MathUtils.random(3) != 1){
						continue;
					}
					gameState.flying_count++;
					boolean isEven = j%2 == 0;
					int color = table[MathUtils.random(table.length-1)];
					ballArray[i][j] = new Ball(color,isEven);
					final Ball tempBall = ballArray[i][j];
					tempBall.setPos(i, j);
					tempBall.setVisible(false);
					tempBall.setFlying(true);
					
					float distanceX = boss.getCenterX()-tempBall.getCenterX();
					float distanceY = boss.getCenterY()-tempBall.getCenterY();
					ballArray[i][j].addAction(sequence(
										moveBy(distanceX, distanceY),
										new Action(){
											@Override
											public boolean act(float delta) {
												tempBall.setVisible(true);
												tempBall.toFront();
												return true;
											}
											
									},
									moveBy(-distanceX,-distanceY,Settings.bossTime[MathUtils.random(Settings.bossTime.length-1)]),
									new Action(){
										@Override
										public boolean act(float delta) {
											gameState.flying_count--;
											tempBall.setFlying(false);
											addSepAnim(tempBall.getCenterX(),tempBall.getCenterY(),false);
											return true;
										}
									}));
					ballsPanel.addActor(tempBall);
					if(++num == length){
						gameState.isRunFly = false;
						return ;
					}	
				}	
			}
		}
		gameState.isRunFly = false;
	}
	
	public void genBossLarBlockBub(int[] table,int ran_start,int ran_end, int col_start, int col_end,int row_start){
		// Like genBossSepBub, but it scans from row_start down to the lowest occupied row, fills
		// every eligible cell until length is reached, and shows the large effect at the boss as
		// each ball appears.
		int length = MathUtils.random(ran_start, ran_end);
		int num = 0;
		int row_end = getPanelBottomPosY();
		for(int j=row_start;j<row_end+1;j++){
			for(int i=col_start;i<=col_end;i++){
				if(ballArray[i][j] == null && (getAroundFirstExistBubble(i,j) != INVALID_COLOR || j == 0)){
					gameState.flying_count++;
					boolean isEven = j%2 == 0;
					int color = table[MathUtils.random(table.length-1)];
					ballArray[i][j] = new Ball(color,isEven);
					final Ball tempBall = ballArray[i][j];
					tempBall.setPos(i, j);
					tempBall.setVisible(false);
					tempBall.setFlying(true);
					float distanceX = boss.getCenterX()-tempBall.getCenterX();
					float distanceY = boss.getCenterY()-tempBall.getCenterY();
					ballArray[i][j].addAction(sequence(
										moveBy(distanceX, distanceY),
										new Action(){
											@Override
											public boolean act(float delta) {
												tempBall.setVisible(true);
												tempBall.toFront();
												addSepAnim(boss.getCenterX(), boss.getCenterY(), true);
												return true;
											}
											
									},
									moveBy(-distanceX,-distanceY,Settings.bossTime[MathUtils.random(Settings.bossTime.length-1)]),
									new Action(){
										@Override
										public boolean act(float delta) {
											gameState.flying_count--;
                                            tempBall.setFlying(false);											
                                            addSepAnim(tempBall.getCenterX(),tempBall.getCenterY(),false);
											return true;
										}
									}));
					ballsPanel.addActor(tempBall);
					if(++num == length){
						gameState.isRunFly = false;
						return ;
					}	
				}
			}
		}
		gameState.isRunFly = false;
	}
	
	
	/*Boss的效果动画*/
	private void addSepAnim(float x,float y,boolean isLar){
		// A short pop effect at panel coordinates (x, y): large for spawns leaving the boss, small
		// for arrivals.
		Image sepEffect;
		if(isLar){
			sepEffect = new Image(Assets.big_skill);
		}
		else {
			sepEffect = new Image(Assets.little_skill);
		}
		
		Utilities.setCenterOrigin(sepEffect);
		sepEffect.setPosition(x-sepEffect.getWidth()/2, y-sepEffect.getHeight()/2);
		sepEffect.setVisible(false);
		sepEffect.setScale(0.1f);
		float time = 0.4f;
		sepEffect.addAction(sequence(
								visible(true),
								scaleTo(1.0f, 1.0f, time),
								fadeOut(0.3f),
								removeActor()));
		ballsPanel.addActor(sepEffect);
	}

	/**
	 * Leaving the screen saves the game info and disposes the screen's stage and actors.
	 */
	@Override
	public void hide() {
		MyGame.isPlayingGame = false;
		MyGame.saveGameinfo();
		dispose();
	}

	/**
	 * On a platform pause the warning stops and, if play is live, the pause window opens.
	 */
	@Override
	public void pause() {
		warn_line.reset();
		warn_line.setStop(true);
		Assets.sound_nearFailLine.stop();
		if(!gameState.isGamePause && !gameState.isFinished){
			mStage.addActor(PopWindow.showPauseWindow(gameState));

		}
	}

	@Override
	public void resume() {

	}

	/**
	 * Disposes the stage first, then clears the emitter, the panel and the scratch lists.
	 */
	@Override
	public void dispose() {
		mStage.dispose();
		ballEmitter.clear();
		ballEmitter.dispose();
		ballsPanel.clear();
		bombSelectBalls.clear();
		shakeSelectBalls.clear();
		thunderSelectBalls.clear();
		mulSelectBalls.clear();
	}
	
	//关卡运行状态
	public class GameState {
		
		/**
		 * Inner and non-static, so its methods reach the enclosing screen's warn_line, mStage,
		 * ballEmitter and ballsPanel. OVER_LINE and OUT_OF_BUBBLE name the two ways to lose.
		 */
		final static int OVER_LINE = 0;
		final static int OUT_OF_BUBBLE = 1;
		
		int current_bird;
		int current_fruit;
		int level_type;
		int singleScore;
		int target_bird;
		int target_fruit;
		int totalNum;
		/**
		 * Colour shift from 0 to 4, chosen once per level; initBallpanel applies it to the board
		 * and to the preset shots.
		 */
		int randomOffset = 0;
		
		/**
		 * Any of isSwapBall, isRunFly, isGamePause or isFinished, a nonzero flying_count, or
		 * GameStart still false blocks aiming and firing through isReadyForEmit.
		 */
		boolean isSwapBall = false;
		/**
		 * True while a combo push-up is moving the panel.
		 */
		boolean isUpFlag = false;
		boolean isRunFly = false;
		boolean isWaveFlag = false;
		/**
		 * Set while frozen; freeze() also turns NATURE_DROP off.
		 */
		boolean isIceFlag = false;
		boolean isGamePause = false;
		boolean GameStart = false;
		boolean isFinished = false;
		boolean READY = false;
		/**
		 * Gates the speed tiers and the fail line in scheduleBallpanel.
		 */
		boolean NATURE_DROP = false;
		boolean isBossShow = false;
		boolean isHigherScore = false;
		boolean noBallLeft = false;
		
		/**
		 * Balls cleared by the latest effect plus its drop pass, read by goodTips.
		 */
		int total_explode_count = 0;
		int flying_count = 0;          //分裂等飞行在空中的个数
		int progress = 0;
		int current_score = 0;
		int current_level = 1;
		int best_score = 0;
		int combos = 0;
		int goldRate = 1;
		int collected_star = 0;
		/**
		 * Lags collected_star until each star has landed.
		 */
		int display_collected_star = 0;
		boolean pushupEnable = false;
		boolean longPointer = false;
		int left_balls = 0;            //剩余小球
		
		public GameState(int level) {
			// Loads the saved best score for this level and picks the colour shift.
			current_level = level;
			best_score = MyGame.info.getScoreInLevel(level);
			randomOffset = MathUtils.random(0,4);
		}
		
		public boolean isBossLevel(){
			return level_type == Settings.BOSS_LEVEL;
		}
		
		public boolean isClearTopLevel(){
			return level_type == Settings.CLEARTOP_LEVEL;
		}
		
		public void gameOver(int type){
			// Both loss types end the same way: the level is finished, the warning stopped, and
			// the no-ball window opens after 1 s.
			isFinished = true;
			warn_line.reset();
			warn_line.setStop(true);
			Assets.sound_nearFailLine.stop();
			mStage.addAction(delay(1.0f,
					new Action() {
						@Override
						public boolean act(float delta) {
							mStage.addActor(PopWindow.showNoBall(gameState));
							return true;
						}
					}));
		}
		
		public void addBall(int num){
			// Reopens a finished level by granting more shots, clearing isFinished first.
			isFinished = false;
			left_balls += num; 
			ballEmitter.showBalls();
		}
		
		public void freeze(){
			// Runs only when not already frozen. The overlay fades in over 0.3 s; after
			// freeze_time, counted on the emitter so that clearing the panel's actions leaves the
			// timer alone, the overlay goes, its texture is disposed and natural drop resumes.
			if(!isIceFlag){
				isIceFlag = true;
				NATURE_DROP = false;
				//冻住界面
				final Texture bg_Texture = Utilities.getBgTexture("ice_effect1.png");
				final Image frozenImage = new Image(bg_Texture);
				ballsPanel.clearActions();
				// What the cleared actions would have ended: the down ball's speed-up and a push-up.
				ballsPanel.speedNormal();
				isUpFlag = false;
				ballEmitter.ballsContainer.addActor(frozenImage);
				frozenImage.setColor(1, 1, 1, 0);
				frozenImage.addAction(fadeIn(0.3f));
				ballEmitter.addAction(sequence(delay(Settings.SpeNums.freeze_time),new Action(){
					@Override
					public boolean act(float delta) {
						frozenImage.remove();
						bg_Texture.dispose();
						unfreezed();
						return true;
					}
				}));
			}
		}
		
		public void unfreezed(){
			isIceFlag = false;
			NATURE_DROP = true;
		}
		
		/**
		 * 
		 * 描述：设置道具状态
		 */
		public void setCurrentPropState(boolean moreScore,boolean moreGold,boolean longer){
			// singleScore is scoreSingle plus addscore with the score boost, and goldRate doubles
			// gold with the gold boost.
			isHigherScore = moreScore;
			singleScore = Settings.SpeNums.scoreSingle + (isHigherScore ? Settings.SpeNums.addscore : 0);
			goldRate = moreGold ? 2 : 1;
			longPointer = longer;
		}
		
		public boolean isReadyForEmit(){
			return !isFinished && !isSwapBall && !isGamePause && GameStart && !isRunFly && flying_count == 0;	
		}
		
		public boolean isBirdLevelPass(){
			return current_bird >= target_bird;
		}
		
		public boolean isFruitLevelPass(){
			return current_fruit >= target_fruit;
		}
	}
	
}
