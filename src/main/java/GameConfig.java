//settings and player state shared by every part of the game
public final class GameConfig
{
	//screen and playing field
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	public static int fieldWidth = 240;
	public static int fieldHeight = 320;

	//player
	public static int hp = 100;//hit points
	public static int lives = 3;
	public static int score = 0;
	public static int stage = 0;//goTo(stage) starts the stage after it
	public static int bombs = 3;
	public static int weapon = 0;
	public static int weaponLevel = 0;
	public static int supportLevel = 0;//side shots
	public static int difficulty = 1;
	public static int debugFlag = 1;//0 lets key 5 drop items and key 0 add bombs
	public static int lifeLoss = 0;//Hero.respawn already spends the life
	public static int lifeMode = 1;//the dungeons spend a life on each death
	public static int respawnDelay = 0;

	//speeds and damages
	public static int playerSpeed = 5;
	public static int tickStep = 5;
	public static int speedUnit = 1;
	public static int contactDamage = 10;
	public static int collisionDamage = 10;
	public static int hitDamage = 10;
	public static int fireLevel = 0;

	//dungeon times in frames
	public static int dungeonTime = 1200;
	public static int timeLimit = 1000;

	//slot counts
	public static int enemySlots = 20;
	public static int bulletSlots = 60;
	public static int projectileSlots = 80;
	public static int pickupSlots = 10;
	public static int maxMonsters = 20;
	public static int maxShots = 60;
	public static int maxEffects = 30;
	public static int enemyCapacity = 20;
}
