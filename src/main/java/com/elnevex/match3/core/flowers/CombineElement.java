/*
 * A board element that, when hit, slides to a given cell and on a crash turns into a combineReslut
 * element that flies to the target panel; without a crash it is simply removed. onHit follows the
 * same timing as the other combine element: a 0.3 s move plus an optional merge animation when a
 * grid point is given, or a 0.05 s delay when it is not. onCrashed then either creates the result
 * actor on the stage root and animates it toward the matching target item, or removes this element
 * directly. It calls recycle on itself in every case, right after starting any flight.
 */
package com.elnevex.match3.core.flowers;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.scene2d.actions.MoveToAction;
import com.goodlogic.common.scene2d.ui.animation.AnimationActor;
import com.goodlogic.common.utils.AnimationFactory;
import com.goodlogic.common.utils.GeometryUtils;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.core.BaseElement;
import com.elnevex.match3.core.BoardConfig;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.ui.target.TargetPanel;
import com.elnevex.match3.core.ui.target.TargetPanel.TargetItem;

import java.util.Map;

/**
 * 组合元素。
 */
public class CombineElement extends BaseElement{
	public CombineElement(){}
	public CombineElement(int gridX, int gridY,ElementType type,BoardConfig config) {
		super(gridX, gridY,type,config);
	}
	
	@Override
	public void onHit(Object data) {
		Map<String, Object> hitData = (Map<String, Object>) data;
		final GridPoint2 gridPoint = (GridPoint2) hitData.get("gridPoint");
		// A missing "crash" entry gives null, which is handled like false.
		final Boolean crash = (Boolean)hitData.get("crash");
		
		//组合元素的处理
		if(gridPoint != null){
			addAction(Actions.sequence(
					Actions.moveTo(gridPoint.x * getWidth(), gridPoint.y * getHeight(),0.3f, Interpolation.pow4In),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							if(crash!=null && crash){
								AnimationActor effect = AnimationFactory.createAnimationActor(
										"combine2Animation");
								//合并特效结束后处理碰撞
								effect.setOnComplete(new Runnable() {
									@Override
									public void run() {
										onCrashed(crash);
									}
								});
								showCombineEffect(effect,gridPoint);
							}else{
								onCrashed(crash);
							}
						}
					})));
		}else{
			addAction(Actions.sequence(
					Actions.delay(0.05f)
					,Actions.run(new Runnable() {
						@Override
						public void run() {
							// 这里需要调用一个碰撞的函数,onCrashed()函数
							onCrashed(crash);
						}
					})));
		}
	}

	protected void showCombineEffect(AnimationActor effect,GridPoint2 gridPoint){
		if(gridPoint!=null){
			effect.setSize(120, 120);
			effect.setPosition(getX(Align.center),getY(Align.center), Align.center);
			board.elementGroup.addActor(effect);
		}
	}
	
	/**
	 * With crash true, the result element is added to the stage root rather than the board group,
	 * at this element's stage position, so it can travel outside the board.
	 */
	protected void onCrashed(Boolean crash) {
		if(crash!=null && crash){
			//产生组合结果元素
			final BaseElement resultElement = board.builder.createInteractiveElement(gridX,gridY,ElementType.combineReslut.getCode());
			// 转换为舞台坐标
			Vector2 vc = localToStageCoordinates(new Vector2());
			resultElement.setPosition(vc.x, vc.y);
			getStage().addActor(resultElement);

			// 飞行到目标栏
			SoundManager.playSound("sound.flytopbar");
			TargetPanel tp = board.screen.getTargetPanel();
			TargetItem resultItem = tp.getTargetItems().get(ElementType.combineReslut.getCode());
			// When the panel lists no target for the result type, the result is detached and freed
			// at once, and this element is removed without any flight.
			if (resultItem == null) {
				resultElement.remove();
				board.freeElement(resultElement);
				// 没有目标时直接移除，不显示动画
				board.removeElement(this);
			} else {

				// 目标的舞台坐标
				Vector2 stageVec2 = resultItem.localToStageCoordinates(new Vector2());
				// 计算时间
				float d = GeometryUtils.moveDuration(vc.x, vc.y, stageVec2.x, stageVec2.y, 600);
				// The flight time is clamped to the range 0.7 to 1 s; for example, a raw 0.4
				// becomes 0.7 and a raw 1.5 becomes 1.
				if (d < 0.7f) {
					d = 0.7f;
				} else if (d > 1) {
					d = 1;
				}
				MoveToAction moveToAction = new MoveToAction(stageVec2.x,
						stageVec2.y, d, 0.25f);
				moveToAction.setInterpolation(Interpolation.pow3In);
				// Three actions run in parallel: the move, a callback at 0.3 s that frees the
				// result and removes this element from the board, and a scale that rises to 3x
				// over the first quarter of d and falls to 0.7x over the rest. After that the
				// actor removes itself from the stage.
				resultElement.addAction(Actions.sequence(Actions.parallel(moveToAction,
						Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
							@Override
							public void run() {
								board.freeElement(resultElement);
								board.removeElement(CombineElement.this);
							}
						})), Actions.sequence(Actions.scaleTo(3f, 3f, d / 4),
								Actions.scaleTo(0.7f, 0.7f, d * 3 / 4))), Actions.removeActor())); // 飞完后删除
			}
		}else{//否则简单的删除
			board.removeElement(this);
		}
		//然后回收自己
		recycle();
	}

	@Override
	public BaseElement copy() {
		CombineElement copy = new CombineElement();
		copy.gridX = this.gridX;
		copy.gridY = this.gridY;
		copy.elementType = this.elementType;
		copy.magic= this.magic;
		return copy;
	}
}
