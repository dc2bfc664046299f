// Stand-in for an Essentials user: whether the player is muted or jailed.
package com.earth2me.essentials;

public class User {
	private volatile boolean muted;
	private volatile boolean jailed;

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public boolean isJailed() {
		return jailed;
	}

	public void setJailed(boolean jailed) {
		this.jailed = jailed;
	}
}
