/*
 * Runs the launcher of a bubble-shooting level: it keeps the ball loaded in the launcher and the
 * one waiting beside it, aims from touch points and fires, and shows the prop buttons and the
 * remaining-ball counter. init builds two layers: ballsContainer holds the launcher and the loaded
 * ball, and shellGroup above it holds the swap buttons, the aiming dots and the waiting ball.
 * setBullet must supply the preset sequence before ready() first runs. ready() clones the waiting
 * ball into the launcher and Assemble() makes a new waiting ball; when the slide ends, ready
 * becomes true so emit() or swapBall() can act, and emit() clears it again. Prop counts live in
 * MyGame.info, and ball counts and flags in the shared GameScreen.GameState.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyAnimation;
import com.game.theflash.MyImageButton;
import com.game.theflash.Utilities;

import java.util.ArrayList;

public class BallEmitter extends Group {

    // Speed of the bullet when fired
    final float BallVelocity = 25;
    // The Shooter can only rotate between these two angles
    final float MIN_ANGLE = 0.5235988f;
    /**
     * In radians, 0.5236 is 30 degrees and 2.618 is 150 degrees, so the barrel swings at most 60
     * degrees either side of straight up.
     */
    final float MAX_ANGLE = 2.617994f;
    /**
     * Spot of the waiting ball; the loaded ball sits deltax to its right.
     */
    final int ballx = 34;
    final int bally = Settings.BOTTOM_MARGIN + 17;
    //the current angle of emission
    float angle = MathUtils.PI / 2;
    
    
    // A list of balls we can emit.(orderly)
    int index = 0;
    /**
     * Preset kinds read in order by Assemble, with index as the next entry to read; setBullet must
     * fill this before ready() runs.
     */
    int[] bullet;
    // Whether the shooter is ready to fire
    boolean ready = false;
    // The preemptive shooting ball and the next shot ball
    Ball shootBall;
    Ball nextBall;
    
    
    Image shooter;
    
    /**
     * Offset from the waiting-ball spot to the launcher. ready() slides the loaded ball by exactly
     * this much, and the pointer, the aiming pivot and the shooter image are placed from the same
     * 192.
     */
    int deltax = 192 ;
    int deltay=0 ;
    /**
     * Pivot that changeAngle measures touches from; set once in init.
     */
    float centerX;
    float centerY;
    
    
    /**
     * Set once the preset list yields a 0 entry or its last entry; after that Assemble only draws
     * random kinds.
     */
    boolean zeroShootFlag = false ;
    /**
     * Rebuilt on each random draw: base kinds first, then special kinds, so index i lines up with
     * rateTable[i] in shootRandom.
     */
    ArrayList<Integer> shootComBall;
    
    final int WAVE_ROWS = 4;
    /**
     * Special kinds for the current level band, picked by getSpeColor; stays null below
     * rateLev[0], and then no special kinds join the pool.
     */
    int[] shootSpeBall ;
    
    
    Group shellGroup;
    Image[] tick = new Image[2];
    
    BallsPoint longPointer;
    // 把在这个关卡中可以使用的子弹颜色的概率全部存储在一个数组里面
    RateInfo rateInfo;
    
    Image left_panel;
    ImageFont leftBallLabel;
    //prop buttons
    Group ballsContainer;
    Group bombGroup;
    Group mulGroup;
    ImageFont bombNum, mulNum;
    Image bombPlus,mulPlus;
    
    ImageFont steelCount;
    ImageFont waveCount;
    ImageFont bird1Label;
    ImageFont bird2Label;
    
    Image light;
    Image wave;
    
    GameScreen mGameScreen;
    GameScreen.GameState mGameState;
    
    VerticalProgress bigbombProgress;

    public BallEmitter(GameScreen gameScreen) {
        mGameScreen = gameScreen;
        mGameState = mGameScreen.gameState;
       
    	
        init();
    }
    
    /**
     * While paused, skipping super.act freezes every child action (slides, swaps, bonus flights),
     * and the labels are not refreshed.
     */
    public void act(float delta) {
       if(!mGameState.isGamePause) {
    	   	super.act(delta);
    	   	updateLabel();
    	}
       
    }
    
    /**
     * Runs every unpaused frame. A zero count shows the plus icon instead of a number, and the
     * left-ball text is re-centred on the panel's x + 38 each time because its width changes with
     * the digit count.
     */
    public void updateLabel(){
	   	 if(MyGame.info.x_bombNum == 0){
	   		 bombPlus.setVisible(true);
	   		 bombNum.setVisible(false);
	   	 }else{
	   		 bombPlus.setVisible(false);
	   		bombNum.setVisible(true);
	   		bombNum.setText(""+MyGame.info.x_bombNum);
	   	 }
	   	 if(MyGame.info.x_mulNum == 0){
	   		mulPlus.setVisible(true);
	   		mulNum.setVisible(false);
	   	 }else{
	   		mulPlus.setVisible(false);
	   		mulNum.setVisible(true);
	   		mulNum.setText(""+MyGame.info.x_mulNum);
	   	 }
	   	 if(isLimitedBalls()){
	   		 leftBallLabel.setText(""+mGameState.left_balls);
	   		 leftBallLabel.setPosition(left_panel.getX()+38 - leftBallLabel.getWidth()/2
				   	 ,left_panel.getY() + 12 );  
	   	 }
    }
    
    public void init() {
    	angle = MathUtils.PI / 2;
    	getSpeColor();
    	rateInfo = new RateInfo();
    	ballsContainer = new Group();
    	shellGroup = new Group();

        // The pointer is anchored at the loaded ball's centre, deltax + ballx plus half a slot,
        // and stays hidden until setPointVisibility(true).
        int pointLength = 6;
    	if(mGameState.longPointer) pointLength = 13;
        longPointer = new BallsPoint(90f,pointLength);
        longPointer.setPosition(deltax+ ballx+GameScreen.slotWidth/2f, bally+deltay+GameScreen.slotWidth/2f);
        setPointVisibility(false);     
      
        /*  swap ball button */
        MyImageButton swapmask = new MyImageButton(Assets.mask[0]);
        // A 150x70 tap area over the waiting ball, so a swap needs no precise hit on the small
        // button; both it and swapImage swap only while a ball is loaded.
        swapmask.setSize(150, 70);
        swapmask.setPosition(15,Settings.BOTTOM_MARGIN+20);
        shellGroup.addActor(swapmask);
        
    	MyImageButton swapImage = new MyImageButton(Assets.btn_swap);
    	swapImage.setPosition(105, Settings.BOTTOM_MARGIN);
    	swapmask.setAction(new MyAction () {
            public void doSomething() {
                if (ready)
                    swapBall();
            }
        });
    	swapImage.setAction(new MyAction () {
            public void doSomething() {
                if (ready)
                    swapBall();
            }
        });
    	
    	shellGroup.addActor(longPointer);
        Image shootbase = new Image(Assets.shooter[0]);
        shootbase.setPosition(192, Settings.BOTTOM_MARGIN - 23);
        
        // Create the shooter image
        shooter = new Image(Assets.shooter[1]);
        // Set the rotation (angle) center
        shooter.setOrigin(25, 11);
        shooter.setPosition(deltax + 30 , Settings.BOTTOM_MARGIN + 30);
        // Disabled so hits on the barrel fall through to the actors beneath it.
        shooter.setTouchable(Touchable.disabled);
        ballsContainer.addActor(shooter);
        ballsContainer.addActor(shootbase);
        
        
        shellGroup.addActor(swapImage);
        
    	// centerY sits 15 px above the pointer's anchor.
    	centerX = deltax +34 + GameScreen.slotWidth/2f;
    	centerY = bally + 15 + GameScreen.slotWidth/2f;
        
        setSize(Settings.WIDTH,Settings.HEIGHT);
        initLeftPanel();
        initRightPanel();
        
        // ballsContainer is added first, so shellGroup, with a ball still sliding in, draws over
        // the launcher.
        addActor(ballsContainer);
        addActor(shellGroup);
       
    }
    
    public void initLeftPanel(){
    	// Only ball-limited levels get the panel; elsewhere left_panel and leftBallLabel stay
    	// null, and showLeftpanel needs them to exist.
    	if(isLimitedBalls()){
			left_panel = new Image(Assets.left_ball_bg);
			left_panel.setPosition(0,Settings.BOTTOM_MARGIN + 73);
			leftBallLabel = new ImageFont(Assets.left_num,0.8f);
			leftBallLabel.setText(""+mGameState.left_balls);
		    leftBallLabel.setPosition(left_panel.getX()+38 - leftBallLabel.getWidth()/2
		   	 ,left_panel.getY() + 12 );    	
		    addActor(left_panel);
		    addActor(leftBallLabel);
			}
    }
    
    /**
     * These three level types run on a fixed budget held in left_balls.
     */
    public boolean isLimitedBalls(){
    	 return mGameState.level_type == Settings.FRUIT_LEVEL
    	|| mGameState.level_type == Settings.CLEARTOP_LEVEL || mGameState.level_type == Settings.BIRD_LEVEL;
    }
    
    public void initRightPanel(){
    		bombNum = new ImageFont(Assets.prop_num,0.8f);
			bombNum.setPosition(56,15);
			bombNum.setText(""+MyGame.info.x_bombNum);
			bombGroup = new Group();
			bombGroup.addActor(new Image(Assets.prop_bomb));
			bombPlus = new Image(Assets.prop_plus);
			bombPlus.setPosition(43,5);
			bombGroup.addActor(bombPlus);
			bombGroup.addActor(bombNum);
			mulNum = new ImageFont(Assets.prop_num,0.8f);
			mulNum.setPosition(56,15);
			mulNum.setText(""+MyGame.info.x_mulNum);
			mulGroup = new Group();
			mulGroup.addActor(new Image(Assets.prop_rainbow));
			mulPlus = new Image(Assets.prop_plus);
			mulPlus.setPosition(43,5);
			mulGroup.addActor(mulPlus);
			mulGroup.addActor(mulNum);
    	
    		// Each prop button appears only when its unlock value is non-zero. A click with none
    		// in stock opens the buy dialog. Otherwise it converts the loaded ball and spends one,
    		// but only if the ball is not already that kind, so repeated taps cannot spend twice
    		// on one shot.
    		if(MyGame.info.x_bombUnlock != 0){
				bombGroup.setPosition(320,Settings.BOTTOM_MARGIN);
				bombGroup.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Utilities.playSound(Assets.sound_use_prop);
						if(MyGame.info.x_bombNum <= 0){
							mGameScreen.mStage.addActor(PopWindow.showBuyPropDialog(Settings.SpeBubs.bomb_s));
						}else{
							if(getBall() != null){
							 if(getBall().mValue != Settings.SpeBubs.bomb_s){
								 getBall().changeColor(Settings.SpeBubs.bomb_s);
								 changeIndicator(shootBall.mValue);
								 MyGame.info.x_bombNum --;
							 }
							}
						}
					}
				});
				addActor(bombGroup);
			}
    		// This group is gated on x_steelUnlock and turns the loaded ball into
    		// Settings.SpeBubs.mul, with the same buy, convert and spend steps as the bomb.
    		if(MyGame.info.x_steelUnlock != 0){
				mulGroup.setPosition(400,Settings.BOTTOM_MARGIN);
				mulGroup.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Utilities.playSound(Assets.sound_use_prop);
						if(MyGame.info.x_mulNum <= 0){
							mGameScreen.mStage.addActor(PopWindow.showBuyPropDialog(Settings.SpeBubs.mul));
						}else{
							if(getBall() != null){
							 if(getBall().mValue != Settings.SpeBubs.mul){
								 getBall().changeColor(Settings.SpeBubs.mul);
								 changeIndicator(shootBall.mValue);
								 MyGame.info.x_mulNum --;
							 }
							}
						}
					}
				});
				addActor(mulGroup);
		}
    		
    }
    
    public void showLeftpanel(){
		// Slides the panel left by its own width over 0.3 s; it starts at x 0, so it ends just off
		// the left edge.
		left_panel.addAction(Actions.moveBy(-left_panel.getWidth(), 0, 0.3f));    	
    }
    
    public void setPointVisibility(boolean isvisible){
    	if(longPointer.isVisible() != isvisible){
        	longPointer.setVisible(isvisible);
    	}
    }
    
    /**
     * Uses current_level + 1 as the level number n: rateLev[k-1] <= n < rateLev[k] selects set k,
     * and n >= rateLev[5] selects set 6. shootRandom repeats these bounds to choose its rate row.
     */
    public void getSpeColor() {
		if (Settings.rateLev[0] <= mGameState.current_level + 1 && mGameState.current_level + 1 < Settings.rateLev[1]) {
			shootSpeBall = Settings.shootSpeBall1;
		} else if (Settings.rateLev[1] <= mGameState.current_level + 1
	            && mGameState.current_level + 1 < Settings.rateLev[2]) {
			shootSpeBall = Settings.shootSpeBall2;
		} else if (Settings.rateLev[2] <= mGameState.current_level + 1
	            && mGameState.current_level + 1 < Settings.rateLev[3]) {
			shootSpeBall = Settings.shootSpeBall3;

		} else if (Settings.rateLev[3] <= mGameState.current_level + 1
	            && mGameState.current_level + 1 < Settings.rateLev[4]) {
			shootSpeBall = Settings.shootSpeBall4;

		} else if (Settings.rateLev[4] <= mGameState.current_level + 1
	            && mGameState.current_level + 1 < Settings.rateLev[5]) {
			shootSpeBall = Settings.shootSpeBall5;

		} else if (Settings.rateLev[5] <= mGameState.current_level + 1) {
			shootSpeBall = Settings.shootSpeBall6;
		}
	}
    
    //Shoot the bullet according to the set vector velocity
    public void emit(){
        // Only a loaded ball fires. On ball-limited levels each shot spends one ball, and reaching
        // exactly 10 left slides a banner in over 0.3 s, holds it 1 s, slides it out over 0.5 s
        // and removes it. With none left, noBallLeft is raised and nothing fires.
        if(ready) {
        	if(isLimitedBalls()){
        	 if(mGameState.left_balls > 0){
        		 mGameState.left_balls --;
        		 if(mGameState.left_balls == 10){
        			 Image tenballleft = new Image(Assets.ten_ball_left);
        			 tenballleft.setPosition(-tenballleft.getWidth(), Settings.BOTTOM_MARGIN + 200);
        			 addActor(tenballleft);
        			 tenballleft.addAction(Actions.sequence(Actions.moveBy(tenballleft.getWidth(), 0, 0.3f,Interpolation.sine)
        			 ,Actions.delay(1,Actions.moveBy(-tenballleft.getWidth(), 0, 0.5f,Interpolation.sine)),Actions.removeActor()
        			 ));
        		 }
        	 }else{
        		 if(mGameState.left_balls == 0){
        			 mGameState.noBallLeft = true;
        			 return;
        		 }
        	 }
        	}
           
    		// Cleared first, so a second tap cannot fire before the next ready(). The speed of 25
    		// is split along the angle: pi/2 gives (0, 25), and 30 degrees gives about (21.65,
    		// 12.5).
    		ready = false;
            getBall().setVelocity(BallVelocity * MathUtils.cos(angle), BallVelocity * MathUtils.sin(angle)); 
            getBall().addAction(Actions.scaleTo(Ball.ratio, Ball.ratio, 0.1f));
            // Steel balls call fireUp and play no sound here; ice and all other kinds each get
            // their own shot sound.
            if(Ball.isSteel(getBall().mValue) ){
	        	getBall().fireUp();
	        }else if(Ball.isIce(getBall().mValue)){
            	Utilities.playSound(Assets.sound_iceShoot);
            }else if(Ball.isSteel(getBall().mValue)){
            	 Utilities.playSound(Assets.sound_bombCome);
            }else{
            	Utilities.playSound(Assets.sound_bubComShoot);
            }
        }
    }
    
    /**
     * Spends every remaining ball as a random base kind from 1 to 5, thrown up from the
     * waiting-ball spot. Each one pops with a 10-point score animation where it lands.
     */
    public void emitLeft(){
    	
		nextBall.setVisible(false);
		
		int x = deltax + ballx;
		int y = bally + deltay;
		ArrayList<Ball> flyBalls = new ArrayList<Ball>();
		// The loop runs left_balls times, counted at call time; the decrements happen later in the
		// delayed actions, so they cannot shorten it.
		for(int i=0;i<mGameState.left_balls;i++){
			final Ball ball = new Ball(MathUtils.random(1, 5));
			ball.setPosition(x,y);
			flyBalls.add(ball);
		}
		for(int i=0;i<flyBalls.size();i++){
			final Ball ball = flyBalls.get(i);
			final MyAnimation clash_bub = new MyAnimation(0.05f,Assets.explode);
			clash_bub.setRemoveWhenFinish(true);
			int drop_speed_x = MathUtils.random(-100, 100);
			int flying_top = MathUtils.random(600, 750);
			// Ties the sideways drift to the vertical path: rise (flying_top - y)/400 plus fall
			// (flying_top - 100)/400 equals this. With y 100 and flying_top 700, that is 1.5 s up
			// and 1.5 s down, so drop_time is 3.0, and a drift of 100 px/s carries the ball 300
			// px.
			float drop_time = (flying_top*2 - y - 100 ) *1f/400;
			// Ball i launches emit_time*i after the call, which staggers the volley. Its own
			// flight actions start only once this adds it to the group, since an actor with no
			// parent is not acted.
			ballsContainer.addAction(Actions.delay(Settings.SpeNums.emit_time*i,new Action(){
				public boolean act(float delta){
					mGameState.left_balls--;
					ballsContainer.addActor(ball);
					Utilities.playSound(Assets.sound_bubComShoot);
					return true;
				}
			}));

			ball.addAction(Actions.sequence(Actions.parallel(
						Actions.moveBy(drop_speed_x*drop_time, 0, drop_time)
						,Actions.sequence(Actions.moveBy(0, flying_top - y, (flying_top - y)*1f/400,Interpolation.sineOut)
							,Actions.moveBy(0,  100 - flying_top, (flying_top - 100)*1f/400,Interpolation.sineIn))
						)
					,new Action(){
					// On landing at y 100 the explosion is centred on the ball before the ball is
					// removed; the explosion removes itself when its frames end.
					public boolean act(float delta){
						clash_bub.setPosition(ball.getCenterX() - clash_bub.getWidth()/2
						, ball.getCenterY() - clash_bub.getHeight()/2);
						mGameScreen.addScoreAnim(ball.getX(), ball.getY(), 10);
			    		ball.remove();	
			    		Utilities.playSound(Assets.sound_bubDel);
			    		ballsContainer.addActor(clash_bub);
						return true;
					}
				}
			));
			
		}
    }
    
    /**
     * Null after setBallNull or before the first ready(); the prop clicks check for this.
     */
    public Ball getBall(){
    	return shootBall;
    }
    public void setBallNull(){
    	shootBall = null;
    }
    
    public void setBullet(int[] kinds){
    	bullet = kinds;
    }
    
    //Moves the next ball into the shooter and prepares a new next ball
    public void ready(){ 
    	// The clone must be taken before Assemble, which removes and replaces nextBall. It rides
    	// in shellGroup during the 0.3 s slide, then moves to ballsContainer, and only then are
    	// ready set and the dots recoloured.
    	shootBall = nextBall.clone();
    	Assemble();
	    shellGroup.addActor(shootBall);
    	SequenceAction sequenceAction = new SequenceAction(
         		Actions.moveBy(deltax,deltay,0.3f,Interpolation.sine),
        		new Action() {
    					public boolean act(float delta) {
    						ballsContainer.addActor(shootBall);
    						ready = true;
    						
    						changeIndicator(shootBall.mValue);
    						return true;
    					}
				});
    	shootBall.addAction(sequenceAction);
    }
    
    /**
     * Takes preset kinds in order, then switches to random. With bullet {3, 2}, calls give 3, then
     * 2, which sets zeroShootFlag because it is last, then random kinds. With {3, 0, 2}, the 0
     * draws a random kind and sets the flag, so the trailing 2 is never read. An empty array
     * leaves the flag unset, and type stays 1.
     */
    public void Assemble(){
    	int type = 1;
    	//加强操作的稳定性!
    	if (index < bullet.length && !zeroShootFlag) {
    		type = bullet[index];
    		index++;
            //对于用完了的那个色彩,则进行从当前色彩中随机产生色彩(由于子弹是预生成的,因此,之前预生成的子弹也是和颜色有关),如果当前没有颜色或者0,则再进行预生成
    		if (type == 0 || index == bullet.length) zeroShootFlag = true;
    		// The last preset keeps its kind; only an empty entry takes a random colour.
    		if (type == 0) type = shootRandom();
    	}
    	else if (zeroShootFlag) {
    		type = shootRandom();//随机取出一个颜色
    	}
    	if(nextBall != null ) nextBall.remove();
    	nextBall = new Ball(type);
    	// The new waiting ball grows from scale 0 to Ball.ratio over 0.2 s.
    	nextBall.setScale(0);
    	nextBall.setPosition(ballx, bally);
    	nextBall.addAction(Actions.scaleTo(Ball.ratio, Ball.ratio, 0.2f));
    	nextBall.setTouchable(Touchable.disabled);
    	shellGroup.addActor(nextBall);
    	// With at most one ball left, nothing follows the loaded ball, so the waiting ball is
    	// hidden; showBalls fades it back in.
    	if(isLimitedBalls() && mGameState.left_balls <= 1){
    		nextBall.addAction(Actions.alpha(0));
    	}
	}
    
    public void showBalls(){
    	shootBall.addAction(Actions.alpha(1,0.5f,Interpolation.sine));
    	// noBallLeft is cleared only after the waiting ball finishes its 0.5 s fade.
    	nextBall.addAction(Actions.sequence(Actions.alpha(1,0.5f,Interpolation.sine),new Action(){
    		public boolean act(float delta){
    			mGameState.noBallLeft = false;
    			return true;
    		}
    	}));
    }
    
    /**
     * Both kinds are read before any change, because each callback recolours one ball with the
     * other's old kind. Each ball fades out over 0.1 s, swaps kind, and fades in over 0.1 s;
     * isSwapBall stays set for those 0.2 s.
     */
    private void swapBall(){
    	if(ready){
    		mGameScreen.gameState.isSwapBall = true;
    		final int shootballValue = shootBall.mValue;
    		final int nextballValue = nextBall.mValue;
    		
    		nextBall.addAction(new SequenceAction(Actions.fadeOut(0.1f),new Action(){
    			public boolean act(float delta){
    				nextBall.changeColor(shootballValue);
    				return true;
    				}
    			},
    			Actions.fadeIn(0.1f),new Action(){
    				public boolean act(float delta){
    					mGameState.isSwapBall = false;
    					return true;
    				}
    	    }));
    		shootBall.addAction(new SequenceAction(Actions.fadeOut(0.1f),new Action(){
    			public boolean act(float delta){
    				shootBall.changeColor(nextballValue);
    				changeIndicator(shootBall.mValue);
    				return true;
    				}
    			},
    			Actions.fadeIn(0.1f)));
    	}
    }
      
    // Picks a ball type at random, weighted by the rate table of the current level range.
    private int shootRandom()
    {
    	updateBallPool();
    	
        // ran runs from 0 to 9999, and each rateTable entry is scaled by 100, so entries act as
        // cumulative percentages. With {50, 100}, ran 0..4999 picks the first pool kind and
        // 5000..9999 the second.
        int ran = MathUtils.random(9999);
        int poolSize = shootComBall.size();
        int levelRange = 0;
        // levelRange is 1-based, from the same bounds as getSpeColor, so the rate row
        // matches the special balls added to the pool.
        if (Settings.rateLev[0] <= mGameState.current_level + 1 && mGameState.current_level + 1 < Settings.rateLev[1]) {
            levelRange = 1;
        } else if (Settings.rateLev[1] <= mGameState.current_level + 1
                && mGameState.current_level + 1 < Settings.rateLev[2]) {
            levelRange = 2;
        } else if (Settings.rateLev[2] <= mGameState.current_level + 1
                && mGameState.current_level + 1 < Settings.rateLev[3]) {
            levelRange = 3;

        } else if (Settings.rateLev[3] <= mGameState.current_level + 1
                && mGameState.current_level + 1 < Settings.rateLev[4]) {
            levelRange = 4;

        } else if (Settings.rateLev[4] <= mGameState.current_level + 1
                && mGameState.current_level + 1 < Settings.rateLev[5]) {
            levelRange = 5;

        } else if (Settings.rateLev[5] <= mGameState.current_level + 1) {
            levelRange = 6;
        }
        // The row is looked up by band and pool size, and levelRange stays 0 below rateLev[0]. An
        // empty row falls back to band 1 with size 2.
        float[] rateTable = rateInfo.getShootRate(levelRange, poolSize);
        if (rateTable.length == 0)
            rateTable = rateInfo.getShootRate(1, 2);
        
        
        int type = 1;
        int length = rateTable.length;
        // Only entries that have a pool kind are scanned; if ran is below none of them, type stays
        // 1.
        if(length > shootComBall.size())
        	length = shootComBall.size();
        for (int i = 0; i < length; i++) {
            if (ran < rateTable[i]*100) {
            	type = shootComBall.get(i);
                break;
            }
        }
		return type;
    }
    
    public void updateBallPool() {
    	// If the screen returns no base kinds, one random kind from 1 to 5 is added so a draw
    	// always has a pool, and special kinds are appended after the base ones.
    	shootComBall = mGameScreen.searchEye_baseBubs();
    	if (shootComBall.size() == 0) {//防止找不到底部的单位球就死了
    		shootComBall.add(MathUtils.random(1, 5));
    	}
        // 控制是否使用特色子弹
        if (shootSpeBall!=null) {
            for (int i = 0; i < shootSpeBall.length; i++) {
            	shootComBall.add(shootSpeBall[i]);
            }
        }
    }
    
    private float getCenterX(){
    	return centerX;
    }
    private float getCenterY(){
    	return centerY;
    }

    public void changeAngle(float x,float y){
    		// A touch straight above the centre would make atan2 unstable, so it is treated as
    		// straight up.
    		if(x == getCenterX()){
    			angle = MathUtils.PI/2;
    		}else{
    			// The angle comes from atan2 of the offset to the pivot and is clamped to 30..150
    			// degrees, so a touch anywhere below the pivot gives a negative angle and clamps
    			// to MIN_ANGLE.
    			angle = MathUtils.atan2(y - getCenterY(),x- getCenterX()); 
	    		if(angle > MAX_ANGLE){
	    			angle = MAX_ANGLE;
	    		}else if(angle < MIN_ANGLE){
	    			angle = MIN_ANGLE;
	    		}
    		}
    		// Straight up, pi/2, maps to barrel rotation 0, hence the 90 subtracted; 30 degrees
    		// gives -60. The pointer takes the plain degrees.
    		shooter.setRotation(angle*180f/MathUtils.PI-90);
    		longPointer.changeAngle(angle*180f/MathUtils.PI);
    }
    
	public void changeIndicator(int value) {	
		longPointer.changeBall(value);
		
	}
	
	/**
	 * 20 pulsing dots along the aim line from the pointer's position, mirrored off the side walls
	 * and cut short at the first dot that touches something. Dots 0 to 2 never show, and the
	 * visibility pass handles only index 3 onward.
	 */
	public class BallsPoint extends Group{
		float mAngle;
		int  pos_offset_rate;
		float ball_pos_offset ;
		final float deltaD = 30;
		final int ball_num_offset = 3;
		int update_pos_rate ;
		Image[] balls;
		int visible_length = 0;
		public BallsPoint(float angle,int length){
			mAngle = angle;
			balls = new Image[20];
			for(int i=0;i<balls.length;i++){
				balls[i] = new Image(Assets.bullet[0]);
				balls[i].setOrigin(balls[i].getWidth()/2, balls[i].getHeight()/2);
				if(i <= 3 ){
					balls[i].setVisible(false);
				}
				// odd dots start pulsing half a cycle later than even ones
				if(i%2 == 0){
					balls[i].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.3f, 0.3f, 0.5f)
							,Actions.scaleTo(0.5f, 0.5f, 0.5f))));
				}else{
					balls[i].addAction(Actions.delay(.5f,Actions.forever(Actions.sequence(Actions.scaleTo(0.3f, 0.3f, 0.5f)
							,Actions.scaleTo(0.5f, 0.5f, 0.5f)))));
				}
				
				setSize(balls[0].getWidth(),balls[0].getHeight());
				addActor(balls[i]);
			}
			
		}
		public void changeBall(int type){
			// Kinds that are not base colours use dot texture 0.
			if(!Ball.isBase(type)){
				type = 0;
			}
			for(int i=0;i<balls.length;i++){
				balls[i].setDrawable(new TextureRegionDrawable(Assets.bullet[type]));
			}
		}
		
		public void changeAngle(float angle){
			mAngle = angle;
		}
		
		/**
		 * pos_offset_rate cycles 0..9, shifting every dot 0 to 27 px along the line. After the
		 * wrap, each slot is taken by the next dot 3 px further on, so the chain marches smoothly
		 * at a 30 px spacing.
		 */
		public void updateBallsPosition(){
			pos_offset_rate ++;
			if(pos_offset_rate >= 10){
				pos_offset_rate = 0;
			}
			ball_pos_offset = pos_offset_rate *1f*ball_num_offset;
			int count = 3;
			for(int i=0;i<balls.length;i++){
				// Worked out in parent space so it can be compared with the walls: dot i sits i*30
				// + offset along the angle.
				float x = getX() + i*deltaD*MathUtils.cosDeg(mAngle) - balls[i].getWidth()/2 + ball_pos_offset * MathUtils.cosDeg(mAngle);
				// mirror the dots off the side walls
				if(x > (Settings.rightwall - GameScreen.slotWidth)){
					x = 2 * (Settings.rightwall - GameScreen.slotWidth) -x ;
					count -- ;
				}else if(x < Settings.leftwall) {
					x = 2*Settings.leftwall - x ;
					count -- ;
				}
				// Stored relative to this group, hence the - getX().
				balls[i].setPosition(x- getX()
						,i*deltaD*MathUtils.sinDeg(mAngle) - balls[i].getWidth()/2 + ball_pos_offset * MathUtils.sinDeg(mAngle));
				visible_length = i;
				if(count <= 0){
					break;
				}
			}
	
			
		}
		
		/**
		 * Visibility is refreshed on every call, positions only on every third.
		 */
		public void act(float delta){
			super.act(delta);
			updateBallsVisibility();
			update_pos_rate ++ ;
			if(update_pos_rate > 2){
				 update_pos_rate = 0;
				 updateBallsPosition();
			}			
		}
		
		/**
		 * Shows dots from index 3 up to the first whose centre passes point_collision_check, then
		 * hides every dot at or past that index or at or past visible_length. A hit at dot 8 with
		 * visible_length 19 leaves dots 3 to 7 shown.
		 */
		public void updateBallsVisibility(){
			int position = balls.length;
			for(int i=3;i<balls.length;i++){
				if((mGameScreen.point_collision_check(balls[i].getX() + getX() + balls[i].getWidth()/2
						,balls[i].getY() + getY() + balls[i].getHeight()/2))){ 
					position = i;
					break;
					
				}else{
					if(!balls[i].isVisible()){
						balls[i].setVisible(true);
					}
				}
			}

			for(int i = balls.length -1;i>=3;i--){
				 if(i >= position || i >= visible_length){
					 if(balls[i].isVisible()){
						 balls[i].setVisible(false);
					 }
					 
				}
	
			}
			
		}
		
	}	

	public void dispose() {
	}
	
}
