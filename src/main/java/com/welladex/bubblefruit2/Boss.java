/*
 * Holds per-boss tables indexed by boss level, and the constructor picks one row of each for a
 * single fight. ProgressSepBar runs two timers from its act: one repeats every currentBossSepTime
 * seconds and calls bossSepImpl, and the other walks through the phases of currentBossLarTime,
 * calling bossLarImpl and advancing lar_num at each one. lar_num is shared with getBossLarSkill
 * and getBossLarNum, which read the current phase's skills and count. BossHp shows the remaining
 * hit points, which updateBossHp lowers by one with a pulse on the ball given to setBossBall.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Boss {
	/**
	 * Every table here has 14 rows, one per boss level, so the constructor's larlev must be 0 to
	 * 13.
	 */
	private final int[] bossHp = new int[] { 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 4,
			4, 4, 4 };
	private final int[] bossSepTime = new int[] { 12, 12, 12, 12, 11, 12, 11,
			12, 12, 12, 11, 10, 9, 9 };
	private int[] bossSepNums = new int[] { 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3,
			3, 4 };
	private int[][] bossSepSkill = new int[][] { { 1, 2, 3, 4, 5 },
			{ 1, 2, 3, 4, 5 }, { 1, 2, 3, 4, 5, 27 }, { 1, 2, 3, 4, 5, 27 },
			{ 1, 2, 3, 4, 5, 27, 32 }, { 1, 2, 3, 4, 5, 27, 32 },
			{ 1, 2, 3, 4, 5, 27, 32 }, { 1, 2, 3, 4, 5, 27, 32, 41 },
			{ 1, 2, 3, 4, 5, 27, 32, 41 }, { 1, 2, 3, 4, 5, 27, 32, 41 },
			{ 1, 2, 3, 4, 5, 27, 32, 41 }, { 1, 2, 3, 4, 5, 27, 32, 41 },
			{ 1, 2, 3, 4, 5, 27, 32, 41 }, { 1, 2, 3, 4, 5, 27, 32, 41 } };
	/**
	 * Each row is cumulative, ends at 100 and has the same length as the matching bossSepSkill
	 * row, so the index from getBossSepRate falls inside that skill row.
	 */
	private int[][] bossSepRate = new int[][] { { 20, 40, 60, 80, 100 },
			{ 20, 40, 60, 80, 100 }, { 18, 36, 54, 72, 90, 100 },
			{ 18, 36, 54, 72, 90, 100 }, { 15, 30, 45, 60, 75, 88, 100 },
			{ 15, 30, 45, 60, 75, 88, 100 }, { 15, 30, 45, 60, 75, 88, 100 },
			{ 15, 30, 45, 60, 75, 85, 92, 100 },
			{ 15, 30, 45, 60, 75, 85, 92, 100 },
			{ 15, 30, 45, 60, 75, 85, 92, 100 },
			{ 15, 30, 45, 60, 75, 85, 92, 100 },
			{ 15, 30, 45, 60, 75, 85, 92, 100 },
			{ 15, 30, 45, 60, 75, 85, 92, 100 },
			{ 15, 30, 45, 60, 75, 85, 92, 100 } };
	private int[][] bossClackSkill = new int[][] { { 1, 2, 3, 4, 5 },
			{ 1, 2, 3, 4, 5 }, { 1, 2, 3, 4, 5 }, { 1, 2, 3, 4, 5 },
			{ 1, 2, 3, 4, 5 }, { 1, 2, 3, 4, 5, 32 }, { 1, 2, 3, 4, 5, 32 },
			{ 1, 2, 3, 4, 5, 32 }, { 1, 2, 3, 4, 5, 27 },
			{ 1, 2, 3, 4, 5, 27 }, { 1, 2, 3, 4, 5, 27, 32 },
			{ 1, 2, 3, 4, 5, 27, 32 }, { 1, 2, 3, 4, 5, 27, 32 },
			{ 1, 2, 3, 4, 5, 27, 32, 41 } };

	/**
	 * Per-phase durations in seconds; a row's length sets how many phases the fight has, and
	 * lar_num indexes it along with bossLarSkill and bossLarNums.
	 */
	private int[][] bossLarTime = new int[][] { { 5, 5 }, { 5, 6 },
			{ 7, 8, 9 }, { 7, 9, 11 }, { 8, 10, 9 }, { 9, 15, 14 },
			{ 8, 8, 10 }, { 9, 9, 10 }, { 8, 8, 9 }, { 14, 12, 10 },
			{ 14, 12, 10, 9 }, { 12, 11, 10, 9 }, { 11, 10, 9, 8 },
			{ 11, 10, 9, 8 } };
	private int[][][] bossLarSkill = new int[][][] {
			{ { 1, 2, 3, 4 }, { 1, 2, 3, 4 } },
			{ { 1, 2, 3, 5 }, { 1, 2, 3, 5, 27 } },
			{ { 2, 3, 4 }, { 2, 3, 6, 7 }, { 2, 4, 7, 8 } },
			{ { 3, 4, 6, 27, 32 }, { 3, 4, 27, 32 }, { 3, 4, 8, 27, 32 } },
			{ { 2, 3, 4, 5 }, { 3, 4, 5, 6, 27 }, { 3, 4, 5, 6, 27, 32 } },
			{ { 6, 7, 8, 9, 27, 32 }, { 6, 7, 8, 9, 27, 32 },
					{ 6, 7, 8, 9, 27, 32 } },
			{ { 41, 27, 2, 3 }, { 41, 27, 4, 5, 6 }, { 41, 27, 2, 3 } },
			{ { 2, 3, 4, 5, 6, 27 }, { 2, 3, 4, 5, 6, 27, 32 },
					{ 2, 3, 4, 5, 6, 27 } },
			{ { 1, 3, 4, 5, 8, 41 }, { 1, 3, 4, 5, 8, 41 }, { 32, 27, 41 } },
			{ { 5, 6, 27 }, { 27, 32, 6 }, { 2, 3, 4, 5, 6, 32 },
					{ 32, 27, 41 } },
			{ { 41, 27 }, { 10, 11, 27, 32, 41 }, { 2, 6, 41, 32 },
					{ 2, 6, 41, 32 } },
			{ { 10, 5, 6, 41, 27, 32 }, { 10, 11, 5, 6, 41, 32 },
					{ 41, 27, 2, 3 }, { 10, 11, 12, 14, 41, 32 } },
			{ { 10, 5, 6, 41, 27, 32 }, { 10, 11, 5, 6, 41, 32 },
					{ 41, 27, 2, 3 }, { 10, 11, 12, 14, 41, 32 } },
			{ { 10, 5, 6, 41, 27, 32 }, { 10, 11, 5, 6, 41, 32 },
					{ 41, 27, 2, 3 }, { 10, 11, 12, 14, 41, 32 } } };
	private int[][] bossLarNums = new int[][] { { 3, 3 }, { 3, 3 }, { 3, 3, 2 },
			{ 3, 3, 3 }, { 4, 3, 3 }, { 4, 3, 4 }, { 4, 5, 4 }, { 5, 6, 5 },
			{ 6, 3, 5 }, { 5, 3, 6 }, { 5, 6, 5, 6 }, { 6, 6, 4, 6 },
			{ 6, 6, 5, 6 }, { 6, 6, 5, 7 } };

	private int[] bossOutput = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
			12, 13, 14 };
	
	public int boss_hp;
	/**
	 * Index of the current phase; ProgressSepBar advances it and the getBossLar methods read it.
	 */
	int lar_num = 0;
	public int current_hp;
	public int currentBossSepTime;
	public int currentBossSepNums;
	public int currentBossSepSkill[];
	public int currentBossClackSkill[]; 
	public int currentBossSepRate[];
	public int currentBossLarTime[];
	public int currentBossLarSkill[][];
	public int currentBossLarNums[];
	public int currentBossOutput;
	public BossHp bossHpGroup;
	public ProgressSepBar progressBar;
	public GameScreen mGameScreen;
	public GameScreen.GameState mGameState;
	
	private float centerX;
	private float centerY;
	
	private Ball mBall;
	public boolean isLastHp(){
		return current_hp==1;
	}
	public void updateBossHp(){
		// Clears running actions first so rapid hits restart the pulse from scale 1 instead of
		// stacking, then grows by 0.3 over 0.1 seconds and shrinks back; setBossBall must have
		// been called first.
		getBossBall().clearActions();
		getBossBall().addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f),Actions.scaleBy(0.3f, 0.3f, 0.1f, Interpolation.sineIn),Actions.scaleBy(-0.3f, -0.3f, 0.1f, Interpolation.sineOut)));
		current_hp--;
		bossHpGroup.updateHp(current_hp);
	}
	
	/**
	 * Returns the index of the first cumulative rate above a roll from 0 to 99, so each skill
	 * comes up at the percentage the table gives it.
	 */
	public int getBossSepRate(){
		int curr = MathUtils.random(99);
		// e.g. with the row {20,40,60,80,100}, a roll of 45 first falls below 60 and returns 2,
		// and a roll of 19 returns 0.
		for(int i=0;i<currentBossSepRate.length;i++){
			if(currentBossSepRate[i]>curr){
				return i;
			}
		}
		// Every row ends at 100 and the roll never exceeds 99, so this return is reached only by a
		// row with a lower last value.
		return 0;
	}
	
	public class BossHp extends Group{
		Image[] hpImages;
		int HP_NUM;
		
		public BossHp(int hp_num){
			this.HP_NUM = hp_num;
			this.hpImages = new Image[hp_num];
			for(int i=0;i<hp_num;i++){
				hpImages[i] = new Image(Assets.temps[0]);
				hpImages[i].setPosition(i*hpImages[i].getWidth(), 0);
				addActor(hpImages[i]);
			}
		}
		
		/**
		 * Icons below num get texture 0 of Assets.temps and the rest get texture 1; e.g. HP_NUM 3
		 * and num 1 sets icon 0 to texture 0 and icons 1 and 2 to texture 1.
		 */
		public void updateHp(int num){
			for(int i=0;i<HP_NUM;i++){
				int u = (i<num)?0:1;
				hpImages[i].setDrawable(new TextureRegionDrawable(Assets.temps[u]));
			}
		}
	}

	public class ProgressSepBar extends Actor{
		float x,y;
		float width,height;
		float sepProgress;
		float larProgress;
		/**
		 * x and y are this bar's own draw position, set through setPos rather than the actor's
		 * position; width keeps the full bar width because jindutiao's region width is cut on
		 * every act.
		 */
		TextureRegion kuang = new TextureRegion(Assets.temps[0]);
		TextureRegion jindutiao = new TextureRegion(Assets.temps[1]);
		
		public ProgressSepBar(){
			setBounds(jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			batch.draw(kuang, x, y, kuang.getRegionWidth(), kuang.getRegionHeight());
			batch.draw(jindutiao, x+2, y+2, jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
		}
		
		@Override
		public void act(float delta) {
			if(!mGameState.isGamePause)
				super.act(delta);
			if(mGameState.isBossShow&&!mGameState.isFinished&&!mGameState.isGamePause&&!mGameState.isIceFlag&&lar_num<currentBossLarTime.length){
				// Progress counts act calls at an assumed 60 per second, so a 5 second phase fills
				// after 300 calls.
				larProgress += 1f/(currentBossLarTime[lar_num]*60f);
				if(larProgress>=1){
					larProgress=1;
					// A full bar waits here until the game state is ready to emit; after the last
					// phase lar_num equals the row length, progress stays at 1 and the outer check
					// stops further phases.
					if(mGameState.isReadyForEmit()){
						mGameState.isRunFly= true;
						mGameScreen.bossLarImpl();
						lar_num++;
						if(lar_num<currentBossLarTime.length){
							larProgress = 0;
						}
					}
				}
			}
			if(!mGameState.isFinished&&!mGameState.isGamePause&&!mGameState.isIceFlag&&mGameState.GameStart){
				// Unlike the phase timer, this one ignores isBossShow, needs GameStart and keeps
				// repeating; a 12 second period fires every 720 calls.
				sepProgress +=1f/(currentBossSepTime*60f);
				if(sepProgress>=1){
					sepProgress=0;
					mGameScreen.bossSepImpl();
				}
			}
			
			// The inner bar's drawn width follows the timer, e.g. a 200-wide bar at progress 0.25
			// draws 50 pixels.
			jindutiao.setRegionWidth((int)(width*sepProgress));
		}

		public void setPos(float x,float y){
			this.x = x;
			this.y = y;
		}
		public void setBounds(float w,float h){
			width = w;
			height = h;
		}
		
	}
	
	
	/**
	 * The current fields point at the table rows themselves rather than copies, so writing into
	 * them changes this Boss's tables.
	 */
	public Boss(int larlev,GameScreen gs){
		mGameScreen = gs;
		mGameState = gs.gameState;
		boss_hp = bossHp[larlev];
		bossHpGroup = new BossHp(boss_hp);
		progressBar = new ProgressSepBar();
		current_hp = boss_hp;
		currentBossSepTime = bossSepTime[larlev];
		currentBossSepNums = bossSepNums[larlev];
		currentBossSepSkill = bossSepSkill[larlev];
		currentBossClackSkill = bossClackSkill[larlev];
		currentBossSepRate = bossSepRate[larlev];
		currentBossLarTime = bossLarTime[larlev];
		currentBossLarSkill = bossLarSkill[larlev];
		currentBossLarNums = bossLarNums[larlev];
		currentBossOutput = bossOutput[larlev];
	}
	
	public float getCenterX(){
		return centerX;
	}
	
	public float getCenterY(){
		return centerY;
	}
	
	public void setCenter(float x,float y){
		centerX = x;
		centerY = y;
	}
	
	public void setBossBall(Ball ball){
		mBall = ball;
	}
	
	public Ball getBossBall(){
		return mBall;
	}

	public int[] getBossLarSkill(){
		return currentBossLarSkill[lar_num];
	}
	
	public int getBossLarNum(){
		return currentBossLarNums[lar_num];
	}

}
