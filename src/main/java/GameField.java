/*
 * Runs one stage of a shooting game: it holds fixed pools of enemies, enemy bullets, hero shots
 * and pickups, and every pooled object is reused through its use flag instead of being created
 * anew. update() is the game tick. It runs updatePlayer (auto-fire, keypad movement, death and
 * respawn) and then updateEnemies (hits, contact, per-type firing, movement, wave spawning and
 * stage clear), and then moves pickups, bullets and hero shots. draw() advances the shared frame
 * counter cnt, which update reads for every firing and spawning cadence, so one draw between
 * updates keeps those cadences on time. Player stats such as hp, score, lives, bombs and weapon
 * live in the static GameConfig. The constructor must finish, including its call to reset(),
 * before update or draw runs.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All four pools are arrays whose length comes from GameConfig, and an entry is active only while
 * its use field is 1. The mutable counters below (cnt, hold, step, emcnt, warning) are advanced by
 * update and draw together.
 */
public final class GameField
{

//player shot table per type: dx, dy, width, height, power
public static int[][] shotS = {
	{0,-9,6,19,2},
	{0,-30,2,320,4},
	{0,-30,2,320,4},
	{0,0,7,17,5},
	{-3,-6,14,22,2},
	{-2,-7,12,23,2},
	{-1,-8,8,24,2},
	{0,-9,4,25,2},
	{1,-8,8,24,2},
	{2,-7,12,23,2},
	{3,-6,14,22,2},
	{0,0,34,58,10},
	{10,0,26,320,8},
	{0,-10,240,36,8},
	{0,0,108,99,10}
};
//enemy shot table per type: speed, damage
private int[][] emShot = {{2,5},{1,5},{2,10},{4,5},{7,7}};

//equipment
public GameImages res;
/**
 * Canvas whose now field and setState are changed together at each state switch: 3 while running,
 * 2 on stage end or game over, 6 for the boss warning and 8 while releasing.
 */
private GameCanvas frm;
/**
 * The player's x and y are its centre, because drawing uses anchor 3 (HCENTER|VCENTER), and its
 * width and height are a hitbox smaller than the sprite.
 */
private Hero player;

//wave group
public int[][] waves;
/**
 * Index of the current row in waves. The columns used are [0] enemy kind and image frame, [1]
 * spawn pattern for makeEm, [3] how many makeEm calls the wave gets, [4] and [5] position in
 * ninths of the field, [6] ticks to wait after the wave, and [7] enemy energy.
 */
public int wvcnt = 0;
/**
 * While it is above zero, updateEnemies counts it down by one per tick and spawns nothing.
 */
private int step = 15;//delay before the next wave
/**
 * Counts makeEm calls, not enemies: one call can create up to three enemies.
 */
private int emcnt = 0;//num of em made in current wave
/**
 * Once set, update counts timer past 20 and then moves on to the next stage, while the rest of
 * each tick still runs.
 */
private boolean finished = false;//all waves done and no em left

//em shot large group
private ActorStats[] em;
/**
 * Enemy shot pool, filled by fireAim, fireRing, fireFan, fireVShot and fireHoming.
 */
private Bullet[] bullet;
/**
 * Hero shot pool, shared by normal fire, support shots, pickup beams and the bomb, so a full pool
 * silently drops any new launch.
 */
private Projectile[] proj;

/**
 * Pickup pool, filled by spawnPickup from carrier enemies and from the debug key.
 */
private Pickup[] po;
/**
 * Used only for the delay between stage clear and the next stage.
 */
private int timer = 0;
/**
 * It falls by one every tick and by one more for each hit it absorbs. While it is above zero, hits
 * leave hp untouched.
 */
private int hold = 0;//shield hits left from pickup
/**
 * Incremented in draw and wrapped to 0 at 1000. Every cadence test such as cnt % 30 == 0 in update
 * reads it.
 */
private int cnt = 0;//frame counter
/**
 * Set to 3 by a bullet hit and to 5 by a crash, and counted down by drawHud.
 */
private byte hitFlash;//frames to show the power bar in red
/**
 * Set to 30 when the last wave is reached and counted down only in draw, so the check for 29
 * switches the canvas to state 6 on the update after the first warning frame is drawn.
 */
private int warning = 0;//frames of the boss warning
/**
 * Makes release run at most once for this field.
 */
private boolean released = false;
/**
 * bossSlots is static, so it outlives this field. cleanBoss is what empties it.
 */
private static int[] bossSlots = {0xff,0xff};
/**
 * Each row lists the three pickup types that carrier moves 16 and 17 drop in turn, using the type
 * numbers handled in update. dropIndex moves to the next row after each completed carrier and
 * wraps to 0 after row 9.
 */
private int[][] dropTable = {{0,8,5},{0,2,7},{9,5,3},{9,6,4},{0,7,4},{0,1,5},{0,2,7},{10,5,3},{9,6,8},{0,7,4}};
private int dropIndex = 0;
/**
 * Set to true only by move 267 when it reaches half height. Moves 266 and 268 start circling only
 * after that.
 */
private boolean bossInPlace = false;
/**
 * Static and created on first use by nextRand, so one generator serves every GameField.
 */
private static Random rnd;

/**
 * The order matters: the canvas is put into running state, the hero and the pool arrays are
 * created, the hitbox is measured from the sprite, and reset() then fills the pools with objects.
 */
public GameField(GameCanvas frm0,GameImages res0,int[][] waves0)
{
	waves = waves0;
	res = res0;
	frm = frm0;
	// The canvas state is stored in both the field and setState, and every state change in this
	// class uses the same pairing.
	frm.now = 3;//set state of running
	frm.setState(3,true);
	int dbg = 0;
	player = new Hero();
	player.x = GameConfig.fieldWidth / 2;
	// This start height is overwritten by reset(), which places the player at three quarters of
	// the height.
	player.y = GameConfig.fieldHeight * 4 / 5;
	GameConfig.hp = 100;
	em = new ActorStats[GameConfig.enemySlots];
	bullet = new Bullet[GameConfig.bulletSlots];//enemy shots
	proj = new Projectile[GameConfig.projectileSlots];//hero shots
	po = new Pickup[GameConfig.pickupSlots];

	try
	{
		dbg = 1;
		// The hitbox is three quarters of the middle-row sprite, so a 40 px wide sprite gives 40 /
		// 4 * 3 = 30. If the image is missing, the exception is printed with dbg = 1 and
		// construction continues with the Hero defaults.
		player.width = res.chrImages[1][0].getWidth() / 4 * 3;
		player.height = res.chrImages[1][0].getHeight() / 4 * 3;
	}
	catch(Exception e)
	{
		System.out.println("obj image load err:" + e + "." + dbg);
	}
	// The bullet, shot and pickup arrays hold only nulls until reset() runs, so update and draw
	// would fail on their first element without this call.
	reset();
}
/**
 * Recentres the player and replaces every pooled object with a fresh one, so all shots, bullets,
 * pickups and enemies on screen vanish. Wave progress, hp, score and bossSlots are not touched.
 */
public final void reset()
{
	System.out.println("obj class init");
	player.x = GameConfig.fieldWidth / 2;
	player.y = GameConfig.fieldHeight * 3 / 4;
	player.frame = 0;

	// Asks for a collection before about as many objects as all the pools together are allocated
	// again.
	System.gc();
	em = new ActorStats[GameConfig.enemySlots];
	for(int i = 0;i < em.length;i++)
	{
		em[i] = new ActorStats();
	}
	for(int i = 0;i < proj.length;i++)
	{
		proj[i] = new Projectile();
	}
	for(int i = 0;i < bullet.length;i++)
	{
		bullet[i] = new Bullet();
	}
	for(int i = 0;i < po.length;i++)
	{
		po[i] = new Pickup();
	}
}
/**
 * Ends the stage when the player touches enemy type 20 or 21. It shows paint mode 11 for about a
 * second, frees the enemy images, clears GameCanvas.current and sends command 129 for i == 0 or
 * 130 otherwise.
 */
private void release(int i)
{
	frm.now = 8;
	frm.setState(8,false);
	GameCanvas.paintMode = 11;
	// Ten forced repaints, each drawn at once through serviceRepaints, with 100 ms sleeps between
	// them, so the calling thread is held for about one second.
	for(int j = 0;j < 10;j++)
	{
		frm.repaint();
		frm.serviceRepaints();
		try{
		Thread.sleep(100);
		}catch(Exception e){}
	}
	// Set before the images are freed and the command is sent, so later ticks on this field do not
	// call release again.
	released = true;
	res.releaseEmImages();
	GameCanvas.current = null;

	System.gc();
	if(i == 0) frm.sendCommand(129);
	else frm.sendCommand(130);

}
/**
 * Player logic runs first, so shots fired this tick are tested against enemies at their launch
 * point before the hero shot loop at the end moves them.
 */
public final void update()//main routine for game object functioning
{
	// This branch does not return, so the field keeps playing during the delay. timer > 20 means
	// the switch happens on the 21st tick after the clear.
	if(finished)//go on to the next stage after a short delay
	{
		timer++;
		if(timer > 20)
		{
			timer = 0;
			frm.now = 2;
			frm.setState(2,true);
			frm.goTo(GameConfig.stage);
		}
	}
	updatePlayer();
	updateEnemies();
	// With hold set by the type 7 pickup at difficulty 1, the shield lasts at most 150 - 30 = 120
	// ticks, fewer if it absorbs hits.
	if(hold > 0) hold--;
	// The break after a collection ends this loop, so at most one pickup is collected per tick,
	// and pickups in later slots are neither moved nor bounds-checked on that tick.
	for(int i = 0;i < po.length;i++)//pick up items touched by the player
	{
	if(po[i].use == 1)
	{
	// A pickup is moved only when it was not touched, and the bounds check below then frees it
	// once it is off the field.
	if(player.overlaps(po[i].x,po[i].y,po[i].w,po[i].h))
	{
		if(po[i].type == 0)//heal
		{
			// A heal adds 50 only below 100 and then caps the result, so hp 70 becomes 120 and is
			// clamped to 100.
			if(GameConfig.hp < 100) GameConfig.hp +=50;
			if(GameConfig.hp > 100) GameConfig.hp = 100;
		}
		else if(po[i].type == 1) fireSpecial(11);
		else if(po[i].type == 2)//1ups
		{
			if(GameConfig.lives < 5) GameConfig.lives++;
		}
		else if(po[i].type == 3)
		{
			fireSpecial(12);
		}
		else if(po[i].type == 4) fireSpecial(13);
		else if(po[i].type == 5)//power up bomb
		{
			if(GameConfig.bombs < 5) GameConfig.bombs++;
		}
		else if(po[i].type == 6)//power up shield
		{
			if(GameConfig.supportLevel < 2) GameConfig.supportLevel++;
		}
		else if(po[i].type == 7)
		{
			// Difficulty 0 gives a 150-tick shield and difficulty 2 gives 90.
			hold = 150 - (GameConfig.difficulty * 30);
		}
		else if(po[i].type == 8)
		{
			// Taking the weapon already held raises its level up to 2. Taking a different weapon
			// switches to it and keeps the current weaponLevel.
			if(GameConfig.weapon == 0 && GameConfig.weaponLevel < 2) GameConfig.weaponLevel++;
			GameConfig.weapon = 0;
		}
		else if(po[i].type == 9)
		{
			if(GameConfig.weapon == 1 && GameConfig.weaponLevel < 2) GameConfig.weaponLevel++;
			GameConfig.weapon = 1;
		}
		else if(po[i].type == 10)
		{
			if(GameConfig.weapon == 2 && GameConfig.weaponLevel < 2) GameConfig.weaponLevel++;
			GameConfig.weapon = 2;
		}
		po[i].use = 0;
		break;
	}
	else po[i].move();
	// Runs after the move, so a pickup whose bounces are used up is freed on the tick it leaves
	// the field.
	if(po[i].y > GameConfig.fieldHeight || po[i].y < 0 || po[i].x > GameConfig.fieldWidth || po[i].x < 0) po[i].use = 0;
	}
	}
	// Enemy bullets move first and are then tested against the player only if they are still
	// inside the field.
	for(int i = 0;i < bullet.length;i++)//move enemy shots and check hits on the player
	{
	if(bullet[i].use == 1)
	{
		bullet[i].move();

		// The tests use <= and >=, so a bullet exactly on the left or top edge is freed as well.
		if(bullet[i].y <= 0 || bullet[i].y >= GameConfig.fieldHeight || bullet[i].x <= 0 || bullet[i].x >= GameConfig.fieldWidth)
		{
			bullet[i].use = 0;
		}
		else if(GameConfig.hp > 0 && player.cnt <= 0)
		{
			// This test is skipped while hp is 0 or the player is invincible (player.cnt above 0),
			// so a dead player takes no further hits.
			boolean chk = player.overlaps(bullet[i].x,bullet[i].y,bullet[i].w,bullet[i].h);
			if(chk)
			{
				// A hit with the shield up costs one extra tick of hold instead of hp. Without the
				// shield, hp drops by the bullet's damage and the bar flashes red for 3 frames.
				if(hold == 0 && player.cnt == 0)
				{
					GameConfig.hp -= bullet[i].dmg;
					hitFlash = 3;
				}
				else if(hold > 0) hold--;
				// hp is clamped at zero before the death test, so a 10-damage shot at hp 4 leaves
				// 0 rather than -6.
				if(GameConfig.hp < 0) GameConfig.hp = 0;
				if(GameConfig.hp <= 0) player.dead();
				// Types 0 to 2 are used up on contact. Types 3 and 4 keep flying and can hit again
				// on each later tick while they overlap the player.
				if(bullet[i].type < 3) bullet[i].use = 0;
			}
		}
	}
	}
	// The bomb (type 14) ends when its countdown reaches 0. Every other shot ends when it leaves
	// the field, which also ends the sweeping beams 12 and 13 once they cross the screen.
	for(int i = 0;i < proj.length;i++)//move hero shots
	{
	if(proj[i].use == 1)
	{
		proj[i].move();
		if(proj[i].type == 14 && proj[i].timer <= 0) proj[i].use = 0;
		else if(proj[i].y <= 0 || proj[i].y > GameConfig.fieldHeight || proj[i].x < 0 || proj[i].x > GameConfig.fieldWidth) proj[i].use = 0;
	}
	}
	}
private void markVictory()
{
	finished = true;
}
/**
 * For each active enemy with energy, it tests every hero shot, then crashes into the player, then
 * moves the enemy, then fires by type, then frees it if it left the field. Enemies with no energy
 * run down their blast timer instead. After that it runs the wave schedule, and only once all
 * waves are spawned does it test for a clear field.
 */
private void updateEnemies()
{
	for(int i = 0;i < em.length;i++)
	{
	// Slots are filled by reset(), so null is only possible before reset() has run.
	if(em[i] != null)
	if(em[i].use == 1)
	{
	if(em[i].energy > 0)
	{
	// cons ends the scan after the last index of proj, so every hero shot slot is visited once per
	// enemy.
	int cons = 1;
	int j = 0;
	while(cons == 1)//check every hero shot against this em
	{
		boolean chk = false;
		if(proj[j].use == 1)
		{
			// Damage comes from column 4 of shotS, so a normal shot deals 2 and the bomb deals 10
			// per tick it overlaps.
			int pw = shotS[proj[j].type][4];
		// Bomb and side shots use their own box from shotS and are not used up, so they damage
		// every enemy they overlap on every tick. A bomb lives for 7 tests (timer 7 down to 1), up
		// to 70 damage to one enemy.
		if(proj[j].type == 14 || proj[j].type == 11)
		{
			chk = em[i].overlaps(proj[j].x,proj[j].y,shotS[proj[j].type][2],shotS[proj[j].type][3]);
		}
		else if(proj[j].type == 2)
		{
			// The beam box is centred at half the player's height with the player's height as its
			// size, so it spans from the top of the field down to the player. Its width is phase *
			// 2 + 4, so a level 2 beam starting at phase 9 gives 22 px.
			chk = em[i].overlaps(player.x,player.y / 2,proj[j].phase * 2 + 4,player.y);
		}
		else if(proj[j].type == 12)
		{
			// Full-height column at the shot's x, 26 px wide, sweeping right as the shot moves.
			chk = em[i].overlaps(proj[j].x,GameConfig.fieldHeight / 2,shotS[proj[j].type][2],GameConfig.fieldHeight);
		}
		else if(proj[j].type == 13)
		{
			// Full-width row at the shot's y, 36 px high, sweeping up as the shot moves.
			chk = em[i].overlaps(GameConfig.fieldWidth / 2,proj[j].y,GameConfig.fieldWidth,shotS[proj[j].type][3]);
		}
		else
		{
			// Ordinary shots are used up on their first hit, and enemies later in the slot order
			// skip them because their use flag is now 0.
			chk = em[i].overlaps(proj[j].x,proj[j].y,shotS[proj[j].type][2],shotS[proj[j].type][3]);
			if(chk) proj[j].use = 0;
		}
		if(chk)
		{
			// A kill adds the enemy's pt to the score, and a hit that leaves energy sets flash for
			// draw to show once.
			em[i].changeEnergy(-pw);
			if(em[i].energy <= 0)
			{
				em[i].killed();
				GameConfig.score += em[i].pt;
			}
			else em[i].flash = true;
		}
	}
		j++;
		if(j == proj.length) cons = 0;
	}

		//crash into the player
		boolean hit = em[i].overlaps(player.x,player.y,player.width,player.height);
		// Touching either stage-ending enemy clears both boss slots, frees this enemy, starts
		// release (0 for type 20, 1 for type 21) and stops processing further enemies this tick.
		if(hit && em[i].type == 20)
		{
			cleanBoss();
			if(em[i].type == 20 || em[i].type == 21) em[i].use = 0;
			if(!released) release(0);
			break;
		}
		if(hit && em[i].type == 21)
		{
			cleanBoss();
			if(em[i].type == 20 || em[i].type == 21) em[i].use = 0;
			if(!released) release(1);
			break;
		}
		// In a crash the enemy loses 3 energy. The player loses GameConfig.contactDamage unless
		// the shield is up or the player is invincible, and an active shield loses one more tick
		// per crash.
		if(hit && GameConfig.hp > 0)
		{
			em[i].changeEnergy(-3);

			if(hold == 0 && player.cnt == 0)
			{
				GameConfig.hp -= GameConfig.contactDamage;
				hitFlash = 5;
			}
			else if(hold > 0) hold--;

			if(GameConfig.hp < 0) GameConfig.hp = 0;
			if(em[i].energy <= 0) em[i].killed();

			if(GameConfig.hp <= 0) player.dead();

		}
		// Movement runs after all hit tests, so the collisions above use positions from the
		// previous tick.
		moveEnemy(i);
		// Ring size is 4, plus 2 after stage 3, plus 2 on difficulty 2, so it is 4, 6 or 8 bullets
		// out of the eight directions fireRing defines.
		int ringSize = 4;
		if(GameConfig.stage > 3) ringSize += 2;
		if(GameConfig.difficulty == 2) ringSize += 2;
		// Type 0 and 17 fire a double ring, two rings 3 ticks apart every 30 ticks. The aimed pair
		// at ticks 0, 3 and 6 of each 60 goes only to type 17, because of the type > 0 test.
		if(em[i].type == 0 || em[i].type == 17)
		{
			if(cnt % 30 == 0 || cnt % 30 == 3) fireRing(em[i].x,em[i].y,ringSize,0);
			if(cnt % 60 == 0 || cnt % 60 == 3 || cnt % 60 == 6)
			if(em[i].type > 0)
			{
				fireAim(em[i].x - 11,em[i].y + 10,2);
				fireAim(em[i].x + 11,em[i].y + 10,2);
			}
		}
		else if(em[i].type == 1 || em[i].type == 16)
		{
			if(cnt % 30 == 0 || cnt % 30 == 3) fireRing(em[i].x,em[i].y,ringSize,0);
		}
		else if(em[i].type == 2)
		{
			if(cnt % 30 == 0 || cnt % 30 == 3) fireRing(em[i].x,em[i].y,ringSize,0);
		}
		else if(em[i].type == 3)
		{
			// A single straight shot every 32 ticks, starting 30 px below the centre.
			if(cnt % 32 == 0) fireVShot(em[i].x,em[i].y + 30);
		}
		else if(em[i].type == 4)
		{
			if(cnt % 16 == 0) fireRing(em[i].x,em[i].y,4,0);
		}
		else if(em[i].type == 17)
		{
			if(cnt % 16 == 0 || cnt % 16 == 3) fireRing(em[i].x,em[i].y,ringSize,0);
			if(cnt % 32 == 0 || cnt % 32 == 3 || cnt % 32 == 6)
			{
				fireAim(em[i].x - 11,em[i].y + 10,2);
				fireAim(em[i].x + 11,em[i].y + 10,2);
			}
		}
		// In the top quarter of the field, type 1 also fires two homing shots from 67 px either
		// side every 10 ticks.
		if(em[i].type == 1 && em[i].y < GameConfig.fieldHeight / 4)
		{
			if(cnt % 10 == 0)
			{
				fireHoming(em[i].x - 67,em[i].y + 43);
				fireHoming(em[i].x + 67,em[i].y + 43);
			}
		}
		// Type 0 also fires two straight shots 15 px either side every 40 ticks, on top of its
		// rings.
		if(em[i].type == 0)
		{
			if(cnt % 40 == 0)
			{
				fireVShot(em[i].x - 15,em[i].y + 24);
				fireVShot(em[i].x + 15,em[i].y + 24);
			}
		}
		boolean kill = false;
		// An enemy leaving the field is freed without the kill path, so it gives no score and no
		// blast.
		if(em[i].x < 0 || em[i].x > GameConfig.fieldWidth) kill = true;//left the screen
		if(em[i].y < 0 || em[i].y > GameConfig.fieldHeight) kill = true;
		if(kill) em[i].use = 0;
	}
	else
	{
		// A destroyed enemy stays in its slot while blastTimer counts down, so draw can show the
		// explosion frames, and is freed once the timer is spent.
		if(em[i].blastTimer > 0)
		{
			em[i].blastTimer--;
		}
		else em[i].use = 0;
	}
	}
	}
	// The warning starts when wvcnt reaches the last row. Because draw does the counting down, the
	// switch to state 6 happens once warning has been decremented to 29.
	if(wvcnt == waves.length - 1 && warning == 0) warning = 30;//last wave: show the warning
	else if(wvcnt == waves.length - 1 && warning == 29)
	{
		if(frm.now != 6) frm.setState(6,true);
		frm.now = 6;
	}
	// Example: a row with [3] = 4 and [6] = 40 makes four makeEm calls 12 ticks apart (cnt % 12).
	// Then it moves to the next row and waits 40 ticks. The return keeps the clear test from
	// running until all rows have been used.
	if(wvcnt < waves.length)
	{
		int sp = waves[wvcnt][3];
		if(emcnt >= sp)
		{
			step = waves[wvcnt][6];
			wvcnt++;
			emcnt = 0;
		}
		if(step > 0 && wvcnt < waves.length)//timer of next wave
		{
			step--;
			return;
		}
		if(cnt % 12 == 0)
		{
			makeEm(waves[wvcnt][1]);//kind of em
			emcnt++;
		}
		return;
	}
	// Any active slot sets allClear to 0 and jumps i to the end to stop the scan. Enemies that are
	// still exploding count as active.
	int allClear = 1;
	for(int i = 0;i < em.length;i++)
	{
		if(em[i].use == 1)
		{
			allClear = 0;
			i = em.length;
		}
	}
	if(allClear == 1)
	{
		if(!finished) markVictory();
	}
}

/**
 * Turns a wave's spawn pattern into one to three makeRaw calls. Positions are in ninths of the
 * field, so with a 240 px wide field and [4] = 2, x is 240 / 9 * 2 = 52, and a mirrored partner
 * sits at 240 - 52 = 188. The last argument is the move pattern read by moveEnemy. A pattern with
 * no case spawns nothing, although emcnt still counts the call.
 */
private void makeEm(int typ)
{
	try
	{
	switch(typ)
	{
		case 1:
			// Mirrored pair: move 1 drifts right as it falls and move 2 drifts left.
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x01);
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth - GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x02);
			break;
		case 2:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x0d);
			break;
		case 3:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x10);
			break;
		case 4:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x0a);
			break;
		case 5:
			// Mixed group: the second enemy uses column [7] as its kind and starts at the bottom
			// edge with move 23, and the third is kind 0x09 with move 13. Every makeRaw still
			// takes energy and size from the current row.
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 3,GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x09);
			makeRaw(waves[wvcnt][7],GameConfig.fieldWidth * 4 / 5,GameConfig.fieldHeight,0x17);
			makeRaw(0x09,GameConfig.fieldWidth * 3 / 4,GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x0d);
			break;
		case 7:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x11);
			break;
		case 8:
			// count = 500 is the number of ticks move 21 hovers before it rises away.
			em[makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x15)].count = 500;
			break;
		case 9:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x13);
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth - GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x13);
			break;
		case 10:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x0e);
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4] - GameConfig.fieldWidth / 9,GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x0e);
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4] + GameConfig.fieldWidth / 9,GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x0e);
			break;
		case 11:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x08);
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth - GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x09);
			break;
		case 13://stage final boss
			// Boss spawn. The slot returned by makeRaw is recorded in bossSlots so that cleanBoss
			// can free it.
			int bossSlot = makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x14);
			// Only the first two bosses made are remembered, in bossSlots. 0xff marks an empty entry.
			if(bossSlots[0] == 0xff) bossSlots[0] = bossSlot;
			else
			if(bossSlots[1] == 0xff) bossSlots[1] = bossSlot;
			break;
		case 15:
			// Centred spawn with move 22, which hovers for the 500 ticks set in count.
			em[makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 2,GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x16)].count = 500;
			break;
		case 16:
			// flip = 1 makes draw use the alternate sprite and the downward thrusters for type 5.
			em[makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x17)].flip = 1;
			em[makeRaw(waves[wvcnt][0],GameConfig.fieldWidth - GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x18)].flip = 1;
			break;
		case 17:
			int px = 0;
			int py = 0;
			// Picks one of six entry points on the top, side and bottom edges. Move 257 then moves
			// the enemy toward the centre for the 10 ticks set in count.
			switch(nextRand() % 6)
			{
			case 0:
				px = GameConfig.fieldWidth / 4;
				py = 0;
				break;
			case 1:
				px = GameConfig.fieldWidth * 3 / 4;
				py = 0;
				break;
			case 2:
				px = GameConfig.fieldWidth;
				py = GameConfig.fieldHeight / 2;
				break;
			case 3:
				px = GameConfig.fieldWidth * 3 / 4;
				py = GameConfig.fieldHeight;
				break;
			case 4:
				px = GameConfig.fieldWidth / 4;
				py = GameConfig.fieldHeight;
				break;
			case 5:
				px = 0;
				py = GameConfig.fieldHeight / 2;
				break;
			}
			em[makeRaw(waves[wvcnt][0],px,py,0x101)].count = 10;
			break;
		case 18:
			// Centred spawn with move 258, which descends to a fifth of the height before its
			// type-specific motion starts.
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 2,GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x102);
			break;
		case 19:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x103);
			break;
		case 20:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x104);
			break;
		case 21:
			// Pair from the top-right and top-left corners, on the crossing paths of moves 261 and
			// 262.
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth,0,0x105);
			makeRaw(waves[wvcnt][0],0,0,0x106);
			break;
		case 22:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x107);
			// Same pattern twice, the second enemy 30 px lower so the two follow each other in
			// line.
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5] + 30,0x107);
			break;
		case 23:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x108);
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5] + 30,0x108);
			break;
		case 24:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x03);
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth - GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x03);
			break;
		case 25:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x0a);
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth - GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x0b);
			break;
		case 26:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x0c);
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth - GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x0d);
			break;
		case 27:
			// Three-part group on moves 266, 267 and 268. Move 267 decides when all three start
			// circling, through bossInPlace.
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 4,GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x10a);
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth * 3 / 4,GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x10b);
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 2,GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x10c);
			break;
		case 28:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x08);
			break;
		case 29:
			makeRaw(waves[wvcnt][0],GameConfig.fieldWidth / 9 * waves[wvcnt][4],GameConfig.fieldHeight / 9 * waves[wvcnt][5],0x03);
			break;
	}
	}
	catch(Exception e){
		// Any failure in a spawn, such as a bad image frame, is printed here, and the wave goes on
		// without that enemy.
		System.out.println("em make err:" + e + "." + 0);
	}
}
//special shots from pickups and bombs
private void fireSpecial(int kind)
{
	// The bomb appears 30 px above the player, or at y = 5 when that point would be off the top.
	// The later kind tests do not match 14, so only one shot is launched.
	if(kind == 14)
	{
		for(int i = 0;i < proj.length;i++)
		{
			if(proj[i].use == 0)
			{
				int bombY = player.y - 30;
				if(bombY < 0) bombY = 5;
				proj[i].launch(player.x,bombY,kind);
				return;
			}
		}
	}
	// Two side shots start at the left and right walls, 3 px either side of the middle row. The
	// local cnt counts launches and hides the frame counter. With one free slot only the left shot
	// appears.
	if(kind == 11)
	{
		int cnt = 0;
		for(int i = 0;i < proj.length;i++)
		{
			if(proj[i].use == 0)
			{
				if(cnt == 0)
				{
					proj[i].launch(6,GameConfig.fieldHeight / 2 - 3,kind);
				}
				else if(cnt == 1)
				{
					proj[i].launch(GameConfig.fieldWidth - 11,GameConfig.fieldHeight / 2 + 3,kind);
				}
				cnt++;
				if(cnt == 2) return;
			}
		}
	}
	else if(kind == 12)
	{
		for(int i = 0;i < proj.length;i++)
		{
			if(proj[i].use == 0)
			{
				// Vertical beam starting at the left edge. It moves 10 px right per tick until it
				// leaves the field, hitting everything in its column.
				proj[i].launch(2,GameConfig.fieldHeight / 2,kind);
				return;
			}
		}
	}
	else if(kind == 13)
	{
		for(int i = 0;i < proj.length;i++)
		{
			if(proj[i].use == 0)
			{
				// Horizontal beam starting at the bottom. It rises 10 px per tick, and
				// fireSpecial(13) is also used to clear the screen on respawn.
				proj[i].launch(GameConfig.fieldWidth / 2,GameConfig.fieldHeight - 2,kind);
				return;
			}
		}
	}
}
/**
 * Fires automatically on every tick except while dying (frame 11). Weapon 1 fires every 6, 8 or 10
 * ticks by level, weapon 2 every 4 ticks and weapon 0 every 3 ticks. Support shots fire every 10
 * ticks. The frame then chosen by the keys drives movement, and the position is clamped to the
 * field.
 */
