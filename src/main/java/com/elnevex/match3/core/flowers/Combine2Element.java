/*
 * A board element that, when hit, either slides to a given cell and merges into a combine2
 * element, or is simply removed. onHit reads "gridPoint" and "crash" from the hit map. With a
 * point, it moves there over 0.3 s; if crash is true, it then waits for a merge animation to
 * finish before calling onCombined, otherwise it calls onCombined at once. Without a point, it
 * calls onCombined after a 0.05 s delay. onCombined either puts a new element into this element's
 * grid slot and reports a hit, or removes this element, and it recycles itself in both cases.
 */
package com.elnevex.match3.core.flowers;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.scene2d.ui.animation.AnimationActor;
import com.goodlogic.common.utils.AnimationFactory;
import com.elnevex.match3.core.BaseElement;
import com.elnevex.match3.core.BoardConfig;
import com.elnevex.match3.core.enums.ElementType;

import java.util.Map;

/**
 * 组合元素。
 */
public class Combine2Element extends BaseElement{
	public Combine2Element(){}
	public Combine2Element(int gridX, int gridY,ElementType type,BoardConfig config) {
		super(gridX, gridY,type,config);
	}

	@Override
	public void onHit(Object data) {
		// data must be a Map with String keys, or the cast fails with ClassCastException. A
		// missing "crash" entry gives null, which every later check treats as false.
		Map<String, Object> hitData = (Map<String, Object>) data;
		final GridPoint2 gridPoint = (GridPoint2) hitData.get("gridPoint");
		final Boolean crash = (Boolean)hitData.get("crash");
		//组合元素的处理
		if(gridPoint != null){
			// The target position is the grid cell times this element's own size; for example,
			// gridPoint (2,3) with an 80x80 element moves to (160,240).
			addAction(Actions.sequence(
					Actions.moveTo(gridPoint.x * getWidth(), gridPoint.y * getHeight(),0.3f, Interpolation.pow4In),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							if(crash!=null && crash){
								AnimationActor effect = AnimationFactory.createAnimationActor(
										"combineAnimation");
								//合并特效结束后处理组合
								effect.setOnComplete(new Runnable() {
									@Override
									public void run() {
										onCombined(crash);
									}
								});
								showCombineEffect(effect,gridPoint);
							}else{
								onCombined(crash);
							}
						}
					})));
		}else{
			addAction(Actions.sequence(
					Actions.delay(0.05f)
					,Actions.run(new Runnable() {
						@Override
						public void run() {
							onCombined(crash);
						}
					})));
		}
	}

	/**
	 * The 120x120 effect is centered on this element's current center, which is the target cell
	 * once the move has finished.
	 */
	protected void showCombineEffect(AnimationActor effect,GridPoint2 gridPoint){
		if(gridPoint!=null){
			effect.setSize(120, 120);
			effect.setPosition(getX(Align.center),getY(Align.center), Align.center);
			board.elementGroup.addActor(effect);
		}
	}
	
	private void onCombined(Boolean crash) {
		if(crash!=null && crash){
			// The new element is built from this element's stored gridX/gridY, not from gridPoint,
			// so it fills the slot this element is registered in.
			BaseElement combined = board.builder.createInteractiveElement(gridX, gridY, ElementType.combine2.getCode());
			//放置组合后的元素
			board.elements[getGridY()][getGridX()] = combined;
			board.elementGroup.addActor(combined);
			
			reportHit();
		}else{//否则简单的删除
			board.removeElement(this);
		}
		//然后回收自己
		recycle();
	}

	private void reportHit() {
		board.onElementHit(this,false);
	}

	@Override
	public BaseElement copy() {
		// Only grid position, type and magic are copied, and the magic object is shared by
		// reference.
		Combine2Element copy = new Combine2Element();
		copy.gridX = this.gridX;
		copy.gridY = this.gridY;
		copy.elementType = this.elementType;
		copy.magic= this.magic;
		return copy;
	}
}
