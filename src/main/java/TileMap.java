/*
 * Draws a tile background that scrolls vertically. loadMap must run first: it reads the tile
 * images and two stacked map halves from resources into mapData and fills viewData. Each scroll
 * call moves the view down a few pixels, and after each full tile it shifts viewData one row and
 * feeds in the next map row at the top, working up through mapData. draw paints viewData offset by
 * pixelOffset, using each byte as an index into the shared tileImages array.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {
	private static int tileWidth = 16;
	private static int tileHeight = 16;

	public int mapWidth;

	public int mapHeight;

	private byte[][] mapData;// original data

	private byte[][] viewData;// current screen visible data
 
	private int rowOffset = 0;

	private int pixelOffset = 0; // Scan distance

	private static Image[] tileImages;

	public TileMap(GameImages gi){

	}

	public final void loadMap(int mapID) {
		try {
			loadTiles(mapID);
			
			rowOffset =0;//every tile map start at the first row

			byte[][] b1 = readMapData("/data/mission"+mapID + "a_.dat");
			byte[][] b2 = readMapData("/data/mission"+mapID + "b_.dat");
			System.out.println("a :"+b1.length);
			//merge 2 dat files
			mapData = new byte[b1.length + b2.length][b1[0].length];
			// Rows of part a come first in mapData and rows of part b follow; the merged width
			// comes from the first row of part a.
			for (int i = 0; i < b1.length; i++) {
				System.arraycopy(b1[i], 0, mapData[i], 0, b1[i].length);
			}
			int len = b1.length;
			for (int i = 0; i < b2.length; i++) {
				System.arraycopy(b2[i], 0, mapData[i + len], 0, b2[i].length);
			}

			mapWidth = mapData[0].length;
			mapHeight = mapData.length;

			viewData = null;
			System.gc();
			viewData = new byte[mapHeight][mapWidth];// store everything
			// merge map data to the screen			
			for (int i = 0; i < viewData.length; i++) {
				System.arraycopy(mapData[(mapData.length - 1) - i], 0,
						viewData[(viewData.length - 1) - i], 0, mapWidth);
			}

			// Starting at mapHeight makes the first row step in scroll wrap to 0, so the first row
			// fed in is the last row of mapData.
			rowOffset = mapHeight;
		} catch (Exception e) {
			System.out.println("load map err:" + e);
		}
		System.gc();
	}

	private void loadTiles(int mapID) {
		int errorCode = 0 ;
		try {
			// init image objects
			int infos[][] = readInfo("/data/m" + mapID + ".inf");
			// errorCode records the last stage reached, and it is printed with any exception.
			errorCode =1 ;
			tileImages = null;
			System.gc();
			tileImages = new Image[infos.length];
			errorCode =2 ;
			// The image bytes form one blob; each .inf entry is an offset and a length, and the
			// buffer ends where the last entry ends.
			byte[] imageBytes = new byte[(infos[infos.length - 1][0] + infos[infos.length - 1][1])];
			InputStream is = getClass().getResourceAsStream(
					"/data/m" + mapID + ".dat");
			DataInputStream dais = new DataInputStream(is);
			dais.readFully(imageBytes);
			errorCode =3 ;
			int index = 0;
			for (int i = 0; i < tileImages.length; i++) {
				tileImages[i] = Image.createImage(imageBytes, infos[index][0],
						infos[index][1]);
				index++;
			}		
			is.close();
		} catch (Exception e) {
			System.out.println("map image create err:" + e+"."+errorCode);
		}

	}

	public final int[][] readInfo(String fileName) {
		int[][] infos = null;
		int errorCode = 0;
		try {
			InputStream is = getClass().getResourceAsStream(fileName);
			DataInputStream dais = new DataInputStream(is);
			int imageCount = dais.readInt();
			infos = new int[imageCount][2];

			for (int i = 0; i < infos.length; i++) {				
				infos[i][0] = dais.readInt();
				infos[i][1] = dais.readInt();
				
			}
			is.close();
		} catch (Exception e) {
			System.out.println("info file create err:" + e+".");
			return null;
		}
		return infos;
	}

	private byte[][] readMapData(String fileName) {
		int mapWidth;
		int mapHeight;
		byte[][] data = null;
		try {
			data = null;
			InputStream is = getClass().getResourceAsStream(fileName);
			DataInputStream dais = new DataInputStream(is);
			// The header is four ints: width, height, then two that are skipped; each cell
			// follows, row by row, as an int narrowed to byte.
			mapWidth = (byte) dais.readInt();
			mapHeight = (byte) dais.readInt();
			dais.readInt();
			dais.readInt();

			data = new byte[mapHeight][mapWidth];

			for (int h = 0; h < mapHeight; h++) {
				for (int w = 0; w < mapWidth; w++) {
					data[h][w] = (byte) dais.readInt();
				}
			}
			is.close();
		} catch (Exception e) {
			System.out.println("map load err:" + e);
			return null;
		}

		return data;
	}

	public final void draw(Graphics g) {
		int lastCol = 0;
		int ty=0;
		int tx=0;
		try {			
			for (int h = 0; h < viewData.length; h++) {
				for (int w = 0; w < viewData[0].length; w++) {
					tx = w * tileWidth;
					ty = h * tileHeight + pixelOffset;
					// Tiles that start past the right or bottom screen edge are skipped; lastCol
					// is logged if drawing fails.
					if (tx<GameConfig.screenWidth&&ty<GameConfig.screenHeight)
					{
						 lastCol = w;
						 g.drawImage(tileImages[viewData[h][w]], tx, ty, 0);	
					}
			
				}
			}
		} catch (Exception e) {
			System.out.println("map drawing err:" + e + "-errCnt:"+lastCol+"mapS:"+tileImages.length+".");
		}
	}

	public final void scroll() {
		// The view moves three pixels per call, and at 16 the remainder carries over: 15 + 3 = 18
		// leaves 2 and advances one row.
		pixelOffset += 3;
		if (pixelOffset >= tileWidth) {
			pixelOffset = pixelOffset - tileWidth;
			rowOffset++;
			if (rowOffset >= mapHeight) {
				rowOffset = 0;
			}
			try {
				// Copying from the bottom up moves every row down one before the top row is
				// overwritten, and the old bottom row is dropped.
				for (int h = viewData.length - 2; h >= 0; h--) {
					System.arraycopy(viewData[h], 0, viewData[h + 1], 0,
							mapWidth);
				}
				// rowOffset 0 takes the last row of mapData and 1 takes the row above it, so the
				// map is walked upward.
				System.arraycopy(mapData[mapHeight-1-rowOffset], 0, viewData[0],
						0, mapWidth);
			} catch (Exception e) {
				System.out.println("map move err:"+e);
			}
		}
	}

}
