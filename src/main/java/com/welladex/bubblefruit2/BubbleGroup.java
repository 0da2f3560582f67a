/*
 * Builds a tappable bubble from one texture, optionally bouncing in place forever, and runs the
 * action given to setAction each time a touch is released on it, along with a selection sound.
 * With no action set, touches are still taken but nothing happens.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.theflash.Utilities;

public class BubbleGroup extends Group {

	TextureRegionDrawable normalDrawable;
	private Image background;
	private Action mAction = null;
	private float ratio = 0.15f;
	private float jumpTime = 0.5f;

	public BubbleGroup(TextureRegion drawable, boolean jump) {
		super();
		// The background must be set before the bounce is built, because the hop height is read
		// from the size it gives the group.
		setBackground(drawable);
		if (jump) {
			// Three hops of falling height, each going up and back down so the group ends where it
			// started: for height 100 they rise 15, 7.5 and 3 over 1, 0.5 and about 0.33 seconds,
			// a loop of about 1.83 seconds.
			final float jumpHeight = ratio * this.getHeight();
			Action action1 = Actions.moveBy(0, jumpHeight, jumpTime, Interpolation.sineOut);
			Action action2 = Actions.moveBy(0, -jumpHeight, jumpTime, Interpolation.sineIn);
			Action action3 = Actions.moveBy(0, jumpHeight * 0.5f, jumpTime / 2f, Interpolation.sineOut);
			Action action4 = Actions.moveBy(0, -jumpHeight * 0.5f, jumpTime / 2f, Interpolation.sineIn);
			Action action5 = Actions.moveBy(0, jumpHeight * 0.2f, jumpTime / 3f, Interpolation.sineOut);
			Action action6 = Actions.moveBy(0, -jumpHeight * 0.2f, jumpTime / 3f, Interpolation.sineIn);
			SequenceAction sequence = new SequenceAction();
			sequence.addAction(action1);
			sequence.addAction(action2);
			sequence.addAction(action3);
			sequence.addAction(action4);
			sequence.addAction(action5);
			sequence.addAction(action6);
			addAction(Actions.forever(sequence));
		}
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				// Returning true claims the touch, which scene2d needs before it sends this
				// listener the matching touchUp.
				return true;

			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (mAction != null) {
					Utilities.playSound(Assets.sound_select);
					addAction(mAction);
				}
			}
		});
	}

	public void setBackground(TextureRegion drawable) {

		background = new Image(new TextureRegionDrawable(drawable));
		addActor(background);
		setSize(background.getWidth(), background.getHeight());
		// A centred origin makes any scaling or rotation turn about the bubble's middle.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	public void setAction(Action action) {
		mAction = action;
	}

}
