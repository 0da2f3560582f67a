/*
 * Represents one bubble as a scene2d Image whose texture, size and behaviour depend on the integer
 * value in mValue. init and changeColor pick the texture from Assets.ball by the value's decimal
 * string and set size, scale, actions and particle effects per kind. While flying, act calls
 * moveOn each frame to add the velocity and bounce off the side walls; joinPanel then stops the
 * ball and snaps it to a grid slot. Layout reads shared static state: GameScreen slot sizes,
 * Settings walls and margins, BallsPanel.PANEL_TOP and EditScreen.inEditMode. The static is*
 * predicates classify values against Settings constants.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.theflash.Utilities;

public class Ball extends Image implements Cloneable {
    /**
     * Per-frame displacement in pixels; moveOn adds it to the position on every act call.
     */
    class Velocity implements Cloneable {
        float x;
        float y;

        public Velocity clone() {
            Velocity ret = null;
            try {
                // Velocity implements Cloneable, so Object.clone copies both floats and the catch
                // branch is not reached here.
                ret = (Velocity) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            return ret;
        }
    }

    /**
     * The bubble kind; it keys the texture and is what every is* predicate is tested against.
     */
    int mValue;

    /**
     * Chooses the row shift in setPos: even rows get no shift, others are shifted by OFFSET.
     */
    boolean isEven;

    /**
     * Scale for ordinary bubbles; six-bird bubbles are reset to scale 1.0 instead.
     */
    public static final float ratio = 1.15f;

    /**
     * Grid column and row last passed to setPos.
     */
    int posx, posy;
    int offset;

    /**
     * Half a slot width truncated to int; for example, slotWidth 45 gives 22.
     */
    int OFFSET;
    boolean markedToDrop = false;
    boolean isDropping = false;

    private boolean isFlying = false;

    private Velocity velocity = new Velocity();

    ParticleEffect fireEffect;
    boolean hasDead = false;
    boolean fireUp = false;

    Action animation;
    Image trap;
    ParticleEffect plusEffect;

    /**
     * Two-entry ring of recorded coordinates; last_index names the entry that will be overwritten
     * next, which is the older one.
     */
    int[][] stackXY = new int[2][2];
    int last_index = 0;

    /**
     * Creates an odd-row ball (isEven false).
     */
    public Ball(int bubbleValue) {
        super(Assets.ball.get(bubbleValue + ""));

        init(bubbleValue, false);
    }

    public void setFlying(boolean status) {
        isFlying = status;
    }

    public boolean getFlying() {
        return isFlying;
    }

    /**
     * Fields are copied shallowly, so actions, effects and stackXY stay shared with the copy. Only
     * velocity is copied, so the two balls can move independently. The copy starts with no parent,
     * so a group can add it even where the original was a child.
     */
    public Ball clone() {
        Ball ret = null;
        try {
            ret = (Ball) super.clone();
            ret.velocity = velocity.clone();
            ret.setParent(null);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public Ball(int bubbleValue, boolean isEven) {
        super(Assets.ball.get(bubbleValue + ""));
        init(bubbleValue, isEven);
    }

    /**
     * Writes at last_index, then advances it modulo 2. After setLastXY(1,1) then setLastXY(2,2),
     * last_index is 0 again.
     */
    public void setLastXY(int x, int y) {
        stackXY[last_index][0] = x;
        stackXY[last_index][1] = y;
        last_index = (last_index + 1) % 2;
    }

    /**
     * Reads the entry at last_index, which is the older pair, not the latest: in the trace above
     * it returns 1, not 2. Before two calls it returns 0.
     */
    public int getLastX() {
        return stackXY[last_index][0];
    }

    public int getLastY() {
        return stackXY[last_index][1];
    }

    /**
     * The branches compare the old mValue with the new value, so mValue must be overwritten only
     * after them. Leaving empty drops the shake and restores ratio scale; leaving six-bird shrinks
     * to one slot; entering six-bird grows to three slots at scale 1.
     */
    public void changeColor(int bubbleValue) {
        setDrawable(new TextureRegionDrawable(
                Assets.ball.get(bubbleValue + "")));

        if (isEmpty(mValue) && animation != null) {
            removeAction(animation);
            setScale(ratio);
        } else if (!isSixBird(bubbleValue) && isSixBird(mValue)) {

            setSize(GameScreen.slotWidth, GameScreen.slotWidth);
            Utilities.setCenterOrigin(this);
        } else if (isSixBird(bubbleValue) && !isSixBird(mValue)) {

            setSize(GameScreen.slotWidth * 3.0f, GameScreen.slotWidth * 3.0f);
            setScale(1.0f);
            Utilities.setCenterOrigin(this);
        }
        mValue = bubbleValue;
        // Visibility follows the new value only in edit mode; outside it, visibility is left
        // unchanged.
        if (EditScreen.inEditMode) {
            if (isInvisibleBubble(mValue))
                this.setVisible(false);
            else
                this.setVisible(true);
        }
    }

    public void unTrap() {
        // Maps a trap value back to its base colour. For example, 83 becomes 3.
        mValue -= 80;
    }

    /**
     * Each call loads and starts a new effect. act keeps it centred, draw renders it, and remove
     * waits for it.
     */
    public void fireUp() {
        fireEffect = new ParticleEffect();
        fireEffect.load(Gdx.files.internal("particle/fire.p"),
                Assets.effectAtlas);
        fireEffect.start();
        fireUp = true;
    }

    /**
     * Only the other ball's drop mark is checked; this ball's own markedToDrop is ignored.
     */
    public boolean equal(Ball obj) {
        return !obj.markedToDrop && mValue == obj.mValue;
    }

    /**
     * Every kind starts as one slot at ratio scale. Only the first matching branch below then
     * applies, so an empty bubble gets the shake and nothing else.
     */
    public void init(int bubbleValue, boolean isEven) {

        mValue = bubbleValue;

        setSize(GameScreen.slotWidth, GameScreen.slotWidth);
        Utilities.setCenterOrigin(this);
        setScale(ratio);

        OFFSET = (int) (GameScreen.slotWidth / 2.0f);

        this.isEven = isEven;

        if (isEmpty(bubbleValue)) {
            animation = Utilities.getBubbleShake();
            addAction(animation);
        } else if (isKey(bubbleValue))
            this.addAction(Utilities.getBeatAction());
        else if (isBubAdd(bubbleValue)) {
            plusEffect = new ParticleEffect();
            plusEffect.load(Gdx.files.internal("particle/ball_plus.p"),
                    Assets.effectAtlas);
            // This is only the start position; draw moves the effect to the centre every frame.
            plusEffect.setPosition(getCenterX(), getCenterY());
            plusEffect.start();
        } else if (isSixBird(bubbleValue)) {
            // six-bird bubble spans three slots
            setSize(GameScreen.slotWidth * 3.0f, GameScreen.slotWidth * 3.0f);
            Utilities.setCenterOrigin(this);
            setScale(1.0f);

        } else if (isInvisibleBubble(bubbleValue) && !EditScreen.inEditMode)
            this.setVisible(false);

    }

    public void setPos(int x, int y) {
        // offset must be set before setPanelPosition, which reads it.
        offset = (isEven == true ? 0 : OFFSET);
        posx = x;
        posy = y;
        setPanelPosition(x, y);
    }

    public void setEven(boolean isEven) {
        this.isEven = isEven;
    }

    @Override
    public void act(float delta) {
        // super.act runs queued actions first, then moveOn applies the velocity.
        super.act(delta);

        moveOn();
        if (fireUp)
            fireEffect.setPosition(getCenterX(), getCenterY());
    }

    public void draw(Batch batch, float parentAlpha) {
        // Effects are drawn after the image, so they appear on top of it. The plus effect stops
        // once hasDead is set.
        super.draw(batch, parentAlpha);
        if (fireUp) {
            fireEffect.draw(batch, Gdx.graphics.getDeltaTime());
        }
        if (!hasDead && plusEffect != null) {

            plusEffect.setPosition(getCenterX(), getCenterY());
            plusEffect.draw(batch, Gdx.graphics.getDeltaTime());
        }
    }

    public void moveOn() {
        if (hasDead)
            return;
        // A ball with zero x velocity does not move, even if its y velocity is not zero.
        if (velocity.x == 0)
            return;
        // This reflects the overshoot about the left wall, using the already flipped velocity.
        // With leftwall 10, x 14 and velocity.x -6: after the flip, velocity.x is 6 and the new x
        // is 6 - 4 + 10 = 12, the mirror of 8.
        if (getX() + velocity.x < Settings.leftwall) {
            changeDirection();
            setPosition(velocity.x
                    - (getX() - Settings.leftwall) + Settings.leftwall, getY()
                    + velocity.y);
        } else if (getX() + velocity.x > Settings.rightwall
                - GameScreen.slotWidth) {
            changeDirection();
            // This mirrors about R = rightwall - slotWidth. With R 300, x 296 and velocity.x +8:
            // after the flip, the new x is -8 + 300 + 4 = 296, the mirror of 304.
            setPosition(
                    velocity.x + (Settings.rightwall - GameScreen.slotWidth)
                            + ((Settings.rightwall - GameScreen.slotWidth) - getX()),
                    getY() + velocity.y);
        } else
            setPosition(getX() + velocity.x, getY() + velocity.y);
    }

    /**
     * Predicts the centre x after half a step, reflecting about the same walls without flipping
     * the velocity. With leftwall 10, x 14 and velocity.x -12, the half step reaches 8, so it
     * returns 12 plus half a slot.
     */
    public float getNextHalfCenterX() {

        if (getX() + velocity.x / 2.0f < Settings.leftwall)
            return Settings.leftwall * 2 - getX() - velocity.x / 2.0f
                    + GameScreen.slotWidth / 2.0f;
        else if (getX() + velocity.x / 2.0f > Settings.rightwall
                - GameScreen.slotWidth)
            return Settings.rightwall * 2 - GameScreen.slotWidth * 2
                    - velocity.x / 2.0f - getX() + GameScreen.slotWidth / 2.0f;
        else
            return getCenterX() + velocity.x / 2.0f;

    }

    /**
     * No walls apply vertically, so this is a straight half step.
     */
    public float getNextHalfCenterY() {
        return getCenterY() + velocity.y / 2.0f;
    }

    /**
     * With fire active, this sets hasDead, which stops motion and the plus effect, and returns
     * true while the ball stays attached. After 1 second the action clears fireUp, disposes the
     * effect and calls remove again, which now reaches super.remove.
     */
    public boolean remove() {
        boolean stat = true;
        if (fireUp) {
            hasDead = true;
            fireEffect.setDuration(100);
            addAction(Actions.delay(1.0f, new Action() {

                public boolean act(float delta) {
                    fireUp = false;
                    fireEffect.dispose();
                    remove();
                    return true;
                }
            }));
        } else
            stat = super.remove();
        return stat;
    }

    public void changeDirection() {

        // The rebound sound plays only when there is horizontal motion to flip.
        if (velocity.x != 0) {
            Utilities.playSound(Assets.sound_rebound);
            velocity.x *= -1;
        }
    }

    /**
     * Centres the ball in column x, adds the margin and the row shift, and counts rows down from
     * PANEL_TOP. With slotWidth 40, column 2, width 40, margin 0 and offset 20: 80 + 20 - 20 + 20
     * = 100.
     */
    private void setPanelPosition(int x, int y) {
        setPosition(x * GameScreen.slotWidth + GameScreen.slotWidth / 2.0f
                - this.getWidth() / 2.0f + Settings.HORIZONTAL_MARGIN + offset,
                BallsPanel.PANEL_TOP - (y + 1) * GameScreen.slotHeight
                        + GameScreen.slotWidth / 2.0f - this.getHeight() / 2.0f);
    }

    public void setVelocity(float x, float y) {
        velocity.x = x;
        velocity.y = y;
    }

    public Velocity getVelocity() {
        return velocity;
    }

    public void joinPanel(int xindex, int yindex, boolean isEven) {
        // setEven must come before setPos, which reads isEven to pick the offset.
        setEven(isEven);
        setVelocity(0, 0);
        setPos(xindex, yindex);
    }

    /**
     * Uses the slot width, not getWidth, so for a three-slot six-bird this point lies half a slot
     * in from the left edge.
     */
    public float getCenterX() {
        return getX() + GameScreen.slotWidth / 2.0f;
    }

    public float getCenterY() {
        return getY() + GameScreen.slotWidth / 2.0f;
    }

    public static boolean isBoss(int dropItem) {
        // Linear scan; true if any entry of Settings.bosses equals the value.
        for (int i = 0; i < Settings.bosses.length; i++)
            if (dropItem == Settings.bosses[i])
                return true;
        return false;
    }

    public static boolean isBubAdd(int dropItem) {
        return dropItem == Settings.SpeBubs.bubAdd;
    }

    public static boolean isThorn(int dropItem) {
        return dropItem == Settings.SpeBubs.bubSub;
    }

    public static boolean isKey(int dropItem) {
        return dropItem == Settings.SpeBubs.bubKey;
    }

    public static boolean isDoor(int dropItem) {
        return dropItem == Settings.SpeBubs.bubDoor;
    }

    public static boolean isThunder(int dropItem) {
        return dropItem == Settings.SpeBubs.thunder;
    }

    public static boolean isTornado(int dropItem) {
        return dropItem == Settings.SpeBubs.tornado;
    }

    public static boolean isBubIce(int dropItem) {
        return dropItem == Settings.SpeBubs.bubIce;
    }

    public static boolean isBlack(int dropItem) {
        return dropItem == Settings.SpeBubs.black;
    }

    public static boolean isEnergy(int dropItem) {
        return dropItem == Settings.SpeBubs.energy;
    }

    public static boolean isEmpty(int dropItem) {
        return dropItem == Settings.SpeBubs.empty;
    }

    public static boolean isGold(int dropItem) {
        return dropItem == Settings.SpeBubs.bubGold;
    }

    public static boolean isQues(int dropItem) {
        return dropItem == Settings.SpeBubs.ques;
    }

    public static boolean isDown(int dropItem) {
        return dropItem == Settings.SpeBubs.down;
    }

    public static boolean isMul(int dropItem) {
        return dropItem == Settings.SpeBubs.mul;
    }

    public static boolean isIce(int dropItem) {
        // Matches both the plain value and its _s variant, as do the next four checks.
        return dropItem == Settings.SpeBubs.ice
                || dropItem == Settings.SpeBubs.ice_s;
    }

    public static boolean isBomb(int dropItem) {
        return dropItem == Settings.SpeBubs.bomb
                || dropItem == Settings.SpeBubs.bomb_s;
    }

    public static boolean isBubV(int dropItem) {
        return dropItem == Settings.SpeBubs.bubV
                || dropItem == Settings.SpeBubs.bubV_s;
    }

    public static boolean isSteel(int dropItem) {
        return dropItem == Settings.SpeBubs.steel
                || dropItem == Settings.SpeBubs.steel_s;
    }

    public static boolean isWave(int dropItem) {
        return dropItem == Settings.SpeBubs.wave
                || dropItem == Settings.SpeBubs.wave_s;
    }

    public static boolean isFruit(int dropItem) {
        // Both range ends are inclusive, here and in the range checks below.
        return dropItem >= Settings.SpeNums.fruitFirst && dropItem <= Settings.SpeNums.fruitLast;
    }

    public static boolean isDye(int dropItem) {
        return dropItem >= Settings.SpeNums.dyeFirst && dropItem <= Settings.SpeNums.dyeLast;
    }

    public static boolean isSplit(int dropItem) {
        return dropItem >= Settings.SpeNums.splitFirst && dropItem <= Settings.SpeNums.splitLast;
    }

    public static boolean isBase(int dropItem) {
        return dropItem >= Settings.SpeNums.baseFirst && dropItem <= Settings.SpeNums.baseLast;
    }

    public static boolean isCover(int dropItem) {
        return dropItem >= Settings.SpeNums.coverFirst && dropItem <= Settings.SpeNums.coverLast;
    }

    public static boolean isTrap(int dropItem) {
        return dropItem >= Settings.SpeNums.trapFirst && dropItem <= Settings.SpeNums.trapLast;
    }

    public static boolean isBird(int dropItem) {
        // True for either the single-bird or the six-bird value.
        return isSingleBird(dropItem) || isSixBird(dropItem);
    }

    public static boolean isSingleBird(int dropItem) {
        return dropItem == Settings.SpeBubs.bird_single;
    }

    public static boolean isSixBird(int dropItem) {
        return dropItem == Settings.SpeBubs.bird_six;
    }

    public static boolean isStonePlate(int dropItem) {
        return dropItem == Settings.SpeBubs.stone;
    }

    public static boolean isInvisibleBubble(int dropItem) {
        return dropItem == Settings.SpeBubs.bubInvisible;
    }

    public static boolean isWoodPlate(int dropItem) {
        return dropItem == Settings.SpeBubs.wood;
    }
}
