/*
 * A fixed obstacle that breaks over two hits. The first hit switches its image to the cracked ice2
 * picture, plays a sound and reports the hit to the board after 0.2 s. Any later hit hides it and
 * throws 12 to 30 ice-shard images into the physics world, each of which removes itself when its
 * body completes. After 0.2 s it then takes itself off both the scene and the board.
 */
package com.elnevex.match3.core.flowers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.goodlogic.common.utils.Assets;
import com.goodlogic.common.utils.PhysicsWorld;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.core.BaseElement;
import com.elnevex.match3.core.BoardConfig;
import com.elnevex.match3.core.enums.ElementType;

/**
 * 冰元素，不可移动、不可消除、不可交换，
 * 经过两次碰撞之后，直接销毁。
 */
public class IceElement extends BaseElement{
	/**
	 * This counter decides both the image (ice2 once it is above 0) and which branch onHit takes.
	 */
	private int hitCount = 0;
	
	public IceElement(){}
	public IceElement(int gridX, int gridY,ElementType type,BoardConfig config) {
		super(gridX, gridY,type,config);
	}
	
	@Override
	protected void drawElement(Batch batch, float parentAlpha) {
		if(hitCount>0){
			drawImage(batch,ElementType.ice2.getImageName());
		}else{
			drawImage(batch,ElementType.ice.getImageName());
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
	public void onHit(Object data) {
		// Every hit after the first takes the shattering branch.
		hitCount++;
		if(hitCount==1){
			SoundManager.playSound("sound.ice.break");
			addAction(Actions.delay(0.2f,Actions.run(new Runnable() {
				@Override
				public void run() {
					board.onElementHit(IceElement.this,false);
				}
			})));
		}else{
			SoundManager.playSound("sound.ice.drop");
			//隐藏自己
			setVisible(false);
			//两次碰撞之后销毁自己
			//播放冰块掉落的的动画
			float offsetX = MathUtils.random(-10f,-5f);
			float offsetY = MathUtils.random(5f,10f);
			int count = MathUtils.random(12, 30);
			for (int i = 1; i <= count; i++) {
				final Image icePiece = Assets.getImage("elements/icePiece");
				float size = MathUtils.random(10f,40f);
				icePiece.setSize(size, size);
				// Each shard starts 10 to 50 px right of and above this element's bottom-left
				// corner, with a random size of 10 to 40 px.
				icePiece.setPosition(getX()+MathUtils.random(10f,50f),getY()+MathUtils.random(10f,50f));
				//随机设置角度
				icePiece.setRotation(MathUtils.random(0f,360f)); 
				board.addActor(icePiece);
				//使用投掷运动来实现物体的飞出效果
				PhysicsWorld.Body body = new PhysicsWorld.Body();
				body.setActor(icePiece);
				body.setGravity(-200);
				body.setRotationSpeed(MathUtils.random(5f, 15f));
				// The horizontal speed comes from -5..0 or 0..5 with equal chance, so shards
				// scatter left or right; the vertical speed is 0..6 under a gravity of -200.
				float xSpeed = MathUtils.random(-5f, 0f);
				float rightSpeed = MathUtils.random(0f, 5f);
				if(!MathUtils.randomBoolean()){
					xSpeed = rightSpeed;
				}
				float ySpeed = MathUtils.random(0f, 6f);
				body.setSpeedX(xSpeed);
				body.setSpeedY(ySpeed);
				body.setCallback(new PhysicsWorld.Callback() {
					@Override
					public void onComplete(Object response) {
						// Each shard detaches itself once the physics world reports its body
						// complete.
						icePiece.remove();
					}
				});
				//增加到物理世界中
				PhysicsWorld.addBody(body);
			}
			//然后执行移除自己的操作
			addAction(Actions.delay(0.2f,Actions.run(new Runnable() {
				@Override
				public void run() {
					removeSelf();
				}
			})));
		}
	}
	
	@Override
	public BaseElement copy() {
		IceElement copy = new IceElement();
		copy.gridX = this.gridX;
		copy.gridY = this.gridY;
		copy.elementType = this.elementType;
		copy.magic= this.magic;
		return copy;
	}
	
	/**
	 * manually remove self
	 */
	public void removeSelf() {
		// The actor is detached from its parent first, and then the board drops it from its model.
		remove();
		board.removeElement(this);
	}
	public int getHitCount() {
		return hitCount;
	}
}
