/*
 * Runs one timed stage in which enemies appear near the screen centre and drift outward while the
 * player steers a ship, aims at a point a third of the way toward the centre and fires beams. tick
 * advances the clock, the player, the shots and the enemies. paint draws the corridor, enemies,
 * beams, aim brackets, HUD and ship, and it also recomputes aimPoint, which tick and fire then
 * read. handleKey and releaseKey only set player.state, and updatePlayer turns that state into
 * motion. Once elapsed passes timeLimit no more enemies spawn, paint scrolls the corridor away,
 * and the scene then sets ended and calls canvas.endStage, after which tick and paint return at
 * once.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class DungeonScene {
    /**
     * Set by tick once elapsed passes timeLimit; it stops spawning and starts the closing scroll
     * in paint.
     */
    private boolean finishing = false;
    private int timeLimit = GameConfig.timeLimit;
    private int ammo = 100;
    private int screenWidth = GameConfig.screenWidth;
    private int screenHeight = GameConfig.screenHeight;
    /**
     * Added to elapsed on each tick; updatePlayer lowers it by one per tick down to 1 unless the
     * player state is 15.
     */
    public int speed = 1;
    /**
     * Screen point the aim brackets surround; paint sets it and tick tests enemies against it, so
     * tick uses the last painted position.
     */
    private int[] aimPoint = new int[2];
    /**
     * Rebuilt on each tick: true only if some live enemy is inside the aim box.
     */
    private boolean aiming = false;
    private static int hitRangeX = 20;
    private static int hitRangeY = 15;
    /**
     * Index of the last enemy tick found inside the aim box; fire kills it only while aiming is
     * true.
     */
    private static int targetIndex = 10;
    /**
     * Frames left in the lock-on animation: tick sets it to 3 and paint counts it down, drawing
     * the brackets at 40*recoil by 30*recoil.
     */
    private static int recoil = 0;
    /**
     * Static, so the slots outlive a scene; the constructor does not clear them. A null slot is
     * free for spawnEnemy.
     */
    public static Enemy[] enemies = new Enemy[GameConfig.enemyCapacity];
    public static Shot[] shots = new Shot[30];
    public static Player player;
    private int elapsed = 0;
    public Random random = new Random();
    private boolean ended = false;
    public static GameCanvas canvas;
    public static GameImages assets;
    /**
     * Raised by spawnEnemy and lowered at each removal in tick, then compared with maxEnemies
     * before spawning.
     */
    private int enemyCount = 0;
    private int maxEnemies = 0;
    private boolean showTick = false;
    /**
     * Paint's frame counter, kept in 1..1000; spawnEnemy also reads it for parity and fallback
     * steps.
     */
    private int frame = 1;

    /**
     * Publishes the canvas and images through the static fields and loads the enemy and corridor
     * images. It then puts the player and the aim point at the screen centre and switches the
     * canvas to state 4.
     */
    public DungeonScene(GameCanvas gameCanvas, GameImages gameAssets) {

        canvas = gameCanvas;
        assets = gameAssets;

        gameAssets.loadUnnImages();
        gameAssets.load3dDungeonImages();

        player = new Player(this, screenWidth / 2, screenHeight / 2);
        aimPoint[0] = screenWidth / 2;
        aimPoint[1] = screenHeight / 2;
        
        canvas.now = 4;
        canvas.setState(4, true);
    }

    /**
     * The player's size is three quarters of ship image 1, e.g. a 32-pixel image gives 24; the
     * screen clamp in updatePlayer uses half of it.
     */
    public final void updateSize() {
        player.width = assets.shipImages[1].getWidth() * 3 / 4;
        player.height = assets.shipImages[1].getHeight() * 3 / 4;

    }

    public final void tick() {
        // stage marker printed with any error
        int step = 0;
        if (ended) {
            return;
        }
        try {
            // elapsed grows by speed, so with speed above 1 some multiples of 3 are skipped, and
            // no spawn happens on those ticks.
            elapsed += speed;
            if (elapsed > timeLimit) {
                finishing = true;
            }


            step = 1;
            updatePlayer();
            // The cap rises by one for every 3 units of elapsed, e.g. elapsed 30 allows 10
            // enemies.
            maxEnemies = (elapsed / 3);



            step = 2;
            // A new shot has life 3, so it drops to 2, 1, then 0 and is freed on its third tick.
            for (int shotIndex = 0; shotIndex < shots.length; ++shotIndex) {
                if (shots[shotIndex] != null) {
                    shots[shotIndex].update();
                    if (shots[shotIndex].life == 0) {
                        shots[shotIndex] = null;
                    }
                }
            }

            aiming = false;
            for (int enemyIndex = 0; enemyIndex < enemies.length; ++enemyIndex) {




                if (enemies[enemyIndex] != null) {



                    // An enemy whose life reached 0 on the last move is removed here, one tick
                    // after its final collision check.
                    if (enemies[enemyIndex].life <= 0) {
                        enemies[enemyIndex] = null;
                        --enemyCount;
                        continue;
                    }

                    if (enemies[enemyIndex].hits > 0) {

                        // A strict test of the enemy's position against a box of ±hitRangeX by
                        // ±hitRangeY around aimPoint, the same box paint outlines. Later matches
                        // overwrite targetIndex, so the highest matching index wins.
                        if (enemies[enemyIndex].x > aimPoint[0] - hitRangeX && enemies[enemyIndex].x < aimPoint[0] + hitRangeX && enemies[enemyIndex].y > aimPoint[1] - hitRangeY && enemies[enemyIndex].y < aimPoint[1] + hitRangeY) {
                            aiming = true;

                            // The brackets restart only on a switch to a different enemy and only
                            // when no animation is running.
                            if (enemyIndex != targetIndex && recoil == 0) {
                                recoil = 3;
                            }
                            targetIndex = enemyIndex;
                        }

                        enemies[enemyIndex].move();

                        // Contact hurts only while life is 0..3. A nonzero player.timer blocks it
                        // during the death (9) and respawn (10) countdowns. Each contact costs
                        // hitDamage hp and one of the enemy's 2 hits, so a second contact kills
                        // it.
                        if (enemies[enemyIndex].life >= 0 && enemies[enemyIndex].life < 4) {
                            boolean collision = player.overlaps(enemies[enemyIndex].x, enemies[enemyIndex].y, enemies[enemyIndex].width, enemies[enemyIndex].height);
                            if (collision && GameConfig.hp > 0 && player.timer == 0) {
                                GameConfig.hp -= GameConfig.hitDamage;
                                player.hit = true;
                                --enemies[enemyIndex].hits;

                                if (GameConfig.hp <= 0) {
                                    player.die();
                                }
                                if (enemies[enemyIndex].hits <= 0) {
                                    enemies[enemyIndex].kill();
                                }
                            }
                        }

                    } else {
                        // kill sets deathFrame to 3, so the enemy is shown at 2, 1 and 0 and is
                        // removed on the following tick.
                        if (enemies[enemyIndex].deathFrame <= 0) {
                            enemies[enemyIndex] = null;
                            --enemyCount;
                            continue;
                        }
                        --enemies[enemyIndex].deathFrame;
                    }
                    // Runs after the move for both live and dying enemies, so one that leaves the
                    // screen is freed in the same tick.
                    if (enemies[enemyIndex].x < 0 || enemies[enemyIndex].x > screenWidth || enemies[enemyIndex].y < 0 || enemies[enemyIndex].y > screenHeight) {
                        enemies[enemyIndex] = null;
                        --enemyCount;

                    }
                } else {
                    step = 3;
                    // A free slot fills only before the time limit, on ticks where elapsed is a
                    // multiple of 3, and under the cap. Several slots can fill in one tick, but a
                    // slot emptied in this tick waits for the next.
                    if (!finishing && elapsed % 3 == 0 && enemyCount < maxEnemies) {
                        enemies[enemyIndex] = this.spawnEnemy();

                    }
                }



            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("roof bug").append(e).append(".").append(step).toString());
        }
    }

    /**
     * Builds an enemy at a random point near the centre with a random step and speed. On any
     * exception it prints the step reached and returns null, which leaves the slot empty.
     */
    private Enemy spawnEnemy() {

        int step = 0;
        try {
            Enemy enemy;
            int startX;
            int startY;
            final int moveX;
            final int moveY;
            final int parity;

            ++enemyCount;
            // Java % keeps the sign of the dividend, so the offset lies strictly inside
            // ±screenWidth/6, e.g. a width of 240 gives x in 81..159.
            startX = screenWidth / 2 + (random.nextInt() % (screenWidth / 6));
            startY = screenHeight / 2 + (random.nextInt() % (screenHeight / 6));
            parity = frame % 2;
            step = 1;
            // stepX is -3..3 and stepY is -5..5. Only their magnitudes are used, as step
            // sizes.
            int stepX = random.nextInt() % 4;
            int stepY = random.nextInt() % 6;
            // Yields 0..2, and 0 becomes 1 below, so an enemy loses 1 or 2 life per move. This
            // local hides the scene's speed field.
            int speed = Math.abs(random.nextInt() % 3);



            if (startX == 0) {
                if (elapsed % 2 == 0) {
                    startX = 1;
                } else {
                    startX = -1;
                }
            }
            if (startY == 0) {
                if (frame % 2 == 0) {
                    startY = -1;
                } else {
                    startY = 1;
                }
            }
            // A zero step gets ±1 from the clock, but if neither test matches it stays 0 and the
            // enemy does not move on that axis, e.g. elapsed 6 matches neither test.
            if (stepX == 0) {
                if (elapsed % 4 == 0) {
                    stepX = 1;
                } else if (elapsed % 3 == 1) {
                    stepX = -1;
                }
            }
            if (stepY == 0) {
                if (frame % 4 == 0) {
                    stepY = -1;
                } else if (frame % 3 == 1) {
                    stepY = 1;
                }
            }
            if (speed == 0) {
                speed = 1;
            }
            step = 2;
            // enemies drift away from the screen centre
            if (startX > screenWidth / 2) {
                moveX = Math.abs(stepX);
            } else {
                moveX = Math.abs(stepX) * -1;
            }
            if (startY > screenHeight / 2) {
                moveY = Math.abs(stepY);
            } else {
                moveY = Math.abs(stepY) * -1;
            }
            step = 3;
            

            // parity becomes phase, which picks the row of unnGrid that paint draws from.
            enemy = new Enemy(startX, startY, moveX, moveY, speed, parity);
            return enemy;
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("make un err:").append(ex).append(".").append(step).toString());
            return null;
        }

    }

    /**
     * One enemy. life counts down by speed on each move from 24; paint maps it to sprite frames,
     * and tick checks player contact only while it is 0..3. hits stays above 0 while alive, and
     * kill zeroes it.
     */
    public static final class Enemy {

        public int phase;
        public int width;
        public int height;
        public int x;
        public int y;
        public int life = 24;
        public int dx;
        public int dy;
        public int speed;
        public int hits = 2;
        public int deathFrame = 0;

        public Enemy(int startX, int startY, int moveX, int moveY, int speed, int parity) {
            this.x = startX;
            this.y = startY;
            // 25*3/4 is 18 in integer arithmetic.
            this.width = 25 * 3 / 4;
            this.height = 25 * 3 / 4;
            this.dx = moveX;
            this.dy = moveY;
            this.speed = speed;
            this.phase = parity;
        }

        /**
         * Adds 30 to the score and starts the 3-tick death countdown; with hits at 0, tick no
         * longer moves the enemy or tests it for contact.
         */
        public final void kill() {
            GameConfig.score += 30;
            this.deathFrame = 3;
            this.hits = 0;
        }

        /**
         * With speed 2 life goes 24, 22 … 0 over twelve moves; once life is 0 or less the enemy
         * stops moving.
         */
        public final void move() {
            if (this.life > 0) {
                this.x += this.dx;
                this.y += this.dy;
                // A speed above 2 that would take life from above 2 to 0 or below stops it at 1
                // instead, leaving one more tick in contact range.
                if (this.life > 2) {
                    if (this.speed > 2) {
                        if (this.life - this.speed <= 0) {
                            this.life = 1;
                            return;
                        }
                    }
                }
                this.life -= this.speed;
            }
        }
    }

    /**
     * One beam from the ship to the aim point. life counts the ticks it is drawn; tick frees it at
     * 0.
     */
    public static final class Shot {

        public int x;
        public int y;
        public int targetX;
        public int targetY;
        public int life = 3;

        public Shot(DungeonScene scene, int startX, int startY, int targetX, int targetY) {
            this.x = startX;
            this.y = startY;
            this.targetX = targetX;
            this.targetY = targetY;
        }

        public final void update() {
            if (this.life > 0) {
                --this.life;
            }
        }
    }

    /**
     * Keypad digits 1..9 set state to the digit, which updatePlayer reads as a direction (1
     * up-left … 9 down-right). 5 or code -5 fires. No key acts while the player is in death state
     * 11.
     */
    public final void handleKey(int code) {

        if (player.state != 11) {

            if (code == -3 || code == 52) {
                player.state = 4;
            } else if (code == -4 || code == 54) {
                player.state = 6;
            } else if (code == -1 || code == 50) {
                player.state = 2;
            } else if (code == -2 || code == 56) {
                player.state = 8;
            } else if (code == -5 || code == 53) {
                if (player.state != 11) {
                    fire();
                }
            } else if (code == 49) {
                player.state = 1;
            } else if (code == 51) {
                player.state = 3;
            } else if (code == 55) {
                player.state = 7;
            } else if (code == 57) {
                player.state = 9;
            } else if (code == 48) {
            } else if (code == -7) {
                canvas.showMenu(125);
            }
        }
    }

    /**
     * Any release stops movement, even with another key still held. It also clears respawn state
     * 12, which ends the blink in paint.
     */
    public final void releaseKey(int code) {

        try {
            if (player.state != 11) {
                player.state = 0;
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("3d dun key err:").append(e).toString());
        }
    }

    /**
     * Runs once per tick before shots and enemies: it refills ammo, counts down the player timer,
     * applies the state, clamps the ship and lowers speed.
     */
    private void updatePlayer() {
        int step = GameConfig.tickStep;

        // Adds 5 per tick, e.g. 98 becomes 103 and is set to 100 on the next tick.
        if (ammo < 100) {
            ammo += 5;
        } else {
            ammo = 100;
        }

        if (player.timer > 0) {
            player.timer--;
        }

        {
            int playerState = player.state;
            switch (playerState) {
                case 1:
                    player.moveX(-step);
                    player.moveY(-step);
                    break;
                case 2:
                    player.moveY(-step);
                    break;
                case 3:
                    player.moveX(step);
                    player.moveY(-step);
                    break;
                case 4:
                    player.moveX(-step);
                    break;
                case 6:
                    player.moveX(step);
                    break;
                case 7:
                    player.moveX(-step);
                    player.moveY(step);
                    break;
                case 8:
                    player.moveY(step);
                    break;
                case 9:
                    player.moveX(step);
                    player.moveY(step);
                    break;
                // When the death timer runs out a life is spent if lifeMode is 1. With no lives
                // left gameOver is called; otherwise the player respawns into state 12 with a
                // 10-tick timer.
                case 11:
                    if (player.timer <= 0) {
                        if (GameConfig.lifeMode == 1) {
                            --GameConfig.lives;
                        }
                        if ((GameConfig.lives <= 0)) {
                            gameOver();
                        } else {
                            player.respawn();
                            player.state = 12;
                        }
                    }
                    break;
                case 12:
                    if (player.timer <= 0) {
                        player.state = 0;
                    }
                    break;
                default:
                    break;
            }

            // Keeps the whole ship on screen using half its width and height.
            if (player.x + player.width / 2 > screenWidth) {
                player.x = screenWidth - player.width / 2;
            } else if (player.x - player.width / 2 < 0) {
                player.x = player.width / 2;
            }

            if (player.y + player.height / 2 > screenHeight) {
                player.y = screenHeight - player.height / 2;
            } else if (player.y - player.height / 2 < 0) {
                player.y = player.height / 2;
            }
            if (playerState != 15) {
                if (speed > 1) {
                    speed--;
                }
            }
        }

    }

    /**
     * Spends 10*(fireLevel+1) ammo whenever ammo is positive, so ammo can go negative, e.g. 5 with
     * fireLevel 0 leaves -5.
     */
    public final void fire() {
        System.out.println("fire");
        if (ammo > 0) {
            ammo -= 10 * (GameConfig.fireLevel + 1);
            int targetX = aimPoint[0];
            int targetY = aimPoint[1];
            // The kill happens at once and does not depend on the beam.
            if (aiming) {
                enemies[targetIndex].kill();
                aiming = false;
            }
            // The beam takes the first free slot; if all 30 are in use no beam is added, though
            // the ammo and the kill still apply.
            for (int shotIndex = 0; shotIndex < shots.length; ++shotIndex) {
                if (shots[shotIndex] == null) {
                    shots[shotIndex] = new Shot(this, player.x, player.y, targetX, targetY);
                    return;
                }
            }
        }
    }

    public final void gameOver() {
        canvas.showGameOver();
    }

    /**
     * Draws one frame back to front; an exception from any step is swallowed.
     */
    public final void paint(Graphics g) {


        if (ended) {
            return;
        }
        try {
            // frame runs 1..1000 and never 0 after the increment.
            if (frame >= 1000) {
                frame = 0;
            }
            ++frame;
            // frame4 runs 1..5 for the wall offsets; bob rises 0..25 and falls back over 50 frames
            // to make the view sway.
            int frame4 = frame % 5 + 1;
            int bob = frame % 50;
            if (bob > 25) {
                bob = 50 - bob;
            }
            // The horizon moves against the player's vertical offset, e.g. screen height 320,
            // player.y 100 and bob 10 give 10+20+20 = 50.
            int horizon = bob + 20 + (screenHeight / 2 - player.y) / 3;
            g.setColor(13, 6, 17);
            g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            // after the time limit the corridor scrolls away, then the scene ends
            if (finishing) {
                // Time keeps advancing here by 2 per paint, pushing the horizon down. About 50
                // units past the limit the scene flashes and ends.
                elapsed += 2;
                horizon += elapsed - timeLimit;
                if (elapsed - timeLimit > 50) {
                    GameCanvas.paintMode = 11;
                    // Ten forced repaints with 100 ms sleeps block the calling thread for about a
                    // second.
                    for (int i = 0; i < 10; i++) {
                        canvas.serviceRepaints();
                        canvas.repaint();
                        try {
                            Thread.sleep(100);
                            System.out.println("flash light");
                        } catch (Exception ignored) {
                        }
                    }
                    ended = true;
                    canvas.endStage();
                }
            }
            // The horizon lines tilt against the player's horizontal offset, and swap (0, 5, 10,
            // 15) makes them flicker.
            int tilt = (screenWidth / 2 - player.x) / 2;
            int swap = (frame % 4 * 5);
            int j = 15;
            // The band thins after the time limit, e.g. 30 units past it leaves 5 lines each side.
            // At 0 the loop does not run, so j is never 0 inside it.
            if (finishing) {
                j -= (elapsed - timeLimit) / 3;
            }
            for (int i = 0; i < j; i++) {
                g.setColor(200 - 185 / j * i - swap, 255 - 240 / j * i - swap, 170 - 155 / j * i - swap);
                g.drawLine(0, screenHeight / 2 + tilt - i + horizon, screenWidth, screenHeight / 2 - tilt - i + horizon);
                g.drawLine(0, screenHeight / 2 + tilt + i + 1 + horizon, screenWidth, screenHeight / 2 - tilt + i + 1 + horizon);
            }
            for (int i = 0; i < 10; i++) {
                if (i < 6) {
                    // The offset doubles each pass; e.g. frame4 2 gives 2, 4 … 1024. The first six
                    // passes use images 5 down to 0 and the rest use image 0, so wallImages
                    // needs six entries. Anchor 3 is HCENTER|VCENTER.
                    g.drawImage(assets.wallImages[(5 - i)], screenWidth / 2 + frame4 + 1, screenHeight / 2 + frame4 + horizon, 3);
                    g.drawImage(assets.wallImages[(5 - i)], screenWidth / 2 - frame4 - 1, screenHeight / 2 + frame4 + horizon, 3);
                } else {
                    g.drawImage(assets.wallImages[(0)], screenWidth / 2 + frame4 + 1, screenHeight / 2 + frame4 + horizon, 3);
                    g.drawImage(assets.wallImages[(0)], screenWidth / 2 - frame4 - 1, screenHeight / 2 + frame4 + horizon, 3);
                }
                frame4 += frame4;
            }
            for (int enemyIndex = 0; enemyIndex < enemies.length; ++enemyIndex) {
                if (enemies[enemyIndex] != null) {
                    int enemyFrame = 0;
                    try {
                        enemyFrame = 0;
                        if (enemies[enemyIndex].hits > 0) {
                            enemyFrame = enemies[enemyIndex].life;
                            // The far frames come from unnFrames: life 24 gives 4-5 = -1, clamped
                            // to 0, and life 14 gives 4.
                            if (enemyFrame >= 14) {
                                enemyFrame = 4 - (enemyFrame - 14) / 2;
                                if (enemyFrame < 0) {
                                    enemyFrame = 0;
                                }
                                if (enemyFrame > 4) {
                                    enemyFrame = 4;
                                }
                                g.drawImage(assets.unnFrames[enemyFrame], enemies[enemyIndex].x, enemies[enemyIndex].y, 3);
                            } else {
                                // Near frames come from the phase row of unnGrid: life 13 gives 0,
                                // life 2 gives 5, and life 0 gives 6, clamped to 5.
                                enemyFrame = 5 - (enemyFrame - 2) / 2;
                                if (enemyFrame < 0) {
                                    enemyFrame = 0;
                                }
                                if (enemyFrame > 5) {
                                    enemyFrame = 5;
                                }
                                g.drawImage(assets.unnGrid[enemies[enemyIndex].phase][enemyFrame], enemies[enemyIndex].x, enemies[enemyIndex].y, 3);
                            }
                        } else {
                            // corridorBlastImages is indexed by deathFrame 0..3.
                            g.drawImage(assets.corridorBlastImages[enemies[enemyIndex].deathFrame], enemies[enemyIndex].x, enemies[enemyIndex].y, 3);
                            // Each piece starts at a fixed offset and moves out by (k -
                            // deathFrame) times (24-life)/5. For example, life 14 gives a factor
                            // of 2, so this piece's x offset goes from -6 at deathFrame 3 to -12
                            // at 0.
                            g.drawImage(assets.unnFrames[1], enemies[enemyIndex].x - 4 - (4 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), enemies[enemyIndex].y - 2 - (5 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), 3);
                            g.drawImage(assets.unnFrames[0], enemies[enemyIndex].x - 1 - (3 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), enemies[enemyIndex].y - 5 - (4 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), 3);
                            g.drawImage(assets.unnFrames[2], enemies[enemyIndex].x + 2 + (5 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), enemies[enemyIndex].y - 4 - (3 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), 3);
                            g.drawImage(assets.unnFrames[0], enemies[enemyIndex].x + 5 + (3 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), enemies[enemyIndex].y - 1 - (3 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), 3);
                            g.drawImage(assets.unnFrames[3], enemies[enemyIndex].x + 3 + (3 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), enemies[enemyIndex].y + 2 + (3 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), 3);
                            g.drawImage(assets.unnFrames[0], enemies[enemyIndex].x + 0 + (6 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), enemies[enemyIndex].y + 5 + (7 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), 3);
                            g.drawImage(assets.unnFrames[4], enemies[enemyIndex].x - 1 - (3 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), enemies[enemyIndex].y + 4 + (4 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), 3);
                            g.drawImage(assets.unnFrames[0], enemies[enemyIndex].x - 6 - (4 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), enemies[enemyIndex].y + 0 + (3 - enemies[enemyIndex].deathFrame) * ((24 - enemies[enemyIndex].life) / 5), 3);
                        }
                    } catch (Exception ex) {
                    }

                }

            }
            // Each beam is a fan of lines from x±8..12 at the ship to within 2 pixels of its
            // target, in three colours.
            for (int shotIndex = 0; shotIndex < shots.length; ++shotIndex) {
                if (shots[shotIndex] != null) {
                    g.setColor(0xffffff);
                    g.drawLine(shots[shotIndex].x - 10, shots[shotIndex].y, shots[shotIndex].targetX - 1, shots[shotIndex].targetY);
                    g.drawLine(shots[shotIndex].x + 10, shots[shotIndex].y, shots[shotIndex].targetX + 1, shots[shotIndex].targetY);
                    g.setColor(0xa8fc23);
                    g.drawLine(shots[shotIndex].x - 9, shots[shotIndex].y, shots[shotIndex].targetX - 1, shots[shotIndex].targetY);
                    g.drawLine(shots[shotIndex].x + 9, shots[shotIndex].y, shots[shotIndex].targetX + 1, shots[shotIndex].targetY);
                    g.setColor(0xa8fc23);
                    g.drawLine(shots[shotIndex].x - 11, shots[shotIndex].y, shots[shotIndex].targetX - 1, shots[shotIndex].targetY);
                    g.drawLine(shots[shotIndex].x + 11, shots[shotIndex].y, shots[shotIndex].targetX + 1, shots[shotIndex].targetY);
                    g.setColor(0x05cbfd);
                    g.drawLine(shots[shotIndex].x - 8, shots[shotIndex].y, shots[shotIndex].targetX - 2, shots[shotIndex].targetY);
                    g.drawLine(shots[shotIndex].x + 8, shots[shotIndex].y, shots[shotIndex].targetX + 2, shots[shotIndex].targetY);
                    g.setColor(0x05cbfd);
                    g.drawLine(shots[shotIndex].x - 12, shots[shotIndex].y, shots[shotIndex].targetX - 2, shots[shotIndex].targetY);
                    g.drawLine(shots[shotIndex].x + 12, shots[shotIndex].y, shots[shotIndex].targetX + 2, shots[shotIndex].targetY);
                }
            }
            int bracketX = 1;
            int bracketY = 1;
            // With recoil 3 the brackets are drawn at 80×60, then 40×30, then 0×0, then back at
            // 1×1 while idle.
            if (recoil > 0) {
                --recoil;
                bracketX = 40 * recoil;
                bracketY = 30 * recoil;
            }
            if (aiming) {
                g.setColor(0xff0000);
            } else {
                g.setColor(0xffff);
            }

            // The aim sits a third of the way from the ship to the screen centre, e.g. width 240
            // and player.x 60 give 80.
            aimPoint[0] = player.x + (screenWidth / 2 - player.x) / 3;
            aimPoint[1] = player.y + (screenHeight / 2 - player.y) / 3;

            // Four corner brackets outline the same ±hitRangeX by ±hitRangeY box that tick tests,
            // red while an enemy is inside and cyan otherwise.
            g.drawLine(aimPoint[0] - hitRangeX, aimPoint[1] - hitRangeY, aimPoint[0] - hitRangeX / 2, aimPoint[1] - hitRangeY);
            g.drawLine(aimPoint[0] - hitRangeX, aimPoint[1] - hitRangeY, aimPoint[0] - hitRangeX, aimPoint[1] - hitRangeY / 2);

            g.drawLine(aimPoint[0] - hitRangeX, aimPoint[1] + hitRangeY, aimPoint[0] - hitRangeX / 2, aimPoint[1] + hitRangeY);
            g.drawLine(aimPoint[0] - hitRangeX, aimPoint[1] + hitRangeY, aimPoint[0] - hitRangeX, aimPoint[1] + hitRangeY / 2);

            g.drawLine(aimPoint[0] + hitRangeX, aimPoint[1] - hitRangeY, aimPoint[0] + hitRangeX / 2, aimPoint[1] - hitRangeY);
            g.drawLine(aimPoint[0] + hitRangeX, aimPoint[1] - hitRangeY, aimPoint[0] + hitRangeX, aimPoint[1] - hitRangeY / 2);

            g.drawLine(aimPoint[0] + hitRangeX, aimPoint[1] + hitRangeY, aimPoint[0] + hitRangeX / 2, aimPoint[1] + hitRangeY);
            g.drawLine(aimPoint[0] + hitRangeX, aimPoint[1] + hitRangeY, aimPoint[0] + hitRangeX, aimPoint[1] + hitRangeY / 2);

            // The lock-on brackets fade toward white as recoil counts down.
            g.setColor(200, 255 / (recoil + 1), 255 / (recoil + 1));
            g.drawLine(aimPoint[0] - bracketX, aimPoint[1] - bracketY, aimPoint[0] - bracketX / 2, aimPoint[1] - bracketY);
            g.drawLine(aimPoint[0] - bracketX, aimPoint[1] - bracketY, aimPoint[0] - bracketX, aimPoint[1] - bracketY / 2);

            g.drawLine(aimPoint[0] - bracketX, aimPoint[1] + bracketY, aimPoint[0] - bracketX / 2, aimPoint[1] + bracketY);
            g.drawLine(aimPoint[0] - bracketX, aimPoint[1] + bracketY, aimPoint[0] - bracketX, aimPoint[1] + bracketY / 2);

            g.drawLine(aimPoint[0] + bracketX, aimPoint[1] - bracketY, aimPoint[0] + bracketX / 2, aimPoint[1] - bracketY);
            g.drawLine(aimPoint[0] + bracketX, aimPoint[1] - bracketY, aimPoint[0] + bracketX, aimPoint[1] - bracketY / 2);

            g.drawLine(aimPoint[0] + bracketX, aimPoint[1] + bracketY, aimPoint[0] + bracketX / 2, aimPoint[1] + bracketY);
            g.drawLine(aimPoint[0] + bracketX, aimPoint[1] + bracketY, aimPoint[0] + bracketX, aimPoint[1] + bracketY / 2);


            GameCanvas.hud.drawHud(g);
            // The death blast replaces the ship, e.g. timer 6..8 shows blastImages[0] and timer
            // 0..2 shows blastImages[2].
            if (player.state == 11) {
                int tickFrame = player.timer / 3;
                if (tickFrame > 2) {
                    tickFrame = 2;
                }
                g.drawImage(assets.blastImages[2 - tickFrame], player.x, player.y, 3);
                return;
            }
            // During respawn the ship is skipped on 2 of every 3 frames, so it blinks.
            if (player.state == 12 && frame % 3 < 2) {
                return;
            }
            int ship = 0;
            int alive = 0;


            int thruster;
            int thrusterY;
            // Left-moving states use ship image 0 and right-moving ones image 2, each with its own
            // thruster offset.
            if (player.state == 1 || player.state == 4 || player.state == 7) {
                ship = 0;
                thruster = 8;
                thrusterY = 4;

            } else if (player.state == 3 || player.state == 6 || player.state == 9) {
                ship = 2;
                thruster = 11;
                thrusterY = 4;
            } else {
                ship = 1;
                thruster = 10;
                thrusterY = 1;
            }
            // The hit flag is cleared here, so the three shield rings appear for one frame per
            // hit; drawRoundRect with an arc equal to the size draws circles.
            if (player.hit) {
                player.hit = false;

                int shieldSize = assets.shipImages[1].getWidth() + 10;
                int shieldX = player.x;
                int shieldY = player.y;
                frame4 = frame % 3;
                for (int i = 0; i < 3; i++) {
                    g.setColor(255 - frame4 * 80, i * 120, i * 60);

                    g.drawRoundRect(shieldX - shieldSize / 2 - i, shieldY - shieldSize / 2 - i, shieldSize + i * 2, shieldSize + i * 2, shieldSize, shieldSize);
                }
            }
            g.drawImage(assets.shipImages[ship], player.x, player.y, 3);
            // Outside state 15 the thruster image 1 shows on 2 of every 3 frames; anchor 20 is
            // TOP|LEFT.
            alive = frame % 3;
            if (player.state != 15) {
                if (alive == 0 || alive == 2) {
                    g.drawImage(assets.shipThrusters[ship][1], player.x - thruster, player.y - thrusterY, 20);
                }
            } else {
                g.drawImage(assets.shipThrusters[ship][0], player.x - thruster, player.y - thrusterY, 20);
            }
            // showTick draws the blast over the ship for one frame and then clears itself.
            if (showTick) {
                g.drawImage(assets.blastImages[2], player.x, player.y, 3);
                System.out.println("draw tick");
                showTick = false;
            }

        } catch (Exception ex) {
        }
    }
}
