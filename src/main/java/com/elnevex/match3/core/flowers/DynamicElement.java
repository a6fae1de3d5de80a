/*
 * A poolable regular element that is drawn either by itself or by its magic, and that, when
 * triggered, strips magic layers or flies an icon to the target panel. The full constructor loads
 * an animation for its type and stores a createTime 3 to 10 seconds in the future. flyToBar reads
 * the current magic and decides three things: whether the element leaves the board, whether only a
 * bind count drops, and which target item receives a flying icon with what peak scale. It then
 * reports the hit to the board, and afterRemove recycles the element into ElementRecycler only
 * when it was removed; reset restores the pooled defaults.
 */
package com.elnevex.match3.core.flowers;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.goodlogic.common.scene2d.actions.MoveToAction;
import com.goodlogic.common.utils.Assets;
import com.goodlogic.common.utils.AnimationFactory;
import com.goodlogic.common.utils.GeometryUtils;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.core.BaseElement;
import com.elnevex.match3.core.BoardConfig;
import com.elnevex.match3.core.ElementRecycler;
import com.elnevex.match3.core.magic.MovableBindMagic;
import com.elnevex.match3.core.magic.UnmovableBindMagic;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.ui.target.ConditionBar;
import com.elnevex.match3.core.ui.target.TargetPanel;
import com.elnevex.match3.core.ui.target.TargetPanel.TargetItem;

/**
 * 动态元素。
 */
public class DynamicElement extends BaseElement implements Pool.Poolable{
	/**
	 * The animation is looked up by name from the type's code; the no-arg constructor, which copy
	 * uses, leaves it null.
	 */
	public Animation animation;
	/**
	 * Set to the current time plus a random 3000 to 10000 ms; this class never reads it.
	 */
	long createTime;
	
	public DynamicElement(){
	}
	
	public DynamicElement(int gridX, int gridY,ElementType type,BoardConfig config) {
		super(gridX, gridY,type,config);
		loadAnimation();
		//当前时间加上一个随机的延迟
		createTime = System.currentTimeMillis() + MathUtils.random(3000, 10000);
	}

	/**
	 * Builds the element at grid (0,0) with a null config.
	 */
	public DynamicElement(ElementType type){
		this(0,0,type,null);
	}

	@Override
	protected void drawElement(Batch batch, float parentAlpha) {
		//如果没有魔法，就绘制元素本身
		if(magic==null){
			// animState 3 draws the looping animation; any other state draws the type's still
			// image.
			if(animState==3){
				//动画
				drawAnimation(batch,animation,true);
			}else{
				//静止帧
				drawImage(batch,elementType.getImageName());
			}
		}else{//如果有魔法，就由魔法绘制
			magic.draw(batch,parentAlpha);
		}
	}
	
	/**
	 * Only a removed element is recycled; an element that stays on the board keeps its instance.
	 */
	protected void afterRemove(boolean force) {
		if(force){
			recycle();
		}
	}
	
	@Override
	protected void onTriggered(Object data) {
		//飞向目标栏
		flyToBar();
	}
	