private void updatePlayer()
{
	int mag = GameConfig.playerSpeed;	//player move spd
	// player.cnt is the invincibility and death countdown, reduced by one per tick here.
	if(player.cnt > 0)
	{
		player.cnt--;
	}
	if(player.frame != 11)
	{
		if(GameConfig.weapon == 1)
		{
			int cs = (6 + GameConfig.weaponLevel * 2);
			if(cnt % cs == 0) firePlayer();
		}
		else if(GameConfig.weapon == 2)
		{
			if(cnt % 4 == 0) firePlayer();
		}
		else
		{
			if(cnt % 3 == 0) firePlayer();
		}
		if(GameConfig.supportLevel > 0)
		{
			if(GameConfig.supportLevel == 1)
			{
				if(cnt % 10 == 0) fireSupport(2);
			}
			else if(GameConfig.supportLevel == 2)
			{
				if(cnt % 10 == 0) fireSupport(4);
			}
		}
	}
	//move by the direction of the key pad
	switch (player.frame)
	{
	// Frame numbers follow the keypad digits: 8 moves down, 2 up, 4 left, 6 right, and 1, 3, 7 and
	// 9 move diagonally. Screen y grows downward.
	case 8:
		player.moveY(mag);
		break;
	case 2:
		player.moveY(-mag);
		break;
	case 4:
		player.moveX(-mag);
		break;
	case 6:
		player.moveX(mag);
		break;
	case 9:
		player.moveX(mag);
		player.moveY(mag);
		break;
	case 7:
		player.moveX(-mag);
		player.moveY(mag);
		break;
	case 3:
		player.moveX(mag);
		player.moveY(-mag);
		break;
	case 1:
		player.moveX(-mag);
		player.moveY(-mag);
		break;
	// When the death countdown ends, a life is lost if lifeLoss is 1. At zero lives the game-over
	// screen is shown. Otherwise a rising beam clears the field, the player respawns, and frame 12
	// holds until invincibility ends.
	case 11://dying
		if(player.cnt <= 0)
		{
			if(GameConfig.lifeLoss == 1) GameConfig.lives--;
			if(GameConfig.lives <= 0)
			{
				frm.now = 2;
				frm.setState(2,true);
				frm.showGameOver();
			}
		else
		{
			fireSpecial(13);
			player.respawn();
			player.frame = 12;
			}
		}
		break;
	case 12://respawned, wait for the invincibility to end
		if(player.cnt <= 0)
		{
			player.frame = 0;
		}
		break;
	default:
		break;
	}
	// Keeps the hitbox inside the field. At the bottom, with a 320 px field and a 30 px hitbox, a
	// centre beyond 290 is reset to 290, leaving a half-hitbox gap below.
	if(player.x + player.width / 2 > GameConfig.fieldWidth) player.x =  GameConfig.fieldWidth - player.width / 2;
	else if(player.x - player.width / 2 < 0) player.x = player.width / 2;
	if(player.y + player.height / 2 > GameConfig.fieldHeight - player.height / 2) player.y = GameConfig.fieldHeight - player.height;
	else if(player.y - player.height / 2 < 0) player.y = player.height / 2;
}
//launch hero shots by weapon and its level
private void firePlayer()
{
	// Weapon 0 fills free slots from the start of the pool with 2, 4 or 6 shots by level. They
	// come in pairs at ±4, ±12 (3 px lower) and ±20 (6 px lower) from the player. A level outside
	// 0 to 2 leaves max at 0, and the scan then runs to the end of the pool.
	if(GameConfig.weapon == 0)
	{
		int max = 0;
		if(GameConfig.weaponLevel == 0) max = 2;
		else if(GameConfig.weaponLevel == 1) max = 4;
		else if(GameConfig.weaponLevel == 2) max = 6;
		int cons = 1;
		int slot = 0;
		int made = 0;
		while(cons == 1)
		{
			if(proj[slot].use == 0)
			{
				if(made == 0) proj[slot].launch(player.x - 4, player.y, 0);
				else if(made == 1) proj[slot].launch(player.x + 4, player.y, 0);
				else if(made == 2) proj[slot].launch(player.x - 12, player.y + 3, 0);
				else if(made == 3) proj[slot].launch(player.x + 12, player.y + 3, 0);
				else if(made == 4) proj[slot].launch(player.x - 20, player.y + 6, 0);
				else if(made == 5) proj[slot].launch(player.x + 20, player.y + 6, 0);
				made++;
			}
			// The scan moves on while slots remain and max is not reached, so a crowded pool
			// yields fewer shots.
			if(slot < proj.length - 1 && made != max)
			{
				slot++;
				continue;
			}
			cons = 0;
		}
	}
	else if(GameConfig.weapon == 1)
	{
	// Weapon 1 is a single beam from the player. launch sets phase 4, which is replaced by 3, 6 or
	// 9 by level, and that phase sets the beam's width in hit tests and drawing.
	for(int i = 0;i < proj.length;i++)
	{
		if(proj[i].use == 0)
		{
			proj[i].launch(player.x,player.y,2);
			if(GameConfig.weaponLevel == 0) proj[i].phase = 3;
			else if(GameConfig.weaponLevel == 1) proj[i].phase = 6;
			else if(GameConfig.weaponLevel == 2) proj[i].phase = 9;
			return;
		}
	}
	}
	else if(GameConfig.weapon == 2)
	{
		// Weapon 2 is a fan of 3, 5 or 7 shots. Type 7 goes straight up, and pairs 6/8, 5/9 and
		// 4/10 spread outward, with dx from -3 to 3 taken from shotS.
		int max = 0;
		if(GameConfig.weaponLevel == 0) max = 3;
		else if(GameConfig.weaponLevel == 1) max = 5;
		else if(GameConfig.weaponLevel == 2) max = 7;
		int cons = 1;
		int slot = 0;
		int made = 0;
		while(cons == 1)
		{
			if(proj[slot].use == 0)
			{
				if(made == 0) proj[slot].launch(player.x, player.y, 7);
				else if(made == 1) proj[slot].launch(player.x - 3, player.y, 6);
				else if(made == 2) proj[slot].launch(player.x + 3, player.y, 8);
				else if(made == 3) proj[slot].launch(player.x - 6, player.y, 5);
				else if(made == 4) proj[slot].launch(player.x + 6, player.y, 9);
				else if(made == 5) proj[slot].launch(player.x - 9, player.y, 4);
				else if(made == 6) proj[slot].launch(player.x + 9, player.y, 10);
				made++;
			}
			if(slot < proj.length - 1 && made != max)
			{
				slot++;
				continue;
			}
			cons = 0;
		}
	}
}
/**
 * The pickup's box is the size of its item image. If all pickup slots are busy, the drop is lost.
 */
