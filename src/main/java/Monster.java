// An enemy entity
public final class Monster extends Sprite {
	
	

    /**
     * Added to x on each move, so negative values travel left; kinds 13 and 14 also move
     * vertically by it, 13 subtracting it from y and 14 adding it.
     */
    public int speedX;
    public final DungeonScreen owner;
    public int kind;
    public int score;
    /**
     * Set to 4 by kill and lowered in move; DungeonScreen frees the slot once it reaches 0 with
     * energy at 0 or below.
     */
    public int deathTimer;
    public int state;
    /**
     * Set by move and cleared by DungeonScreen when it spawns the matching effects.
     */
    public boolean bShoot;

    public Monster(DungeonScreen owner, int centerX, int centerY, int width, int height, int energy, int speedX, int kind) {
        this.owner = owner;
		this.speedX = -3;
        this.bShoot = false;
        this.kind = kind;
        this.x = centerX;
        this.y = centerY;
        this.width = width;
        this.height = height;
        this.energy = energy;
        this.speedX = speedX;
        // Kind 12 scores 50, kinds 13 and 14 score 100, and every other kind, the carrier
        // included, scores 10.
        if (kind == 12) {
            this.score = 50;
        } else if (kind == 13 || kind == 14) {
            this.score = 100;
        } else {
            this.score = 10;
        }
    }

    public final void move() {
        // After kill, state 11 stops horizontal motion, so the explosion stays in place.
        if (this.state != 11) {
            this.x += this.speedX;
        }
        int type = this.kind;
        if (type == 13) {
            if (this.y < GameConfig.screenHeight / 5 * 4) {
                this.bShoot = true;
                this.y -= this.speedX;
            }
        } else if (type == 14) {
            if (this.y > GameConfig.screenHeight / 5) {
                this.bShoot = true;
                this.y += this.speedX;
            }
        } else if (type == 15) {
            int pastMiddle = 0;
            if (this.x > GameConfig.screenWidth / 2) { pastMiddle = 1;
            }
            int onBeat = 0;
            if (DungeonScreen.getFrameCounter(this.owner) % 8 == 3) { onBeat = 1;
            }
            if ((pastMiddle & onBeat) != 0) {
                this.bShoot = true;
            }
        }
        if (this.deathTimer > 0) {
            --this.deathTimer;
        }
    }

    public final void kill() {
        this.state = 11;
        this.deathTimer = 4;
    }
}
