/*
 * Checks the in-game props on level 0: using a held rainbow or bomb swaps the loaded ball for the
 * prop ball, and with none held the tap opens a buy dialog that spends gold.
 */
package com.welladex.bubblefruit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

public class PropsTest extends GameTestSupport {
	GameScreen screen;

	@Before
	public void start() {
		startGame();
		screen = play(0);
	}

	@Test
	public void rainbowPropTurnsTheLoadedBallOnce() {
		MyGame.info.x_mulNum = 2;
		tap(find(screen.mStage, Assets.prop_rainbow));
		assertEquals(25, screen.ballEmitter.getBall().mValue);
		assertEquals(1, MyGame.info.x_mulNum);
		// A second tap must not use another rainbow while one is loaded.
		tap(find(screen.mStage, Assets.prop_rainbow));
		assertEquals(1, MyGame.info.x_mulNum);
	}

	@Test
	public void withoutPropsTheBuyDialogSpendsGoldOrSaysThereIsTooLittle() {
		// Gold runs 850, 600, 0 across the two purchases, so the packages cost 250 and 600; with
		// no gold left the rainbow purchase changes nothing and shows the no-gold word.
		MyGame.info.x_gold = 850;
		tap(find(screen.mStage, Assets.prop_bomb));
		tap(find(screen.mStage, Assets.bomb_buy[0]));
		assertEquals(1, MyGame.info.x_bombNum);
		assertEquals(600, MyGame.info.x_gold);
		seconds(1);
		assertNull(find(screen.mStage, Assets.prop_bg));

		tap(find(screen.mStage, Assets.prop_bomb));
		assertEquals(61, screen.ballEmitter.getBall().mValue);
		tap(find(screen.mStage, Assets.prop_bomb));
		tap(find(screen.mStage, Assets.bomb_buy[1]));
		assertEquals(3, MyGame.info.x_bombNum);
		assertEquals(0, MyGame.info.x_gold);
		seconds(1);

		tap(find(screen.mStage, Assets.prop_rainbow));
		tap(find(screen.mStage, Assets.rainbow_buy[2]));
		assertEquals(0, MyGame.info.x_mulNum);
		assertNull(find(screen.mStage, Assets.prop_bg));
		assertNotNull(find(screen.mStage, Assets.word_nogold));
	}
}