private void spawnPickup(int xOffset,int yOffset,int kind)//item drop
{
	for(int i = 0;i < po.length;i++)
	{
		if(po[i].use == 0)
		{
			int width = res.itemImages[kind].getWidth();
			int height = res.itemImages[kind].getHeight();
			po[i].launch(xOffset,yOffset,kind,width,height);
			return;
		}
	}
}
//straight shot downward
private void fireVShot(int xOffset,int yOffset)
{
	// Takes the first free bullet slot and fires straight down at emShot row 3's speed (4 px per
	// tick) and damage (5). Its type 3 lets it pass through the player.
	for(int i = 0;i < bullet.length;i++)
	{
		if(bullet[i].use == 0)
		{
			int spd = emShot[3][0];
			bullet[i].launch(xOffset,yOffset,0,spd,res.bulletImages[4].getWidth(),res.bulletImages[4].getHeight(),emShot[3][1],3);
			return;
		}
	}
}

//side shots of the shield option
  private void fireSupport(int num)
  {
    // Fires 2 or 4 type 3 shots at 10 and 20 px either side of the player. Each drops 5 ticks
    // before climbing.
    int made = 0;
    for(int i = 0;i < proj.length;i++)
      if(proj[i].use == 0)
      {
        if(made == 0) proj[i].launch(player.x - 10,player.y,3);
        else if(made == 1) proj[i].launch(player.x + 10,player.y,3);
        else if(made == 2) proj[i].launch(player.x - 20,player.y,3);
        else if(made == 3) proj[i].launch(player.x + 20,player.y,3);
        made++;
        if(made == num) return;
      }
  }

