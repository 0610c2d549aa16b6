import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

//the game's screen: runs the stage or a dungeon frame by frame and switches between them
public final class GameCanvas extends Canvas implements Runnable
{
public static int paintMode = 0;//11 while the flash light shows
public static GameField current;//the stage the frame loop runs
public static GameField hud;//the stage whose HUD the dungeons draw too
public static int labelStyle = Graphics.TOP | Graphics.RIGHT;
public int now = 0;//2 between stages, 3 stage, 4 dungeon, 6 boss warning, 8 stage frozen, 9 game over
public Thread loop;
public GameImages images = new GameImages();
public TileMap map;
public DungeonScreen dungeonScreen;
public DungeonScene dungeonScene;
private MIDlet midlet;
private boolean paused = false;//options menu
private int menuItem = 0;//0 go on, 1 quit

public GameCanvas(MIDlet midlet0)
{
	midlet = midlet0;
	setFullScreenMode(true);
}
public final void start()
{
	loop = new Thread(this);
	loop.start();
}
public final void stop()
{
	loop = null;
}
public final void run()
{
	while(loop == Thread.currentThread())
	{
		try
		{
			frame();
			Thread.sleep(50);
		}
		catch(Exception e)
		{
			System.out.println("frame err:" + e);
		}
	}
}
//one frame: update the running part, then paint it
public final void frame()
{
	if(!paused && now != 9)
	{
		if(dungeonScreen != null) dungeonScreen.update();
		else if(dungeonScene != null) dungeonScene.tick();
		else if(current != null)
		{
			map.scroll();
			current.update();
		}
	}
	repaint();
	serviceRepaints();
}
public final void setState(int state,boolean redraw)
{
	now = state;
	if(redraw) repaint();
}
//starts the stage after the given one, from the first after the last
public final void goTo(int stage)
{
	GameConfig.stage = stage % 6 + 1;
	dungeonScreen = null;
	dungeonScene = null;
	images.releaseDungeonImages();
	images.loadAllImages(GameConfig.stage);
	images.loadItemImages();
	if(images.etcBlock0 == null) images.loadEtcData();
	map = new TileMap(images);
	map.loadMap(GameConfig.stage);
	//wave records of eight bytes from the stage's block
	byte[][] blocks = {images.etcBlock0,images.etcBlock1,images.etcBlock2,images.etcBlock3,images.etcBlock4,images.etcBlock5};
	byte[] block = blocks[GameConfig.stage - 1];
	int[][] waves = new int[block.length / 8][8];
	for(int i = 0;i < waves.length * 8;i++) waves[i / 8][i % 8] = block[i] & 0xff;
	paintMode = 0;
	current = new GameField(this,images,waves);
	hud = current;
}
//129 starts the side dungeon, 130 the 3D corridor
public final void sendCommand(int command)
{
	images.loadCoreImages();
	if(command == 129) dungeonScreen = new DungeonScreen(this,images);
	else if(command == 130)
	{
		dungeonScene = new DungeonScene(this,images);
		dungeonScene.updateSize();
	}
	paintMode = 0;
}
public final void endStage()
{
	goTo(GameConfig.stage);
}
public final void showMenu(int id)
{
	paused = true;
	menuItem = 0;
	repaint();
}
public final void showGameOver()
{
	now = 9;
	repaint();
}
public static void drawText(Graphics graphics,String text,int x,int y,int r,int g,int b)
{
	graphics.setColor(r,g,b);
	graphics.drawString(text,x,y,Graphics.TOP | Graphics.LEFT);
}
public static void drawLabel(Graphics graphics,int color,String text,int x,int y,int anchor)
{
	graphics.setColor(color);
	graphics.drawString(text,x,y,anchor);
}
protected void paint(Graphics graphics)
{
	if(paintMode == 11)//flash light
	{
		graphics.setColor(255,255,255);
		graphics.fillRect(0,0,getWidth(),getHeight());
		return;
	}
	graphics.setColor(0);
	graphics.fillRect(0,0,getWidth(),getHeight());
	if(now == 9)
	{
		drawText(graphics,"GAME OVER",80,120,255,255,255);
		drawText(graphics,"SCORE " + GameConfig.score,80,145,255,255,255);
		drawText(graphics,"PRESS A KEY",80,170,255,255,255);
	}
	else if(paused)
	{
		drawText(graphics,"PAUSED",90,110,255,255,255);
		drawText(graphics,(menuItem == 0 ? "> " : "  ") + "CONTINUE",80,140,255,255,255);
		drawText(graphics,(menuItem == 1 ? "> " : "  ") + "QUIT",80,160,255,255,255);
	}
	else if(dungeonScreen != null) dungeonScreen.paint(graphics);
	else if(dungeonScene != null) dungeonScene.paint(graphics);
	else if(current != null)
	{
		map.draw(graphics);
		current.draw(graphics);
	}
}
protected void keyPressed(int key)
{
	if(now == 9)//a key starts a new game
	{
		GameConfig.lives = 3;
		GameConfig.score = 0;
		GameConfig.weapon = 0;
		GameConfig.weaponLevel = 0;
		GameConfig.supportLevel = 0;
		GameConfig.bombs = 3;
		goTo(0);
	}
	else if(paused)
	{
		if(key == -1 || key == 50 || key == -2 || key == 56) menuItem = 1 - menuItem;
		else if((key == -5 || key == 53) && menuItem == 0) paused = false;
		else if(key == -5 || key == 53)
		{
			stop();
			midlet.notifyDestroyed();
		}
	}
	else if(dungeonScreen != null) dungeonScreen.keyPressed(key);
	else if(dungeonScene != null) dungeonScene.handleKey(key);
	else if(current != null) current.keyPressed(key);
}
protected void keyReleased(int key)
{
	if(paused || now == 9) return;
	if(dungeonScreen != null) dungeonScreen.onKeyReleased(key);
	else if(dungeonScene != null) dungeonScene.releaseKey(key);
	else if(current != null) current.keyReleased(key);
}
}
