/*
 * Each test starts from the new game that Play's setup builds on stage 1, then drives the canvas
 * through key presses and stepped frames while reading and setting the stage's private fields by
 * reflection. Most tests call quiet first, so that only the enemies a test places take part. pixel
 * paints the canvas into an offscreen image to check the HUD's bar. The tests cover waves, ship
 * moves and shots, damage, items, bombs, death and game over, clearing a stage, both gates and the
 * pause menu.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

//one short test a job, through the MIDlet, the canvas, the shipped images and stage data
public class JobsTest extends Play
{
/**
 * pixel masks to the low 24 bits, so this is compared without alpha.
 */
static final int GREEN = 0x2adf06;//the HUD's power bar

@Test
public void startShowsTheCanvasAndStageOneRunsItsMapAndWaves() throws Exception
{
	assertSame(canvas,Display.getDisplay(midlet).getCurrent());
	// The new-game reset calls goTo(0), and 0 % 6 + 1 gives stage 1.
	assertEquals(1,GameConfig.stage);
	assertEquals(40,canvas.map.mapHeight);
	// goTo cuts the stage's block into records of eight bytes, each read with & 0xff, so the last
	// record's final byte stays 255 instead of -1.
	int[][] waves = (int[][])get(GameCanvas.current,"waves");
	assertArrayEquals(new int[]{5,1,0,3,2,0,30,4},waves[0]);
	assertEquals(255,waves[waves.length - 1][7]);
	// After forty frames, alive sums each enemy slot's use flag, so any slot in use makes it
	// positive.
	frames(40);
	int alive = 0;
	for(ActorStats e : (ActorStats[])get(GameCanvas.current,"em")) alive += e.use;
	assertTrue(alive > 0);
}

@Test
public void keysMoveTheShipInsideTheFieldAndItsShotsKillAndScore() throws Exception
{
	quiet();
	Hero ship = ship();
	int x = ship.x;
	// -3 holds the ship moving left, so four frames move it 4 * playerSpeed, which is 20 pixels at
	// the default of 5.
	canvas.keyPressed(-3);
	frames(4);
	assertEquals(x - 4 * GameConfig.playerSpeed,ship.x);
	// Forty more frames would carry it past the edge, so its x must stop at half its width.
	frames(40);
	assertEquals(ship.width / 2,ship.x);
	canvas.keyReleased(-3);
	frames(3);
	assertEquals(ship.width / 2,ship.x);
	// Type-0 hero shots are in flight even though no fire key was pressed here.
	assertTrue(shots(0) > 0);
	ActorStats e = enemy(5,ship.x + 16,ship.y - 80,2);
	e.height = 2;//one shot of one volley at a time
	frames(15);
	// State 1 is the same state ActorStats.killed sets, and the kill raises the reset score from 0
	// to 10.
	assertEquals(1,e.state);
	assertEquals(10,GameConfig.score);
}

@Test
public void enemyFireAndContactCostHitPointsUnlessTheShieldHolds() throws Exception
{
	quiet();
	Hero ship = ship();
	// Before any hit, the bar is green at x 68 on row 296.
	assertEquals(GREEN,pixel(68,296));
	// fireAim, fireHoming and spawnPickup are private GameField methods that Play.call finds by
	// name and argument count.
	call(GameCanvas.current,"fireAim",ship.x,ship.y - 20,0);
	frames(3);
	assertEquals(95,GameConfig.hp);
	assertEquals(0x706f52,pixel(69,296));//the bar's backdrop shows past 95 / 3
	call(GameCanvas.current,"fireAim",ship.x + 1,ship.y,0);//fired from almost on the ship
	call(GameCanvas.current,"fireHoming",ship.x + 20,ship.y - 3);
	frames(1);
	assertEquals(83,GameConfig.hp);//5 and 7, both shots hit
	// Contact with an enemy placed on the ship costs 10 more, so 83 - 10 = 73.
	ActorStats e = enemy(5,ship.x,ship.y,50);
	frames(1);
	assertEquals(73,GameConfig.hp);
	// The enemy's slot is freed before item kind 7 is touched, and the test then expects a second
	// contact over three frames to leave hit points at 73.
	e.use = 0;
	call(GameCanvas.current,"spawnPickup",ship.x,ship.y,7);
	frames(1);
	enemy(5,ship.x,ship.y,50);
	frames(3);
	assertEquals(73,GameConfig.hp);
}