//shot aimed at the player
private void fireAim(int xOffset,int yOffset,int type)
{
  // Aims along the longer axis at twice the row's speed. Example: type 0 (speed 2) with the player
  // 30 px right and 120 px below gives yadd = 4 and xadd = 30 / (120 / 4) = 1. The signs of dx and
  // xadd match, so the divisor stays positive. Types 2 and 3 ignore the aim and fall straight down
  // at 10, and a type beyond emShot fires nothing.
  if(type < emShot.length)
  for(int i = 0;i < bullet.length;i++)
  if(bullet[i].use == 0)
  {
	int spds = emShot[type][0];
	int dx = player.x - xOffset;
	int dy = player.y - yOffset;
	int xadd;
	int yadd;

	if(Math.abs(dx) < Math.abs(dy))
	{
		yadd = spds * 2;
		if(player.y < yOffset) yadd *= -1;
		xadd = dx / Math.max(1,dy / yadd);
	}
	else
	{
		xadd = spds * 2;
		if(player.x < xOffset) xadd *= -1;
		yadd = dy / Math.max(1,dx / xadd);
	}
	// When the player is at the launch point both steps would be 0, so the shot falls straight
	// down at 5 instead.
	if(xadd == 0 && yadd == 0) yadd = 5;
	if(type == 2 || type == 3)
	{
		xadd = 0;
		yadd = 10;
	}
	bullet[i].launch(xOffset,yOffset,xadd,yadd,res.bulletImages[type].getWidth(),res.bulletImages[type].getHeight(),emShot[type][1],type);
    return;
  }
}
//short fan of shots in fixed directions
private void fireFan(int xOffset,int yOffset,int nums,int type)
{
  // Fires up to six bullets in fixed directions. Entries 0 to 2 start at the point and 3 to 5 are
  // offset copies moving the same way. Entries past 5 keep the default straight-down step of 6.
  int num = 0;
  for(int i = 0;i < bullet.length;i++)
    if(bullet[i].use == 0)
    {
      int ox = 0;
      int oy = 0;
      int xadd = 0;
      int yadd = 6;

      if(num == 0) { xadd = 4; yadd = 2; }
      else if(num == 1) { xadd = -4; yadd = -2; }
      else if(num == 2) { xadd = 2; yadd = -4; }
      else if(num == 3) { ox = 5; oy = 3; xadd = 4; yadd = 2; }
      else if(num == 4) { ox = -3; oy = -5; xadd = -4; yadd = -2; }
      else if(num == 5) { ox = -5; oy = 3; xadd = 2; yadd = -4; }

      bullet[i].launch(xOffset + ox,yOffset + oy,xadd,yadd,res.bulletImages[type].getWidth(),res.bulletImages[type].getHeight(),emShot[type][1],type);

      num++;
      if(num >= nums) return;
    }
}
//spread of shots going down
private final void fireRing(int xOffset,int yOffset,int nums,int type)
{
  // Symmetric spread: entries 0 and 1 fall straight at 5 px, and each later pair starts 5 px
  // further out with a flatter, wider step. A ring of 4 gives two straight bullets and two at ±1
  // px sideways.
  int num = 0;
  for(int i = 0;i < bullet.length;i++)
    if(bullet[i].use == 0)
    {
      int ox = 0;
      int oy = 0;
      int xadd = 0;
      int yadd = 6;

      if(num == 0) { ox = -5; oy = 8; xadd = 0; yadd = 5; }
      else if(num == 1) { ox = 5; oy = 8; xadd = 0; yadd = 5; }
      else if(num == 2) { ox = -10; oy = 7; xadd = -1; yadd = 4; }
      else if(num == 3) { ox = 10; oy = 7; xadd = 1; yadd = 4; }
      else if(num == 4) { ox = -15; oy = 6; xadd = -2; yadd = 3; }
      else if(num == 5) { ox = 15; oy = 6; xadd = 2; yadd = 3; }
      else if(num == 6) { ox = -20; oy = 5; xadd = -4; yadd = 2; }
      else if(num == 7) { ox = 20; oy = 5; xadd = 4; yadd = 2; }

      bullet[i].launch(xOffset + ox,yOffset + oy,xadd,yadd,res.bulletImages[type].getWidth(),res.bulletImages[type].getHeight(),emShot[type][1],type);

      num++;
      if(num >= nums) return;
    }
}
//shot with a trail that slides toward the player
private void fireHoming(int xOffset,int yOffset)
{
  // The sideways step is fixed at launch, because Bullet.move only adds dx and dy, so the shot
  // heads for where the player was, not where the player is.
  for(int i = 0;i < bullet.length;i++)
    if(bullet[i].use == 0)
    {
      int yadd = emShot[4][0];
      // Homing speed is 7 downward. For example, 70 px below and 40 px across gives xadd = 40 /
      // (70 / 7) = 4. Within one step of the player's row, it takes the whole way across at once.
      int steps = (player.y - yOffset) / yadd;
      int xadd = (player.x - xOffset) / (steps == 0 ? 1 : steps);
      // Type 4 uses image 6 at launch, and draw paints its five-point trail from images 4 to 8.
      bullet[i].launch(xOffset,yOffset,xadd,yadd,res.bulletImages[6].getWidth(),res.bulletImages[6].getHeight(),emShot[4][1],4);
      return;
    }
}

//first free em slot, 0 when all are in use
private int findFreeEnemy()
{
	for(int i = 0;i < em.length;i++)
	{
		// When every slot is busy, makeRaw re-initialises slot 0, whatever it holds.
		if(em[i] != null && em[i].use == 0) return i;
	}
	return 0;
}
/**
 * kind() runs first, then the position, energy and size are written over it. Energy comes from
 * waves[wvcnt][7] and size from waves[wvcnt][0], whatever kind is passed. The slot is returned so
 * callers can set count, flip or boss tracking.
 */
private int makeRaw(int kind,int xf,int yf,int move)
{
	int i = findFreeEnemy();
	em[i].kind(kind);
	em[i].x = xf;
	em[i].y = yf;
	em[i].energy = waves[wvcnt][7];
	em[i].width = res.getFrameWidth(waves[wvcnt][0]);
	em[i].height = res.getFrameHeight(waves[wvcnt][0]);
	em[i].move = move;
	return i;
}
/**
 * Each try ignores an index outside em, such as the empty marker 0xff, and both entries are marked
 * empty afterwards. bossSlots is static, so its entries index the em of whichever field calls
 * this.
 */
