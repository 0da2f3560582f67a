/*
 * A frame animation actor: act advances stateTime unless the animation is stopped, and draw picks
 * the key frame for that time. The removeWhenFinish flag decides both whether the key frame loops
 * and whether act removes the actor at the end.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A frame animation. It loops, or with setRemoveWhenFinish(true) plays once and removes itself.
 */
public class MyAnimation extends Actor {
	Animation<TextureRegion> animation;
	float stateTime = 0;
	boolean isStop = false;
	boolean removeWhenFinish = false;

	public MyAnimation(float frameDuration, TextureRegion[] frames) {
		animation = new Animation<TextureRegion>(frameDuration, frames);
		// The size comes from the first frame, so frames must not be empty.
		setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
	}

	public void setStop(boolean stop) {
		isStop = stop;
	}

	public boolean isStop() {
		return isStop;
	}

	public void reset() {
		stateTime = 0;
	}

	public void setRemoveWhenFinish(boolean remove) {
		removeWhenFinish = remove;
	}

	@Override
	public void act(float delta) {
		// super.act runs first so that added actions keep running while the animation is stopped.
		super.act(delta);
		if (isStop) {
			return;
		}
		stateTime += delta;
		// Example: 5 frames of 0.1 s finish once stateTime passes 0.5 s.
		if (removeWhenFinish && animation.isAnimationFinished(stateTime)) {
			remove();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Looping is the opposite of removeWhenFinish, so a play-once animation holds its last
		// frame until act removes it.
		batch.draw(animation.getKeyFrame(stateTime, !removeWhenFinish), getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
