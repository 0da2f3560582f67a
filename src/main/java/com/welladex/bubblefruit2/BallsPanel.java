/*
 * Moves a group of balls downward at a speed chosen by setSpeed, or, before any speed is set,
 * eases it toward a fixed bottom line, and carries its particle effects along. act moves it only
 * while the shared game state is unpaused and started and has none of the finished, ice or up
 * flags set. panel_bottom, set through updateBottom, feeds the easing step, and effects given to
 * addParticle are shifted with each move and dropped in draw once complete.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;

public class BallsPanel extends Group {

	/**
	 * Speed multiplier: 0.5 normally and 5 after speedUp; setSpeed, speedUp and speedNormal keep
	 * mSpeed equal to the base speed times this value.
	 */
	private float rate = 1f / 2;
	public static float PANEL_TOP = 0;

	/**
	 * Stays -1 until setSpeed gets a DROP_ constant; while it is -1 the panel eases rather than
	 * drops.
	 */
	public int STATE = -1;
	public float panel_bottom;
	final int PANEL_BOTTOM = 400;
	final int PANEL_MINTOP = 685;
	final int MOVE_STEP = 2;

	ArrayList<ParticleEffect> particleEffects = new ArrayList<ParticleEffect>();

	/**
	 * Levels up to 40 read DropSpeeds row 0, levels 41 to 80 row 1 and higher ones row 2, so level
	 * 55 uses row 1.
	 */
	public BallsPanel(GameScreen.GameState gameState) {
		mGameState = gameState;
		QUICK = 5f;
		if (gameState.current_level <= 40) {
			NORMAL = Settings.DropSpeeds[0][0];
			SLOW = Settings.DropSpeeds[0][1];
		} else if ((40 < gameState.current_level) && (gameState.current_level <= 80)) {
			NORMAL = Settings.DropSpeeds[1][0];
			SLOW = Settings.DropSpeeds[1][1];
		} else {
			NORMAL = Settings.DropSpeeds[2][0];
			SLOW = Settings.DropSpeeds[2][1];
		}
		PANEL_TOP = 1000;
	}

	@Override
	public void act(float delta) {
		if (!mGameState.isGamePause) {
			super.act(delta);
			if (!mGameState.isFinished && !mGameState.isIceFlag && !mGameState.isUpFlag && mGameState.GameStart) {
				updatePanelPosition();
			}
		}
	}

	

	public void updatePanelPosition() {
		float moveY = 0;

		if (STATE != -1) {
			moveY = -mSpeed;
		} else {
			// No drop speed set: ease the panel toward PANEL_BOTTOM by at most 2 per step
			float yleft = PANEL_BOTTOM - panel_bottom;
			if (yleft > 0) {
				if (yleft >= 2) {
					moveY = 2;
				} else {
					moveY = yleft;
				}
			} else if (yleft < 0) {
				// Easing down only runs while y plus PANEL_TOP is above PANEL_MINTOP; e.g.
				// panel_bottom 405 gives yleft -5 and a step of -2.
				if (getY() + PANEL_TOP > PANEL_MINTOP) {
					if (yleft >= -2) {
						moveY = yleft;
					} else {
						moveY = -2;
					}
				}
			}
		}

		moveBy(0, moveY);

		// Each running effect moves by the same moveY, taking its first emitter as its position,
		// so it stays with its balls.
		for (int i = particleEffects.size()-1; i >=0; i--) {
			if (!particleEffects.get(i).isComplete()) {
				float after_pos = particleEffects.get(i).getEmitters().get(0).getY() + moveY;
				particleEffects.get(i).setPosition(particleEffects.get(i).getEmitters().get(0).getX(), after_pos);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Walking backwards lets finished effects be removed without skipping the next one;
		// effects advance here by frame time, so they keep animating even while act is paused.
		for (int i = particleEffects.size()-1; i >=0; i--) {
			ParticleEffect effect = particleEffects.get(i);
			if (effect.isComplete()) {
				particleEffects.remove(i);
			} else {
				effect.draw(batch, Gdx.graphics.getDeltaTime());
			}
		}
	}

	public void addParticle(ParticleEffect particle) {
		particleEffects.add(particle);
	}

	GameScreen.GameState mGameState;

	public static final int DROP_QUICK = 0;
	public static final int DROP_NORMAL = 1;
	public static final int DROP_SLOW = 2;

	private float mSpeed;
	
	private float QUICK;
	private float NORMAL;
	private float SLOW;

	/**
	 * e.g. DROP_QUICK gives 5 × 0.5 = 2.5 per act call; unknown values change nothing.
	 */
	public void setSpeed(int speed) {
		switch (speed) {
		case DROP_QUICK:
			mSpeed = QUICK * rate;
			this.STATE = DROP_QUICK;
			break;
		case DROP_NORMAL:
			mSpeed = NORMAL * rate;
			this.STATE = DROP_NORMAL;
			break;
		case DROP_SLOW:
			mSpeed = SLOW * rate;
			this.STATE = DROP_SLOW;
			break;
		default:
			break;
		}
	}

	public void updateBottom(float pos) {
		panel_bottom = pos;
	}

	public float getMyY(boolean haveOut) {
		if (haveOut) {
			return getY() - mSpeed / 2;
		} else {
			return getY();
		}
	}

	public float getSpeed(){
		return mSpeed;
	}
	
	/**
	 * Multiplies the stored speed by 10 along with the rate, so 2.5 becomes 25; repeated calls do
	 * nothing until speedNormal divides it back.
	 */
	public void speedUp() {
		if (rate == 0.5f) {
			rate = 5;
			mSpeed *= 10;
		}
	}

	public void speedNormal() {
		if (rate == 5) {
			rate = 0.5f;
			mSpeed *= 0.1f;
		}
	}
}
