// Stand-in for the maker's library com.goodlogic.common (not served): thrown bodies moved by a scene2d Action until they leave the stage.
package com.goodlogic.common.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PhysicsWorld {
	private static final float MAX_TIME = 5f;

	public interface Callback {
		void onComplete(Object response);
	}

	/** Speeds are px (or degrees) per frame at 60 fps; gravity is px/s². */
	public static class Body {
		Actor actor;
		float gravity, rotationSpeed, speedX, speedY;
		Callback callback;

		public void setActor(Actor actor) {
			this.actor = actor;
		}

		public void setGravity(float gravity) {
			this.gravity = gravity;
		}

		public void setRotationSpeed(float rotationSpeed) {
			this.rotationSpeed = rotationSpeed;
		}

		public void setSpeedX(float speedX) {
			this.speedX = speedX;
		}

		public void setSpeedY(float speedY) {
			this.speedY = speedY;
		}

		public void setCallback(Callback callback) {
			this.callback = callback;
		}
	}

	public static void addBody(final Body body) {
		body.actor.addAction(new Action() {
			private final Vector2 pos = new Vector2();
			private float time;

			@Override
			public boolean act(float delta) {
				Actor a = body.actor;
				time += delta;
				float frames = delta * 60;
				body.speedY += body.gravity * delta / 60;
				a.moveBy(body.speedX * frames, body.speedY * frames);
				a.rotateBy(body.rotationSpeed * frames);
				boolean below = a.getParent() == null
						|| a.getParent().localToStageCoordinates(pos.set(a.getX(), a.getY())).y + a.getHeight() < 0;
				if (below || time >= MAX_TIME) {
					if (body.callback != null) {
						body.callback.onComplete(body);
					}
					return true;
				}
				return false;
			}
		});
	}
}