@Test
public void eachItemAppliesWhenTouched() throws Exception
{
	quiet();
	Hero ship = ship();
	GameConfig.hp = 60;
	// Kind 9 appears twice so that its second pickup takes the other branch.
	int[] kinds = {0,1,2,3,4,5,6,7,8,9,9,10};
	for(int i = 0;i < kinds.length;i++)
	{
		call(GameCanvas.current,"spawnPickup",ship.x,ship.y,kinds[i]);
		frames(1);
	}
	// Hit points end at 100 after starting at 60.
	assertEquals(100,GameConfig.hp);
	assertEquals(4,GameConfig.lives);
	assertEquals(4,GameConfig.bombs);
	assertEquals(1,GameConfig.supportLevel);
	assertTrue((Integer)get(GameCanvas.current,"hold") > 100);
	assertEquals(2,GameConfig.weapon);
	assertEquals(2,GameConfig.weaponLevel);//8 raised weapon 0, 9 switched, 9 again raised
	// These counts are the hero shots the touched items have started: two of type 11 and one each
	// of types 12 and 13.
	assertEquals(2,shots(11));
	assertEquals(1,shots(12));
	assertEquals(1,shots(13));
	frames(85);
	assertEquals(0,shots(11));//both side shots leave the field, the lower one past its bottom
}

@Test
public void theBombKeySpendsABombWhoseBlastHitsEnemies() throws Exception
{
	quiet();
	Hero ship = ship();
	ActorStats e = enemy(5,ship.x,ship.y - 30,10);
	// Key 48 spends a bomb at once, before any frame runs, and the next frame kills the enemy 30
	// pixels above, which has 10 energy.
	canvas.keyPressed(48);
	assertEquals(2,GameConfig.bombs);
	frames(1);
	assertEquals(1,e.state);
}

@Test
public void dyingBlastsRespawnsAndTheLastLifeEndsTheGame() throws Exception
{
	quiet();
	Hero ship = ship();
	// weaponLevel 2 lets the test see a death lower it by one.
	GameConfig.weaponLevel = 2;
	GameConfig.hp = 5;
	// With 5 hit points left, one contact kills the ship, and the enemy is freed after that frame
	// so it cannot hit again.
	ActorStats e = enemy(5,ship.x,ship.y,50);
	frames(1);
	e.use = 0;
	assertEquals(11,ship.frame);
	// The loop waits at most 20 frames for the blast frame 11 to end.
	for(int i = 0;i < 20 && ship.frame == 11;i++) frames(1);
	// Frame 12 follows the respawn, which brings full hit points, one life spent and a type-13
	// shot under way.
	assertEquals(12,ship.frame);
	assertEquals(100,GameConfig.hp);
	assertEquals(2,GameConfig.lives);
	assertEquals(1,GameConfig.weaponLevel);
	assertEquals(1,shots(13));
	frames(25);
	assertEquals(0,ship.frame);
	// With no lives left, the next death brings state 9 within 12 frames.
	GameConfig.lives = 0;
	GameConfig.hp = 5;
	enemy(5,ship.x,ship.y,50);
	frames(12);
	assertEquals(9,canvas.now);
	// Key 50 on that screen takes keyPressed's new-game branch: goTo(0) returns to stage 1 with 3
	// lives and 3 bombs.
	canvas.keyPressed(50);
	assertEquals(3,canvas.now);
	assertEquals(1,GameConfig.stage);
	assertEquals(3,GameConfig.lives);
	assertEquals(3,GameConfig.bombs);
	assertEquals(100,GameConfig.hp);
}

@Test
public void theLastWaveWarnsAndAClearedStageGoesOnToStageTwo() throws Exception
{
	int[][] waves = (int[][])get(GameCanvas.current,"waves");
	// tile keeps a map pixel so that the next stage's map can be told apart.
	int tile = pixel(1,100);
	set(GameCanvas.current,"wvcnt",waves.length - 1);
	// With the wave counter on the last wave, two frames are enough to reach state 6.
	frames(2);
	assertEquals(6,canvas.now);
	set(GameCanvas.current,"wvcnt",waves.length);
	// With the counter past the last wave and every enemy slot freed, 25 frames lead into stage 2.
	for(ActorStats e : (ActorStats[])get(GameCanvas.current,"em")) e.use = 0;
	frames(25);
	assertEquals(2,GameConfig.stage);
	// Stage 2's first wave record starts with 8, where stage 1's starts with 5.
	assertEquals(8,((int[][])get(GameCanvas.current,"waves"))[0][0]);
	assertNotEquals(tile,pixel(1,100));
}

