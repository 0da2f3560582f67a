/*
 * Checks the start: the first screen is the menu with its main images, opening a menu starts the
 * background music, and every public static field of Assets is filled once loading is done.
 */
package com.welladex.bubblefruit2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class StartTest extends GameTestSupport {
	/** Regions that Assets declares but never reads. */
	static final List<String> UNREAD = Arrays.asList("temp", "temps", "big_skill", "little_skill");

	@Test
	public void startShowsTheMenuAndPlaysMusic() {
		startGame();
		assertTrue(game.getScreen() instanceof MenuScreen);
		MenuScreen menu = (MenuScreen) game.getScreen();
		assertNotNull(find(menu.stage, Assets.menu_bg));
		assertNotNull(find(menu.stage, Assets.title));
		assertNotNull(find(menu.stage, Assets.play));
		assertNotNull(find(menu.stage, Assets.sound[0]));
		assertNotNull(find(menu.stage, Assets.music[0]));

		// The mock replaces the music before a new menu is shown, so the play call can be
		// verified.
		Assets.music_bgmain = mock(Music.class);
		game.setScreen(new MenuScreen());
		verify(Assets.music_bgmain).play();
	}

	@Test
	public void everyRegionAndSoundAssetsReadsIsLoaded() throws Exception {
		startGame();
		for (Field field : Assets.class.getFields()) {
			// Instance fields and the regions in UNREAD are skipped; the others must be non-null.
			if (!Modifier.isStatic(field.getModifiers()) || UNREAD.contains(field.getName())) {
				continue;
			}
			Object value = field.get(null);
			assertNotNull(field.getName(), value);
			// Arrays of AtlasRegion and Maps are also checked element by element, so one missing
			// region or ball entry fails with its name and index or key.
			if (value instanceof AtlasRegion[]) {
				AtlasRegion[] regions = (AtlasRegion[]) value;
				for (int i = 0; i < regions.length; i++) {
					assertNotNull(field.getName() + " " + i, regions[i]);
				}
			} else if (value instanceof Map) {
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
					assertNotNull("ball " + entry.getKey(), entry.getValue());
				}
			}
		}
	}
}
