/*
 * A level-select screen built on a libGDX stage: show() lays level buttons out in pages of twelve
 * inside a horizontal paged scroll pane, with a row of dots under it, a back button and a back-key
 * handler that both return to the menu. Each frame the pane moves the dot highlight to the page
 * nearest its scroll offset, and once a pan, drag or fling ends it snaps to a page boundary.
 * Tapping an unlocked level pulses its button and then opens the level window for it, unless one
 * is already open. The constructor arguments choose the page shown first and whether that level's
 * window opens straight away.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyScrollPane;
import com.game.theflash.MyStage;
import com.game.theflash.Utilities;

import java.util.ArrayList;

public class CubeLevelScreen implements Screen
{
    MyStage stage; 
    
    /**
     * -1 means no level to jump to; show() then leaves the pane on the first page.
     */
    int lastLevel = -1;
    /**
     * Only read when lastLevel is not -1.
     */
    boolean isShowStart = false;
    
    /**
     * Fields are only stored here; the stage and all actors are built in show(), so each show
     * builds a fresh stage.
     */
    public CubeLevelScreen(int lastLev, boolean showStart)
    {
        lastLevel = lastLev;
        isShowStart = showStart;
    }
    
    public CubeLevelScreen()
    {
        this(-1, false);
    }
    
    public CubeLevelScreen(int lastLev)
    {
        this(lastLev, false);
    }
    
	@Override
	public void render(float delta)
	{
        stage.act();
        stage.draw();  
	}

	@Override
	public void resize(int width, int height)
	{		
	}

	@Override
	public void show()
	{
	    MyGame.myRequestHandler.gameResume();
	    stage = new MyStage();
	    
	    Image bg = new Image(Assets.level_bg);
	    stage.addActor(bg);
        
        PagedScrollPane scrollPane = new PagedScrollPane();
        scrollPane.setupOverscroll(200, 2000, 2000);
        // Each page gets a half-open range of at most twelve levels; if max_level were 30 the
        // pages would hold 0–11, 12–23 and 24–29.
        for (int i = 0; i < Settings.SpeNums.max_level;) {
            int end = i + 12;
            end = end > Settings.SpeNums.max_level ? Settings.SpeNums.max_level : end;
            scrollPane.addPage(new Page(i, end));
            i += 12;
        }
        // Pages are added to the container first and setup() then installs it as the pane's
        // widget; without setup() the pane has nothing to display.
        scrollPane.setup();
        scrollPane.setSize(Settings.WIDTH, Settings.HEIGHT);
        scrollPane.setScrollSpeedRate(2.0f);
        scrollPane.setFlingTime(0.2f);
        scrollPane.setFlingStopTime(0.1f);
        scrollPane.setY(150);
        stage.addActor(scrollPane);
        
        // Must come after the page loop, since the dot count is read from the number of pages
        // added.
        Indicator indicator = new Indicator(scrollPane.childrenCount);
        scrollPane.setIndicator(indicator);
        Utilities.setScreenCenter(indicator);
        // This two-argument call is the inherited positioning method, not the Indicator's
        // one-argument overload.
        indicator.setPosition((Settings.WIDTH - indicator.getWidth())/2, 200);
        stage.addActor(indicator);
        
        Gdx.input.setInputProcessor(stage);
        
        MyImageButton btn_back = new MyImageButton(Assets.btn_back);
        btn_back.setAction(new MyAction()
        {
            @Override
            public void doSomething()
            {
                MyGame.mGame.setScreen(new MenuScreen());
            }
        });
        
        stage.setMyKeyAction(new MyStage.MyKeyAction()
        {
            @Override
            public void keyDownAction(int keyCode)
            {
                if (keyCode == Keys.BACK || keyCode == Keys.DEL) {
                    MyGame.mGame.setScreen(new MenuScreen());
                }
            }
        });
        
        btn_back.setPosition(20, 100);
        stage.addActor(btn_back);
        scrollPane.validate();
        
        if (lastLevel != -1)
        {
            // Picks the page holding the level; level 25 gives 25/12 = 2, so the pane starts at x
            // 2*WIDTH.
            int pageCount = lastLevel / 12;
            scrollPane.setScrollX(pageCount*Settings.WIDTH);
            scrollPane.updateVisualScroll();
            
            if (isShowStart)
                PopWindow.showLevelWindow(stage.getRoot(), lastLevel);
        }
	}

	@Override
	public void hide()
	{   
        
        // Hiding also disposes the stage, so leaving this screen frees it and a later show() must
        // build a new one.
        dispose();
	}

	@Override
	public void pause()
	{
	    Utilities.stopMusic(Assets.music_bgmain);
	}

	@Override
	public void resume()
	{
	    Utilities.playBgMusic(Assets.music_bgmain);
	}

	@Override
	public void dispose()
	{
        stage.dispose();
	}
	
	/**
	 * A row of page dots, one highlighted for the current page.
	 */
	class Indicator extends Group
	{	    
	    /**
	     * Horizontal gap in pixels between neighbouring dots.
	     */
	    final int space = 10;
	    int current = 0;
	    ArrayList<Image> dots = new ArrayList<Image>();
	    /**
	     * Index 0 is the dimmed dot art and index 1 the highlighted one.
	     */
	    TextureRegion inactived = new TextureRegion(Assets.select[0]);
	    TextureRegion actived = new TextureRegion(Assets.select[1]);
	    
	    public Indicator(int count)
	    {
	        // Width is one dot plus gap per page, so three pages of 20-pixel dots give (20+10)*3 =
	        // 90.
	        setSize((inactived.getRegionWidth()+space)*count, inactived.getRegionHeight());
	        for (int i = 0; i < count; i++) {   
	            Image image = null;
	            if (i == current)
	                image = new Image(actived);
	            else 
	                image = new Image(inactived);
	            image.setX((inactived.getRegionWidth()+space)*i);
	            dots.add(image);
	            addActor(image);
	        }
	        
	    }
	    
	    /**
	     * Despite the name this moves the highlight, not the group; a repeated index returns early
	     * so no drawable is rebuilt each frame.
	     */
	    public void setPosition(int index)
	    {
	        if (index == current) {
	            return;
	        }
	        dots.get(current).setDrawable(new TextureRegionDrawable(inactived));
	        current = index;
	        dots.get(current).setDrawable(new TextureRegionDrawable(actived));
	    }
	}
	
	/**
	 * One page of up to twelve level buttons in a 3-column, 4-row grid.
	 */
	class Page extends Group
	{
	    final int pageWidth = 480;
        final int pageHeight = 500;
        final int horizontal_margin = 20;
        final int xCount = 3;
        final int yCount = 4;
        int slotWidth, slotHeight;
	    
	    public Page(int start, int end)
	    {
	        setSize(pageWidth, pageHeight);
	        // Integer division: (480 - 40) / 3 = 146 per column and 500 / 4 = 125 per row.
	        slotWidth = (pageWidth - 2*horizontal_margin)/xCount;
            slotHeight = pageHeight/yCount;
	        setup(start, end);
	    }
	    
	    public void setup(int start, int end)
	    {
	        for (int i = start; i < end; i++) {
                
                // The modulo keeps rows within 0–3 on every page because each page starts at a
                // multiple of twelve; level 13 gets row (13/3)%4 = 0 and column 13%3 = 1.
                int rows = (i / xCount) % yCount;
                int column = i % xCount;
                
                LevelButton levelButton = new LevelButton(i);

                // Row 0 is at the top, because y is measured from the page bottom. Each button is
                // centred across its slot, and its bottom sits (slotHeight - height)/2 under the
                // slot's top line, so the rows stand about a slot high: the top row reaches above
                // the page into the 800-high scroll pane, and the bottom row clears the indicator.
                levelButton.setPosition(slotWidth*column   
                                   +horizontal_margin
                                   +(slotWidth-levelButton.getWidth())/2, 
                                   pageHeight - slotHeight*rows 
                                   - (slotHeight-levelButton.getHeight())/2);
                addActor(levelButton);
            }
	    }
	    
	    public class LevelButton extends Group
	    {
	        int mLevel;
	        public LevelButton(final int level)
	        {
	            // A level is locked only when its index exceeds the active count, so with a count
	            // of 0 level 0 is still playable.
	            final boolean isLocked = level > MyGame.info.x_active_count;
	            // Art index 1 is the locked button and 0 the unlocked one.
	            final Image button = new Image(Assets.btn_level[isLocked ? 1 : 0]);
	            Utilities.setCenterOrigin(button);
	            setSize(button.getWidth(), button.getHeight());
	            addActor(button);
	            
	            ImageFont levelFont = new ImageFont(Assets.level_num, 0.8f);
	            // Level indices are zero-based but shown one-based.
	            levelFont.setText((level+1)+"");
	            levelFont.setTouchable(Touchable.disabled);
	            levelFont.setPosition((getWidth() - levelFont.getWidth())/2 - 5, 25);
	            addActor(levelFont);
	            
	            // Assumes info.levs has an entry for every level index up to max_level.
	            int starNum = MyGame.info.levs[level].starNum;
	            for (int i = 0; i < 3; i++) {

                    Image star;
                    if (i < starNum) {
                        star = new Image(Assets.level_star[0]);
                    }
                    else {
                        star = new Image(Assets.level_star[1]);
                    }
                    // Stars step by their width minus 15, so they overlap, and sit 15 pixels below
                    // the button.
                    star.setPosition(i*(star.getWidth()-15), -15);
                    addActor(star);
                }
	            
	            // Locked buttons get no listener, so tapping them does nothing.
	            if (!isLocked) {
	                addListener(new ClickListener()
	                {
	                    @Override
                        public void clicked(InputEvent event, float x, float y)
	                    {
	                        // Grows the button by 0.1 and back over 0.2 seconds, and only then
	                        // runs the sound and window step.
	                        button.addAction(Actions.sequence(
	                                Actions.scaleBy(0.1f, 0.1f, 0.1f, Interpolation.sine),
	                                Actions.scaleBy(-0.1f, -0.1f, 0.1f, Interpolation.sine),
	                                new Action(){

                                    @Override
                                    public boolean act(float delta)
                                    {	                                        
                                        Utilities.playSound(Assets.sound_btnDown);
	                                    // The lookup by the window's name keeps rapid taps from
	                                    // opening a second window.
	                                    Actor find = stage.getRoot().findActor(Settings.LEVEL_WINDOW); 
	                                    if (find == null) {
	                                        PopWindow.showLevelWindow(stage.getRoot(), level);
	                                    }
                                        return true;
                                    }	                                    
	                            	
	                            }));
	                    }
	                });
	            }
	        }
	    }
  
	}
	
	/**
	 * Scroll pane whose content is a strip of pages placed side by side, one screen width apart.
	 */
	class PagedScrollPane extends MyScrollPane
	{   
	    private Indicator mIndicator;
	    /**
	     * Set while the pane is moving, so that the frame where movement stops triggers exactly
	     * one snap.
	     */
	    private boolean wasPanDragFling = false;
	    /**
	     * Read by show() to size the indicator.
	     */
	    private int  childrenCount = 0;
	    private Group container = new Group();
	    
	    public PagedScrollPane()
	    {	
	        // No widget yet; setup() supplies the container later.
	        super(null);  
	    }
	    
	    public void setIndicator(Indicator indicator)
        {
            mIndicator = indicator;
        }
	    
	    public void setup()
	    {
	        setWidget(container);
	    }
	    
	    public void addPages(Actor... pages)
	    {
	        for (int i = 0; i < pages.length; i++) {
                addPage(pages[i]);
            }
	    }
	    
	    public void addPage(Actor page)
	    {
	        // Pages are spaced by the screen width, not by their own width, and the container
	        // grows to cover them all, taking the height of the last page added.
	        page.setX(childrenCount*Settings.WIDTH);
            childrenCount++;
            container.addActor(page);
            container.setSize(childrenCount*Settings.WIDTH, page.getHeight());
	    }
	    
	    @Override
	    public void act(float delta)
	    {
	        super.act(delta);
	        
	        // Runs every frame, relying on the indicator ignoring an unchanged index.
	        if (mIndicator != null) {
                mIndicator.setPosition(getIndex());
            }
	        
	        // Snap to the nearest page once panning, dragging and flinging have all stopped
	        if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
	            wasPanDragFling = false;
	            scrollToPage();
            } else if (isPanning() || isDragging() || isFlinging()) {
                wasPanDragFling = true;
            }
	    }
	    
	    /**
	     * Returns the first page whose midpoint lies past the clamped offset; if WIDTH were 480,
	     * scrollX 700 gives page 1 because 700 < 480 + 240. With no pages it returns 0.
	     */
	    public int getIndex()
	    {
	        float scrollX = getScrollX();
	        scrollX = MathUtils.clamp(scrollX, 0, getMaxX());
	        int index = 0;
	        
	        if (childrenCount > 0) {
	            for (int i = 0; i < childrenCount; i++) {
                    
                    if (scrollX < ((i*Settings.WIDTH) + 0.5 * Settings.WIDTH)) {
                        index = i;
                        break;
                    }
                }
            }
            return index;
        }
	    
	    private void scrollToPage()
        {
            float scrollX = getScrollX();
            float maxX = getMaxX();
            // No snap at or beyond either end, so edge positions are left as they are.
            if (scrollX >= maxX || scrollX <= 0) return;
            
            float pageX = 0;
            Array<Actor> pages = container.getChildren();
            if (pages.size > 0)
            {
                // pageX ends as the x of the first page whose middle lies right of the offset, or
                // the last page's x if none does; an offset of 300 with 480-wide pages stops on
                // page 0 at x 0.
                for (Actor page : pages) 
                {
                    pageX = page.getX();
                    float pageWidth = page.getWidth();

                    if (scrollX < pageX + pageWidth * 0.5)
                        break;
                }
                setScrollX(pageX);
            }
        }
	}
}
