// Projectile fired by the player
public final class Shot {
    public int x;      // current x position
    public int y;      // current y position
    public int type;   // weapon type, row of DungeonScreen.typeStats
    public int timer;  // countdown of the bomb (type 14)
    public int frames; // beam width (type 2), recoil steps (type 3), direction (type 11)

	public Shot(DungeonScreen owner, int x, int y, int type) {
		this.timer = 0;
		this.frames = 0;
        this.x = x;
        this.y = y;
        this.type = type;
        if (this.type == 1) {
            this.timer = 100;
        } else if (this.type == 2) {
            this.timer = 100;
            this.frames = 4;
        } else if (this.type == 14) {
            this.timer = 7;
        } else if (this.type == 3) {
            this.frames = 5;
        }
    }

    /**
     * Types 3, 11, 14 and 2 have their own motion; every other type moves by its typeStats dx and
     * dy each update, e.g. type 0 goes 9 px right.
     */
    public final void update() {
        // A side shot recoils 5 px left for five updates, then flies right at 10 px per update.
        if (this.type == 3) {
            if (this.frames > 0) {
                --this.frames;
                this.x -= 5;
                return;
            }
            this.x += 10;
            return;
        }
        if (this.type == 11) {
            // frames is the horizontal direction (0 left, 1 right), and y moves 2 px away from
            // mid-screen; at exactly mid height the shot does not move. The direction flips below
            // x 8 and past screenWidth - 10.
            if (this.frames == 0 && this.y > GameConfig.screenHeight / 2) {
                this.x -= 6;
                this.y += 2;
            } else if (this.frames == 1 && this.y > GameConfig.screenHeight / 2) {
                this.x += 6;
                this.y += 2;
            } else if (this.frames == 1 && this.y < GameConfig.screenHeight / 2) {
                this.x += 6;
                this.y -= 2;
            } else if (this.frames == 0 && this.y < GameConfig.screenHeight / 2) {
                this.x -= 6;
                this.y -= 2;
            }
            if (this.x < 8) {
                this.frames = 1;
                return;
            }
            if (this.x > GameConfig.screenWidth - 10) {
                this.frames = 0;
            }
            return;
        }
        if (this.type == 14) {
            if (this.timer > 0) {
                --this.timer;
            }
            return;
        }
        // The beam shot travels 30 px right per update, and frames shrinks by one each time,
        // narrowing the beam that is drawn and tested.
        if (this.type == 2) {
            this.x += DungeonScreen.typeStats[this.type][1];
            this.y += DungeonScreen.typeStats[this.type][0];
            --this.frames;
            return;
        }
        this.x += DungeonScreen.typeStats[this.type][1];
        this.y += DungeonScreen.typeStats[this.type][0];
    }
}
