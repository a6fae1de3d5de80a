/*
 * Base for every screen. The stage is made once with a 720 by 1280 fit viewport and the back-key
 * listener, and each show wipes the stage and rebuilds it through the hooks.
 */
package com.elnevex.match3.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * A screen with a 720x1280 stage. show runs onShow, bindListeners and setupButtonEffects; render
 * runs updateLoading and then the stage; the back key calls onBack; hide runs onHide.
 */
public class BaseScreen extends ScreenAdapter {
	protected Stage stage;
	/**
	 * Set by dispose and cleared by show. render checks it so a disposed stage is never acted on
	 * or drawn.
	 */
	private boolean disposed;

	public BaseScreen() {
		stage = new Stage(new FitViewport(720, 1280));
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				// Escape on desktop and the back key on Android both reach onBack; other keys fall
				// through.
				if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
					onBack();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void show() {
		disposed = false;
		// Children are removed but root listeners stay, so the back-key listener survives every
		// visit.
		stage.getRoot().clearChildren();
		// A delayed action left from the last visit (such as a second back press) must not fire now.
		stage.getRoot().clearActions();
		Gdx.input.setInputProcessor(stage);
		onShow();
		// The hooks run in this order because bindListeners and setupButtonEffects reach actors
		// that onShow creates.
		bindListeners();
		setupButtonEffects();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		updateLoading(delta);
		if (!disposed) {
			stage.act(delta);
		}
		// Checked again because acting may lead to dispose within the same frame.
		if (!disposed) {
			stage.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
		// Centres the camera, so the 720 by 1280 world stays in the middle with bars on the spare
		// sides.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void hide() {
		onHide();
	}

	@Override
	public void dispose() {
		disposed = true;
		stage.dispose();
	}

	public Stage getStage() {
		return stage;
	}

	protected void onShow() {
	}

	protected void bindListeners() {
	}

	protected void setupButtonEffects() {
	}

	protected void updateLoading(float delta) {
	}

	public void onBack() {
	}

	protected void onHide() {
	}
}