	private void flyToBar(){
		// The defaults are: no flight, the element is removed, and the flying icon peaks at 1.8x.
		TargetItem targetItem = null;
		boolean show = false;
		boolean remove = true;
		//飞行元素的最大缩放
		float peak = 1.8f;
		TargetPanel tp = board.screen.getTargetPanel();
		TargetItem elementItem = tp.getTargetItems().get(this.getElementType().getCode());
		TargetItem unmovableBindItem = tp.getTargetItem("UBIND");
		TargetItem movableBindItem = tp.getTargetItem("MBIND");
		if(this.magic != null){
			//有魔法时，先处理魔法
			if(this.magic.getType() == MagicType.movableBind){
				MovableBindMagic mb = (MovableBindMagic)this.magic;
				// A bind with a count above 1 only loses one layer, so the element stays and
				// nothing flies; for example, count 3 becomes 2.
				if(mb.getCount()>1){
					mb.setCount(mb.getCount()-1);
					remove = false;
				}else{
					// On the last bind layer the magic is cleared and remove stays true. If the
					// panel has a bind target, the icon flies there with a 3x peak.
					this.setMagic(null);
					if(movableBindItem!=null){
						targetItem = movableBindItem;
						peak = 3f;
						show = true;
					}
				}
			}else if(this.magic.getType() == MagicType.unmovableBind){
				UnmovableBindMagic mb = (UnmovableBindMagic)this.magic;
				if(mb.getCount()>1){
					mb.setCount(mb.getCount()-1);
					remove = false;
				}else{
					this.setMagic(null);
					if(unmovableBindItem!=null){
						targetItem = unmovableBindItem;
						peak = 3f;
						show = true;
					}
				}
			}else if(this.magic.getType() == MagicType.frozen 
					|| this.magic.getType() == MagicType.badCover ){
				//移除魔法，元素保留
				this.setMagic(null);
				remove = false;
			}
		}else{
			// Without magic, the element flies to its own type's target item if the panel lists
			// one; otherwise it is removed silently.
			if(elementItem != null){
				targetItem = elementItem;
				show = true;
			}
		}
		if(show && targetItem!=null){
			// The flying icon is a separate stage actor; this element itself does not move.
			Actor flyElement = ConditionBar.ConditionItem
					.loadIcon(this.getElementType().getCode());
			flyElement.setSize(getWidth(), getHeight());
			Assets.centerOrigin(flyElement);
			//第一步把位置转换过来
			Vector2 v = localToStageCoordinates(new Vector2());
			flyElement.setPosition(v.x, v.y);
			board.getStage().addActor(flyElement);

			// 计算终点
			Vector2 center =  targetItem.getIconCenter();
			// 计算时间
			float d = GeometryUtils.moveDuration(v.x, v.y, center.x, center.y, 600);
			// Clamped to 0.7 to 1 s; for example, a raw 0.5 becomes 0.7.
			if (d < 0.7f) {
				d = 0.7f;
			} else if (d > 1) {
				d = 1;
			}
			// The target is offset by half the icon's size so that the icon's center lands on the
			// item's icon center.
			MoveToAction moveToAction = new MoveToAction(
					center.x-flyElement.getWidth()/2, center.y-flyElement.getHeight()/2, d,
					0.25f);
			moveToAction.setInterpolation(Interpolation.pow3In);
			SoundManager.playSound("sound.flytopbar.element");
			final boolean removeFlag = remove;
			final TargetItem target = targetItem;
			// The board learns of the hit 0.3 s into the flight, not on arrival; once all parallel
			// actions end, the target pulses and the icon is removed.
			flyElement.addAction(Actions.sequence(Actions.parallel(moveToAction,
					Actions.sequence(Actions.delay(0.3f),Actions.run(new Runnable() {
						@Override
						public void run() {
							board.onElementHit(DynamicElement.this,removeFlag);
							afterRemove(removeFlag);
						}
					}))
					,Actions.sequence(Actions.scaleTo(peak, peak, d / 4),
							Actions.scaleTo(0.7f, 0.7f, d * 3 / 4)))
					,Actions.run(new Runnable() {
						@Override
						public void run() {
							target.pulse();
						}
					}),Actions.removeActor())); // 飞完后删除
		}else{//不显示的话，就直接处理
			board.onElementHit(this, remove);
			afterRemove(remove);
		}
	}
	
	@Override
	public boolean canMove() {
		// Frozen and unmovableBind pin the element, while movableBind and badCover still let it
		// move; canMatch follows the same rule.
		return magic==null || (magic.getType()!=MagicType.frozen && magic.getType()!=MagicType.unmovableBind);
	}
	
	@Override
	public boolean canMatch() {
		return canMove();
	}
	
	@Override
	public boolean canSwap() {
		// canSwap also rejects badCover, so a covered element can move and match but cannot be
		// swapped.
		return magic==null || (magic.getType()!=MagicType.frozen && magic.getType()!=MagicType.unmovableBind && magic.getType()!=MagicType.badCover);
	}

	@Override
	protected void updateVisibility(Object param) {
		// The element stays visible only while one of these four magics covers it.
		boolean hide = true;
		if(magic!=null){
			if(magic.getType() == MagicType.frozen ||
					magic.getType() == MagicType.movableBind ||
					magic.getType() == MagicType.unmovableBind ||
					magic.getType() == MagicType.badCover
					){
				hide = false;
			}
		}
		// This method only ever hides the element; it never makes it visible again, and reset is
		// what does that.
		if(hide){
			setVisible(false);
		}
	}
	
	@Override
	protected void recycle() {
		super.recycle();
		// After the base cleanup, the instance goes back to ElementRecycler for reuse.
		ElementRecycler.free(this);
	}
	
	@Override
	public void lock() {
		locked = true;
	}
	
	@Override
	public void unlock() {
		locked = false;
	}

	@Override
	public BaseElement copy() {
		DynamicElement copy = new DynamicElement();
		copy.gridX = this.gridX;
		copy.gridY = this.gridY;
		copy.elementType = this.elementType;
		copy.magic= this.magic;
		return copy;
	}
	
	@Override
	public void reset() {
		// This is the Pool.Poolable hook. It clears actions, listeners, both magics, the animation
		// state, the busy and locked flags, the state time and the cache, and makes the element
		// visible again; grid position, type and animation are kept.
		clearActions();
		clearListeners();
		setVisible(true);
		this.setMagic(null);
		this.setSecondaryMagic(null);
		animState = 0;
		busy = false;
		locked = false;
		stateTime = 0;
		cache.clear();
	}
	
	@Override
	public int getPoints() {
		// Every dynamic element scores a flat 50 points, whatever its type.
		return 50;
	}
	
	protected void loadAnimation(){
		animation = AnimationFactory.getAnimation("dynamicEleAnimation"+elementType.getCode());
	}
}
