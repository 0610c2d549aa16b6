/*
 * Checks, one object at a time, the rules the jobs rest on: hits on sprite edges, enemy kind
 * defaults and blast lengths, how shots and items move, map scrolling and wrapping, corridor
 * enemies, side-dungeon batches and a full shot table. Some tests build the object directly.
 * Others go through Play's new stage or a gate and reach private fields and methods by reflection.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

//the rules the jobs rest on
public class RulesTest extends Play
{
@Test
public void spriteEdgesCountAsInside() throws Exception
{
	Hero s = new Hero();
	s.x = 10;
	s.y = 10;
	s.width = 5;
	s.height = 5;
	// A 5-by-5 sprite at (10,10) takes in points 8 and 13 on each axis but not 14 or 7.
	assertTrue(s.containsPoint(8,8));
	assertTrue(s.containsPoint(13,13));
	assertFalse(s.containsPoint(14,10));
	assertFalse(s.containsPoint(10,7));
	assertTrue(s.overlaps(15,10,6,6));//reach (5 + 6) / 2 = 5
	// At a distance of 6, the reach of 5 is passed on either axis.
	assertFalse(s.overlaps(16,10,6,6));
	assertFalse(s.overlaps(10,16,6,6));
}

@Test
public void enemyKindsSetTheirDefaultsAndExplosionLengths()
{
	ActorStats e = new ActorStats();
	// Kind 9 sets shot 2 and 10 points, and the gate kind 21 sets trgx 1 with no points or shot.
	e.kind(9);
	assertEquals(2,e.shot);
	assertEquals(10,e.pt);
	e.kind(21);
	assertEquals(1,e.trgx);
	assertEquals(0,e.pt);
	assertEquals(0,e.shot);
	e.kind(3);
	assertEquals(100,e.pt);
	e.kind(1);
	assertEquals(1000,e.pt);
	// killed sets state 1, with a blast timer of 8 for kind 1, 5 for kind 13 and 0 for kind 20.
	e.killed();
	assertEquals(1,e.state);
	assertEquals(8,e.blastTimer);
	e.kind(13);
	e.killed();
	assertEquals(5,e.blastTimer);
	e.kind(20);
	e.killed();
	assertEquals(0,e.blastTimer);
}

@Test
public void dungeonShotsMoveByTheirType()
{
	// With no dungeon behind it, type 3 moves left 5 a step, from 100 to 75 over five steps, then
	// jumps right by 10.
	Shot recoil = new Shot(null,100,50,3);
	Shot side = new Shot(null,10,200,11);
	Shot beam = new Shot(null,0,50,2);
	for(int i = 0;i < 5;i++) recoil.update();
	assertEquals(75,recoil.x);
	recoil.update();
	assertEquals(85,recoil.x);
	// Type 11 at y 200, below the middle row of 160, moves 2 further down a step.
	side.update();
	assertEquals(4,side.x);//left and away from the middle, then it turns at the wall
	assertEquals(202,side.y);
	side.update();
	assertEquals(10,side.x);
	// Type 2 moves 30 a step, and frames reads 3 after one update.
	beam.update();
	assertEquals(30,beam.x);
	assertEquals(3,beam.frames);
	// On the exact middle row, type 11 does not move sideways.
	Shot still = new Shot(null,10,GameConfig.screenHeight / 2,11);
	still.update();
	assertEquals(10,still.x);
}

@Test
public void fieldShotsMoveByTheirType() throws Exception
{
	quiet();
	GameField field = GameCanvas.current;
	Object[] proj = (Object[])get(field,"proj");
	// The first type-11 shot and the last type-3 shot found in proj are the ones followed.
	call(field,"fireSpecial",11);
	call(field,"fireSupport",1);
	Object left = null;
	Object support = null;
	for(Object p : proj) if((Integer)get(p,"type") == 11 && left == null) left = p;
	for(Object p : proj) if((Integer)get(p,"type") == 3) support = p;
	int y = (Integer)get(support,"y");
	// The support shot goes down 4 a step for five steps, then back up by 10.
	for(int i = 0;i < 5;i++) call(support,"move");
	assertEquals(y + 20,get(support,"y"));
	call(support,"move");
	assertEquals(y + 10,get(support,"y"));
	// The left side shot moves to x 0, 5 above the field's middle, then right by 6.
	call(left,"move");
	assertEquals(0,get(left,"x"));
	assertEquals(GameConfig.fieldHeight / 2 - 5,get(left,"y"));
	call(left,"move");
	assertEquals(6,get(left,"x"));
}

@Test
public void itemsBounceOffTheFloorAndCycleTheirKind() throws Exception
{
	quiet();
	// Kind 8 at (60,270) reaches the floor at 320 - 320 / 9 = 285 within two moves and bounces
	// with dy -3, dx 3 and dps 4.
	call(GameCanvas.current,"spawnPickup",60,270,8);
	Object item = ((Object[])get(GameCanvas.current,"po"))[0];
	moves(item,2);
	assertEquals(GameConfig.fieldHeight - GameConfig.fieldHeight / 9,get(item,"y"));
	assertEquals(-3,get(item,"dy"));
	assertEquals(3,get(item,"dx"));
	assertEquals(4,get(item,"dps"));
	// After 39 more moves and then every further 41, the kind steps from 8 to 9, then 10, then
	// back to 8.
	moves(item,39);
	assertEquals(9,get(item,"type"));
	moves(item,41);
	assertEquals(10,get(item,"type"));
	moves(item,41);
	assertEquals(8,get(item,"type"));
}

static void moves(Object item,int n) throws Exception
{
	for(int i = 0;i < n;i++) call(item,"move");
}

@Test
public void theMapScrollsThreePixelsAFrameAndWrapsFromItsBottom() throws Exception
{
	TileMap map = new TileMap(canvas.images);
	// top keeps a copy of the first view row from stage 1's map.
	map.loadMap(1);
	byte[][] data = (byte[][])get(map,"mapData");
	byte[][] view = (byte[][])get(map,"viewData");
	byte[] top = view[0].clone();
	// Five scrolls of three pixels each put pixelOffset at 15, with the view unchanged.
	for(int i = 0;i < 5;i++) map.scroll();
	assertEquals(15,get(map,"pixelOffset"));
	assertArrayEquals(top,view[0]);
	// The sixth scroll takes 18 down to 2, so a row is 16 pixels; the view shifts down one row and
	// the map's last row wraps in at the top.
	map.scroll();
	assertEquals(2,get(map,"pixelOffset"));
	assertEquals(0,get(map,"rowOffset"));
	assertArrayEquals(top,view[1]);
	assertArrayEquals(data[map.mapHeight - 1],view[0]);
}

@Test
public void corridorEnemiesApproachAndStopInTheContactWindow()
{
	// Seven moves take x from 100 to 114 and y from 100 to 93 while life stays at 3.
	DungeonScene.Enemy e = new DungeonScene.Enemy(100,100,2,-1,3,0);
	for(int i = 0;i < 7;i++) e.move();
	assertEquals(3,e.life);
	assertEquals(114,e.x);
	assertEquals(93,e.y);
	// From the eighth move life drops, 3 to 1 to -2, then holds, with x reaching 118.
	e.move();
	assertEquals(1,e.life);
	e.move();
	assertEquals(-2,e.life);
	e.move();
	assertEquals(-2,e.life);
	assertEquals(118,e.x);
}

//the side dungeon, entered through the type-20 gate, with no regular spawns
static DungeonScreen sideDungeon() throws Exception
{
	// Setting monsterCount to the table's length is what keeps regular spawns away.
	touchGate(20);
	DungeonScreen dungeon = canvas.dungeonScreen;
	set(dungeon,"monsterCount",DungeonScreen.monsters.length);
	return dungeon;
}

@Test
public void batchesTakeFreeSlotsAndLeaveLiveMonsters() throws Exception
{
	DungeonScreen dungeon = sideDungeon();
	set(dungeon,"spawnCycle",5);
	set(dungeon,"frameCounter",50);
	// spawnCycle 5 at frameCounter 50 spawns a batch with one kind-15 monster.
	frames(1);
	int carriers = 0;
	for(Monster m : DungeonScreen.monsters) if(m != null && m.kind == 15) carriers++;
	assertEquals(1,carriers);
	Arrays.fill(DungeonScreen.monsters,null);
	// With a live monster in slot 0, cycle 3 puts kinds 13 and 14 into slots 1 and 2, skipping it.
	Monster live = new Monster(dungeon,200,100,20,20,50,0,3);
	DungeonScreen.monsters[0] = live;
	set(dungeon,"monsterCount",DungeonScreen.monsters.length - 1);
	set(dungeon,"spawnCycle",3);
	set(dungeon,"spawnDelay",48);
	set(dungeon,"frameCounter",49);
	call(dungeon,"updateMonsters");
	assertSame(live,DungeonScreen.monsters[0]);
	assertEquals(13,DungeonScreen.monsters[1].kind);
	assertEquals(14,DungeonScreen.monsters[2].kind);
	// Once its energy is 0, the next update leaves monsterCount at length - 2.
	live.energy = 0;
	call(dungeon,"updateMonsters");
	assertEquals(DungeonScreen.monsters.length - 2,get(dungeon,"monsterCount"));
}

@Test
public void aFullShotTableDropsTheShotsThatDoNotFit() throws Exception
{
	DungeonScreen dungeon = sideDungeon();
	// All but one slot hold type-14 shots, so only one new shot fits: type 0 at weaponLevel 2, and
	// the type-7 missile with weapon 2.
	for(int i = 0;i < DungeonScreen.shots.length - 1;i++) DungeonScreen.shots[i] = new Shot(dungeon,0,0,14);
	GameConfig.weaponLevel = 2;
	call(dungeon,"fireWeapon");
	assertEquals(0,DungeonScreen.shots[DungeonScreen.shots.length - 1].type);
	Arrays.fill(DungeonScreen.shots,null);
	for(int i = 0;i < DungeonScreen.shots.length - 1;i++) DungeonScreen.shots[i] = new Shot(dungeon,0,0,14);
	GameConfig.weapon = 2;
	call(dungeon,"fireWeapon");
	assertEquals(7,DungeonScreen.shots[DungeonScreen.shots.length - 1].type);
}

@Test
public void corridorEnemiesMoveOnInTheTickAnotherFinishesDying() throws Exception
{
	touchGate(21);
	set(canvas.dungeonScene,"enemyCount",1000);
	// With hits 0, the first enemy's slot is empty after one tick, while the second moves from 20
	// to 22 and its life reads 23.
	DungeonScene.Enemy dying = new DungeonScene.Enemy(10,10,0,0,1,0);
	dying.hits = 0;
	DungeonScene.Enemy flying = new DungeonScene.Enemy(20,20,2,2,1,1);
	DungeonScene.enemies[0] = dying;
	DungeonScene.enemies[1] = flying;
	canvas.dungeonScene.tick();
	assertNull(DungeonScene.enemies[0]);
	assertEquals(22,flying.x);
	assertEquals(23,flying.life);
}
}
