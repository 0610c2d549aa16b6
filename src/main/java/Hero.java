public final class Hero extends Sprite {

	public int frameIndex;
	public int frameLength;

	/**
	 * Respawn: refills energy, spends one life (never going below zero), drops weapon level 2 to
	 * 1, and recentres the hero.
	 */
	public final void update() {
		GameConfig.heroEnergy = 100;
		if (GameConfig.lives > 0)
			GameConfig.lives--;
		else
			GameConfig.lives = 0;
		if (GameConfig.weaponLevel == 2)
			GameConfig.weaponLevel = 1;
		energy = 100;
		centerX = GameConfig.screenWidth / 2;
		centerY = (GameConfig.screenHeight * 3) / 4;
		frameLength = 20;
	}

	public final void reset() {
		frameIndex = 11;
		frameLength = 7;
	}

}
