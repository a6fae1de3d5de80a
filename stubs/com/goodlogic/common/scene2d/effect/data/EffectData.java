// Stand-in for the maker's library com.goodlogic.common (not served): names an effect.
package com.goodlogic.common.scene2d.effect.data;

public class EffectData {
	private final String name;

	public EffectData(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
