/*
 * Checks level loading and the rules for scores, stars and unlocking. Some tests write their own
 * level130.txt in the local files, which GameScreen(129) reads as the 130th level; the file's
 * earlier content is kept before each test and written back, or the file deleted, afterwards.
 */
package com.welladex.bubblefruit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RulesTest extends GameTestSupport {
	FileHandle file = Gdx.files.local("level130.txt");
	String kept;

	@Before
	public void start() {
		startGame();
		kept = file.exists() ? file.readString() : null;
	}

	@After
	public void restoreLevelFile() {
		if (kept == null) {
			file.delete();
		} else {
			file.writeString(kept, false);
		}
	}

	/**
	 * Writes a one-row level 130 in the form the editor saves.
	 */
	void writeRow(int[] row, int... shots) {
		file.writeString("{levballs:{oneline:10,lines:1,balls:" + Arrays.toString(row)
				+ "},serveballs:{oneline:1,lines:" + shots.length + ",balls:" + Arrays.toString(shots) + "}}", false);
	}

	@Test
	public void splitDyeAndFruitBallsKeepTheirKindUnderTheColourRemapping() {
		// No atlas region draws these kinds, so the board is checked as it is built.
		int[] row = {1, 6, 11, 16, 5, 10, 15, 20, 3, 18};
		writeRow(row, 1);
		game.setScreen(new GameScreen(129));
		GameScreen screen = (GameScreen) game.getScreen();
		for (int x = 0; x < row.length; x++) {
			// Values fall in blocks of five by (v-1)/5, so 1 to 5 give 0 and 16 to 20 give 3; each
			// built ball must stay in the block it was written in, e.g. a 6 must land in 6 to 10.
			assertEquals((row[x] - 1) / 5, (screen.ballArray[x][0].mValue - 1) / 5);
		}
	}

	@Test
	public void theLastPresetShotIsKept() {
		writeRow(new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, 5, 5);
		GameScreen screen = play(129);
		// The preset 5 is both loaded and next, instead of a colour drawn from the board's 1s.
		assertTrue(screen.ballArray[0][0].mValue != screen.ballEmitter.nextBall.mValue);
		assertEquals(screen.ballEmitter.getBall().mValue, screen.ballEmitter.nextBall.mValue);
	}

	@Test
	public void everyLevelOpensWithItsBoardAndShots() {
		int birdLevels = 0;
		for (int level = 0; level < 130; level++) {
			game.setScreen(new GameScreen(level));
			GameScreen screen = (GameScreen) game.getScreen();
			// Messages name levels from 1, while screens take indexes from 0.
			assertEquals("level " + (level + 1), screen.gameState.totalNum, countBalls(screen));
			for (int x = 0; x < GameScreen.COLUMNS; x++) {
				assertNotNull("level " + (level + 1), screen.ballArray[x][0]);
			}
			if (screen.gameState.level_type == 1) {
				birdLevels++;
				assertTrue(screen.gameState.target_bird > 0);
			} else {
				assertEquals(4, screen.gameState.level_type);
			}
			if (level == 4 || level == 5) {
				// Level indexes 4 and 5 start with 20 and 30 shots.
				assertEquals(level == 4 ? 20 : 30, screen.gameState.left_balls);
			}
		}
		assertTrue(birdLevels > 30);
	}

	@Test
	public void bestScoreAndStarsOnlyRise() {
		GameInfo info = MyGame.info;
		// 50 balls make a level score of 5000; stars come at 60, 80 and 100 percent of it.
		assertTrue(info.saveScore(50, 0, 3000, true));
		// 3000 is 60 percent of 5000, so one star.
		assertEquals(1, info.getStarsInLevel(0));
		assertTrue(info.getFinishInfo(0));
		assertTrue(info.saveScore(50, 0, 5000, true));
		assertEquals(3, info.getStarsInLevel(0));
		// A lower 4000 returns false and leaves score and stars as they were.
		assertFalse(info.saveScore(50, 0, 4000, true));
		assertEquals(5000, info.getScoreInLevel(0));
		assertEquals(3, info.getStarsInLevel(0));

		assertTrue(info.saveScore(50, 1, 4500, false));
		assertEquals(0, info.getStarsInLevel(1));
		assertFalse(info.getFinishInfo(1));
		// Level 1 keeps its score though it is not finished, so the total is 5000 plus 4500.
		assertEquals(9500, info.getTotalScore());
	}

	@Test
	public void unlockingOnlyRisesAndStopsAtTheLastLevel() {
		GameInfo info = MyGame.info;
		info.updateLevs(3);
		assertEquals(4, info.x_active_count);
		info.updateLevs(1);
		assertEquals(4, info.x_active_count);
		info.updateLevs(129);
		// The count rises to 129 and no further.
		assertEquals(129, info.x_active_count);
	}

	@Test
	public void randomShotsComeFromTheBoardColoursAndTheLevelsExtraKinds() {
		GameScreen screen = play(0);
		board(screen, new int[] {3, 3, 3, 3, 3, 3, 3, 3, 3, 3});
		screen.ballEmitter.zeroShootFlag = true;
		Set<Integer> kinds = new HashSet<Integer>();
		for (int i = 0; i < 60; i++) {
			screen.ballEmitter.Assemble();
			kinds.add(screen.ballEmitter.nextBall.mValue);
		}
		Set<Integer> expected = new HashSet<Integer>();
		expected.add(3);
		for (int kind : Settings.shootSpeBall1) {
			expected.add(kind);
		}
		assertEquals(expected, kinds);
	}
}