public final void cleanBoss()
{
	try
	{
		em[bossSlots[0]].use = 0;
	}catch(Exception e){}
	bossSlots[0] = 0xff;
	try
	{
		em[bossSlots[1]].use = 0;
	}catch(Exception e){}
	bossSlots[1] = 0xff;
}
//movement patterns of em
private void moveEnemy(int id)
{
// trgx is a per-enemy stage marker: in most cases it records that the one aimed shot was fired,
// and in others it holds a direction or a loop phase. Most steps are speed times
// GameConfig.speedUnit, and some cases use the raw speed or fixed pixel counts.
switch (em[id].move)
{
// Falls while drifting right at half speed, and fires one aimed shot once below a sixth of the
// height.
case 1:
if(em[id].y > GameConfig.fieldHeight / 6)
{
	if(em[id].trgx == 0)
	{
 		em[id].trgx = 1;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}
}
em[id].moveY(em[id].speed * GameConfig.speedUnit);
em[id].moveX(em[id].speed * GameConfig.speedUnit / 2);
break;
case 2:
if(em[id].y > GameConfig.fieldHeight / 6)
{
	if(em[id].trgx == 0)
	{
 		em[id].trgx = 1;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}
}
em[id].moveY(em[id].speed * GameConfig.speedUnit);
em[id].moveX(-em[id].speed * GameConfig.speedUnit / 2);
break;
case 3:
if(em[id].y > GameConfig.fieldHeight / 5)
{
	if(em[id].trgx == 0)
	{
 		em[id].trgx = 1;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}	
}
em[id].moveY(em[id].speed * GameConfig.speedUnit);
break;
case 4:
// Moves left until it reaches the left half, then turns right for good, sinking at unscaled speed
// throughout.
if(em[id].x < GameConfig.fieldWidth / 2) em[id].trgx = 1;
if(em[id].trgx == 0) em[id].moveX(-em[id].speed * GameConfig.speedUnit);
else if(em[id].trgx == 1) em[id].moveX(em[id].speed * GameConfig.speedUnit);
em[id].moveY(em[id].speed);
break;
case 5:
if(em[id].y > GameConfig.fieldHeight / 5)
{
	if(em[id].trgx == 0)
	{
 		em[id].trgx = 1;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}
}
em[id].moveY(-em[id].speed * GameConfig.speedUnit);
em[id].moveX(-em[id].speed * GameConfig.speedUnit);
break;
case 6:
em[id].moveX(em[id].speed * GameConfig.speedUnit);
if(em[id].trgx == 0 && em[id].x > GameConfig.fieldWidth * 3 / 4)
{
	em[id].trgx = 1;
	fireAim(em[id].x,em[id].y,em[id].shot);
}
break;
case 7:
em[id].moveX(-em[id].speed * GameConfig.speedUnit);
if(em[id].trgx == 0 && em[id].x > GameConfig.fieldWidth / 4)
{
	em[id].trgx = 1;
	fireAim(em[id].x,em[id].y,em[id].shot);
}
break;
case 8:
if(em[id].y > GameConfig.fieldHeight / 2)
{
	if(em[id].trgx == 0)
	{
		em[id].trgx = 1;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}
}
// Falls straight, and once below half height fires once and veers down-right. Case 9 below veers
// down-left.
if(em[id].trgx == 0) em[id].moveY(em[id].speed * GameConfig.speedUnit);
else
{
	em[id].moveY(em[id].speed * GameConfig.speedUnit);
	em[id].moveX(em[id].speed * GameConfig.speedUnit);
}
break;
case 9:
if(em[id].y > GameConfig.fieldHeight / 2)
{
	if(em[id].trgx == 0)
	{
		em[id].trgx = 1;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}
}
if(em[id].trgx == 0) em[id].moveY(em[id].speed * GameConfig.speedUnit);
else
{
	em[id].moveY(em[id].speed * GameConfig.speedUnit);
	em[id].moveX(-em[id].speed * GameConfig.speedUnit);
}
break;
case 10:
// Moves right until past the centre, fires once, then drifts down-left.
if(em[id].trgx == 0) em[id].moveX(em[id].speed * GameConfig.speedUnit);else
{
	em[id].moveX(-em[id].speed * GameConfig.speedUnit);
	em[id].moveY(em[id].speed * GameConfig.speedUnit);
}
if(em[id].trgx == 0)
{
	if(em[id].x > GameConfig.fieldWidth / 2)
	{
		em[id].trgx = 1;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}
}

break;
case 11:
if(em[id].trgx == 0) em[id].moveX(-em[id].speed * GameConfig.speedUnit);
else
{
	em[id].moveX(em[id].speed * GameConfig.speedUnit);
	em[id].moveY(em[id].speed * GameConfig.speedUnit);
}
if(em[id].trgx == 0)
{
	if(em[id].x < GameConfig.fieldWidth / 2)
	{
		em[id].trgx = 1;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}
}
break;
case 12:
// Falls until three quarters of the height, fires once, then climbs diagonally: left here, right
// in case 13.
if(em[id].trgx == 0) em[id].moveY(em[id].speed * GameConfig.speedUnit);
else
{
	em[id].moveX(-em[id].speed * GameConfig.speedUnit);
	em[id].moveY(-em[id].speed * GameConfig.speedUnit);
}
if(em[id].trgx == 0)
{
	if(em[id].y > GameConfig.fieldHeight * 3 / 4)
	{
		em[id].trgx = 1;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}

}
break;
case 13:
if(em[id].trgx == 0) em[id].moveY(em[id].speed * GameConfig.speedUnit);
else
{
	em[id].moveX(em[id].speed * GameConfig.speedUnit);
	em[id].moveY(-em[id].speed * GameConfig.speedUnit);
}
if(em[id].trgx == 0)
{
	if(em[id].y > GameConfig.fieldHeight * 3 / 4)
	{
		em[id].trgx = 1;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}
}
break;
case 14:
// Falls, and after passing a fifth of the height falls three times faster without firing.
if(em[id].trgx == 0) em[id].moveY(em[id].speed * GameConfig.speedUnit);
else
{
	em[id].moveY(em[id].speed * GameConfig.speedUnit * 3);
}
if(em[id].trgx == 0)
{
	if(em[id].y > GameConfig.fieldHeight / 5)
	{
		em[id].trgx = 1;
	}

}
break;
case 16://carrier dropping three items left to right
// The drops come at the quarter, half and three-quarter lines as trgx goes from 0 to 3. The
// else-if chain allows at most one drop per tick, and dropIndex moves to the next row only after
// the third drop.
if(em[id].x > GameConfig.fieldWidth / 4 && em[id].trgx == 0)
{
	em[id].trgx = 1;
	spawnPickup(em[id].x,em[id].y,dropTable[dropIndex][0]);
}	
else if(em[id].x > GameConfig.fieldWidth / 4 * 2 && em[id].trgx == 1)
{
	em[id].trgx = 2;
	spawnPickup(em[id].x,em[id].y,dropTable[dropIndex][1]);
}
else if(em[id].x > GameConfig.fieldWidth / 4 * 3 && em[id].trgx == 2)
{
	em[id].trgx = 3;
	spawnPickup(em[id].x,em[id].y,dropTable[dropIndex][2]);
	dropIndex++;
	if(dropIndex == dropTable.length) dropIndex = 0;
}
em[id].moveX(em[id].speed * GameConfig.speedUnit);
break;
case 17://carrier dropping three items right to left
if(em[id].x < GameConfig.fieldWidth / 4 * 3 && em[id].trgx == 0)
{
	em[id].trgx = 1;
	spawnPickup(em[id].x,em[id].y,dropTable[dropIndex][0]);
}	
else if(em[id].x < GameConfig.fieldWidth / 4 * 2 && em[id].trgx == 1)
{
	em[id].trgx = 2;
	spawnPickup(em[id].x,em[id].y,dropTable[dropIndex][1]);
}
else if(em[id].x < GameConfig.fieldWidth / 4 && em[id].trgx == 2)
{
	em[id].trgx = 3;
	spawnPickup(em[id].x,em[id].y,dropTable[dropIndex][2]);
	dropIndex++;
	if(dropIndex == dropTable.length) dropIndex = 0;
}
em[id].moveX(-em[id].speed * GameConfig.speedUnit);
break;
case 18:
// Climbs diagonally up and right. trgx is set once it starts below four fifths of the height.
if(em[id].y > GameConfig.fieldHeight / 5 * 4 && em[id].trgx == 0) em[id].trgx = 1;
em[id].moveY(-em[id].speed * GameConfig.speedUnit);
em[id].moveX(em[id].speed * GameConfig.speedUnit);
break;
case 19:
// Rises at all times, and while still in the bottom sixth also slides toward the horizontal
// centre.
if(em[id].y > GameConfig.fieldHeight / 6 * 5)
{
	if(em[id].x < GameConfig.fieldWidth / 2) em[id].moveX(em[id].speed * GameConfig.speedUnit);
	else em[id].moveX(-em[id].speed * GameConfig.speedUnit);
}
else if(em[id].y < GameConfig.fieldHeight / 4 && em[id].trgx == 0) em[id].trgx = 1;
em[id].moveY(-em[id].speed * GameConfig.speedUnit);
break;
case 20:
//horizontal move with repeat
if(em[id].x < GameConfig.fieldWidth / 5 && em[id].trgx == 0) em[id].trgx = 1;
else if(em[id].x > GameConfig.fieldWidth / 5 * 4 && em[id].trgx == 1) em[id].trgx = 0;
if(em[id].trgx == 0) em[id].moveX(-em[id].speed);
else em[id].moveX(em[id].speed);
em[id].moveY(em[id].speed);
break;
case 21:
// While count lasts it climbs at half speed into the top quarter, then patrols 1 px per tick
// between the quarter lines, and afterwards it flies off the top. With count 500, it hovers for
// what is left of 500 ticks after the climb.
if(em[id].count > 0)
{
	if(em[id].y > GameConfig.fieldHeight / 4) em[id].moveY(-em[id].speed / 2);
	else
	{
		if(em[id].x < GameConfig.fieldWidth / 4 && em[id].trgx == 0) em[id].trgx = 1;
		else if(em[id].x > GameConfig.fieldWidth / 4 * 3 && em[id].trgx == 1) em[id].trgx = 0;
		if(em[id].trgx == 0) em[id].moveX(-1);
		else em[id].moveX(1);
	}
	em[id].count--;
}
else em[id].moveY(-em[id].speed);
break;
case 22:
// Descends into the top quarter and patrols like case 21, and once count is spent it stops where
// it is.
if(em[id].count > 0)
{
	if(em[id].y < GameConfig.fieldHeight / 4) em[id].moveY(em[id].speed);
	else
	{
		if(em[id].x < GameConfig.fieldWidth / 4 && em[id].trgx == 0) em[id].trgx = 1;
		else if(em[id].x > GameConfig.fieldWidth / 4 * 3 && em[id].trgx == 1) em[id].trgx = 0;
		if(em[id].trgx == 0) em[id].moveX(-1);
		else em[id].moveX(1);
	}
	em[id].count--;
}
break;
case 23:
// Rises throughout. Between half height and a fifth it slides left and fires once, and above a
// fifth it fires a second time, so trgx goes 0, 1, 0. Case 24 slides right instead.
if(em[id].y < GameConfig.fieldHeight / 5)
{
	if(em[id].trgx == 1)
	{
		em[id].trgx = 0;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}
}
else if(em[id].y < GameConfig.fieldHeight / 2)
{
	em[id].moveX(-em[id].speed * GameConfig.speedUnit);
	if(em[id].trgx == 0)
	{
		em[id].trgx = 1;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}
}
em[id].moveY(-em[id].speed * GameConfig.speedUnit);
break;
case 24:
if(em[id].y < GameConfig.fieldHeight / 5)
{
	if(em[id].trgx == 1)
	{
		em[id].trgx = 0;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}
}
else if(em[id].y < GameConfig.fieldHeight / 2)
{
	em[id].moveX(em[id].speed * GameConfig.speedUnit);
	if(em[id].trgx == 0)
	{
		em[id].trgx = 1;
		fireAim(em[id].x,em[id].y,em[id].shot);
	}
}
em[id].moveY(-em[id].speed * GameConfig.speedUnit);
break;

//move to the center, then fire fans
case 257:
// For the count ticks set at spawn it steps 3 px per axis toward the centre. After that it stays
// and fires a six-shot fan every 30 ticks.
if(em[id].count > 0)
{
	em[id].count--;
	if(em[id].x > GameConfig.fieldWidth / 2) em[id].moveX(-3);
	if(em[id].x < GameConfig.fieldWidth / 2) em[id].moveX(3);
	if(em[id].y > GameConfig.fieldHeight / 2) em[id].moveY(-3);
	if(em[id].y < GameConfig.fieldHeight / 2) em[id].moveY(3);
}
else
{
	if(cnt % 30 == 0) fireFan(em[id].x,em[id].y,6,0x00);
}
break;
case 258:
// Sinks one speed unit per tick until a fifth of the height. The return skips the type-specific
// motion until then.
if(em[id].y < GameConfig.fieldHeight / 5)
{
	em[id].moveY(GameConfig.speedUnit);
	return;
}
if(em[id].count < 1000) em[id].count++;
else em[id].count = 0;
if(em[id].type == 1)
{
	if(em[id].trgx == 0 && em[id].y < GameConfig.fieldHeight / 5 + 3) em[id].trgx = 1;
	else if(em[id].trgx == 1 && em[id].y > GameConfig.fieldHeight * 2 / 5) em[id].trgx = 0;
	// The ±1 px jitter on ticks 1 and 3 of every five cancels out. Meanwhile the body slowly rises
	// to the fifth line and drops back quickly to two fifths.
	if(cnt % 5 == 1) em[id].moveX(-1);
	else if(cnt % 5 == 3) em[id].moveX(1);
	if(em[id].trgx == 0) em[id].moveY(-1);
	else if(em[id].trgx == 1) em[id].moveY(GameConfig.speedUnit * 3);
}
else if(em[id].type == 0 || em[id].type == 3)
{
	// Types 0 and 3 sweep between one fifth and four fifths of the width.
	if(em[id].trgx == 1 && em[id].x < GameConfig.fieldWidth / 5) em[id].trgx = 0;
	else if(em[id].trgx == 0 && em[id].x > GameConfig.fieldWidth * 4 / 5) em[id].trgx = 1;
	if(em[id].trgx == 0) em[id].moveX(GameConfig.speedUnit);
	else em[id].moveX(-GameConfig.speedUnit);
}
else
{
	if(em[id].count < 1000) em[id].count++;
	else em[id].count = 0;
	em[id].moveY(GameConfig.speedUnit);
}
break;

case 259:
// Runs right at double speed while sinking, then past three quarters of the width climbs steeply
// right. Case 260 mirrors this to the left.
if(em[id].x < GameConfig.fieldWidth * 3 / 4)
{
	em[id].moveX(2 * em[id].speed);
	em[id].moveY(em[id].speed);
}
else
{
	em[id].moveX(em[id].speed);
	em[id].moveY(-2 * em[id].speed);
}
break;
case 260:
if(em[id].x < GameConfig.fieldWidth / 4)
{
	em[id].moveX(-em[id].speed);
	em[id].moveY(-2 * em[id].speed);
}
else
{
	em[id].moveX(-2 * em[id].speed);
	em[id].moveY(em[id].speed);
}
break;
case 261:
if(em[id].x > GameConfig.fieldWidth / 2)
{
	// Two-thirds speed on both axes, so speed 3 gives 2 px: down-left until the centre, then
	// up-left. Case 262 mirrors it.
	em[id].moveX(-1 * em[id].speed * 2 / 3);
	em[id].moveY(1 * em[id].speed * 2 / 3);
}
else
{
	em[id].moveX(-1 * em[id].speed * 2 / 3);
	em[id].moveY(-1 * em[id].speed * 2 / 3);
}
break;
case 262:
if(em[id].x < GameConfig.fieldWidth / 2)
{
	em[id].moveX(1 * em[id].speed * 2 / 3);
	em[id].moveY(1 * em[id].speed * 2 / 3);
}
else
{
	em[id].moveX(1 * em[id].speed * 2 / 3);
	em[id].moveY(-1 * em[id].speed * 2 / 3);
}
break;
case 263:
em[id].moveX(em[id].speed * GameConfig.speedUnit);
if(em[id].trgx == 0 && em[id].x > GameConfig.fieldWidth / 2)
{
	em[id].trgx = 1;
	fireAim(em[id].x,em[id].y,em[id].shot);
}
break;
case 264:
em[id].moveX(-em[id].speed * GameConfig.speedUnit);
if(em[id].trgx == 0 && em[id].x < GameConfig.fieldWidth / 2)
{
	em[id].trgx = 1;
	fireAim(em[id].x,em[id].y,em[id].shot);
}
break;
case 265:
// Sinks 3 px per tick until its top edge reaches the top of the field, then holds still.
if(em[id].y < em[id].height / 2) em[id].moveY(3);
break;
case 266://three part boss, circling once in place
// The three parts share one loop (right, then up-left, then down-left), with trgx phases offset by
// one so each starts at a different corner. Before circling, 266 and 267 descend to half height
// and 268 to a quarter.
if(bossInPlace)
{
	if(em[id].trgx == 0)
	{
		em[id].moveX(3);
		if(em[id].x > GameConfig.fieldWidth * 3 / 4) em[id].trgx = 1;
	}
	else if(em[id].trgx == 1)
	{
		em[id].moveX(-2);
		em[id].moveY(-2);
		if(em[id].x < GameConfig.fieldWidth / 2) em[id].trgx = 2;
	}
	else if(em[id].trgx == 2)
	{
		em[id].moveX(-2);
		em[id].moveY(2);
		if(em[id].x < GameConfig.fieldWidth / 4) em[id].trgx = 0;
	}
}
else
{
	if(em[id].y < GameConfig.fieldHeight / 2) em[id].moveY(3);
}
break;
case 267:
if(bossInPlace)
{
	if(em[id].trgx == 2)
	{	
		em[id].moveX(3);
		if(em[id].x > GameConfig.fieldWidth * 3 / 4) em[id].trgx = 0;
	}
	else if(em[id].trgx == 0)
	{
		em[id].moveX(-2);
		em[id].moveY(-2);
		if(em[id].x < GameConfig.fieldWidth / 2) em[id].trgx = 1;
	}
	else if(em[id].trgx == 1)
	{
		em[id].moveX(-2);
		em[id].moveY(2);
		if(em[id].x < GameConfig.fieldWidth / 4) em[id].trgx = 2;
	}
}
else
{
	if(em[id].y < GameConfig.fieldHeight / 2) em[id].moveY(3);
	else bossInPlace = true;
}
break;
case 268:
if(bossInPlace)
{
	if(em[id].trgx == 1)
	{
		em[id].moveX(3);
		if(em[id].x > GameConfig.fieldWidth * 3 / 4) em[id].trgx = 2;
	}
	else if(em[id].trgx == 2)
	{
		em[id].moveX(-2);
		em[id].moveY(-2);
		if(em[id].x < GameConfig.fieldWidth / 2) em[id].trgx = 0;
	}
	else if(em[id].trgx == 0)
	{
		em[id].moveX(-2);
		em[id].moveY(2);
		if(em[id].x < GameConfig.fieldWidth / 4) em[id].trgx = 1;
	}
}
else
{
	if(em[id].y < GameConfig.fieldHeight / 4) em[id].moveY(3);
}
break;
default:
break;
}
}
/**
 * While dying, blast frames are picked from the countdown: cnt 9 gives i = 2 and image 0, and cnt
 * 2 gives i = 0 and image 2, so the blast plays forward as cnt falls.
 */
