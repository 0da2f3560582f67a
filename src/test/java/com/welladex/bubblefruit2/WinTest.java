/*
 * Checks how levels end: a win shows the complete dialog, saves the score, unlocks the next level
 * and reports to handler, a lost bird level shows the no-ball word, and progress written on
 * leaving or pausing is read back by a new MyGame.
 */
package com.welladex.bubblefruit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.Before;
import org.junit.Test;

public class WinTest extends GameTestSupport {
	static final int[] TOP = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2};

	@Before
	public void start() {
		startGame();
	}

	@Test
	public void clearingSixTopStarsWinsSavesUnlocksAndSubmitsTheScore() {
		GameScreen screen = play(0);
		assertTrue(screen.gameState.isClearTopLevel());
		board(screen, TOP);
		screen.ballEmitter.getBall().changeColor(2);
		// A 2 shot into the single row of 2s clears the board; seconds(8) gives the win time to
		// show the dialog.
		shootUp(screen);
		seconds(8);
		assertNotNull(find(screen.mStage, Assets.complete_bg));
		verify(handler).gamePause(Settings.GAME_PASS, 1);
		assertTrue(MyGame.info.getFinishInfo(0));
		assertEquals(screen.gameState.current_score, MyGame.info.getScoreInLevel(0));
		// Clearing index 0 leaves x_active_count at 1, one past the cleared index.
		assertEquals(1, MyGame.info.x_active_count);
		verify(handler).submitScore(MyGame.info.getTotalScore());

		tap(find(screen.mStage, Assets.btn_next));
		assertEquals(1, ((GameScreen) game.getScreen()).gameState.current_level);
	}

	@Test
	public void freeingEveryBirdWinsABirdLevel() {
		GameScreen screen = play(2);
		assertEquals(1, screen.gameState.level_type);
		board(screen, TOP, new int[] {0, 0, 0, 0, 3, 3, 0, 0, 0, 0}, new int[] {0, 0, 0, 0, 0, 0, 70, 0, 0, 0});
		screen.gameState.target_bird = 1;
		screen.ballEmitter.getBall().changeColor(3);
		shootUp(screen);
		assertTrue(screen.gameState.isFinished);
		seconds(8);
		assertNotNull(find(screen.mStage, Assets.complete_bg));
		// Winning index 2 raises x_active_count to 3.
		assertEquals(3, MyGame.info.x_active_count);
		tap(find(screen.mStage, Assets.btn_close));
		assertTrue(game.getScreen() instanceof CubeLevelScreen);
	}

	@Test
	public void birdLevelIsLostWhenTheShotsRunOutWithBirdsLeft() {
		GameScreen screen = play(2);
		board(screen, TOP, new int[] {0, 0, 0, 0, 3, 3, 0, 0, 0, 0}, new int[] {0, 0, 0, 0, 0, 0, 70, 0, 0, 0});
		screen.gameState.left_balls = 1;
		// A 4 matches nothing, so the last shot frees no bird.
		screen.ballEmitter.getBall().changeColor(4);
		shootUp(screen);
		seconds(1.5f);
		assertNotNull(find(screen.mStage, Assets.word_noball));
		assertEquals(0, screen.gameState.current_bird);
	}

	@Test
	public void progressIsStoredWhenLeavingALevelOrPausingAndReadAtTheNextStart() {
		GameScreen screen = play(0);
		MyGame.info.levs[4].starNum = 3;
		MyGame.info.levs[4].maxScore = 1234;
		MyGame.info.x_active_count = 5;
		tap(find(screen.mStage, Assets.btn_pause));
		tap(find(screen.mStage, Assets.btn_menu));
		MyGame.info.x_gold = 321;
		// pause() after leaving must store gold changed on the menu as well as the level progress
		// set before.
		game.pause();

		// A new MyGame must read all of it back, including all 130 level entries.
		game = new MyGame(handler);
		game.create();
		assertEquals(3, MyGame.info.getStarsInLevel(4));
		assertEquals(1234, MyGame.info.getScoreInLevel(4));
		assertEquals(5, MyGame.info.x_active_count);
		assertEquals(321, MyGame.info.x_gold);
		assertEquals(130, MyGame.info.levs.length);
	}
}
