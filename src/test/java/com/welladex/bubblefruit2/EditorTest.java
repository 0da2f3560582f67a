/*
 * Tests the level editor by driving its stage the way a user would. Each test opens the editor
 * from the menu with F1, which works only when Settings.TEST_MODE is set. pick chooses a palette
 * ball, press clicks a grid cell with a given mouse button, and cell reads a grid value by column
 * and row. A level saved as level900.txt is deleted after each test.
 */
package com.welladex.bubblefruit2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Json;
import com.game.theflash.Utilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EditorTest extends GameTestSupport {
	EditScreen editor;
	/**
	 * A local file, so saving writes beside the test run; removeSavedLevel deletes it again.
	 */
	FileHandle saved = Gdx.files.local("level900.txt");

	@Before
	public void openEditor() {
		startGame();
		((MenuScreen) game.getScreen()).stage.keyDown(Keys.F1);
		editor = (EditScreen) game.getScreen();
		// One frame lets the new screen run once before it is tested.
		frames(1);
	}

	@After
	public void removeSavedLevel() {
		saved.delete();
	}

	void pick(int value) {
		editor.mStage.keyDown(Keys.A);
		for (Ball ball : editor.select_ball) {
			if (ball.mValue == value) {
				// A quarter in from the left, so that the wide six-bird is touched on screen.
				Vector2 point = ball.localToStageCoordinates(new Vector2(ball.getWidth() / 4, ball.getHeight() / 2));
				tap(editor.mStage, point.x, point.y);
			}
		}
	}

	void press(Actor actor, int button) {
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Stage touches take window coordinates with y counted down from the top of the 800-high
		// screen. Unlike tap, the button is passed in so right clicks can be tested.
		editor.mStage.touchDown((int) centre.x, (int) (800 - centre.y), 0, button);
		editor.mStage.touchUp((int) centre.x, (int) (800 - centre.y), 0, button);
		frames(1);
	}

	int cell(int x, int y) {
		// Cells are stored row by row, 10 to a row: cell(4, 2) is index 24.
		return editor.level_ball.get(y * 10 + x).mValue;
	}

	@Test
	public void gridEditsSaveAsJsonThatTheGameReads() {
		// 50 cells: 5 rows of 10.
		assertEquals(50, editor.level_ball.size());
		editor.mStage.keyDown(Keys.UP);
		assertEquals("2", editor.level.getText());
		editor.mStage.keyDown(Keys.DOWN);
		assertEquals("1", editor.level.getText());
		editor.level.setText("");
		editor.mStage.keyDown(Keys.UP);
		// With empty level text, UP leaves the text empty.
		assertEquals("", editor.level.getText());
		editor.level.setText("1");

		pick(3);
		press(editor.level_ball.get(0), Buttons.LEFT);
		press(editor.level_ball.get(1), Buttons.LEFT);
		// A right click clears the cell to 0.
		press(editor.level_ball.get(1), Buttons.RIGHT);
		assertEquals(3, cell(0, 0));
		assertEquals(0, cell(1, 0));
		tap(editor.server_ball.get(0));
		assertEquals(3, editor.server_ball.get(0).mValue);

		tap(editor.addDownButton);
		frames(1);
		press(editor.level_ball.get(0), Buttons.LEFT);
		// Adding a row below gives 60 cells, and the 3 stays at (0, 0).
		assertEquals(60, editor.level_ball.size());
		assertEquals(3, cell(0, 0));
		tap(editor.addUpButton);
		frames(1);
		press(editor.level_ball.get(0), Buttons.LEFT);
		assertEquals(70, editor.level_ball.size());
		// Adding a row on top moves the old top row down, so the 3 is found in row 1.
		assertEquals(3, cell(0, 1));
		tap(editor.delButton);
		frames(1);
		press(editor.level_ball.get(0), Buttons.LEFT);
		assertEquals(60, editor.level_ball.size());
		assertEquals(3, cell(0, 0));

		editor.level.setText("900");
		editor.mStage.keyDown(Keys.S);
		Level level = new Json().fromJson(Level.class, saved);
		// Saved as level 900: 6 rows of 10, with 20 rows of preset shots.
		assertEquals(6, level.levballs.lines);
		assertEquals(10, level.levballs.oneline);
		assertEquals(3, level.levballs.balls[0]);
		assertEquals(20, level.serveballs.lines);
		assertEquals(3, level.serveballs.balls[0]);
		// 899 reads level900.txt because getLevelData adds 1.
		Level played = Utilities.getLevelData(899);
		assertArrayEquals(level.levballs.balls, played.levballs.balls);
		// Only one cell is nonzero, so ballsNum is 1.
		assertEquals(1, played.levballs.ballsNum);

		pick(4);
		press(editor.level_ball.get(0), Buttons.LEFT);
		editor.mStage.keyDown(Keys.R);
		// R brings back the saved board: the 4 painted after saving is gone and there are still 60
		// cells.
		assertEquals(3, cell(0, 0));
		assertEquals(60, editor.level_ball.size());
	}

	@Test
	public void serverBallsAddedLaterCanBeScrolledTo() {
		tap(editor.addDownButton);
		frames(1);
		tap(editor.server_ball.get(0));
		tap(editor.server_ball.get(0));
		assertEquals(22, editor.server_ball.size());
		editor.serverBallPanel.validate();
		// 22 slots of slotWidth scroll as far as their total width less the 480-wide view.
		assertEquals(22 * EditScreen.slotWidth - 480, editor.serverBallPanel.getMaxX(), 0.5f);
	}

	@Test
	public void sixBirdNeedsSixNeighboursAndTakesThemAsInvisibleBalls() {
		pick(71);
		press(editor.level_ball.get(3), Buttons.LEFT);
		// In the top row the six-bird is refused and the cell stays empty.
		assertEquals(0, cell(3, 0));

		press(editor.level_ball.get(24), Buttons.LEFT);
		assertEquals(71, cell(4, 2));
		int[][] around = {{3, 2}, {5, 2}, {4, 1}, {4, 3}, {3, 1}, {3, 3}};
		for (int[] p : around) {
			// At (4, 2), index 24, the six cells around it are filled with 46.
			assertEquals(46, cell(p[0], p[1]));
		}
		pick(2);
		press(editor.level_ball.get(24), Buttons.LEFT);
		assertEquals(2, cell(4, 2));
		for (int[] p : around) {
			// Painting over the six-bird clears all six of those cells.
			assertEquals(0, cell(p[0], p[1]));
		}
	}

	@Test
	public void f1ReturnsToTheMenu() {
		editor.mStage.keyDown(Keys.F1);
		seconds(0.5f);
		assertTrue(game.getScreen() instanceof MenuScreen);
		// Half a second of frames lets the screen change, and edit mode is then off.
		assertTrue(!EditScreen.inEditMode);
	}
}
