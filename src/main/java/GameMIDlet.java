import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

//the start: shows the game's canvas and runs it from stage 1
public final class GameMIDlet extends MIDlet
{
public GameCanvas canvas;

protected void startApp()
{
	if(canvas == null)
	{
		canvas = new GameCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
		canvas.goTo(0);
	}
	canvas.start();
}
protected void pauseApp()
{
	canvas.stop();
}
protected void destroyApp(boolean unconditional)
{
	if(canvas != null) canvas.stop();
}
}
