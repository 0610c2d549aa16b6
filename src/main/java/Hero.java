/**
 * Player sprite whose respawn resets shared health, spends a life, lowers weapon level 2 to 1 and
 * recenters; dead sets frame and counter.
 */
public final class Hero extends Sprite {

	public int frame;
	public int cnt;

	public final void respawn() {
		GameConfig.hp = 100;
		if (GameConfig.lives > 0)
			GameConfig.lives--;
		else
			GameConfig.lives = 0;
		if (GameConfig.weaponLevel == 2)
			GameConfig.weaponLevel = 1;
		energy = 100;
		x = GameConfig.screenWidth / 2;
		y = (GameConfig.screenHeight * 3) / 4;
		cnt = 20;
	}

	public final void dead() {
		frame = 11;
		cnt = 7;
	}

}
