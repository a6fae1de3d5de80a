/*
 * A fixed obstacle that advances through stages on successive hits: a still image, then a growing
 * animation, then a bursting animation. Hits in the first two stages report to the board and
 * advance the stage. The third hit picks 3 or 4 random board elements and spawns a
 * dynamicGrowerResult element for each one. Each spawned element flies from this cell to the
 * chosen cell while the old element fades out, and it is written into board.elements when its
 * flight finishes. The last one to finish reports the hit and returns stage to 0.
 */
package com.elnevex.match3.core.flowers;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.goodlogic.common.scene2d.actions.MoveToAction;
import com.goodlogic.common.utils.AnimationFactory;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.core.BaseElement;
import com.elnevex.match3.core.BoardConfig;
import com.elnevex.match3.core.enums.ElementType;

import java.util.List;

/**
 * 动态生长元素，被击中后分阶段生长，
 * 最后在随机位置产生新的元素。
 */
public class DynamicGrowerElement extends BaseElement{
	Animation growAnimation;
	Animation burstAnimation;
	/**
	 * Stage 0 is idle, 1 is growing and 2 is ready to burst; drawElement draws the type's image
	 * for any other value.
	 */
	private int stage=0;
	
	public DynamicGrowerElement(){
	}
	
	
	public DynamicGrowerElement(int gridX, int gridY,ElementType type,BoardConfig config) {
		super(gridX, gridY,type,config);
		loadAnimations();
	}

	@Override
	protected void drawElement(Batch batch, float parentAlpha) {
		if(stage==0){
			drawImage(batch,ElementType.dynamicGrower.getImageName());
		}else if(stage==1){
			drawAnimation(batch,growAnimation,true);
		}else if(stage==2){
			drawAnimation(batch,burstAnimation,true);
		}else{
			//静止帧
			drawImage(batch,elementType.getImageName());
		}
	}
	
	@Override
	public void onHit(Object data) {
		if(stage==0){
			SoundManager.playSound("sound.bubble.hit");
			// Stages 0 and 1 each report a hit with the false flag, play the same sound and
			// advance the stage by one.
			board.onElementHit(this,false);
			stage=1;
		}else if(stage==1){
			SoundManager.playSound("sound.bubble.hit");
			board.onElementHit(this,false);
			stage=2;
		}else if(stage==2){
			SoundManager.playSound("sound.bubble.pop");
			//先随机决定产生几个元素
			int random = MathUtils.random(3, 4);
			//随机得到n个元素
			final List<BaseElement> randomItems = board.elementSelector.randomElements(random);
			if(randomItems!=null && randomItems.size()>0){
				for (int i = 0; i < randomItems.size(); i++) {
					final BaseElement item = randomItems.get(i);
					final int index = i;
					// Each new element is created at this element's cell, so its flight starts
					// here.
					final BaseElement dynamicEle = board.builder.createInteractiveElement(this.gridX, gridY, ElementType.dynamicGrowerResult.getCode());
					//使用随机元素的Grid索引来设置新元素的索引
					dynamicEle.setGridX(item.getGridX());
					dynamicEle.setGridY(item.getGridY());
					
					board.elementGroup.addActor(dynamicEle);
					// The chosen cell stays empty in the grid array during the flight and is
					// filled only when the element's actions end.
					board.elements[dynamicEle.gridY][dynamicEle.gridX] = null;
					//计算移动的目标位置
					float targetX = dynamicEle.gridX * cellWidth + (cellWidth-dynamicEle.getWidth()) / 2;
					float targetY = dynamicEle.gridY * cellHeight + (cellHeight-dynamicEle.getHeight()) / 2;
					
					MoveToAction moveToAction = new MoveToAction(targetX, targetY, 1, 0.25f,true);
					moveToAction.setInterpolation(Interpolation.exp5);
					dynamicEle.setScale(0.5f);
					dynamicEle.addAction(Actions.sequence(Actions.parallel(
							moveToAction,
							Actions.scaleTo(1f, 1f,0.7f)
							,Actions.delay(0.6f,Actions.run(new Runnable() {
								@Override
								public void run() {
									//移动完毕后同时，需要对item进行消除
									item.addAction(Actions.sequence(
											//0.2秒内完成消除
											Actions.fadeOut(0.2f)
											,Actions.removeActor()
											));
								}
							})
					)),Actions.run(new Runnable() {
						@Override
						public void run() {
							//设置棋盘
							board.elements[dynamicEle.gridY][dynamicEle.gridX] = dynamicEle;
							// Only the last spawned element in the list reports the hit and resets
							// the stage, so the stage stays at 2 while the flights run.
							if(index==randomItems.size()-1){
								//增长完毕
								board.onElementHit(DynamicGrowerElement.this,false);
								stage = 0;
							}
						}
					})));
				}
			}else{
				//重新回到初始阶段
				stage=0;
			}
		}
	}
	
	@Override
	public boolean canMove() {
		return false;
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
	public void playAnimation() {
		// While the element is busy nothing happens; otherwise animState is 3 for a random 1 to
		// 1.5 s and then returns to 0.
		if(!busy){
			setAnimState(3);
			addAction(Actions.sequence(Actions.delay(MathUtils.random(1f, 1.5f))
					,Actions.run(new Runnable() {
						@Override
						public void run() {
							setAnimState(0);
						}
					})));
		}
	}
	
	@Override
	public BaseElement copy() {
		DynamicGrowerElement copy = new DynamicGrowerElement();
		copy.gridX = this.gridX;
		copy.gridY = this.gridY;
		copy.elementType = this.elementType;
		copy.magic= this.magic;
		return copy;
	}
	
	protected void loadAnimations(){
		// These animation names are fixed and do not depend on the element type.
		growAnimation = AnimationFactory.getAnimation("dynamicEleAnimationJ2");
		burstAnimation = AnimationFactory.getAnimation("dynamicEleAnimationJ3");
	}
}
