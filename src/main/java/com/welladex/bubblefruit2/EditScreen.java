/*
 * A level editor screen. It loads the level file named by the number in a text field and shows the
 * level's grid of balls in rows of ten, with odd rows shifted by half a slot, in one scroll pane
 * and the serve queue in another. Clicks on balls change, insert or delete according to the mode
 * in ACTION, which the toolbar buttons and key shortcuts set. The pop-up palette sets ball_type,
 * which CHANGE clicks paint. After each structural edit, update() rebuilds both panes from
 * level_ball and server_ball, and saveData writes both lists back as JSON.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.game.theflash.ImageFont;
import com.game.theflash.MyStage;
import com.game.theflash.MyTextButton;

import java.util.ArrayList;

public class EditScreen implements Screen {

	public static final int NUM_WIDTH = 30;

	MyStage mStage;
	
	MyTextButton addDownButton;
	MyTextButton addUpButton;
	MyTextButton delButton;
	MyTextButton saveButton;
	MyTextButton ballButton;
	MyTextButton noButton;
	MyTextButton reloadButton;

	GameScreen gameScreen;
	
	/**
	 * Flat grid: a ball's index is row*10 + column. The layout, the neighbour lookups and saveData
	 * all read it as rows of ten.
	 */
	ArrayList<Ball> level_ball = new ArrayList<Ball>();
	/**
	 * Serve queue, drawn left to right with its index label above each ball.
	 */
	ArrayList<Ball> server_ball = new ArrayList<Ball>();
	/**
	 * Palette balls. show() fills this list and showBalls lays it out.
	 */
	ArrayList<Ball> select_ball = new ArrayList<Ball>();
	
	Group levelBallView;
	Group serverBallView;
	
	ScrollPane levelBallPanel;
	ScrollPane serverBallPanel;
	
	TextField level;
	Texture cursorLine;
	
	public static float slotWidth;
	public static float slotHeight;
	
	final int ADD_UP = 0;
	final int ADD_DOWN = 1;
	final int DEL = 2;
	final int SAVE = 3;
	final int CHANGE = 4;
	
	final int NOTHING = -1;
	
	/**
	 * Current edit mode. show() starts it at NOTHING, in which clicks on queue or grid balls
	 * change nothing.
	 */
	int ACTION;
	
	int ball_type = 0;
	
	/**
	 * Y of the first toolbar row. The second row sits 60 above it.
	 */
	int button_height = 620;
	
	/**
	 * Top of grid row 0 in levelBallView coordinates. Rows are laid out downward from it, one
	 * slotHeight each.
	 */
	public static float panel_top=0;
	
	/**
	 * True while the palette pop-up is open. It stops the A key from opening a second one.
	 */
	boolean showSelectBall = false;
	
	public static boolean inEditMode=false;
	
	/**
	 * Builds two rows of buttons, each placed 10 to the right of the one before, then the level
	 * number field. It needs mStage to exist already, so show() calls it after creating the stage.
	 */
	public void initButton() {
		addDownButton = new MyTextButton("Add");
		addDownButton.setAction(new Action() {
			
			@Override
			public boolean act(float delta) {
				ACTION = ADD_DOWN;
				return true;
			}
		});
		addDownButton.setPosition(0, button_height);
		mStage.addActor(addDownButton);
		
		addUpButton = new MyTextButton("Up Add");
		addUpButton.setAction(new Action() {
			
			@Override
			public boolean act(float delta) {
				ACTION = ADD_UP;
				return true;
			}
		});
		addUpButton.setPosition(addDownButton.getRight()+10, button_height);
		mStage.addActor(addUpButton);
		
		delButton = new MyTextButton("Del");
		delButton.setAction(new Action() {
			
			@Override
			public boolean act(float delta) {
				ACTION = DEL;
				return true;
			}
		});
		delButton.setPosition(addUpButton.getRight()+10, button_height);
		mStage.addActor(delButton);
		
		saveButton = new MyTextButton("Save");
		saveButton.setAction(new Action() {
			
			@Override
			public boolean act(float delta) {
				saveData();
				return true;
			}
		});
		saveButton.setPosition(delButton.getRight()+10, button_height);
		mStage.addActor(saveButton);
		
		noButton = new MyTextButton("Nothing");
		noButton.setAction(new Action() {
			
			@Override
			public boolean act(float delta) {
				ACTION = NOTHING;
				return true;
			}
		});
		noButton.setPosition(0,button_height+60);
		mStage.addActor(noButton);
		
		
		ballButton = new MyTextButton("Ball");
		ballButton.setAction(new Action() {
			
			@Override
			public boolean act(float delta) {
				// Opens the palette and switches to CHANGE, so the next ball clicks paint the
				// chosen type.
				showBalls();
				ACTION = CHANGE;
				return true;
			}
		});
		ballButton.setPosition(noButton.getRight()+10,button_height+60);
		mStage.addActor(ballButton);
		
		reloadButton = new MyTextButton("Reload");
		reloadButton.setAction(new Action() {
			
			@Override
			public boolean act(float delta) {
				// Rereads the file for the number now in the field, dropping unsaved edits.
				loadLevel();
				return true;
			}
		});
		reloadButton.setPosition(ballButton.getRight()+10,button_height+60);
		mStage.addActor(reloadButton);
		
		
		
		//构建游标（比例尺）
		Pixmap cursor = new Pixmap(2, 40, Pixmap.Format.RGBA8888);
		cursor.setColor(Color.WHITE);
		cursor.drawLine(0, 0, 0, 40);

		// The texture is made from the pixmap's pixels, so the pixmap can be disposed right after.
		// dispose() releases cursorLine.
		cursorLine = new Texture(cursor);

		cursor.dispose();
		//构建输入框
		level = new TextField("1", new TextField.TextFieldStyle(Assets.font, Color.WHITE, new TextureRegionDrawable(new TextureRegion(cursorLine)), null, null));
		level.setPosition(reloadButton.getRight()+20, button_height+60);
		mStage.addActor(level);

	}

	/**
	 * Rebuilds both panes. Run it after any change to the ball lists, because the click listeners
	 * capture list indexes.
	 */
	public void update () {
		updateServerBall();
		updateLevelBall();
	}
	
	/**
	 * Throws away the previous scroll pane and builds a new one at y 530 on every call. Each queue
	 * ball is placed at slotWidth*i and given a fresh click listener for its current index.
	 */
	public void updateServerBall() {
		if(serverBallView==null)
		{
			serverBallView = new Group();

		}
		// The width follows server_ball, so the scroll pane reaches balls added later.
		serverBallView.setSize(slotWidth*(server_ball.size()), slotHeight+30);
		serverBallView.clear();
		if(serverBallPanel!=null)
		{
			serverBallPanel.remove();
		}

		serverBallPanel = new ScrollPane(serverBallView);
		serverBallPanel.setSize(Settings.WIDTH,slotHeight+30);
		serverBallPanel.setPosition(0, 530);
		mStage.addActor(serverBallPanel);

		for(int i=0;i<server_ball.size();i++)
		{
			{
				ImageFont indexFont = new ImageFont(Assets.add_score_num, 0.7f);
				indexFont.setText(i+"");
				indexFont.setPosition(10+slotWidth*i, slotHeight);								
				server_ball.get(i).setPosition(slotWidth*i, 0);


				// The captured index stays valid only because every insert or delete rebuilds the
				// whole pane.
				final int index =i;
				// Clears the reused ball first, so it does not keep the listener added by the
				// previous rebuild next to the new one.
				server_ball.get(i).clear();
				server_ball.get(i).addListener(new ClickListener(){
					public void clicked(InputEvent event, float x, float y)
					{
						if(ACTION==CHANGE)
						{
							server_ball.get(index).changeColor(ball_type);
						}
						else if(ACTION==DEL)
						{
							// Removes the ball from the view and the list, then rebuilds so later
							// balls shift down and are relabelled. Deleting index 2 of 5 turns old
							// 3 and 4 into 2 and 3.
							server_ball.get(index).remove();
							server_ball.remove(index);
							updateServerBall();
						}                       
						else if(ACTION==ADD_DOWN)
						{
							// "Add" inserts an empty Ball(0) after the clicked ball. "Up Add"
							// inserts it at the clicked index, which is before it.
							server_ball.add(index+1,new Ball(0));
							updateServerBall();
						}
						else if(ACTION==ADD_UP)
						{
							server_ball.add(index,new Ball(0));
							updateServerBall();
						}
					}
				});
				serverBallView.addActor(server_ball.get(i));
				serverBallView.addActor(indexFont);
			}
			
		}
		
		
	}
	
	/**
	 * Rebuilds the grid pane and keeps its vertical scroll position. Only whole rows of ten are
	 * drawn.
	 */
	public void updateLevelBall(){
		if(levelBallView==null)
		{
			levelBallView = new Group();
		}
		levelBallView.clear();
		// One spare row of height: 50 balls give 5 rows and a height of 6*slotHeight.
		levelBallView.setSize(Settings.WIDTH,slotHeight*(1+level_ball.size()/10));
		float yp = 0;
		if(levelBallPanel!=null)
		{
			// The old scroll offset is read before the pane is removed. Validating the new pane
			// lays it out so setScrollY applies to real content, and updateVisualScroll jumps
			// there without animating.
			yp = levelBallPanel.getScrollY();
			levelBallPanel.remove();
		}

		levelBallPanel= new ScrollPane(levelBallView) ;
		levelBallPanel.setSize(Settings.WIDTH, 500);
		levelBallPanel.setPosition(0, 0);
		levelBallPanel.validate();  
		levelBallPanel.setScrollY(yp);  
		levelBallPanel.updateVisualScroll(); 
		mStage.addActor(levelBallPanel);

		// With 50 balls and slotHeight 42.857, panel_top is 214.3, so row 0 spans 171.4 to 214.3.
		panel_top = slotHeight*level_ball.size()/10;
		
		for(int i=0;i<level_ball.size()/10;i++)
		{
			ImageFont indexFont = new ImageFont(Assets.add_score_num, 0.7f);
			indexFont.setText(i+"");
			indexFont.setPosition(0, panel_top - (i+1)*slotHeight+10);
			levelBallView.addActor(indexFont);
			
			float offset = 0 ;
			// Odd rows shift right by half a slot. getAroundSix picks diagonal neighbours by the
			// same row parity.
			if((i%2)==0)
			{
				offset = 0;
			}
			else
			{
				offset = slotWidth/2;
			}
			
			for(int j=0;j<10;j++)
			{
				
				final Ball ball = level_ball.get(i*10+j);
				
				// Centres the ball in slot j, including the row offset and a 30 left margin. For
				// column 0 of an even row the centre is 21.4 + 30 = 51.4.
				ball.setPosition(slotWidth/2+j*slotWidth+offset-ball.getWidth()/2+30,
						panel_top - (i+1)*slotHeight + slotHeight/2-ball.getHeight()/2);
				
				final int index =i*10+j;
				final float rowOffset = offset;
				level_ball.get(index).clear();
				level_ball.get(index).addListener(new ClickListener(){
					
					@Override
					public boolean touchDown(InputEvent event, float x,float y, int pointer, int button)
					{
						// Queues the edit as an Action on the ball, so it runs during the next
						// stage act rather than inside touch handling. act returning true removes
						// the action after one run.
						level_ball.get(index).addAction(new Action(){
							
							@Override
							public boolean act(float arg0) {
	
								if(ACTION==CHANGE)
								{
									int type = level_ball.get(index).mValue;
									
									// CHANGE clicks on balls that isInvisibleBubble accepts do
									// nothing. setAroundSix fills the cells around a six-cell ball
									// with these.
									if(Ball.isInvisibleBubble(type))
									{
										return true;
									}
									
									// Index 23 gives column 3, row 2.
									int posx = index%10;
									int posy = index/10;
									
									// The left button paints ball_type. Any other button resets
									// the ball to 0.
									if(button == Input.Buttons.LEFT)
									{
										// The ball is recentred from getWidth and getHeight after
										// changeColor, using the same formula as the layout.
										if(Ball.isSixBird(type)&& !Ball.isSixBird(ball_type))
										{
											//先还原周围6个格的颜色
											setAroundSix(posx,posy,0); 
											
											level_ball.get(index).changeColor(ball_type);
											ball.setPosition(slotWidth/2+posx*slotWidth+rowOffset-ball.getWidth()/2+30,
													panel_top - (posy+1)*slotHeight + slotHeight/2-ball.getHeight()/2);

										}
										else if(!Ball.isSixBird(type)&&Ball.isSixBird(ball_type))
										{
											//判断这个球周围6个格是否都存在且不是隐形泡泡
											if(hasAroundSafeSix(posx,posy))
											{
												setAroundSix(posx,posy,Settings.SpeBubs.bubInvisible);
												
												level_ball.get(index).changeColor(ball_type);
												ball.setPosition(slotWidth/2+posx*slotWidth+rowOffset-ball.getWidth()/2+30,
														panel_top - (posy+1)*slotHeight + slotHeight/2-ball.getHeight()/2);

											}
										}
										else
										{
											level_ball.get(index).changeColor(ball_type);
										}
									}
									else
									{
										if(Ball.isSixBird(type))
										{
											setAroundSix(posx,posy,0);
																						
											level_ball.get(index).changeColor(0);
											ball.setPosition(slotWidth/2+posx*slotWidth+rowOffset-ball.getWidth()/2+30,
													panel_top - (posy+1)*slotHeight + slotHeight/2-ball.getHeight()/2);

										}
										else
										{
											level_ball.get(index).changeColor(0);
										}
									}
								}
								else if(ACTION==DEL)
								{
									// Deletes the clicked ball's whole row by removing the ball at
									// the row start ten times. Index 23 removes the balls that
									// were at 20 to 29.
									int len = index/10;
									for(int i=0;i<10;i++)
									{
										level_ball.get(len*10).remove();
										level_ball.remove(len*10);
									}
									updateLevelBall();
									return true;
								}                       
								else if(ACTION == ADD_DOWN)
								{
									// Inserts ten empty balls at the start of the next row, giving
									// a blank row below the clicked one.
									int len = index/10;
									for(int i=0;i<10;i++)
									{
										level_ball.add(len*10+10,new Ball(0));
									}
									updateLevelBall();
									return true;
								}
								else if(ACTION == ADD_UP)
								{
									// Inserts ten empty balls at the start of the clicked row,
									// giving a blank row above it.
									int len = index/10;
									for(int i=0;i<10;i++)
									{
										level_ball.add(len*10,new Ball(0));
									}
									updateLevelBall();
									return true;
								}
								
								return true;
								
							}
							
														
						});
						
						
						return true;
					}
					
					
				});
				
				levelBallView.addActor(level_ball.get(i*10+j));
			}
		}
	}
	

	/**
	 * Paints every in-grid neighbour that getAroundSix finds. It shares the aroundSix list with
	 * that method.
	 */
	public void setAroundSix(int x,int y,int type) {
		getAroundSix(x, y);
		
		for(int i=0;i<aroundSix.size();i++)
		{
			aroundSix.get(i).changeColor(type);
		}
	}
	
	/**
	 * True only when all six neighbours exist and are not invisible. On even row 2, the diagonals
	 * checked are column x-1 in rows 1 and 3. On an odd row they are column x+1.
	 */
	public boolean hasAroundSafeSix(int x,int y) {
		boolean result = false;
		
		boolean isEven = y%2 == 0;
		
		if(existSafe(x-1,y)&&existSafe(x+1,y)&&existSafe(x,y+1)&&existSafe(x,y-1))
		{
			if(isEven)
			{
				if(existSafe(x-1, y+1)&&existSafe(x-1, y-1))
				{
					result = true;
				}
			}
			else
			{
				if(existSafe(x+1, y+1)&&existSafe(x+1, y-1))
				{
					result = true;
				}
			}
		}
		
		
		return result;
	}
	
	/**
	 * Scratch list that getAroundSix refills. Its contents hold only until the next call.
	 */
	ArrayList<Ball> aroundSix= new ArrayList<Ball>();
	
	/**
	 * Collects up to six neighbours and skips any cell off the grid. Cell (0,0) yields only (1,0)
	 * and (0,1).
	 */
	public void getAroundSix(int x,int y) {
		aroundSix.clear();
		
		boolean isEven = y%2 == 0;
		
		if(exist(x-1,y))
			aroundSix.add(getLevelBall(x-1, y));
		if(exist(x+1,y))
			aroundSix.add(getLevelBall(x+1, y));
		if(exist(x,y+1))
			aroundSix.add(getLevelBall(x, y+1));
		if(exist(x,y-1))
			aroundSix.add(getLevelBall(x, y-1));
		if(isEven)
		{
			if(exist(x-1, y+1))
				aroundSix.add(getLevelBall(x-1, y+1));
			
			if(exist(x-1, y-1))
				aroundSix.add(getLevelBall(x-1, y-1));
		}
		else
		{
			if(exist(x+1, y+1))
				aroundSix.add(getLevelBall(x+1, y+1));
			
			if(exist(x+1, y-1))
				aroundSix.add(getLevelBall(x+1, y-1));
		}
	}
	
	public boolean existSafe(int x,int y) {
		boolean result =false;
		
		if(exist(x, y))
		{
			Ball ball = level_ball.get(y*10+x);
			if(!Ball.isInvisibleBubble(ball.mValue))
			{
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * The column must be 0 to 9 and the flat index must fall inside the list, so a cell in an
	 * unfilled part of the last row counts as absent.
	 */
	public boolean exist(int x,int y) {
		return x>=0&&x<10&&y>=0&&y*10+x<level_ball.size();
	}
	
	/**
	 * No bounds check here. Callers test exist first.
	 */
	public Ball getLevelBall(int x,int y) {
		return level_ball.get(y*10+x);
	}
	
	/**
	 * Shows the palette in rows of ten over a shade layer from PopWindow. Clicking a palette ball
	 * stores its type in ball_type and removes the whole pop-up.
	 */
	public void showBalls(){
		showSelectBall = true;
		final Group container = new Group();
		Group ballPanel = new Group();
		ballPanel.setSize(Settings.WIDTH,(select_ball.size()/10+2)*slotHeight);
		update();
		for(int i=0;i<select_ball.size()/10+1;i++)
		{
			for(int j=0;j<10;j++)
			{
				final int index =i*10+j;
				if(index>=select_ball.size())
				{
					break;
				}
				// Rows go downward from the top of ballPanel, spaced 1.2 slot heights apart and
				// 1.1 slot widths across.
				select_ball.get(index).setPosition(j*slotWidth*1.1f,(select_ball.size()/10+2)*slotHeight-i*slotHeight*1.2f);
				ballPanel.addActor(select_ball.get(index));
				final int type = select_ball.get(index).mValue;
				select_ball.get(index).addListener(new ClickListener(){
					
					
					public void clicked(InputEvent event, float x,float y)
					{
						ball_type = type;
						showSelectBall = false;
						container.remove();
					}
					
					
				});
				
			}
		}
		ScrollPane selectBallPanel = new ScrollPane(ballPanel);
		selectBallPanel.setSize(Settings.WIDTH,Settings.HEIGHT);
		selectBallPanel.setPosition(0,200);
		
		container.addActor(PopWindow.getZhezhao());
		container.addActor(selectBallPanel);
		mStage.addActor(container);
		
	}
	
	/**
	 * Returns null when the local file for the field's number does not exist. loadLevel then
	 * builds a blank level.
	 */
	public Level getLevelData() {
		Level data = null;
		
		FileHandle file = Gdx.files.local("level"+level.getText() + ".txt");
		
		
		if(file.exists())
		{
			String content = file.readString();
			//解码封装在字符串中的level的内容
			Json json = new Json();
			data = json.fromJson(Level.class, content);
		}
		
		return data;
	}
	
	/**
	 * Replaces both lists. With no file, the level starts as 50 empty grid balls (5 rows) and 20
	 * empty queue balls.
	 */
	public void loadLevel() {
		Level startinfo = getLevelData();
		
		level_ball.clear();
		server_ball.clear();
		
		if(startinfo==null)
		{
			for(int i=0;i<50;i++)
			{
				level_ball.add(i,new Ball(0));
			}
			for(int i=0;i<20;i++)
			{
				server_ball.add(i,new Ball(0));
			}
		}
		else
		{
			for(int i=0;i<startinfo.levballs.balls.length;i++)
			{
				// Values that isFruit accepts are lowered by 15, and values that isDye accepts by
				// 10, before the Ball is made. saveData writes mValue as it is.
				if(Ball.isFruit(startinfo.levballs.balls[i]))
				{
					startinfo.levballs.balls[i] = startinfo.levballs.balls[i] - 15;
				}
				else if(Ball.isDye(startinfo.levballs.balls[i]))
				{
					startinfo.levballs.balls[i] = startinfo.levballs.balls[i] - 10;
				}
				
				level_ball.add(new Ball(startinfo.levballs.balls[i]));
				
			}
			for(int i=0;i<startinfo.serveballs.balls.length;i++)
			{
				server_ball.add(new Ball(startinfo.serveballs.balls[i]));
				
			}
		}
		
		update();
	}
	
	public void saveData(){
		//在文件夹建立文件
		FileHandle file = Gdx.files.local("level" +level.getText()+ ".txt");

		//创建json实例
		Json json = new Json();
		
		Level startinfo = new Level();
		
		startinfo.serveballs.oneline=1;
		
		startinfo.serveballs.lines=server_ball.size();
		
		startinfo.serveballs.balls = new int[startinfo.serveballs.lines];
		
		for(int i=0;i<server_ball.size();i++)
			
		{
			
			startinfo.serveballs.balls[i] = server_ball.get(i).mValue;
		}
		
		startinfo.levballs.oneline=10;
		
		startinfo.levballs.lines=level_ball.size()/10;
		
		startinfo.levballs.balls = new int[level_ball.size()];
		
		for(int i=0;i<level_ball.size();i++)
		{
			startinfo.levballs.balls[i] = level_ball.get(i).mValue;
		}
		
		
		file.writeString(json.toJson(startinfo), false);
	}
	
	
	/**
	 * Order matters here: the stage and its input come first, then slot sizes, then buttons and
	 * loadLevel, which both lay out using those sizes. The palette list is filled before the final
	 * update.
	 */
	@Override
	public void show() {
		inEditMode = true;
		mStage = new MyStage();
		Gdx.input.setInputProcessor(mStage);

		// GameScreen's slot width is the usable width divided by 10.5, cast to int. The editor's
		// own slotWidth is set separately below.
		GameScreen.slotWidth = (int) ((Settings.WIDTH - Settings.HORIZONTAL_MARGIN*2)/10.5);
		
		mStage.addListener(new InputListener(){
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
            	if(keycode==Input.Keys.A&&showSelectBall == false)
            	{
            		showBalls();
    				ballButton.showClickDown();
    				ACTION = CHANGE;
            	}
            	else if(keycode==Input.Keys.S)
            	{
            		saveData();
            		saveButton.showClickDown();
            	}
            	else if(keycode==Input.Keys.UP && level.getText().matches("-?\\d{1,9}"))
            	{
            		// Only a number parseInt can read is stepped; any other text is left as it is.
            		level.setText(Integer.parseInt(level.getText()) + 1+"");
            	}
            	else if(keycode==Input.Keys.DOWN && level.getText().matches("-?\\d{1,9}"))
            	{
            		level.setText(Integer.parseInt(level.getText())-1+"");
            	}
            	else if (keycode == Input.Keys.F1)
				{
				    
					// Switches to MenuScreen after a 0.1 s delay, run by a stage action. The
					// switch calls hide(), which disposes this stage.
					mStage.addAction(Actions.delay(0.1f, new Action() {

						@Override
						public boolean act(float arg0) {
							
							MyGame.mGame.setScreen(new MenuScreen());
							return true;
						}
					}));
				}
            	else if(keycode==Input.Keys.R)
            	{
            		loadLevel();
            	}
				else if (keycode == Input.Keys.ENTER)
				{
					// Takes keyboard focus away from the level field by giving it to the stage
					// root.
					mStage.setKeyboardFocus(mStage.getRoot());
				}
            	
                // Returns false, so the key event is not marked as handled.
                return false;
            }
        });
		// Fixed editor slot size. slotHeight matches it, so slots are square.
		slotWidth = 42.857143f;
		slotHeight = slotWidth;
				
		ACTION = NOTHING;
		
		initButton();
		
		
		loadLevel();
		// Palette order follows the order balls are added here: types 0 to 5, then the listed
		// values.
		for(int i=0;i<6;i++)
		{
			select_ball.add(new Ball(i));
		}
		
		select_ball.add(new Ball(25));
		select_ball.add(new Ball(27));
		select_ball.add(new Ball(32));
		select_ball.add(new Ball(33));
		select_ball.add(new Ball(34));

		select_ball.add(new Ball(42));
		select_ball.add(new Ball(43));
		select_ball.add(new Ball(44));
		select_ball.add(new Ball(45));
		select_ball.add(new Ball(46));
		select_ball.add(new Ball(47));

		select_ball.add(new Ball(61));

		select_ball.add(new Ball(70));
		select_ball.add(new Ball(71));

		update();
	}

	@Override
	public void render(float delta) {
		mStage.act();//act会更新所有场景图上的位置等等，比如这是帧动画时，图片之间的替换等等
		// F1's switch runs inside act and hide() disposes the stage, so it is drawn only while
		// this screen is still shown.
		if (MyGame.mGame.getScreen() == this) mStage.draw();//draw是渲染

	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		// hide() clears the edit flag and releases the stage and the cursor texture.
		inEditMode = false;
		dispose();
	}

	@Override
	public void dispose() {
		mStage.dispose();
		cursorLine.dispose();
	}

}
