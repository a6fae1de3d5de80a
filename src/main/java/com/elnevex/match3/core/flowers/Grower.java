/*
 * Models a board element that advances through growth stages on each grow call; growStage is
 * shared by grow, drawElement and getGrowStage, so the drawn image follows the stage. It can move
 * but never matches or swaps. Intermediate stages hide the element behind an animation and refresh
 * it on the board afterwards, while the final call hands off to a flying image and removes the
 * element.
 */
package com.elnevex.match3.core.flowers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.goodlogic.common.scene2d.actions.MoveToAction;
import com.goodlogic.common.scene2d.ui.animation.AnimationActor;
import com.goodlogic.common.utils.AnimationFactory;
import com.goodlogic.common.utils.Assets;
import com.goodlogic.common.utils.GeometryUtils;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.core.BaseElement;
import com.elnevex.match3.core.BoardConfig;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.ui.target.TargetPanel;

//花苗
public class Grower extends BaseElement {
	/**
	 * 生长阶段 0 表示第一阶段
	 * 1表示第二阶段
	 * 2表示第三阶段
	 * 3表示完成
	 */
	private int growStage = 0;

	public Grower() {
	}

	public Grower(int x, int y, ElementType type, BoardConfig config) {
		super(x, y, type, config);
	}

	@Override
	protected void drawElement(Batch batch, float parentAlpha) {
		// Stages 2 and 3 both draw the result image.
		if (growStage == 0) {
			drawImage(batch, ElementType.staticGrower.getImageName());
		} else if (growStage == 1) {
			drawImage(batch, ElementType.staticGrower2.getImageName());
		} else {
			drawImage(batch, ElementType.staticGrowerResult.getImageName());
		}
	}

	@Override
	public boolean canMove() {
		return true;
	}

	@Override
	public boolean canMatch() {
		return false;
	}

	@Override
	public boolean canSwap() {
		return false;
	}

	@Override
	public BaseElement copy() {
		// The copy starts at growStage 0 whatever stage this element has reached.
		Grower element = new Grower();
		element.gridX = gridX;
		element.gridY = gridY;
		element.elementType = elementType;
		element.category = category;
		return element;
	}

	/**
	 * Each call moves the grower one stage on. Stages 0 and 1 advance the stage at once and play a
	 * growth animation in the element's place. Any later call flies the result image to the
	 * target panel and takes the element off the board.
	 */
	@Override
	public void grow(Object param) {
		if (growStage == 0) {
			SoundManager.playSound("sound.flower.grow1");
			final AnimationActor animation = AnimationFactory.createAnimationActor("staticGrowerAnimation");
			animation.setSize(getWidth(), getHeight());
			animation.setPosition(getX(), getY());
			getParent().addActor(animation);
			float delay = animation.getDuration();
			// The stage advances before the animation ends, so another grow call during it acts on
			// the next stage.
			setVisible(false);
			setCategory("flower");
			growStage = 1;
			addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {

				@Override
				public void run() {
					animation.remove();
					Grower.this.setVisible(true);
					// refreshElement runs only after a delay equal to the animation's own
					// duration.
					board.refreshElement(Grower.this, false);
				}
			})));
		} else if (growStage == 1) {
			SoundManager.playSound("sound.flower.grow1");
			final AnimationActor animation = AnimationFactory.createAnimationActor("staticGrower2Animation");
			animation.setSize(getWidth(), getHeight());
			animation.setPosition(getX(), getY());
			getParent().addActor(animation);
			float delay = animation.getDuration();
			setVisible(false);
			setCategory("flower");
			growStage = 2;
			addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {

				@Override
				public void run() {
					animation.remove();
					Grower.this.setVisible(true);
					board.refreshElement(Grower.this, false);
				}
			})));

		} else {
			//生长完毕后
			setCategory("flower");
			SoundManager.playSound("sound.flower.grow1");
			SoundManager.playSound("sound.flytopbar");
			// The target item is looked up by the grower's code; with none, the element is removed
			// without any flight.
			TargetPanel.TargetItem targetItem = board.screen.getTargetPanel()
					.getTargetItems().get(ElementType.staticGrower.getCode());
			if (targetItem == null) {
				remove();
				board.removeElement(this);
				return;
			}

			Image image = Assets.getImage(ElementType.staticGrowerResult.getImageName());
			image.setSize(getWidth(), getHeight());
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			// Start and end points are in stage coordinates because the image is added to the
			// stage, not the board.
			Vector2 previousPos = this.localToStageCoordinates(new Vector2());
			image.setPosition(previousPos.x, previousPos.y);
			getStage().addActor(image);

			Vector2 toPos = targetItem.localToStageCoordinates(new Vector2());

			// Flight time is clamped to 0.7 to 1 s: a computed 0.4 becomes 0.7, and 1.5 becomes 1.
			float dura = GeometryUtils.moveDuration(previousPos.x, previousPos.y, toPos.x, toPos.y, 600);
			if (dura < 0.7f) {
				dura = 0.7f;
			} else if (dura > 1f) {
				dura = 1f;
			}

			MoveToAction mta = new MoveToAction(toPos.x, toPos.y, dura, 0.25f);
			mta.setInterpolation(Interpolation.pow3In);
			image.addAction(Actions.sequence(
					//放大
					Actions.scaleTo(1.2f, 1.2f, 0.1f),
					Actions.scaleTo(1, 1, 0.1f),
					//飞向目标面板
					Actions.parallel(mta, Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
						@Override
						public void run() {
							// growStage reaches 3 and the element leaves the board model 0.3 s
							// into the flight, while the image keeps flying.
							growStage = 3;
							//从主游戏画面里移除
							board.removeElement(Grower.this);
						}
					})), Actions.sequence(Actions.scaleTo(3, 3, dura / 4), Actions.scaleTo(0.7f, 0.7f, dura * 3 / 4))), Actions.removeActor()

			));
			// The element actor leaves its parent at once; only the flying image stays visible.
			remove();
		}
	}

	public int getGrowStage() {
		return growStage;
	}

}
