import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

//starts the real MIDlet once in MicroEmulator's headless mode, stops its frame loop and steps frames itself
public abstract class Play
{
static GameMIDlet midlet;
static GameCanvas canvas;

@Before
public void newGame() throws Exception
{
	if(midlet == null)
	{
		Thread host = new Thread(() -> Headless.main(new String[]{"--rms","memory","--appclassloader","system","GameMIDlet"}));
		host.setDaemon(true);
		host.start();
		while(!(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet) || ((GameMIDlet)MIDletBridge.getCurrentMIDlet()).canvas == null
			|| ((GameMIDlet)MIDletBridge.getCurrentMIDlet()).canvas.loop == null) Thread.sleep(20);
		midlet = (GameMIDlet)MIDletBridge.getCurrentMIDlet();
		canvas = midlet.canvas;
		Thread loop = canvas.loop;
		midlet.pauseApp();
		loop.join();
	}
	Arrays.fill(DungeonScreen.monsters,null);
	Arrays.fill(DungeonScreen.effects,null);
	Arrays.fill(DungeonScene.enemies,null);
	Arrays.fill(DungeonScene.shots,null);
	set(canvas,"paused",false);
	canvas.showGameOver();
	canvas.keyPressed(53);//a key on the game-over screen starts a new game
	canvas.serviceRepaints();//the new stage's own repaint, so that each frame paints once
}
static void frames(int n)
{
	for(int i = 0;i < n;i++) canvas.frame();
}
//holds the stage's waves back, so that only what a test places is on the field
static void quiet() throws Exception
{
	set(GameCanvas.current,"step",1 << 20);
}
//places a gate enemy of the given type on the ship, with the waves held back, and runs the frame that touches it
static void touchGate(int type) throws Exception
{
	quiet();
	enemy(type,ship().x,ship().y,255);
	frames(1);
}
static Hero ship() throws Exception
{
	return (Hero)get(GameCanvas.current,"player");
}
static ActorStats enemy(int type,int x,int y,int energy) throws Exception
{
	for(ActorStats e : (ActorStats[])get(GameCanvas.current,"em"))
	{
		if(e.use == 0)
		{
			e.kind(type);
			e.x = x;
			e.y = y;
			e.energy = energy;
			e.width = 20;
			e.height = 20;
			e.move = 0;
			return e;
		}
	}
	return null;
}
//GameField's hero shots in use of the given type
static int shots(int type) throws Exception
{
	int n = 0;
	for(Object p : (Object[])get(GameCanvas.current,"proj")) if((Byte)get(p,"use") == 1 && (Integer)get(p,"type") == type) n++;
	return n;
}
static int pixel(int x,int y)
{
	Image image = Image.createImage(GameConfig.screenWidth,GameConfig.screenHeight);
	canvas.paint(image.getGraphics());
	int[] rgb = new int[1];
	image.getRGB(rgb,0,1,x,y,1,1);
	return rgb[0] & 0xffffff;
}
static Field field(Object o,String name) throws Exception
{
	for(Class<?> c = o.getClass();;c = c.getSuperclass())
	{
		try
		{
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		}
		catch(NoSuchFieldException e)
		{
			if(c.getSuperclass() == null) throw e;
		}
	}
}
static Object get(Object o,String name) throws Exception
{
	return field(o,name).get(o);
}
static void set(Object o,String name,Object value) throws Exception
{
	field(o,name).set(o,value);
}
static Object call(Object o,String name,Object... args) throws Exception
{
	for(Method m : o.getClass().getDeclaredMethods())
	{
		if(m.getName().equals(name) && m.getParameterCount() == args.length)
		{
			m.setAccessible(true);
			return m.invoke(o,args);
		}
	}
	throw new NoSuchMethodException(name);
}
}