@Test
public void theFirstGateLeadsToTheSideDungeonWhichEndsInTheNextStage() throws Exception
{
	GameField stage = GameCanvas.current;
	// The hit points and weapon set here are carried into the dungeon, so the bar ends between x
	// 56 and 57.
	GameConfig.hp = 60;
	GameConfig.weapon = 2;
	touchGate(20);
	DungeonScreen dungeon = canvas.dungeonScreen;
	assertNotNull(dungeon);
	assertEquals(4,canvas.now);
	assertEquals(0,GameCanvas.paintMode);
	assertSame(stage,GameCanvas.hud);
	assertEquals(GREEN,pixel(56,296));//the hit points it came with
	assertEquals(0x706f52,pixel(57,296));
	set(dungeon,"frameCounter",2);
	set(dungeon,"spawnDelay",5000);
	set(dungeon,"monsterCount",DungeonScreen.monsters.length);
	// The three fields set just above hold back the dungeon's own monsters, and -4 then moves the
	// player right 3 * playerSpeed over three frames.
	int x = DungeonScreen.player.x;
	canvas.keyPressed(-4);
	frames(3);
	canvas.keyReleased(-4);
	assertEquals(x + 3 * GameConfig.playerSpeed,DungeonScreen.player.x);
	DungeonScreen.monsters[0] = new Monster(dungeon,DungeonScreen.player.x + 40,DungeonScreen.player.y,20,20,3,0,3);
	frames(3);
	int missiles = 0;
	for(Shot shot : DungeonScreen.shots) if(shot != null && shot.type == 7) missiles++;
	assertEquals(1,missiles);//the weapon it came with
	frames(5);
	// The monster's slot may already be cleared, so null also counts as state 11.
	assertEquals(11,DungeonScreen.monsters[0] == null ? 11 : DungeonScreen.monsters[0].state);
	assertEquals(10,GameConfig.score);
	// Moving the player to y 5 costs 30 hit points, from 60 to 30, and puts it back at y 30.
	DungeonScreen.player.y = 5;
	frames(1);
	assertEquals(30,GameConfig.hp);
	assertEquals(30,DungeonScreen.player.y);
	DungeonScreen.player.kill();
	assertEquals(0xffe678,pixel(DungeonScreen.player.x,DungeonScreen.player.y));//the ship's blast
	set(dungeon,"elapsed",GameConfig.dungeonTime - 100);
	// With elapsed set to dungeonTime - 100, the next frame closes the dungeon and goes on to
	// stage 2.
	frames(1);
	assertNull(canvas.dungeonScreen);
	assertEquals(2,GameConfig.stage);
	// Touching a type-21 gate after the side dungeon must still load the corridor's three thruster
	// frames.
	touchGate(21);
	assertEquals(3,canvas.images.shipThrusters.length);//the corridor's own images after the side dungeon
}

@Test
public void theSecondGateLeadsToTheCorridorWhereAimedShotsKill() throws Exception
{
	// The type-21 gate opens the corridor, and enemyCount 1000 holds back its own enemies.
	touchGate(21);
	DungeonScene corridor = canvas.dungeonScene;
	assertNotNull(corridor);
	set(corridor,"enemyCount",1000);
	DungeonScene.Enemy e = new DungeonScene.Enemy(GameConfig.screenWidth / 2,GameConfig.screenHeight / 2,0,0,1,0);
	DungeonScene.enemies[0] = e;
	frames(1);
	// Key 53 fires at once: hits drop to 0, 30 points are scored, ammo falls to 90 and slot 0
	// holds a shot for less than three frames.
	canvas.keyPressed(53);
	assertEquals(0,e.hits);
	assertEquals(30,GameConfig.score);
	assertEquals(90,get(corridor,"ammo"));
	assertNotNull(DungeonScene.shots[0]);
	frames(3);
	assertNull(DungeonScene.shots[0]);
	set(corridor,"elapsed",GameConfig.timeLimit + 50);
	// An elapsed value 50 frames past timeLimit ends the corridor and returns to stage 2.
	frames(1);
	assertNull(canvas.dungeonScene);
	assertEquals(2,GameConfig.stage);
}

@Test
public void theOptionsKeyPausesTheStageUntilContinued() throws Exception
{
	Hero ship = ship();
	// In the options menu, -3 matches none of the menu's keys, so it never reaches the ship.
	canvas.keyPressed(-7);
	canvas.keyPressed(-3);
	// While paused, frame skips every update, so cnt must stand still.
	int count = (Integer)get(GameCanvas.current,"cnt");
	frames(5);
	assertEquals(count,get(GameCanvas.current,"cnt"));
	assertEquals(GameConfig.fieldWidth / 2,ship.x);
	// -5 with item 0 selected continues the game, and one frame then adds one to cnt.
	canvas.keyPressed(-5);
	frames(1);
	assertEquals(count + 1,get(GameCanvas.current,"cnt"));
}
}