private void drawPlayer(Graphics graphics)
{
	if(player.frame == 11)//blast while dying
	{
		int i = player.cnt / 3;
		if(i > 2) i = 2;
		graphics.drawImage(res.blastImages[2 - i],player.x,player.y,3);
		return;
	}
	// Invincibility blinks by skipping two of every three frames.
	if(player.cnt > 0 && cnt % 3 < 2) return;//blink while invincible
	int row;
	// Sprite row by direction: frames 1, 4 and 7 (leftward) use row 0, frames 3, 6 and 9
	// (rightward) use row 2, and all others use row 1.
	if(player.frame == 1 || player.frame == 4 || player.frame == 7) row = 0;
	else if(player.frame == 3 || player.frame == 6 || player.frame == 9) row = 2;
	else row = 1;
	// The flame hangs below the ship with anchor 17 (HCENTER|TOP). It sits 3 px higher except when
	// moving up.
	if(player.frame == 2) graphics.drawImage(res.flameImages[cnt % 2],player.x,player.y + res.chrImages[row][0].getHeight() / 2,17);
	else graphics.drawImage(res.flameImages[cnt % 2],player.x,player.y + res.chrImages[row][0].getHeight() / 2 - 3,17);
	graphics.drawImage(res.chrImages[row][0],player.x,player.y,3);
	if(GameConfig.weapon == 2) graphics.drawImage(res.chrImages[row][1],player.x,player.y,3);
	else if(GameConfig.weapon == 1) graphics.drawImage(res.chrImages[row][2],player.x,player.y,3);
	if(hold > 0)//shield rings
	{
		// Three rounded outlines, each 1 px larger on every side, with the red channel flickering
		// by cnt % 3.
		int size = res.chrImages[1][0].getHeight() + 10;
		int px = player.x;
		int py = player.y;
		int flick = cnt % 3;
		for(int i = 0;i < 3;i++)
		{
			graphics.setColor(255 - flick * 80,i * 120,i * 60);
			graphics.drawRoundRect(px - size / 2 - i,py - size / 2 - i,size + i * 2,size + i * 2,size,size);
		}
	}
}
//image and its mirror, meeting at x
private void drawMirrored(Graphics graphics,Image image,int x,int y)
{
	// Anchor 10 (VCENTER|RIGHT) puts the image left of x, and transform 2 (TRANS_MIRROR) with
	// anchor 6 (VCENTER|LEFT) puts its mirror right of x, so the image stored is half of the
	// sprite.
	graphics.drawImage(image,x,y,10);
	graphics.drawRegion(image,0,0,image.getWidth(),image.getHeight(),2,x,y,6);
}
//image turned into the four quarters around x,y
private void drawQuad(Graphics graphics,Image image,int x,int y)
{
	// One quarter image is drawn four times: upright above-left (anchor 40, RIGHT|BOTTOM), rotated
	// 90° above-right, 180° below-right and 270° below-left.
	graphics.drawImage(image,x,y,40);
	graphics.drawRegion(image,0,0,image.getWidth(),image.getHeight(),5,x,y,36);
	graphics.drawRegion(image,0,0,image.getWidth(),image.getHeight(),3,x,y,20);
	graphics.drawRegion(image,0,0,image.getWidth(),image.getHeight(),6,x,y,24);
}
/**
 * Advances the cnt that update's cadences read. Paint order is pickups, enemies, hero shots,
 * bullets, player, warning and then the HUD, so later items cover earlier ones. The two try blocks
 * keep a failure among enemies from hiding the shots and the player.
 */
