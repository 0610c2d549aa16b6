/*
 * Runs one timed dungeon session: each update() call advances a frame counter, applies enemy fire
 * to the ship, moves and fires the ship, spawns, hit-tests and moves monsters, then advances the
 * player's shots, and paint() draws scrolling border bands, monsters, shots, ship, enemy fire and
 * the HUD. Monsters, shots and effects live in fixed-size static arrays where null marks a free
 * slot, and the spawners take the first free slots they find, so a full array drops new objects.
 * The frameCounter, spawnDelay and spawnCycle counters drive spawn, firing and animation cadences,
 * while GameConfig holds the hp, score, lives, weapon and support levels that play changes. Once
 * elapsed frames come within 100 of the configured duration, update() flashes the screen and calls
 * endStage on the canvas.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main gameplay session for dungeon mode
public final class DungeonScreen {

	    /**
	     * Canvas that owns this screen; used for forced repaints, the menu, game over and
	     * endStage.
	     */
	    public static GameCanvas game;
	    /**
	     * Enemies; kinds 0 to 10 are regular and drawn from unnGrid, kind 12 uses swarmImages, 13
	     * and 14 use gunshipImage, and 15 uses carrierImage.
	     */
	    public static Monster[] monsters;
	    /**
	     * Height of the top border image; random spawn heights and the ship's allowed rows lie
	     * between bandHeight and screenHeight minus bandHeight.
	     */
	    private int bandHeight;
	    /**
	     * Player projectiles; each Shot's type is a row of typeStats.
	     */
	    public static Shot[] shots;
	    public Random random = new Random();
	    private int monsterCount = 0;        // Number of active regular monsters (kind < 12)
	    /**
	     * Shrinks by 4 after each batch until it reaches 30; a batch fires when frameCounter %
	     * spawnDelay is 1.
	     */
	    private int spawnDelay = 50;         // Frames between monster spawn batches
	    private int elapsed;                 // Frames elapsed in current session
	    /**
	     * Spawning stops when elapsed reaches duration, but update() ends the stage earlier, once
	     * elapsed passes duration minus 100.
	     */
	    private int duration = GameConfig.dungeonTime;// Session duration in frames (from config)
	    /**
	     * All cadences read this by modulo: weapon and support fire, regular and batch spawns, the
	     * carrier's firing beat, and animation frames.
	     */
	    private int frameCounter = 0;        // Frame counter, wraps after 1000
	    public static GameImages assets;
	    /**
	     * Changed in paint rather than update, by -3 per paint, and raised by one tile width when
	     * it goes negative; its parity also picks thruster and side-shot frames.
	     */
	    private int scrollOffset = 10;       // Horizontal scroll offset for background
	    /**
	     * Counts spawn batches: a value % 6 of 5 gives a carrier, otherwise % 8 of 3 gives a
	     * gunship pair, otherwise a trio from swarmImages, so cycles 0 to 5 give trio, trio, trio,
	     * gunships, trio, carrier.
	     */
	    private int spawnCycle = 0;          // Current spawn rotation index
	    /**
	     * Created by spawnEffect, moved and culled in updateMonsters, and tested against the ship
	     * in updateEffects.
	     */
	    public static Effect[] effects;
	    /**
	     * The single ship, built in the constructor.
	     */
	    public static Player player;
	    
		
		// Per shot type: dy, dx, width, height, damage
		public static int typeStats[][] = new int[][] {
				new int[] {
					0, 9, 19, 6, 3
				}, new int[] {
					0, 30, 320, 2, 3
				}, new int[] {
					0, 30, 320, 2, 3
				}, new int[] {
					0, 0, 17, 7, 8
				}, new int[] {
					-3, 6, 22, 14, 2
				}, new int[] {
					-2, 7, 23, 12, 2
				}, new int[] {
					-1, 8, 24, 8, 2
				}, new int[] {
					0, 9, 25, 4, 2
				}, new int[] {
					1, 8, 24, 8, 2
				}, new int[] {
					2, 7, 23, 12, 2
				}, new int[] {
					3, 6, 22, 14, 2
				}, new int[] {
					0, 0, 34, 58, 10
				}, new int[] {
					10, 0, 26, 320, 10
				}, new int[] {
					0, 10, 240, 36, 10
				}, new int[] {
					0, 0, 108, 99, 10
				}
			};
		
		static {
			// Allocated once when the class loads, sized from GameConfig; later instances reuse
			// the same arrays.
			monsters = new Monster[GameConfig.maxMonsters];
	        shots = new Shot[GameConfig.maxShots];
	        effects = new Effect[GameConfig.maxEffects];
		}

	    // Player ship; state holds the pressed direction, 11 while dying and 12 while respawning
	    public abstract static class Player extends Sprite {
	        /**
	         * Holds the keypad digit of the held direction (1 to 9, with 5 not moving), and 0
	         * after a key release.
	         */
	        public int state;
	        /**
	         * Decreases by one per frame in updatePlayer; while above zero the ship ignores
	         * monster contact and effect damage and blinks, and in state 11 it times the blast
	         * animation.
	         */
	        public int timer;

	        /**
	         * Called by updatePlayer when a destroyed ship respawns.
	         */
	        public abstract void reset();

	        /**
	         * Starts the death sequence that updatePlayer finishes.
	         */
	        public abstract void kill();
	    }

	    // Enemy fire; type 0 is a laser line, the other types fly in a fixed direction
	    public abstract static class Effect {
	        public int x;
	        public int y;
	        /**
	         * 0 is a laser drawn from the left edge to x along row y; 1 to 5 fly in a fan, as set
	         * in spawnEffect.
	         */
	        public int type;
	        /**
	         * Only a type 0 laser uses it; other types are culled by position.
	         */
	        public int timer;

	        /**
	         * Advances one frame; called from updateMonsters.
	         */
	        public abstract void update();
	    }

	    /**
	     * Binds the canvas and images to the static fields, empties the shot slots, loads the
	     * dungeon images and builds the ship. Loading must come before bandHeight and the ship,
	     * which read borders and shipImages; monsters and effects are left as the static arrays
	     * hold them.
	     */
	    public DungeonScreen(GameCanvas gameCanvas, GameImages images) {
	        game = gameCanvas;
	        assets = images;
	        int index = 0;
	        while (index < shots.length) {
	            shots[index] = null;
	            ++index;
	        }
	        images.load2dDungeonImages();
	        images.loadFireEffectImages();
	        images.loadUnnImages();
	        this.bandHeight = images.borders[0].getHeight();
	        player = new Player() {
	        	
	            {
	                // Starts at a quarter of the width and mid height, sized from shipImages[1],
	                // the level pose.
	                this.x = GameConfig.screenWidth / 4;
	                this.y = GameConfig.screenHeight / 2;
	                this.width = DungeonScreen.assets.shipImages[1].getWidth();
	                this.height = DungeonScreen.assets.shipImages[1].getHeight();
	                if (GameConfig.hp <= 0) {
	                    GameConfig.hp = 10;
	                }
	            }

	            // Respawn penalty: weapon level drops by one but not below 0, and support level 2
	            // falls to 1. hp and energy go to 100, the ship returns to its start point, and
	            // timer 20 gives 20 frames of blinking invulnerability.
	            public final void reset() {
	                if (GameConfig.weaponLevel > 0) {
	                    --GameConfig.weaponLevel;
	                } else {
	                    GameConfig.weaponLevel = 0;
	                }
	                System.out.println("chr3 init");
	                if (GameConfig.supportLevel == 2) {
	                    GameConfig.supportLevel = 1;
	                }
	                GameConfig.hp = 100;
	                this.energy = 100;
	                this.x = GameConfig.screenWidth / 4;
	                this.y = GameConfig.screenHeight / 2;
	                this.timer = 20;
	                return;
	            }

	            // State 11 blocks input and firing; timer 7 plays the blast frames in paintPlayer
	            // before updatePlayer spends a life. Support level 2 drops to 1 at once.
	            public final void kill() {
	                this.state = 11;
	                this.timer = 7;
	                if (GameConfig.supportLevel == 2) {
	                	GameConfig.supportLevel = 1;
	                }
	                return;
	            }
	        };
	        gameCanvas.now = 4;
	        gameCanvas.setState(4, true);
	    }

	    /**
	     * Adds to low the absolute value of a random int modulo the span, e.g. nextInt giving -25
	     * with randomRange(0, 11) returns 25 % 11 = 3; high must exceed low, since a zero span
	     * divides by zero.
	     */
	    private int randomRange(int low, int high) {
	        return low + Math.abs(this.random.nextInt()) % (high - low);
	    }

	    /**
	     * Runs after updateMonsters, so a shot fired this frame is hit-tested at its firing point
	     * before its first move. A shot is freed once it passes the top, bottom or right edge.
	     */
	    private void updateShots() {
	        for (int i = 0; i < DungeonScreen.shots.length; ++i) {
	            if (DungeonScreen.shots[i] != null) {
	                DungeonScreen.shots[i].update();
	                // A bomb (type 14) starts with timer 7 and loses one per update, so it lasts
	                // seven updates.
	                if (DungeonScreen.shots[i].type == 14 && DungeonScreen.shots[i].timer <= 0) {
	                    DungeonScreen.shots[i] = null;
	                } else if (DungeonScreen.shots[i].y <= 0 || DungeonScreen.shots[i].x > GameConfig.screenWidth || DungeonScreen.shots[i].y > GameConfig.screenHeight) {
	                    DungeonScreen.shots[i] = null;
	                }
	            }
	        }
	    }

	    /**
	     * For each frame it spawns monsters while the session lasts, then for each monster tests
	     * every shot and the ship, frees it once its death delay has run out or it passes the left
	     * edge, moves it and turns its bShoot flag into effects; lastly it moves and culls the
	     * effects.
	     */
	    private void updateMonsters() {
	        Image image = null;
	        int kind = 0;
	        int count = DungeonScreen.monsters.length;
	        // After duration frames no new monsters appear, but the existing ones keep moving and
	        // fighting.
	        if (this.elapsed < this.duration) {
	            // One regular monster may join every third frame while monsterCount is below
	            // capacity. Its kind is 0 to 10 and picks image row kind / 6 and column kind % 6,
	            // so kind 8 uses unnGrid[1][2]. Its speed is a fifth of the image width,
	            // e.g. 8 px per frame for a 40 px wide image.
	            if (this.monsterCount < count && this.frameCounter % 3 == 0) {
	                // The spawn height lies between the border bands.
	                int spawnY = this.randomRange(this.bandHeight, GameConfig.screenHeight - this.bandHeight);
	                kind = this.randomRange(0, 11);
	                image = DungeonScreen.assets.unnGrid[kind / 6][kind % 6];
	                int step = image.getWidth() / 5;
	                // monsterCount rises only when a free slot is found; with every slot taken the
	                // spawn is skipped.
	                for (int i = 0; i < count; ++i) {
	                    if (DungeonScreen.monsters[i] == null) {
	                        // Energy scales with difficulty: difficulty 1 gives 6, so two type 0
	                        // bolts of 3 damage destroy it.
	                        DungeonScreen.monsters[i] = new Monster(this, GameConfig.screenWidth, spawnY, image.getWidth(), image.getHeight(), (GameConfig.difficulty + 1) * 3, - step, kind);
	                        ++this.monsterCount;
	                        break;
	                    }
	                }
	            }
	            // spawnDelay is read before it shrinks: starting at 50, batches fall on
	            // frameCounter 1, then 47 (47 % 46 = 1), then 85 (85 % 42 = 1), then 115 (115 % 38
	            // = 1).
	            if (this.frameCounter % this.spawnDelay == 1) {
	                this.spawnDelay -= 4;
	                if (this.spawnDelay < 30) {
	                    this.spawnDelay = 30;
	                }
	                // The carrier test comes first, so cycle 11, where 11 % 6 is 5 and 11 % 8 is
	                // 3, spawns a carrier.
	                if (this.spawnCycle % 6 == 5) {
	                    image = DungeonScreen.assets.carrierImage;
	                    kind = 15;
	                    boolean searching = true;
	                    // The carrier takes only the first free slot; with none free the batch
	                    // places nothing, yet spawnCycle still advances.
	                    for (int i = 0; searching && i < count; ++i) {
	                        if (DungeonScreen.monsters[i] != null) continue;
	                            int bossY = GameConfig.screenHeight / 2;
	                            // Starts at the right edge, mid height, moving 2 px left per frame
	                            // with energy (difficulty + 1) * 15.
	                            DungeonScreen.monsters[i] = new Monster(this, GameConfig.screenWidth, bossY, image.getWidth(), image.getHeight(), (GameConfig.difficulty + 1) * 15, - 2, kind);
	                            searching = false;
	                    }
	                } else if (this.spawnCycle % 8 == 3) {
	                    image = DungeonScreen.assets.gunshipImage;
	                    kind = 13;
	                    boolean searching = true;
	                    // The first free slot gets kind 13 at a quarter of the height and the
	                    // second gets kind 14 at three quarters; Monster.move then sends 13 down
	                    // and 14 up while they fire.
	                    int remaining = 2;
	                    for (int i = 0; searching && i < count; ++i) {
	                        if (DungeonScreen.monsters[i] != null) continue;
	                            int spawnY = GameConfig.screenHeight / 4;
	                            kind = 13;
	                            if (remaining == 1) {
	                                spawnY = GameConfig.screenHeight / 4 * 3;
	                                kind = 14;
	                            }
	                            DungeonScreen.monsters[i] = new Monster(this, GameConfig.screenWidth, spawnY, image.getWidth(), image.getHeight(), (GameConfig.difficulty + 1) * 4, - 2, kind);
	                            if (--remaining == 0) {
	                                searching = false;
	                                continue;
	                            }
	                        
	                    }
	                } else {
	                    int remaining = 3;
	                    // This range keeps the lowest member, at baseY + 60, above the bottom
	                    // band; as remaining counts down the three sit at baseY + 60, + 40 and +
	                    // 20.
	                    int baseY = this.randomRange(this.bandHeight + 10, GameConfig.screenHeight - this.bandHeight - 60);
	                    kind = 12;
	                    int frame = 0;
	                    // Only the image size is taken here; paint alternates swarmImages by
	                    // frameCounter.
	                    image = DungeonScreen.assets.swarmImages[frame];
	                    int speed = -6;
	                    for (int i = 0; i < count; ++i) {
	                        if (DungeonScreen.monsters[i] == null) {
	                            int spawnY = baseY + remaining * 20;
	                            DungeonScreen.monsters[i] = new Monster(this, GameConfig.screenWidth, spawnY, image.getWidth(), image.getHeight(), (GameConfig.difficulty + 1) * 4, speed, kind);
	                            if (--remaining <= 0) break;
	                        }
	                    }
	                }
	                // Advances even when no free slot was found.
	                ++this.spawnCycle;
	            }
	        }
	        for (int i = 0; i < count; ++i) {
	            int burst;
	            if (DungeonScreen.monsters[i] == null) continue;
	            boolean scanning = true;
	            int shotIndex = 0;
	            while (scanning) {
	                // A monster already at zero energy ignores further shots, so it is neither
	                // killed nor scored twice.
	                if (DungeonScreen.shots[shotIndex] != null && DungeonScreen.monsters[i].energy > 0) {
	                    int damage = DungeonScreen.typeStats[DungeonScreen.shots[shotIndex].type][4];
	                    boolean hit;
	                    // The beam is tested as one box from the ship to the right edge: with
	                    // player.x 60 on a 240 px screen the call passes x 150 and width 180, and
	                    // frames 6 gives height 16.
	                    if (DungeonScreen.shots[shotIndex].type == 2) {
	                        hit = DungeonScreen.monsters[i].overlaps(player.x + (GameConfig.screenWidth - player.x) / 2, player.y, GameConfig.screenWidth - player.x, DungeonScreen.shots[shotIndex].frames * 2 + 4);
	                    } else if (hit = DungeonScreen.monsters[i].overlaps(DungeonScreen.shots[shotIndex].x, DungeonScreen.shots[shotIndex].y, DungeonScreen.typeStats[DungeonScreen.shots[shotIndex].type][2], DungeonScreen.typeStats[DungeonScreen.shots[shotIndex].type][3])) {
	                        // Other shots vanish on contact; the beam stays and can hit every
	                        // monster it covers on each frame it lasts.
	                        DungeonScreen.shots[shotIndex] = null;
	                    }
	                    if (hit) {
	                        DungeonScreen.monsters[i].changeEnergy(-damage);
	                        // The deathTimer check limits kill and scoring to the first fatal hit.
	                        if (DungeonScreen.monsters[i].energy <= 0 && DungeonScreen.monsters[i].deathTimer == 0) {
	                            DungeonScreen.monsters[i].kill();
	                            GameConfig.score += DungeonScreen.monsters[i].score;
	                        }
	                    }
	                }
	                if (++shotIndex != DungeonScreen.shots.length) continue;
	                scanning = false;
	            }
	            boolean touched = false;
	            // Contact is ignored while the ship's timer runs, which covers the respawn blink
	            // and the blast animation.
	            if (DungeonScreen.monsters[i] != null && DungeonScreen.monsters[i].energy > 0 && DungeonScreen.player.timer == 0) {
	                touched = DungeonScreen.monsters[i].overlaps(DungeonScreen.player.x, DungeonScreen.player.y, DungeonScreen.player.width, DungeonScreen.player.height);
	            }
	            // Ramming costs the monster 3 energy and the ship collisionDamage hp; hp is
	            // floored at 0, and reaching 0 calls kill.
	            if (touched && GameConfig.hp > 0 && DungeonScreen.monsters[i] != null) {
	                DungeonScreen.monsters[i].changeEnergy(-3);
	                if (DungeonScreen.monsters[i].energy <= 0 && DungeonScreen.monsters[i].deathTimer == 0) {
	                    DungeonScreen.monsters[i].kill();
	                    GameConfig.score += DungeonScreen.monsters[i].score;
	                }
	                if (DungeonScreen.player.timer == 0) {
	                    GameConfig.hp -= GameConfig.collisionDamage;
	                }
	                if (GameConfig.hp < 0) {
	                    GameConfig.hp = 0;
	                }
	                if (GameConfig.hp <= 0) {
	                    DungeonScreen.player.kill();
	                }
	            }
	            // A killed monster keeps its slot until deathTimer, set to 4 by kill and reduced
	            // in move, reaches 0, which gives paint time to show its explosion; only regular
	            // kinds lower monsterCount.
	            if ((DungeonScreen.monsters[i].energy <= 0 && DungeonScreen.monsters[i].deathTimer <= 0)) {
	                if (DungeonScreen.monsters[i].kind < 12) {
	                    --this.monsterCount;
	                }
	                DungeonScreen.monsters[i] = null;
	                continue;
	            }
	            // move also sets bShoot for kinds 13 to 15.
	            DungeonScreen.monsters[i].move();
	            int shooterKind = 0;
	            if (DungeonScreen.monsters[i].bShoot) {
	                DungeonScreen.monsters[i].bShoot = false;
	                shooterKind = DungeonScreen.monsters[i].kind;
	                // Gunships fire a type 0 laser from their position; the carrier fires five
	                // effects, types 1 to 5, as a fan.
	                if (shooterKind == 13 || shooterKind == 14) {
	                    this.spawnEffect(0, DungeonScreen.monsters[i].x, DungeonScreen.monsters[i].y);
	                } else if (shooterKind == 15) {
	                    for (burst = 0; burst < 5; ++burst) {
	                        this.spawnEffect(burst + 1, DungeonScreen.monsters[i].x, DungeonScreen.monsters[i].y);
	                    }
	                }
	            }
	            // A monster past x 0 is freed, and System.gc() runs after each such removal.
	            if (DungeonScreen.monsters[i].x >= 0) continue;
	            if (DungeonScreen.monsters[i].kind < 12) {
	                --this.monsterCount;
	            }
	            DungeonScreen.monsters[i] = null;
	            System.gc();
	        }
	        // Effects are moved and culled here, after updateEffects has already tested them this
	        // frame.
	        for (int i = 0; i < DungeonScreen.effects.length; ++i) {
	            if (DungeonScreen.effects[i] == null) continue;
	            DungeonScreen.effects[i].update();
	            // A laser starts with timer 2, so updateEffects tests it on the two frames after
	            // it is fired before it is freed here.
	            if (DungeonScreen.effects[i].type == 0) {
	                if (DungeonScreen.effects[i].timer > 0) continue;
	                DungeonScreen.effects[i] = null;
	                continue;
	            }
	            // Other effects stay while x > 0 and 0 < y <= screenHeight.
	            if (DungeonScreen.effects[i].x > 0 && DungeonScreen.effects[i].y <= GameConfig.screenHeight && DungeonScreen.effects[i].y > 0) continue;
	            DungeonScreen.effects[i] = null;
	        }
	    }

	    /**
	     * Puts one effect into the first free slot and returns; with no free slot the effect is
	     * dropped.
	     */
	    private void spawnEffect(final int kind, final int startX, final int startY) {
	        for (int i = 0; i < DungeonScreen.effects.length; ++i) {
	            if (DungeonScreen.effects[i] != null) continue;
	            DungeonScreen.effects[i] = new Effect() {
	            	
	                {
	                    this.type = kind;
	                    this.x = startX;
	                    this.y = startY;
	                    // Only the laser uses the timer.
	                    if (kind == 0) {
	                        this.timer = 2;
	                    }
	                }

	                public final void update() {
	                    int dx = 0;
	                    int dy = 0;
	                    if (this.type == 0) {
	                        if (this.timer > 0) {
	                            --this.timer;
	                        }
	                    } else {
	                        if (this.type == 1) {
	                            dx = 2;
	                            dy = 2;
	                        } else if (this.type == 2) {
	                            dx = 3;
	                            dy = 1;
	                        } else if (this.type == 3) {
	                            dx = 4;
	                            dy = 0;
	                        } else if (this.type == 4) {
	                            dx = 3;
	                            dy = -1;
	                        } else if (this.type == 5) {
	                            dx = 2;
	                            dy = -2;
	                        }
	                        // Subtracting moves every fan type left, and a negative dy moves down:
	                        // type 1 goes 2 left and 2 up per frame, type 3 goes 4 straight left,
	                        // and type 5 goes 2 left and 2 down.
	                        this.x -= dx;
	                        this.y -= dy;
	                    }
	                }
	            };
	            return;
	        }
	    }

	    /**
	     * Runs first in update, testing effects placed on earlier frames against the ship.
	     */
	    private void updateEffects() {
	        for (int i = 0; i < DungeonScreen.effects.length; ++i) {
	            if (DungeonScreen.effects[i] == null) continue;
	            boolean hit = false;
	            if (DungeonScreen.effects[i].type == 0) {
	                // Passes centre x/2 and width x, so a gunship at x 180 passes 90 and 180,
	                // mirroring the line paintEffects draws from 0 to x; the height is 3.
	                hit = DungeonScreen.player.overlaps(DungeonScreen.effects[i].x / 2, DungeonScreen.effects[i].y, DungeonScreen.effects[i].x, 3);
	            } else if (hit = DungeonScreen.player.containsPoint(DungeonScreen.effects[i].x, DungeonScreen.effects[i].y)) {
	                // A bullet disappears on touch even while the ship is invulnerable; a laser
	                // stays until its timer ends.
	                DungeonScreen.effects[i] = null;
	            }
	            // Each hit costs 5 hp unless the ship's timer runs; hp is floored at 0, and
	            // reaching 0 calls kill.
	            if (hit && GameConfig.hp > 0) {
	                if (DungeonScreen.player.timer == 0) {
	                    GameConfig.hp -= 5;
	                }
	                if (GameConfig.hp < 0) {
	                    GameConfig.hp = 0;
	                }
	                if (GameConfig.hp <= 0) {
	                    DungeonScreen.player.kill();
	                    continue;
	                }
	                continue;
	            }
	        }
	    }

	    /**
	     * The order matters: enemy fire hits first, then the ship moves and fires, then monsters
	     * spawn and take hits from shots, including those just fired, and shots move last.
	     */
	    public final void update() {
	        // Counts up to 1000, then returns to 0, a 1001-frame cycle.
	        if (this.frameCounter < 1000) {
	            ++this.frameCounter;
	        } else {
	            this.frameCounter = 0;
	        }
	        ++this.elapsed;
	        this.updateEffects();
	        this.updatePlayer();
	        this.updateMonsters();
	        this.updateShots();
	        // Triggers once elapsed exceeds duration minus 100, e.g. on frame 2901 of a 3000-frame
	        // session. It sets paintMode 11 and forces ten repaints 100 ms apart, blocking this
	        // thread for about a second, then calls endStage; interrupted sleeps are ignored.
	        if (this.elapsed + 100 > this.duration) {
	            GameCanvas.paintMode = 11;
	            for (int i = 0; i < 10; ++i) {
	                game.repaint();
	                game.serviceRepaints();
	                try {
	                    Thread.sleep(100L);
	                    System.out.println("flash light");
	                }
	                catch (Exception exception) {
	                }
	            }
	            game.endStage();
	            return;
	        }
	    }

	    /**
	     * Counts down the ship timer, fires unless dying, applies the held direction, runs the
	     * death and respawn states, then keeps the ship in the play area.
	     */
	    private void updatePlayer() {
	        int speed = GameConfig.playerSpeed;
	        if (DungeonScreen.player.timer > 0) {
	            --DungeonScreen.player.timer;
	        }
	        if (DungeonScreen.player.state != 11) {
	            // The beam period grows with level: 10, 12 and 14 frames for levels 0 to 2. The
	            // spread fires every 8 frames and any other weapon every 5.
	            if (GameConfig.weapon == 1) {
	                if (this.frameCounter % (10 + GameConfig.weaponLevel * 2) == 0) {
	                    this.fireWeapon();
	                }
	            } else if (GameConfig.weapon == 2) {
	                if (this.frameCounter % 8 == 0) {
	                    this.fireWeapon();
	                }
	            } else if (this.frameCounter % 5 == 0) {
	                this.fireWeapon();
	            }
	            // Side shots come every 10 frames: two at support level 1 and three at level 2, as
	            // spawnShots fills them.
	            if (GameConfig.supportLevel > 0) {
	                if (GameConfig.supportLevel == 1) {
	                    if (this.frameCounter % 10 == 0) {
	                        this.spawnShots(2);
	                    }
	                } else if (GameConfig.supportLevel == 2 && this.frameCounter % 10 == 0) {
	                    this.spawnShots(4);
	                }
	            }
	        }
	        // States follow the keypad layout, with y growing downward: 1 is up-left, 3 up-right,
	        // 7 down-left and 9 down-right, and 0 and 5 do not move.
	        switch (DungeonScreen.player.state) {
	            case 1: {
	                DungeonScreen.player.moveX(-speed);
	                DungeonScreen.player.moveY(-speed);
	                break;
	            }
	            case 2: {
	                DungeonScreen.player.moveY(-speed);
	                break;
	            }
	            case 3: {
	                DungeonScreen.player.moveX(speed);
	                DungeonScreen.player.moveY(-speed);
	                break;
	            }
	            case 4: {
	                DungeonScreen.player.moveX(-speed);
	                break;
	            }
	            case 6: {
	                DungeonScreen.player.moveX(speed);
	                break;
	            }
	            case 7: {
	                DungeonScreen.player.moveX(-speed);
	                DungeonScreen.player.moveY(speed);
	                break;
	            }
	            case 8: {
	                DungeonScreen.player.moveY(speed);
	                break;
	            }
	            case 9: {
	                DungeonScreen.player.moveX(speed);
	                DungeonScreen.player.moveY(speed);
	                break;
	            }
	            case 11: {
	                // When the blast timer ends, a life is spent only in lifeMode 1. With no lives
	                // left it shows game over; otherwise reset() restores the ship and state 12
	                // waits out its 20-frame timer.
	                if (DungeonScreen.player.timer <= 0) {
	                    if (GameConfig.lifeMode == 1) {
	                        --GameConfig.lives;
	                    }
	                    if (GameConfig.lives <= 0) {
	                        game.showGameOver();
	                        break;
	                    }
	                    DungeonScreen.player.reset();
	                    DungeonScreen.player.state = 12;
	                    break;
	                }
	                break;
	            }
	            case 12: {
	                // Returns to idle when the respawn timer runs out. A key press or release
	                // during state 12 replaces it sooner, while timer still protects the ship.
	                if (DungeonScreen.player.timer <= 0) {
	                    DungeonScreen.player.state = 0;
	                    break;
	                }
	                break;
	            }
	        }
	        boolean outOfBounds = false;
	        // Touching a border band pushes the ship 10 px inside and costs 30 hp whatever the
	        // timer: from 100 hp three touches leave 10, and a fourth kills.
	        if (DungeonScreen.player.y < this.bandHeight) {
	            outOfBounds = true;
	            DungeonScreen.player.y = this.bandHeight + 10;
	        } else if (DungeonScreen.player.y > GameConfig.screenHeight - this.bandHeight) {
	            outOfBounds = true;
	            DungeonScreen.player.y = GameConfig.screenHeight - this.bandHeight - 10;
	        }
	        if (GameConfig.hp > 0 && outOfBounds) {
	            GameConfig.hp -= 30;
	            if (GameConfig.hp < 0) {
	                GameConfig.hp = 0;
	            }
	            if (GameConfig.hp <= 0) {
	                DungeonScreen.player.kill();
	            }
	        }
	        // The ship's centre is then clamped so that half its width and height stay on screen.
	        if (DungeonScreen.player.x + DungeonScreen.player.width / 2 > GameConfig.screenWidth) {
	            DungeonScreen.player.x = GameConfig.screenWidth - DungeonScreen.player.width / 2;
	        } else if (DungeonScreen.player.x - DungeonScreen.player.width / 2 < 0) {
	            DungeonScreen.player.x = DungeonScreen.player.width / 2;
	        }
	        if (DungeonScreen.player.y + DungeonScreen.player.height / 2 > GameConfig.screenHeight) {
	            DungeonScreen.player.y = GameConfig.screenHeight - DungeonScreen.player.height / 2;
	        } else if (DungeonScreen.player.y - DungeonScreen.player.height / 2 < 0) {
	            DungeonScreen.player.y = DungeonScreen.player.height / 2;
	        }
	    }

	    
	    /**
	     * Digit keys (48 to 57 are the MIDP codes for '0' to '9') set the state of the same digit,
	     * and the negative codes are alternates for 4, 6, 2, 8 and 5; in state 11 every key is
	     * ignored.
	     */
	    public final void keyPressed(int key) {
	        if (DungeonScreen.player.state != 11) {
	            if (key == -3 || key == 52) {
	                DungeonScreen.player.state = 4;
	                return;
	            }
	            if (key == -4 || key == 54) {
	                DungeonScreen.player.state = 6;
	                return;
	            }
	            if (key == -1 || key == 50) {
	                DungeonScreen.player.state = 2;
	                return;
	            }
	            if (key == -2 || key == 56) {
	                DungeonScreen.player.state = 8;
	                return;
	            }
	            if (key == -5 || key == 53) {
	                DungeonScreen.player.state = 5;
	                return;
	            }
	            if (key == 49) {
	                DungeonScreen.player.state = 1;
	                return;
	            }
	            if (key == 51) {
	                DungeonScreen.player.state = 3;
	                return;
	            }
	            if (key == 55) {
	                DungeonScreen.player.state = 7;
	                return;
	            }
	            if (key == 57) {
	                DungeonScreen.player.state = 9;
	                return;
	            }
	            if (key != 48 && key == -7) {
	                game.showMenu(125);
	                return;
	            }
	        }
	    }
	    
		
	    /**
	     * Any release, not only that of the held key, stops the ship, except while dying.
	     */
	    public final void onKeyReleased(int key) {
	        try {
	            if (DungeonScreen.player.state != 11) {
	                DungeonScreen.player.state = 0;
	            }
	        }
	        catch (Exception exception) {
	            System.out.println("3d dun key err:" + exception);
	        }
	    }

	    /**
	     * Draws back to front: black fill, border bands, monsters, player shots, ship, enemy fire,
	     * then the HUD; any exception ends the frame's drawing without a message.
	     */
	    public final void paint(Graphics graphics) {
	        try {
	            graphics.setColor(0);
	            graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	            int tileWidth = DungeonScreen.assets.borders[0].getWidth();
	            this.scrollOffset -= 3;
	            if (this.scrollOffset < 0) {
	                this.scrollOffset += tileWidth;
	            }
	            // Tiles are right-anchored (24 is TOP|RIGHT, 40 is BOTTOM|RIGHT): with a 240 px
	            // screen, 64 px tiles and offset 10, five tiles end at 10, 74, 138, 202 and 266,
	            // covering -54 to 266.
	            for (int i = 0; i < GameConfig.screenWidth / tileWidth + 2; ++i) {
	                graphics.drawImage(DungeonScreen.assets.borders[0], this.scrollOffset + i * tileWidth, 0, 24);
	                graphics.drawImage(DungeonScreen.assets.borders[1], this.scrollOffset + i * tileWidth, GameConfig.screenHeight, 40);
	            }
	            int count = DungeonScreen.monsters.length;
	            int frame = 0;
	            for (int i = 0; i < count; ++i) {
	                int kind;
	                if (DungeonScreen.monsters[i] == null) continue;
	                int drawX = DungeonScreen.monsters[i].x;
	                int drawY = DungeonScreen.monsters[i].y;
	                // Anchor 3 (HCENTER|VCENTER) centres each sprite on its x, y; every kind
	                // switches to explosionImages[1] once its energy is 0, using the deathTimer
	                // mapping below.
	                if ((kind = DungeonScreen.monsters[i].kind) < 12) {
	                    if (DungeonScreen.monsters[i].energy <= 0) {
	                        // The explosion frame is deathTimer / 2, clamped to 0..2 and drawn
	                        // reversed: deathTimer 4 shows explosionImages[1][0], 3 and 2 show [1][1],
	                        // and 1 and 0 show [1][2].
	                        if ((frame = DungeonScreen.monsters[i].deathTimer / 2) > 2) {
	                            frame = 2;
	                        }
	                        if (frame < 0) {
	                            frame = 0;
	                        }
	                        graphics.drawImage(DungeonScreen.assets.explosionImages[1][2 - frame], DungeonScreen.monsters[i].x, DungeonScreen.monsters[i].y, 3);
	                        continue;
	                    }
	                    graphics.drawImage(DungeonScreen.assets.unnGrid[kind / 6][kind % 6], drawX, drawY, 3);
	                    continue;
	                }
	                if (kind == 12) {
	                    if (DungeonScreen.monsters[i].energy <= 0) {
	                        if ((frame = DungeonScreen.monsters[i].deathTimer / 2) > 2) {
	                            frame = 2;
	                        }
	                        if (frame < 0) {
	                            frame = 0;
	                        }
	                        graphics.drawImage(DungeonScreen.assets.explosionImages[1][2 - frame], DungeonScreen.monsters[i].x, DungeonScreen.monsters[i].y, 3);
	                        continue;
	                    }
	                    graphics.drawImage(DungeonScreen.assets.swarmImages[this.frameCounter % 2], drawX, drawY, 3);
	                    continue;
	                }
	                if (kind == 15) {
	                    if (DungeonScreen.monsters[i].energy <= 0) {
	                        if ((frame = DungeonScreen.monsters[i].deathTimer / 2) > 2) {
	                            frame = 2;
	                        }
	                        if (frame < 0) {
	                            frame = 0;
	                        }
	                        graphics.drawImage(DungeonScreen.assets.explosionImages[1][2 - frame], DungeonScreen.monsters[i].x, DungeonScreen.monsters[i].y, 3);
	                        continue;
	                    }
	                    graphics.drawImage(DungeonScreen.assets.carrierImage, drawX, drawY, 3);
	                    // Anchor 6 (VCENTER|LEFT) places the flame 2 px inside the carrier's right
	                    // edge, and its frame switches with frameCounter parity.
	                    graphics.drawImage(DungeonScreen.assets.flames[this.frameCounter % 2], drawX + DungeonScreen.assets.carrierImage.getWidth() / 2 - 2, drawY, 6);
	                    continue;
	                }
	                if (kind != 13 && kind != 14) continue;
	                if (DungeonScreen.monsters[i].energy <= 0) {
	                    if ((frame = DungeonScreen.monsters[i].deathTimer / 2) > 2) {
	                        frame = 2;
	                    }
	                    if (frame < 0) {
	                        frame = 0;
	                    }
	                    graphics.drawImage(DungeonScreen.assets.explosionImages[1][2 - frame], DungeonScreen.monsters[i].x, DungeonScreen.monsters[i].y, 3);
	                    continue;
	                }
	                graphics.drawImage(DungeonScreen.assets.gunshipImage, drawX, drawY, 3);
	                graphics.drawImage(DungeonScreen.assets.flames[this.frameCounter % 2], drawX + DungeonScreen.assets.gunshipImage.getWidth() / 2, drawY - 2, 6);
	            }
	            this.paintShots(graphics);
	            this.paintPlayer(graphics);
	            this.paintEffects(graphics);
	            this.paintOverlay(graphics);
	        }
	        catch (Exception exception) {
	        }
	    }

	    /**
	     * A laser is a white line from 0 to x on row y, with lines one pixel above and below in a
	     * colour that changes when frameCounter % 3 is 1; every other effect draws bulletImages[0]
	     * centred.
	     */
	    private void paintEffects(Graphics graphics) {
	        for (int i = 0; i < DungeonScreen.effects.length; ++i) {
	            int type;
	            if (DungeonScreen.effects[i] == null) continue;
	            if ((type = DungeonScreen.effects[i].type) == 0) {
	                graphics.setColor(255, 255, 255);
	                graphics.drawLine(0, DungeonScreen.effects[i].y, DungeonScreen.effects[i].x, DungeonScreen.effects[i].y);
	                if (this.frameCounter % 3 == 1) {
	                    graphics.setColor(8, 152, 60);
	                } else {
	                    graphics.setColor(8, 42, 252);
	                }
	                graphics.drawLine(0, DungeonScreen.effects[i].y - 1, DungeonScreen.effects[i].x, DungeonScreen.effects[i].y - 1);
	                graphics.drawLine(0, DungeonScreen.effects[i].y + 1, DungeonScreen.effects[i].x, DungeonScreen.effects[i].y + 1);
	                continue;
	            }
	            graphics.drawImage(DungeonScreen.assets.bulletImages[0], DungeonScreen.effects[i].x, DungeonScreen.effects[i].y, 3);
	        }
	    }

	    private void paintOverlay(Graphics graphics) {
	        // Drawn last, so the HUD sits above everything else.
	        GameCanvas.hud.drawHud(graphics);
	    }

	    /**
	     * In state 11 it draws the blast. Otherwise, while the timer runs, the ship shows only
	     * when frameCounter % 3 is 2, one frame in three; it then uses pose 0 for states 1 to 3,
	     * pose 2 for states 7 to 9 and pose 1 for the rest.
	     */
	    private void paintPlayer(Graphics graphics) {
	        // Death animation
	        if (DungeonScreen.player.state == 11) {
	            // The frame is timer / 3, capped at 2 and shown reversed: timer 7 and 6 show
	            // blastImages[0], 5 to 3 show [1], and 2 to 0 show [2].
	            int frame = DungeonScreen.player.timer / 3;
	            if (frame > 2) {
	                frame = 2;
	            }
	            graphics.drawImage(DungeonScreen.assets.blastImages[2 - frame], DungeonScreen.player.x, DungeonScreen.player.y, 3);
	            return;
	        }
	        if (DungeonScreen.player.timer > 0 && this.frameCounter % 3 < 2) {
	            return;
	        }
	        if (GameConfig.hp > 0) {
	            int pose = 0;
	            if (DungeonScreen.player.state == 1 || DungeonScreen.player.state == 2 || DungeonScreen.player.state == 3) { pose = 0;
	            } else {
	                pose = DungeonScreen.player.state == 7 || DungeonScreen.player.state == 8 || DungeonScreen.player.state == 9 ? 2 : 1;
	            }
	            if (pose != 0 && pose != 2) {
	                // Anchor 10 (VCENTER|RIGHT) puts the thruster 13 px left of the ship's centre;
	                // row 1 goes with the level pose and row 0 with the tilted ones, and
	                // scrollOffset parity picks the frame.
	                graphics.drawImage(DungeonScreen.assets.shipThrusters[1][this.scrollOffset % 2], DungeonScreen.player.x - 13, DungeonScreen.player.y, 10);
	            } else {
	                graphics.drawImage(DungeonScreen.assets.shipThrusters[0][this.scrollOffset % 2], DungeonScreen.player.x - 13, DungeonScreen.player.y, 10);
	            }
	            graphics.drawImage(DungeonScreen.assets.shipImages[pose], DungeonScreen.player.x, DungeonScreen.player.y, 3);
	        } else {
	            // With hp at 0 outside state 11, the blast is drawn using the same timer mapping.
	            int frame = DungeonScreen.player.timer / 3;
	            if (frame > 2) {
	                frame = 2;
	            }
	            graphics.drawImage(DungeonScreen.assets.blastImages[2 - frame], DungeonScreen.player.x, DungeonScreen.player.y, 3);
	        }
	    }

	    /**
	     * Art is chosen by type, and types 4 to 10 map to missileImages[0] to [6]; errors are
	     * caught for each bomb and for the loop as a whole.
	     */
	    private void paintShots(Graphics graphics) {
	        try {
	            for (int i = 0; i < DungeonScreen.shots.length; ++i) {
	                if (DungeonScreen.shots[i] == null) continue;
	                if (DungeonScreen.shots[i].type == 0) {
	                    graphics.drawImage(DungeonScreen.assets.dungeonShotImage, DungeonScreen.shots[i].x, DungeonScreen.shots[i].y, 3);
	                    continue;
	                }
	                if (DungeonScreen.shots[i].type == 2) {
	                    // Draws frames pairs of lines, j px above and below the ship's row, from x
	                    // + j to the right edge, with red fading as j grows: frames 6 gives a step
	                    // of 255 / 6 = 42, so red runs 255, 213, 171, 129, 87, 45.
	                    for (int j = 0; j < DungeonScreen.shots[i].frames; ++j) {
	                        graphics.setColor(255 - 255 / DungeonScreen.shots[i].frames * j, 255 - 255 / DungeonScreen.shots[i].frames, 255);
	                        graphics.drawLine(player.x + j, player.y - j, GameConfig.screenWidth, player.y - j);
	                        graphics.drawLine(player.x + j, player.y + j, GameConfig.screenWidth, player.y + j);
	                    }
	                    continue;
	                }
	                if (DungeonScreen.shots[i].type == 3) {
	                    graphics.drawImage(DungeonScreen.assets.dungeonSideShotImages[this.scrollOffset % 2], DungeonScreen.shots[i].x, DungeonScreen.shots[i].y, 3);
	                    continue;
	                }
	                if (DungeonScreen.shots[i].type == 4 || DungeonScreen.shots[i].type == 5 || DungeonScreen.shots[i].type == 6 || DungeonScreen.shots[i].type == 7 || DungeonScreen.shots[i].type == 8 || DungeonScreen.shots[i].type == 9 || DungeonScreen.shots[i].type == 10) {
	                    graphics.drawImage(DungeonScreen.assets.missileImages[DungeonScreen.shots[i].type - 4], DungeonScreen.shots[i].x, DungeonScreen.shots[i].y, 3);
	                    continue;
	                }
	                if (DungeonScreen.shots[i].type == 11) {
	                    graphics.drawImage(DungeonScreen.assets.fireSideFrames[this.scrollOffset % 2], DungeonScreen.shots[i].x, DungeonScreen.shots[i].y, 3);
	                    continue;
	                }
	                if (DungeonScreen.shots[i].type == 12) {
	                    graphics.drawImage(DungeonScreen.assets.vBeamImage, DungeonScreen.shots[i].x, DungeonScreen.shots[i].y, 3);
	                    continue;
	                }
	                if (DungeonScreen.shots[i].type == 13) {
	                    graphics.drawImage(DungeonScreen.assets.hBeamImage, DungeonScreen.shots[i].x, DungeonScreen.shots[i].y, 3);
	                    continue;
	                }
	                if (DungeonScreen.shots[i].type != 14) continue;
	                try {
	                    int frame = 0;
	                    int timer = 0;
	                    // Bomb timer 7 and 6 show explosionImages[3][0], 5 and 4 show [3][1], and 3 to
	                    // 0 show [3][2].
	                    if ((timer = DungeonScreen.shots[i].timer) == 6) {
	                        frame = 2;
	                    } else if (timer == 5 || timer == 4) {
	                        frame = 1;
	                    } else if (timer < 4) {
	                        frame = 0;
	                    } else {
	                        frame = 2;
	                    }
	                    graphics.drawImage(DungeonScreen.assets.explosionImages[3][2 - frame], DungeonScreen.shots[i].x, DungeonScreen.shots[i].y, 3);
	                }
	                catch (Exception exception) {
	                    System.out.println("bomb err:" + exception);
	                }
	            }
	        }
	        catch (Exception exception) {
	            System.out.println("fire ddraw err:" + exception);
	            return;
	        }
	    }

	    /**
	     * Weapon 0 fires type 0 bolts in pairs, 2, 4 or 6 of them for levels 0 to 2. Weapon 1
	     * places one beam whose frames (3, 6 or 9 by level) set its width. Weapon 2 fires a fan of
	     * 3, 5 or 7 missiles. The multi-shot loops end at the array's last slot, so a crowded
	     * array fires fewer shots.
	     */
	    private void fireWeapon() {
	        int count = 0;
	        if (GameConfig.weapon == 0) {
	            if (GameConfig.weaponLevel == 0) {
	                count = 2;
	            } else if (GameConfig.weaponLevel == 1) {
	                count = 4;
	            } else if (GameConfig.weaponLevel == 2) {
	                count = 6;
	            }
	            boolean searching = true;
	            int slot = 0;
	            int fired = 0;
	            while (searching) {
	                if (DungeonScreen.shots[slot] == null) {
	                    if (fired == 0) {
	                        DungeonScreen.shots[slot] = new Shot(this, player.x, player.y - 4, 0);
	                    } else if (fired == 1) {
	                        DungeonScreen.shots[slot] = new Shot(this, player.x, player.y + 4, 0);
						} else if (fired == 2) {
							DungeonScreen.shots[slot] = new Shot(this, player.x - 3, player.y - 12, 0);
	                    } else if (fired == 3) {
	                        DungeonScreen.shots[slot] = new Shot(this, player.x - 3, player.y + 12, 0);
	                    } else if (fired == 4) {
	                        DungeonScreen.shots[slot] = new Shot(this, player.x - 6, player.y - 20, 0);
	                    } else if (fired == 5) {
	                        DungeonScreen.shots[slot] = new Shot(this, player.x - 6, player.y + 20, 0);
	                    }
	                    ++fired;
	                }
	                // Stops once the requested count is placed or the last slot has been checked.
	                if (slot >= DungeonScreen.shots.length - 1 || fired == count) { searching = false;
	                    continue;
	                }
	                ++slot;
	            }
	            return;
	        }
	        if (GameConfig.weapon == 1) {
	            for (int i = 0; i < DungeonScreen.shots.length; ++i) {
	                if (DungeonScreen.shots[i] != null) continue;
	                DungeonScreen.shots[i] = new Shot(this, player.x + 12, player.y, 2);
	                if (GameConfig.weaponLevel == 0) {
	                    // Overrides the 4 set by the Shot constructor.
	                    DungeonScreen.shots[i].frames = 3;
	                } else if (GameConfig.weaponLevel == 1) {
	                    DungeonScreen.shots[i].frames = 6;
	                } else if (GameConfig.weaponLevel == 2) {
	                    DungeonScreen.shots[i].frames = 9;
	                }
	                return;
	            }
	            return;
	        }
	        if (GameConfig.weapon == 2) {
	            if (GameConfig.weaponLevel == 0) {
	                count = 3;
	            } else if (GameConfig.weaponLevel == 1) {
	                count = 5;
	            } else if (GameConfig.weaponLevel == 2) {
	                count = 7;
	            }
	            boolean searching = true;
	            int slot = 0;
	            int fired = 0;
	            while (searching) {
	                if (DungeonScreen.shots[slot] == null) {
	                    System.out.println("fire" + fired);
	                    // Fired from the centre outward by typeStats dy: type 7 (0), then 6 and 8
	                    // (-1, +1), 5 and 9 (-2, +2), 4 and 10 (-3, +3), so each level adds a
	                    // wider pair.
	                    if (fired == 0) {
	                        DungeonScreen.shots[slot] = new Shot(this, player.x, player.y, 7);
	                    } else if (fired == 1) {
	                        DungeonScreen.shots[slot] = new Shot(this, player.x, player.y, 6);
	                    } else if (fired == 2) {
	                        DungeonScreen.shots[slot] = new Shot(this, player.x, player.y, 8);
	                    } else if (fired == 3) {
	                        DungeonScreen.shots[slot] = new Shot(this, player.x, player.y, 5);
	                    } else if (fired == 4) {
	                        DungeonScreen.shots[slot] = new Shot(this, player.x, player.y, 9);
	                    } else if (fired == 5) {
	                        DungeonScreen.shots[slot] = new Shot(this, player.x, player.y, 4);
	                    } else if (fired == 6) {
	                        DungeonScreen.shots[slot] = new Shot(this, player.x, player.y, 10);
	                    }
	                    ++fired;
	                }
	                if (slot >= DungeonScreen.shots.length - 1 || fired == count) { searching = false;
	                    continue;
	                }
	                ++slot;
	            }
	            return;
	        }
	    }

	    /**
	     * Fills free slots in order with side shots at x - 10, x + 10, then x - 30, returning once
	     * fired reaches count, so count 2 places the first two and count 4 places all three.
	     */
	    private void spawnShots(int count) {
	        int fired = 0;
	        for (int i = 0; i < DungeonScreen.shots.length; ++i) {
	            if (DungeonScreen.shots[i] != null) continue;
	            if (fired == 0) {
	                DungeonScreen.shots[i] = new Shot(this, player.x - 10, player.y, 3);
	            } else if (fired == 1) {
	                DungeonScreen.shots[i] = new Shot(this, player.x + 10, player.y, 3);
	            } else if (fired == 2) {
	                DungeonScreen.shots[i] = new Shot(this, player.x - 30, player.y, 3);
	            }
	            if (++fired != count) continue;
	            return;
	        }
	    }

	    /**
	     * Lets Monster.move read the frame counter for the carrier's firing beat.
	     */
	    public static final int getFrameCounter(DungeonScreen screen) {
	        return screen.frameCounter;
	    }

}
