/**
 * Player sprite: state holds the held keypad direction or a death (11) or respawn (12) phase, and
 * timer counts down those phases. die starts a 9-tick death; respawn refills hp, recentres the
 * ship, sets a 10-tick timer, and lowers a positive respawnDelay by one; both lower difficulty 2
 * to 1.
 */
public final class Player extends Sprite {

    public int state;
    public int timer;
    public boolean hit = false;

    public Player(DungeonScene scene, int centerX, int centerY) {
        super();
        this.x = centerX;
        this.y = centerY;

    }

    public final void respawn() {
        System.out.println("chr2 init");
        if (GameConfig.respawnDelay > 0) {
            --GameConfig.respawnDelay;
        } else {
            GameConfig.respawnDelay = 0;
        }

        GameConfig.hp = 100;

        if (GameConfig.difficulty == 2) {
            GameConfig.difficulty = 1;
        }

        this.x = GameConfig.screenWidth / 2;
        this.y = GameConfig.screenHeight / 2;
        this.timer = 10;
    }

    public final void die() {
        System.out.println("chr2 die");
        this.state = 11;
        this.timer = 9;

        if (GameConfig.difficulty == 2) {
            GameConfig.difficulty = 1;
        }
    }
}