public final void draw(Graphics graphics)
{
	cnt++;
	if(cnt >= 1000) cnt = 0;
	int dbg = 0;
	try
	{
		for(int i = 0;i < po.length;i++)
		{
			if(po[i].use == 1) graphics.drawImage(res.itemImages[po[i].type],po[i].x,po[i].y,3);
		}
		dbg = 1;
		for(int i = 0;i < em.length;i++)
		{
			if(em[i] == null) System.out.println("this is null" + i);
			if(em[i].use == 1)
			{
				dbg = 2;
				int x = em[i].x;
				int y = em[i].y;
				int type = em[i].type;
				// state 0 is a live enemy and state 1 an explosion. A hit's flash is shown and
				// cleared on the next even cnt, so it lasts one frame.
				if(em[i].state == 0)
				{
					if(type == 7) graphics.drawImage(res.emSlot7[cnt % 2],x,y,3);
					else if(type == 8) graphics.drawImage(res.emSlot8[cnt % 2],x,y,3);
					else if(type == 0)
					{
						if(em[i].flash && cnt % 2 == 0)
						{
							drawMirrored(graphics,res.emSlot0[1],x,y);
							em[i].flash = false;
						}
						else drawMirrored(graphics,res.emSlot0[0],x,y);
					}
					else if(type == 1)
					{
						if(em[i].flash && cnt % 2 == 0)
						{
							drawMirrored(graphics,res.emSlot1[1],x,y);
							em[i].flash = false;
						}
						else drawMirrored(graphics,res.emSlot1[0],x,y);
						// Type 1 adds animated parts above it and at 89 px either side.
						graphics.drawImage(res.emFrames[2 + cnt % 2],x,y - 53,33);
						graphics.drawImage(res.emFrames[6 + cnt % 2],x - 89,y + 5,24);
						graphics.drawImage(res.emFrames[4 + cnt % 2],x + 89,y + 5,20);
					}
					else if(type == 2)
					{
						if(em[i].flash && cnt % 2 == 0)
						{
							drawMirrored(graphics,res.emSlot2[1],x,y);
							em[i].flash = false;
						}
						else drawMirrored(graphics,res.emSlot2[0],x,y);
						graphics.drawImage(res.thrusterImages[2][cnt % 2],x - 40,y + 14,17);
						graphics.drawImage(res.thrusterImages[2][cnt % 2],x + 38,y + 14,17);
					}
					else if(type == 3)
					{
						if(em[i].flash && cnt % 2 == 0)
						{
							drawMirrored(graphics,res.emSlot3[1],x,y);
							em[i].flash = false;
						}
						else drawMirrored(graphics,res.emSlot3[0],x,y);
						graphics.drawImage(res.thrusterImages[1][cnt % 2],x - 17,y - 51,33);
						graphics.drawImage(res.thrusterImages[1][cnt % 2],x + 17,y - 51,33);
					}
					else if(type == 4)
					{
						if(em[i].flash && cnt % 2 == 0)
						{
							drawMirrored(graphics,res.emSlot4[6],x,y);
							em[i].flash = false;
						}
						else
						{
							drawMirrored(graphics,res.emSlot4[0],x,y);
							// The centre part of type 4 cycles through five frames, images 1 to 5.
							// The flash frame is image 6.
							graphics.drawImage(res.emSlot4[1 + cnt % 5],x,y + 13,3);
						}
						graphics.drawImage(res.thrusterImages[1][cnt % 2],x - 4,y - 23,33);
						graphics.drawImage(res.thrusterImages[1][cnt % 2],x + 4,y - 23,33);
					}
					else if(type == 5)
					{
						if(em[i].flip == 0)
						{
							graphics.drawImage(res.emSlot5[0],x,y,3);
							graphics.drawImage(res.thrusterImages[0][cnt % 2],x - 5,y - 11,33);
							graphics.drawImage(res.thrusterImages[0][cnt % 2],x + 5,y - 11,33);
						}
						else
						{
							graphics.drawImage(res.emSlot5[1],x,y,3);
							graphics.drawImage(res.thrusterImages[3][cnt % 2],x - 5,y + 11,17);
							graphics.drawImage(res.thrusterImages[3][cnt % 2],x + 5,y + 11,17);
						}
					}
					else if(type == 6)
					{
						graphics.drawImage(res.emSingleA,x,y,3);
						graphics.drawImage(res.thrusterImages[0][cnt % 2],x - 6,y - 13,33);
						graphics.drawImage(res.thrusterImages[0][cnt % 2],x + 6,y - 13,33);
					}
					else if(type == 9) graphics.drawImage(res.emSlot9[cnt % 2],x,y,3);
					else if(type == 10)
					{
						graphics.drawImage(res.emSingleB,x,y,3);
						graphics.drawImage(res.thrusterImages[0][cnt % 2],x - 5,y - 2,33);
						graphics.drawImage(res.thrusterImages[0][cnt % 2],x + 5,y - 2,33);
					}
					else if(type == 11)
					{
						graphics.drawImage(res.emSingleC,x,y,3);
						graphics.drawImage(res.thrusterImages[0][cnt % 2],x,y - 17,33);
					}
					else if(type == 13) graphics.drawImage(res.emSlot13[cnt % 4],x,y,3);
					else if(type == 16)
					{
						if(em[i].flash && cnt % 2 == 0)
						{
							drawMirrored(graphics,res.emSlot16[1],x,y);
							em[i].flash = false;
						}
						else
						{
							drawMirrored(graphics,res.emSlot16[0],x,y);
							graphics.drawImage(res.thrusterImages[4][cnt % 2],x,y - 12,33);
						}
					}
					else if(type == 17)
					{
						if(em[i].flash && cnt % 2 == 0)
						{
							drawMirrored(graphics,res.emSlot17[1],x,y);
							em[i].flash = false;
						}
						else drawMirrored(graphics,res.emSlot17[0],x,y);
						graphics.drawImage(res.thrusterImages[1][cnt % 2],x - 4,y - 21,33);
						graphics.drawImage(res.thrusterImages[1][cnt % 2],x + 4,y - 21,33);
					}
					else if(type == 20) graphics.drawImage(res.emSlot20[cnt % 2],x,y,3);
					else if(type == 21) graphics.drawImage(res.emSlot21[cnt % 2],x,y,3);
				}
				else if(em[i].state == 1)//exploding
				{
					// Frame index is 2 - n / 3 (or n / 2), so blastTimer 8 gives image 0 and 0
					// gives image 2. The index stays in 0 to 2 only while blastTimer is at most 8
					// (at most 5 for the / 2 rows).
					int n = em[i].blastTimer;
					if(type == 0 || type == 1 || type == 3 || type == 16 || type == 17)
					{
						drawQuad(graphics,res.explosionImages[3][2 - n / 3],x,y);
					}
					else if(type == 2 || type == 4)
					{
						drawQuad(graphics,res.explosionImages[2][2 - n / 3],x,y);
					}
					else if(type == 13 || type == 5 || type == 6 || type == 7 || type == 8 || type == 11)
					{
						graphics.drawImage(res.explosionImages[1][2 - n / 2],x,y,3);
					}
					else if(type == 9 || type == 10)
					{
						graphics.drawImage(res.explosionImages[0][2 - n / 2],x,y,3);
					}
				}
			}
		}
	}
	catch(Exception e)
	{
		System.out.println("draw obj err:" + e + "." + dbg);
	}
	try
	{
		for(int i = 0;i < proj.length;i++)
		{
			if(proj[i].use == 1)
			{
				int type = proj[i].type;
				if(type == 0) graphics.drawImage(res.fireImage,proj[i].x,proj[i].y,3);
				else if(type == 2)//beam from the player up to the top
				{
					// Draws phase lines on each side of player.x, each reaching from the top down
					// to a point 2 px higher than the last, and fading in red as j grows: phase 3
					// gives 255, 170 and 85. The beam follows the player, not the shot's own x.
					for(int j = 0;j < proj[i].phase;j++)
					{
						graphics.setColor(255 - 255 / proj[i].phase * j,255 - 255 / proj[i].phase,255);
						graphics.drawLine(player.x - j,0,player.x - j,player.y - player.height / 2 - 6 - j * 2);
						graphics.drawLine(player.x + j,0,player.x + j,player.y - player.height / 2 - 6 - j * 2);
					}
				}
				else if(type == 3) graphics.drawImage(res.vShotImages[cnt % 2],proj[i].x,proj[i].y,3);
				else if(type >= 4 && type <= 10) graphics.drawImage(res.fireFrames[type - 4],proj[i].x,proj[i].y,3);
				else if(type == 11) graphics.drawImage(res.fireSideFrames[cnt % 2],proj[i].x,proj[i].y,3);
				else if(type == 12) graphics.drawImage(res.vBeamImage,proj[i].x,proj[i].y,3);
				else if(type == 13) graphics.drawImage(res.hBeamImage,proj[i].x,proj[i].y,3);
				else if(type == 14)
				{
					try
					{
						int left = proj[i].timer;
						int frame;
						// Draw runs after update has counted timer down, so the bomb usually shows
						// timers 6 to 1: 6 gives image 0, 5 and 4 give image 1, and below 4 gives
						// image 2.
						if(left == 6) frame = 2;
						else if(left == 5 || left == 4) frame = 1;
						else if(left < 4) frame = 0;
						else frame = 2;
						drawQuad(graphics,res.explosionImages[3][2 - frame],proj[i].x,proj[i].y);
					}
					catch(Exception e)
					{
						System.out.println("bomb err:" + e);
					}
				}
			}
		}
		int length = bullet.length;
		for(int i = 0;i < length;i++)
		{
			if(bullet[i].use == 1)
			{
				int type = bullet[i].type;
				// The homing shot draws its five stored positions with images 4 to 8, the newest
				// position first.
				if(type == 4)//shot with a trail
				{
					for(int j = 0;j < 5;j++)
					{
						graphics.drawImage(res.bulletImages[4 + j],bullet[i].btx[j],bullet[i].bty[j],3);
					}
					continue;
				}
				if(type == 3) graphics.drawImage(res.bulletImages[type],bullet[i].x,bullet[i].y,3);
				else
				{
					// Types 1 and 2 share images 1 and 2, alternating each frame. Type 0 keeps
					// image 0.
					if(type == 2) type = 1;
					if(type == 1 && cnt % 2 == 1) type = 2;
					graphics.drawImage(res.bulletImages[type],bullet[i].x,bullet[i].y,3);
				}
			}
		}
		drawPlayer(graphics);
	}
	catch(Exception e)
	{
		System.out.println("fire drawerr:" + e);
	}
	if(warning > 0)
	{
		warning--;
		// Shows on two of every three frames. The image is loaded from the resource each time it
		// is shown, and a collection is requested afterwards.
		if(warning % 3 == 0 || warning % 3 == 1)
		{
			try
			{
				Image image;
				if(cnt % 2 == 0) image = Image.createImage("/warning0.png");
				else image = Image.createImage("/warning1.png");
				graphics.drawImage(image,GameConfig.fieldWidth / 2,GameConfig.fieldHeight / 2,3);
			}
			catch(Exception e)
			{
				System.out.println("warning err");
			}
			System.gc();
		}
	}
	drawHud(graphics);
}
/**
 * Positions are fixed pixel offsets from the screen bottom. The hp bar is 33 px at full health and
 * hp / 3 wide, so hp 50 draws 16 px.
 */
public final void drawHud(Graphics graphics)
{
	graphics.drawImage(res.barImage,0,GameConfig.screenHeight,36);
	graphics.drawImage(res.barImage,0,-18,20);
	for(int i = 0;i < GameConfig.lives - 1;i++)
	{
		// One icon for each life beyond the current one, placed leftward by icon width from
		// fieldWidth / 8 short of the right edge. Anchor 0 is treated as TOP|LEFT.
		graphics.drawImage(res.itemExtras[0],GameConfig.fieldWidth - i * res.itemExtras[0].getWidth() - GameConfig.fieldWidth / 8,0,0);
	}
	graphics.setColor(112,111,82);
	graphics.fillRect(37,GameConfig.screenHeight - 28,33,8);
	if(hitFlash > 0)
	{
		graphics.setColor(237,40,32);
		hitFlash--;
	}
	else graphics.setColor(42,223,6);
	graphics.fillRect(37,GameConfig.screenHeight - 28,GameConfig.hp / 3,8);
	String s1 = "" + GameConfig.score;
	int length = s1.length();
	// The score is padded to six digits, 42 becoming "000042". Longer scores keep their first six
	// digits, so 1234567 shows "123456".
	if(length < 6)//pad the score to six digits
	{
		for(int i = 0;i < 6 - length;i++) s1 = "0" + s1;
	}
	else s1 = s1.substring(0,6);
	GameCanvas.drawText(graphics,s1,96,GameConfig.screenHeight - 27,0,0,0);
	GameCanvas.drawText(graphics,"" + GameConfig.bombs,181,GameConfig.screenHeight - 28,0,0,0);
	GameCanvas.drawLabel(graphics,0,"OPTIONS",GameConfig.fieldWidth,GameConfig.screenHeight - 12,GameCanvas.labelStyle);
}
/**
 * Ignored while dying. Codes 48 to 57 are the number keys 0 to 9, and each is paired with a
 * negative device code for the same direction. The centre key drops pickup type cnt % 11 (0 to 10)
 * at the top when debugFlag is 0.
 */
public final void keyPressed(int key)
{
	if(player.frame == 11) return;
	if(key == -3 || key == 52) player.frame = 4;
	else if(key == -4 || key == 54) player.frame = 6;
	else if(key == -1 || key == 50) player.frame = 2;
	else if(key == -2 || key == 56) player.frame = 8;
	else if(key == -5 || key == 53)
	{
		if(GameConfig.debugFlag == 0) spawnPickup(GameConfig.fieldWidth / 2,1,cnt % 11);
	}
	else if(key == 49) player.frame = 1;
	else if(key == 51) player.frame = 3;
	else if(key == 55) player.frame = 7;
	else if(key == 57) player.frame = 9;
	else if(key == 48)//bomb
	{
		// Either branch needs bombs above 0 and launches the bomb. With debugFlag 0 the count is
		// raised, otherwise one bomb is spent.
		if(GameConfig.debugFlag == 0)
		{
			if(GameConfig.bombs > 0)
			{
				GameConfig.bombs++;
				fireSpecial(14);
			}
		}
		else if(GameConfig.bombs > 0)
		{
			GameConfig.bombs--;
			fireSpecial(14);
		}
	}
	else if(key == -7) frm.showMenu(125);
}
/**
 * Any release stops movement, even if another direction key is still held.
 */
public final void keyReleased(int key)
{
	if(player.frame != 11) player.frame = 0;
}
private int nextRand()
{
	if(rnd == null) rnd = new Random();
	// Math.abs folds negative draws onto positive values for the modulo in makeEm.
	return Math.abs(rnd.nextInt());
}
//hero shot
private final class Projectile
{
	/**
	 * 1 while in flight. Set to 0 when the shot hits, leaves the field or, for a bomb, when its
	 * timer runs out.
	 */
	public byte use = 0;
	public int x;
	public int y;
	public int type;
	/**
	 * Counted down only by the bomb (type 14), which ends at 0. Types 1 and 2 set it to 100, but
	 * their move does not read it.
	 */
	public int timer = 0;
	/**
	 * Meaning depends on type: beam width for type 2, ticks of drop left for type 3, and wall
	 * direction for type 11 (0 moving left, 1 moving right).
	 */
	public int phase = 0;
	
	/**
	 * Resets timer and phase before the per-type setup, so a reused slot carries nothing over from
	 * its last shot.
	 */
	public final void launch(int xOffset,int yOffset,int type0)
	{
		use = 1;
		timer = 0;
		phase = 0;
		x = xOffset;
		y = yOffset;
		type = type0;
		if(type == 1) timer = 100;
		else if(type == 2)
		{
			timer = 100;
			phase = 4;
		}
		else if(type == 14)//bomb blast lasts a few frames
		{
			timer = 7;
			return;
		}
		else if(type == 3) phase = 5;
	}
	public final void move()
	{
		// Drops 4 px for 5 ticks (20 px), then climbs 10 px per tick.
		if(type == 3)//drops a little, then flies up
		{
			if(phase > 0)
			{
				phase--;
				y += 4;
			}
			else y -= 10;
			return;
		}
		else if(type == 11)//bounces between the side walls
		{
			// Moves 6 px sideways per tick and 2 px away from the middle row. The launch heights 3
			// px above and below the middle keep it off the exact middle row, where no branch
			// would move it.
			if(phase == 0 && y > GameConfig.fieldHeight / 2) { x -= 6; y += 2; }
			else if(phase == 1 && y > GameConfig.fieldHeight / 2) { x += 6; y += 2; }
			else if(phase == 1 && y < GameConfig.fieldHeight / 2) { x += 6; y -= 2; }
			else if(phase == 0 && y < GameConfig.fieldHeight / 2) { x -= 6; y -= 2; }
			// Bounces between the walls: below x 8 it turns right, and beyond fieldWidth - 10 it
			// turns left.
			if(x < 8) phase = 1;
			else if(x > GameConfig.fieldWidth - 10) phase = 0;
			return;
		}
		else if(type == 14)
		{
			if(timer > 0) timer--;
			return;
		}
		else if(type == 2)
		{
			// The beam shrinks by one unit of phase per tick as it climbs 30 px.
			x += shotS[type][0];
			y += shotS[type][1];
			phase--;
			return;
		}
		x += shotS[type][0];
		y += shotS[type][1];
	}
}
//enemy shot
private final class Bullet
{
	public byte use = 0;
	public int x;
	public int y;
	public int dx;
	public int dy;
	public int w;
	public int h;
	public int dmg;
	public int type;
	/**
	 * The last five positions of a type 4 shot, newest at index 0.
	 */
	public int[] btx = new int[5];//trail positions
	public int[] bty = new int[5];
	
	public final void launch(int xOffset,int yOffset,int xadd,int yadd,int width,int height,int damage,int type0)
	{
		use = 1;
		x = xOffset;
		y = yOffset;
		dx = xadd;
		dy = yadd;
		w= width;
		h = height;
		dmg = damage;
		type = type0;
		// A fresh trail starts with all five points at the launch point, so the first frames draw
		// them stacked.
		if(type == 4)
		for(int i = 0;i < btx.length;i++)
		{
			btx[i] = xOffset;
			bty[i] = yOffset;
		}
	}
	public final void move()
	{
		x += dx;
		y += dy;
		// Shifts from the end backward so each point moves one place older before index 0 takes
		// the new position. Shifting forward would copy the newest point into every slot.
		if(type == 4)
		for(int i = btx.length - 2;i >= 0;i--)
		{
			btx[i + 1] = btx[i];
			bty[i + 1] = bty[i];
		}
		if(type == 4)
		{
			btx[0] = x;
			bty[0] = y;
		}
	}
}
//item
private final class Pickup
{
	public byte use;
	public int x;
	public int y;
	public int type;
	public int w,h;
	public int tm = 0;
	/**
	 * Bounces left. Each bounce off the floor band, the top or the side bands uses one, and once
	 * they are gone the pickup drifts off the field and update frees it.
	 */
	public int dps = 5;//bounces left
	public int dx = 0;
	/**
	 * Starts falling at 7 px per tick, and bounces slow it to 3 px on each axis.
	 */
	public int dy = 7;
	
	public final void launch(int xOffset,int yOffset,int type0,int wd,int hg)
	{
		use = 1;
		tm = 0;
		dps = 5;
		dx = 0;
		dy = 7;
		x = xOffset;
		y = yOffset;
		type = type0;
		w = wd;
		h = hg;
	}
	public final void move()
	{
		y += dy;
		x += dx;
		// With a 320 px field, entering below 280 puts it back at 320 - 35 = 285 and sends it up
		// at 3 px per tick. The first contact also starts a 3 px sideways drift, which is kept
		// afterwards.
		if(y > GameConfig.fieldHeight - GameConfig.fieldHeight / 8)
		{
			if(dx == 0) dx = 3;
			if(dps > 0)
			{
				dps--;
				y = GameConfig.fieldHeight - GameConfig.fieldHeight / 9;
				dy = -3;
			}
		}
		if(y < 0 && dps > 0)
		{
			dps--;
			y = 0;
			dy = 3;
		}
		if(x > GameConfig.fieldWidth - GameConfig.fieldWidth / 8 && dps > 0)
		{
			dps--;
			x = GameConfig.fieldWidth - GameConfig.fieldWidth / 9;
			dx = -3;
		}
		if(x < GameConfig.fieldWidth / 8 && dps > 0)
		{
			dps--;
			x = GameConfig.fieldWidth / 9;
			dx = 3;
		}
		//weapon items cycle 8 -> 9 -> 10
		if(type == 8)
		{
			// Weapon items change type every 41 moves (tm > 40), cycling 8, 9, 10, so which weapon
			// is collected depends on the timing.
			tm++;
			if(tm > 40)
			{
			tm = 0;
			type = 9;
			}
		}
		else if(type == 9)
		{
			tm++;
			if(tm > 40)
			{
			tm = 0;
			type = 10;
			}
		}
		else if(type == 10)
		{
			tm++;
			if(tm > 40)
			{
			tm = 0;
			type = 8;
			}
		}
		//special items cycle 1 -> 3 -> 4
		if(type == 1)
		{
			// Special items cycle 1, 3, 4 at the same 41-move pace. Types 0, 2 and 5 to 7 never
			// change.
			tm++;
			if(tm > 40)
			{
			tm = 0;
			type = 3;
			}
		}
		else if(type == 3)
		{
			tm++;
			if(tm > 40)
			{
			tm = 0;
			type = 4;
			}
		}
		else if(type == 4)
		{
			tm++;
			if(tm > 40)
			{
			tm = 0;
			type = 1;
			}
		}
	}
}
}
