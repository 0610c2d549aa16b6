/*
 * Loads images and raw byte blocks from bundled resource pairs into public fields, and drops
 * groups of them again to free memory. Each pair is an .inf table of (offset, length) entries,
 * parsed by readInfoTable, plus a .dat file read whole into one buffer. A loader then cuts entries
 * from that buffer in a fixed order, so that order must match the table. Most loaders return early
 * when a guard field is already set, and the release methods null those fields so the next call
 * decodes again. Each loader catches and prints its own exceptions, leaving unfilled fields null.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class GameImages {
    /**
     * Raw blocks copied out of /etc.dat by loadEtcData. etcBlock0 to etcBlock5 take table entries
     * 0 to 5 in that order, whatever their declaration order here.
     */
    public byte[] etcBlock2;
    public byte[] etcBlock3;
    public byte[] etcBlock4;
    public byte[] etcBlock5;
    public byte[] etcBlock1;
    public byte[] etcBlock0;
    /**
     * Decoded at most once by loadEtcData; no release method here clears it.
     */
    public Image barImage;
    /**
     * Guard field for loadChrImages; releaseEmImages nulls it together with flameImages and
     * blastImages.
     */
    public Image[][] chrImages;
    public Image fireImage;
    public Image[] fireFrames;
    public Image[] fireSideFrames;
    public Image[] vShotImages;
    public Image vBeamImage;
    public Image hBeamImage;
    public Image[] flameImages;
    public Image[] blastImages;
    /**
     * Guard field for loadEmImages. The emSlot and emSingle fields are the images that
     * getFrameWidth and getFrameHeight measure, each through its first frame.
     */
    public Image[] emSlot0;
    public Image[] emSlot1;
    public Image[] emSlot2;
    public Image[] emSlot3;
    public Image[] emSlot4;
    public Image[] emSlot5;
    public Image emSingleA;
    public Image[] emSlot7;
    public Image[] emSlot8;
    public Image[] emSlot9;
    public Image emSingleB;
    public Image emSingleC;
    public Image[] emSlot13;
    public Image[] emSlot16;
    public Image[] emSlot17;
    public Image[] emSlot20;
    public Image[] emSlot21;
    /**
     * Five pairs from /em.dat entries 38 to 47, filled row by row.
     */
    public Image[][] thrusterImages;
    public Image[] emFrames;
    /**
     * Four rows of three from /em.dat entries 48 to 59. releaseEmImages leaves this field set; the
     * next loadEmImages replaces it.
     */
    public Image[][] explosionImages;
    /**
     * Nine slots filled in two runs: slots 0 to 3 from /em.dat entries 60 to 63, and slots 4 to 8
     * from entries 72 to 76.
     */
    public Image[] bulletImages;
    /**
     * Guard field for loadItemImages. No release method here clears it, so items are decoded once.
     */
    public Image[] itemImages;
    public Image[] itemExtras;
    public Image[] borders;
    public Image carrierImage;
    public Image gunshipImage;
    public Image[] swarmImages;
    public Image[] flames;
    /**
     * Shared by both dungeon loaders and used as the guard of each. Whichever of
     * load2dDungeonImages and load3dDungeonImages runs first keeps its images until
     * releaseDungeonImages clears this field.
     */
    public Image[] shipImages;
    public Image[] wallImages;
    /**
     * Two pairs when filled by load2dDungeonImages, three pairs when filled by
     * load3dDungeonImages.
     */
    public Image[][] shipThrusters;
    public Image[] corridorBlastImages;
    public Image[] unnFrames;
    /**
     * Guard field for loadUnnImages: two rows of six.
     */
    public Image[][] unnGrid;
    public Image dungeonShotImage;
    public Image[] missileImages;
    public Image[] dungeonSideShotImages;

    /**
     * Reads /etc.inf and all of /etc.dat, then copies six entries into etcBlock0 to etcBlock5.
     * Unlike the image loaders it has no guard, so each call copies the blocks again. i counts the
     * copies already made, so the printed error shows how far it got. For example, a failure while
     * copying etcBlock3 prints 3.
     */
    public final void loadEtcData() {
        int i = 0;
        try {
            if (this.barImage == null) {
                this.barImage = Image.createImage("/data/bar.png");
            }
            int[][] info = readInfoTable("/etc.inf");
            InputStream is = getClass().getResourceAsStream("/etc.dat");
            // The buffer size assumes the last table entry ends the data. A last entry at offset
            // 1200 with length 300 gives a 1500-byte buffer, and readFully throws EOFException if
            // the file is shorter.
            byte[] bbuf = new byte[info[info.length - 1][0] + info[info.length - 1][1]];
            new DataInputStream(is).readFully(bbuf);
            this.etcBlock0 = new byte[info[0][1]];
            // Block 0 is copied from the start of the buffer rather than from info[0][0], taking
            // info[0][1] bytes.
            System.arraycopy(bbuf, 0, this.etcBlock0, 0, info[0][1]);
            i++;
            this.etcBlock1 = new byte[info[1][1]];
            System.arraycopy(bbuf, info[1][0], this.etcBlock1, 0, info[1][1]);
            i++;
            this.etcBlock2 = new byte[info[2][1]];
            System.arraycopy(bbuf, info[2][0], this.etcBlock2, 0, info[2][1]);
            i++;
            this.etcBlock3 = new byte[info[3][1]];
            System.arraycopy(bbuf, info[3][0], this.etcBlock3, 0, info[3][1]);
            i++;
            this.etcBlock4 = new byte[info[4][1]];
            System.arraycopy(bbuf, info[4][0], this.etcBlock4, 0, info[4][1]);
            i++;
            this.etcBlock5 = new byte[info[5][1]];
            System.arraycopy(bbuf, info[5][0], this.etcBlock5, 0, info[5][1]);
            System.gc();
            is.close();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("byte create err").append(e).append(i).toString());
        }
    }

    /**
     * Only asks the VM for a collection; the VM decides whether and when memory is reclaimed.
     */
    public final void runGc() {
        System.gc();
    }

    /**
     * Nulls every field that loadEmImages and loadChrImages test as guards, so the next
     * loadCoreImages or loadAllImages decodes both sets again. explosionImages and bulletImages
     * stay referenced until loadEmImages allocates new arrays.
     */
    public final void releaseEmImages() {
        this.emSlot0 = null;
        this.emSlot1 = null;
        this.emSlot2 = null;
        this.emSlot3 = null;
        this.emSlot5 = null;
        this.emSlot7 = null;
        this.emSlot8 = null;
        this.emSlot9 = null;
        this.emSlot16 = null;
        this.emSlot17 = null;
        this.emSlot4 = null;
        this.emSingleA = null;
        this.emSingleB = null;
        this.emSingleC = null;
        this.emSlot13 = null;
        this.emSlot20 = null;
        this.emSlot21 = null;
        this.thrusterImages = null;
        this.emFrames = null;
        this.chrImages = null;
        this.flameImages = null;
        this.blastImages = null;
        System.gc();
    }

    /**
     * Loads em images before chr images and asks for a collection after each. Each loader's
     * whole-file buffer is local, so it can be reclaimed before the next loader allocates its own.
     */
    public final void loadCoreImages() {
        loadEmImages();
        System.gc();
        loadChrImages();
        System.gc();
    }

    /**
     * Same sequence as loadCoreImages, plus loadFireImages. Each loader handles its own
     * exceptions, so this handler sees only what escapes them.
     */
    public final void loadAllImages(int stage) {
        int step = 0;
        try {
            loadEmImages();
            System.gc();
            loadChrImages();
            System.gc();
            loadFireImages();
            System.gc();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("gameImage load err:").append(e).toString());
        }
    }

    /**
     * Clears the fields of both dungeon loaders and of loadUnnImages, so their next calls decode
     * again. The images from loadFireEffectImages are kept.
     */
    public final void releaseDungeonImages() {
        this.shipImages = null;
        this.borders = null;
        this.carrierImage = null;
        this.gunshipImage = null;
        this.shipImages = null;
        this.wallImages = null;
        this.swarmImages = null;
        this.flames = null;
        this.shipThrusters = null;
        this.corridorBlastImages = null;
        this.unnFrames = null;
        this.unnGrid = null;
        System.gc();
    }

    /**
     * Guarded by dungeonShotImage. It reads ten entries from /emfire2.dat: entry 0 to
     * dungeonShotImage, 1 and 2 to dungeonSideShotImages, and 3 to 9 to missileImages.
     */
    public final void loadFireEffectImages() {
        if (this.dungeonShotImage != null) {
            return;
        }
        int[][] info = readInfoTable("/emfire2.inf");
        this.missileImages = new Image[7];
        this.dungeonSideShotImages = new Image[2];
        try {
            InputStream is = getClass().getResourceAsStream("/emfire2.dat");
            byte[] bbuf = new byte[info[info.length - 1][0] + info[info.length - 1][1]];
            new DataInputStream(is).readFully(bbuf);
            is.close();
            int index = 0;
            this.dungeonShotImage = Image.createImage(bbuf, info[0][0], info[0][1]);
            index = 0 + 1;
            this.dungeonSideShotImages[0] = Image.createImage(bbuf, info[index][0], info[index][1]);
            int index2 = index + 1;
            this.dungeonSideShotImages[1] = Image.createImage(bbuf, info[index2][0], info[index2][1]);
            int index3 = index2 + 1;
            for (int i = 0; i < this.missileImages.length; i++) {
                this.missileImages[i] = Image.createImage(bbuf, info[index3][0], info[index3][1]);
                index3++;
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("fireImage load err:").append(e).toString());
        }
    }

    /**
     * Reads 15 entries from /2d.dat: ships 0 to 2, thruster pairs 3 to 6, borders 7 and 8,
     * carrierImage 9, gunshipImage 10, swarm 11 and 12, flames 13 and 14.
     */
    public final void load2dDungeonImages() {
        if (this.shipImages != null) {
            return;
        }
        int[][] info = readInfoTable("/2d.inf");
        // Drops any older arrays and requests a collection before the new arrays and the file
        // buffer are allocated.
        this.shipImages = null;
        this.shipThrusters = null;
        this.borders = null;
        this.flames = null;
        this.swarmImages = null;
        System.gc();
        this.shipImages = new Image[3];
        this.shipThrusters = new Image[2][2];
        this.borders = new Image[2];
        this.flames = new Image[2];
        this.swarmImages = new Image[2];
        int createCnt = 0;
        try {
            InputStream is = getClass().getResourceAsStream("/2d.dat");
            byte[] bbuf = new byte[info[info.length - 1][0] + info[info.length - 1][1]];
            new DataInputStream(is).readFully(bbuf);
            is.close();
            int sp = 0;
            this.shipImages[0] = Image.createImage(bbuf, info[sp][0], info[sp][1]);
            sp++;
            this.shipImages[1] = Image.createImage(bbuf, info[sp][0], info[sp][1]);
            sp++;
            this.shipImages[2] = Image.createImage(bbuf, info[sp][0], info[sp][1]);
            sp++;
            // Each pair takes two consecutive entries, so with two pairs sp leaves the loop at 7
            // for the borders.
            for (int i = 0; i < this.shipThrusters.length; i++) {
                this.shipThrusters[i][0] = Image.createImage(bbuf, info[sp][0], info[sp][1]);
                int sp2 = sp + 1;
                this.shipThrusters[i][1] = Image.createImage(bbuf, info[sp2][0], info[sp2][1]);
                sp = sp2 + 1;
            }
            this.borders[0] = Image.createImage(bbuf, info[sp][0], info[sp][1]);
            int sp2 = sp + 1;
            this.borders[1] = Image.createImage(bbuf, info[sp2][0], info[sp2][1]);
            int sp3 = sp2 + 1;
            this.carrierImage = Image.createImage(bbuf, info[sp3][0], info[sp3][1]);
            int sp4 = sp3 + 1;
            this.gunshipImage = Image.createImage(bbuf, info[sp4][0], info[sp4][1]);
            int sp5 = sp4 + 1;
            this.swarmImages[0] = Image.createImage(bbuf, info[sp5][0], info[sp5][1]);
            int sp6 = sp5 + 1;
            this.swarmImages[1] = Image.createImage(bbuf, info[sp6][0], info[sp6][1]);
            int sp7 = sp6 + 1;
            this.flames[0] = Image.createImage(bbuf, info[sp7][0], info[sp7][1]);
            int sp8 = sp7 + 1;
            this.flames[1] = Image.createImage(bbuf, info[sp8][0], info[sp8][1]);
            System.gc();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("2d dungun img load err:").append(e).append(" createCnt").toString());
        }
    }

    /**
     * Reads 19 entries from /3d.dat: ships 0 to 2, three thruster pairs 3 to 8, six wall images 9
     * to 14, corridor blasts 15 to 18.
     */
    public final void load3dDungeonImages() {
        if (this.shipImages != null) {
            return;
        }
        int[][] info = readInfoTable("/3d.inf");
        this.shipImages = null;
        this.shipThrusters = null;
        this.wallImages = null;
        this.corridorBlastImages = null;
        System.gc();
        this.shipImages = new Image[3];
        // Three pairs here against two in the 2d loader, so code reading shipThrusters must allow
        // for either length.
        this.shipThrusters = new Image[3][2];
        this.wallImages = new Image[6];
        this.corridorBlastImages = new Image[4];
        int step = 0;
        try {
            InputStream is = getClass().getResourceAsStream("/3d.dat");
            byte[] bbuf = new byte[info[info.length - 1][0] + info[info.length - 1][1]];
            new DataInputStream(is).readFully(bbuf);
            is.close();
            int sp = 0;
            this.shipImages[0] = Image.createImage(bbuf, info[sp][0], info[sp][1]);
            sp++;
            this.shipImages[1] = Image.createImage(bbuf, info[sp][0], info[sp][1]);
            sp++;
            this.shipImages[2] = Image.createImage(bbuf, info[sp][0], info[sp][1]);
            sp++;
            // After the three pairs sp is 9, where the wall images start.
            for (int i = 0; i < this.shipThrusters.length; i++) {
                this.shipThrusters[i][0] = Image.createImage(bbuf, info[sp][0], info[sp][1]);
                int sp2 = sp + 1;
                this.shipThrusters[i][1] = Image.createImage(bbuf, info[sp2][0], info[sp2][1]);
                sp = sp2 + 1;
            }
            for (int i2 = 0; i2 < this.wallImages.length; i2++) {
                this.wallImages[i2] = Image.createImage(bbuf, info[sp][0], info[sp][1]);
                sp++;
            }
            for (int i3 = 0; i3 < this.corridorBlastImages.length; i3++) {
                this.corridorBlastImages[i3] = Image.createImage(bbuf, info[sp][0], info[sp][1]);
                sp++;
            }
            System.gc();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("3d dungun img load err:").append(e).toString());
        }
    }

    /**
     * Reads 17 entries from /un.dat: the grid takes 0 to 11 and unnFrames takes 12 to 16. step in
     * the error message is 1 if the failure came in the grid and 2 if it came in the frames.
     */
    public final void loadUnnImages() {
        if (this.unnGrid != null) {
            return;
        }
        int[][] info = readInfoTable("/un.inf");
        this.unnFrames = new Image[5];
        this.unnGrid = new Image[2][6];
        int step = 0;
        try {
            InputStream is = getClass().getResourceAsStream("/un.dat");
            byte[] bbuf = new byte[info[info.length - 1][0] + info[info.length - 1][1]];
            new DataInputStream(is).readFully(bbuf);
            is.close();
            int index = 0;
            step = 1;
            // Row 0 uses entries 0 to 5 and row 1 uses 6 to 11, leaving index at 12.
            for (int i = 0; i < this.unnGrid.length; i++) {
                this.unnGrid[i][0] = Image.createImage(bbuf, info[index][0], info[index][1]);
                this.unnGrid[i][1] = Image.createImage(bbuf, info[index + 1][0], info[index + 1][1]);
                this.unnGrid[i][2] = Image.createImage(bbuf, info[index + 2][0], info[index + 2][1]);
                this.unnGrid[i][3] = Image.createImage(bbuf, info[index + 3][0], info[index + 3][1]);
                this.unnGrid[i][4] = Image.createImage(bbuf, info[index + 4][0], info[index + 4][1]);
                this.unnGrid[i][5] = Image.createImage(bbuf, info[index + 5][0], info[index + 5][1]);
                index += 6;
            }
            step = 2;
            for (int i2 = 0; i2 < this.unnFrames.length; i2++) {
                this.unnFrames[i2] = Image.createImage(bbuf, info[index][0], info[index][1]);
                index++;
            }
            System.gc();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("unn image load err:").append(e).append(".").append(step).toString());
        }
    }

    /**
     * Maps layer numbers 0 to 11, 13, 16, 17, 20 and 21 to an em image and returns its width.
     * Layers 12, 14, 15, 18, 19 and anything outside 0 to 21 return 3. It needs loadEmImages to
     * have run since the last releaseEmImages, because the release nulls the fields read here.
     */
    public final int getFrameWidth(int layer) {
        int ret = 3;
        if (layer == 0) {
            ret = this.emSlot0[0].getWidth();
        } else if (layer == 1) {
            ret = this.emSlot1[0].getWidth();
        } else if (layer == 2) {
            ret = this.emSlot2[0].getWidth();
        } else if (layer == 3) {
            ret = this.emSlot3[0].getWidth();
        } else if (layer == 4) {
            ret = this.emSlot4[0].getWidth();
        } else if (layer == 5) {
            ret = this.emSlot5[0].getWidth();
        } else if (layer == 6) {
            ret = this.emSingleA.getWidth();
        } else if (layer == 7) {
            ret = this.emSlot7[0].getWidth();
        } else if (layer == 8) {
            ret = this.emSlot8[0].getWidth();
        } else if (layer == 9) {
            ret = this.emSlot9[0].getWidth();
        } else if (layer == 10) {
            ret = this.emSingleB.getWidth();
        } else if (layer == 11) {
            ret = this.emSingleC.getWidth();
        } else if (layer == 13) {
            ret = this.emSlot13[0].getWidth();
        } else if (layer == 16) {
            ret = this.emSlot16[0].getWidth();
        } else if (layer == 17) {
            ret = this.emSlot17[0].getWidth();
        } else if (layer == 20) {
            ret = this.emSlot20[0].getWidth();
        } else if (layer == 21) {
            ret = this.emSlot21[0].getWidth();
        }
        return ret;
    }

    /**
     * Height twin of getFrameWidth, with the same layer mapping, the same default of 3 and the
     * same need for loaded em images.
     */
    public final int getFrameHeight(int layer) {
        int ret = 3;
        if (layer == 0) {
            ret = this.emSlot0[0].getHeight();
        } else if (layer == 1) {
            ret = this.emSlot1[0].getHeight();
        } else if (layer == 2) {
            ret = this.emSlot2[0].getHeight();
        } else if (layer == 3) {
            ret = this.emSlot3[0].getHeight();
        } else if (layer == 4) {
            ret = this.emSlot4[0].getHeight();
        } else if (layer == 5) {
            ret = this.emSlot5[0].getHeight();
        } else if (layer == 6) {
            ret = this.emSingleA.getHeight();
        } else if (layer == 7) {
            ret = this.emSlot7[0].getHeight();
        } else if (layer == 8) {
            ret = this.emSlot8[0].getHeight();
        } else if (layer == 9) {
            ret = this.emSlot9[0].getHeight();
        } else if (layer == 10) {
            ret = this.emSingleB.getHeight();
        } else if (layer == 11) {
            ret = this.emSingleC.getHeight();
        } else if (layer == 13) {
            ret = this.emSlot13[0].getHeight();
        } else if (layer == 16) {
            ret = this.emSlot16[0].getHeight();
        } else if (layer == 17) {
            ret = this.emSlot17[0].getHeight();
        } else if (layer == 20) {
            ret = this.emSlot20[0].getHeight();
        } else if (layer == 21) {
            ret = this.emSlot21[0].getHeight();
        }
        return ret;
    }

    /**
     * The table is a big-endian int count followed by that many (offset, length) int pairs. On any
     * exception it prints and returns null. Every caller first indexes the table inside its own
     * try, so a null table ends as that loader's printed error.
     */
    public final int[][] readInfoTable(String infName) {
        try {
            InputStream is = getClass().getResourceAsStream(infName);
            DataInputStream dis = new DataInputStream(is);
            int infLen = dis.readInt();
            int[][] info = new int[infLen][2];
            for (int i = 0; i < infLen; i++) {
                info[i][0] = dis.readInt();
                info[i][1] = dis.readInt();
            }
            is.close();
            return info;
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("info file create err:").append(e).append(".").toString());
            return null;
        }
    }

    /**
     * Guarded by chrImages. It reads 14 entries from /chr.dat: nine for the grid, 9 and 10 for
     * flameImages, 11 to 13 for blastImages.
     */
    private void loadChrImages() {
        if (this.chrImages != null) {
            return;
        }
        this.chrImages = new Image[3][3];
        this.flameImages = new Image[2];
        this.blastImages = new Image[3];
        int[][] info = readInfoTable("/chr.inf");
        int step = 0;
        try {
            InputStream is = getClass().getResourceAsStream("/chr.dat");
            byte[] bbuf = new byte[info[info.length - 1][0] + info[info.length - 1][1]];
            new DataInputStream(is).readFully(bbuf);
            is.close();
            step = 1;
            int index = 0;
            // Fills row by row, so chrImages[i][j] comes from entry i*3+j; with a 3 by 3 grid
            // index ends at 9.
            for (int i = 0; i < this.chrImages.length; i++) {
                for (int j = 0; j < this.chrImages[0].length; j++) {
                    this.chrImages[i][j] = Image.createImage(bbuf, info[index][0], info[index][1]);
                    index++;
                }
            }
            this.flameImages[0] = Image.createImage(bbuf, info[index][0], info[index][1]);
            int index2 = index + 1;
            this.flameImages[1] = Image.createImage(bbuf, info[index2][0], info[index2][1]);
            int index3 = index2 + 1;
            this.blastImages[0] = Image.createImage(bbuf, info[index3][0], info[index3][1]);
            int index4 = index3 + 1;
            this.blastImages[1] = Image.createImage(bbuf, info[index4][0], info[index4][1]);
            int index5 = index4 + 1;
            this.blastImages[2] = Image.createImage(bbuf, info[index5][0], info[index5][1]);
            System.gc();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("chr image create err:").append(e).append(".").append(step).toString());
        }
    }

    /**
     * Guarded by fireImage, which no release method here clears. It reads 14 entries from
     * /fire.dat: fireImage 0, fireFrames 1 to 7, fireSideFrames 8 and 9, vBeamImage 10, hBeamImage
     * 11, vShotImages 12 and 13.
     */
    private void loadFireImages() {
        if (this.fireImage != null) {
            return;
        }
        int[][] info = readInfoTable("/fire.inf");
        this.fireFrames = new Image[7];
        this.fireSideFrames = new Image[2];
        this.vShotImages = new Image[2];
        int step = 0;
        try {
            InputStream is = getClass().getResourceAsStream("/fire.dat");
            byte[] bbuf = new byte[info[info.length - 1][0] + info[info.length - 1][1]];
            new DataInputStream(is).readFully(bbuf);
            is.close();
            int step2 = 0;
            this.fireImage = Image.createImage(bbuf, info[step2][0], info[step2][1]);
            int step3 = step2 + 1;
            for (int i = 0; i < this.fireFrames.length; i++) {
                this.fireFrames[i] = Image.createImage(bbuf, info[step3][0], info[step3][1]);
                step3++;
            }
            for (int i2 = 0; i2 < this.fireSideFrames.length; i2++) {
                this.fireSideFrames[i2] = Image.createImage(bbuf, info[step3][0], info[step3][1]);
                step3++;
            }
            this.vBeamImage = Image.createImage(bbuf, info[step3][0], info[step3][1]);
            int step4 = step3 + 1;
            this.hBeamImage = Image.createImage(bbuf, info[step4][0], info[step4][1]);
            int step5 = step4 + 1;
            this.vShotImages[0] = Image.createImage(bbuf, info[step5][0], info[step5][1]);
            int step6 = step5 + 1;
            this.vShotImages[1] = Image.createImage(bbuf, info[step6][0], info[step6][1]);
            System.gc();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("fire image create err:").append(e).toString());
        }
    }

    /**
     * Turns a decode failure into a null image and a printed message, so loadEmImages goes on past
     * a bad entry. The other loaders call Image.createImage directly, and their first failure
     * leaves every later field unset.
     */
    private Image createImageSafe(byte[] data, int offset, int len) {
        try {
            return Image.createImage(data, offset, len);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Image return err:").append(e).toString());
            return null;
        }
    }

    /**
     * Guarded by emSlot0. Every array is sized before the table is read, and the loop bounds use
     * those sizes, so resizing an array shifts the entry index of everything read after it.
     */
    private void loadEmImages() {
        if (this.emSlot0 != null) {
            return;
        }
        this.emSlot0 = new Image[2];
        this.emSlot1 = new Image[2];
        this.emSlot2 = new Image[2];
        this.emSlot3 = new Image[2];
        this.emSlot4 = new Image[7];
        this.emSlot5 = new Image[2];
        this.emSlot7 = new Image[2];
        this.emSlot8 = new Image[2];
        this.emSlot9 = new Image[2];
        this.emSlot13 = new Image[4];
        this.emSlot16 = new Image[2];
        this.emSlot17 = new Image[2];
        this.emSlot20 = new Image[4];
        this.emSlot21 = new Image[4];
        this.thrusterImages = new Image[5][2];
        this.emFrames = new Image[8];
        this.explosionImages = new Image[4][3];
        this.bulletImages = new Image[9];
        int[][] info = readInfoTable("/em.inf");
        int step = 0;
        try {
            InputStream is = getClass().getResourceAsStream("/em.dat");
            byte[] bbuf = new byte[info[info.length - 1][0] + info[info.length - 1][1]];
            new DataInputStream(is).readFully(bbuf);
            is.close();
            // The straight-line reads use entries 0 to 37 in field order: emSlot0 to emSlot3 two
            // each, emSlot4 seven, emSlot5 two, emSingleA, emSlot7 to emSlot9 two each, emSingleB,
            // emSingleC, emSlot13 four, and emSlot16, emSlot17, emSlot20 and emSlot21 two each.
            int step2 = 0;
            this.emSlot0[0] = createImageSafe(bbuf, info[step2][0], info[step2][1]);
            int step3 = step2 + 1;
            this.emSlot0[1] = createImageSafe(bbuf, info[step3][0], info[step3][1]);
            int step4 = step3 + 1;
            this.emSlot1[0] = createImageSafe(bbuf, info[step4][0], info[step4][1]);
            int step5 = step4 + 1;
            this.emSlot1[1] = createImageSafe(bbuf, info[step5][0], info[step5][1]);
            int step6 = step5 + 1;
            this.emSlot2[0] = createImageSafe(bbuf, info[step6][0], info[step6][1]);
            int step7 = step6 + 1;
            this.emSlot2[1] = createImageSafe(bbuf, info[step7][0], info[step7][1]);
            int step8 = step7 + 1;
            this.emSlot3[0] = createImageSafe(bbuf, info[step8][0], info[step8][1]);
            int step9 = step8 + 1;
            this.emSlot3[1] = createImageSafe(bbuf, info[step9][0], info[step9][1]);
            int step10 = step9 + 1;
            this.emSlot4[0] = createImageSafe(bbuf, info[step10][0], info[step10][1]);
            int step11 = step10 + 1;
            this.emSlot4[1] = createImageSafe(bbuf, info[step11][0], info[step11][1]);
            int step12 = step11 + 1;
            this.emSlot4[2] = createImageSafe(bbuf, info[step12][0], info[step12][1]);
            int step13 = step12 + 1;
            this.emSlot4[3] = createImageSafe(bbuf, info[step13][0], info[step13][1]);
            int step14 = step13 + 1;
            this.emSlot4[4] = createImageSafe(bbuf, info[step14][0], info[step14][1]);
            int step15 = step14 + 1;
            this.emSlot4[5] = createImageSafe(bbuf, info[step15][0], info[step15][1]);
            int step16 = step15 + 1;
            this.emSlot4[6] = createImageSafe(bbuf, info[step16][0], info[step16][1]);
            int step17 = step16 + 1;
            this.emSlot5[0] = createImageSafe(bbuf, info[step17][0], info[step17][1]);
            int step18 = step17 + 1;
            this.emSlot5[1] = createImageSafe(bbuf, info[step18][0], info[step18][1]);
            int step19 = step18 + 1;
            this.emSingleA = createImageSafe(bbuf, info[step19][0], info[step19][1]);
            int step20 = step19 + 1;
            this.emSlot7[0] = createImageSafe(bbuf, info[step20][0], info[step20][1]);
            int step21 = step20 + 1;
            this.emSlot7[1] = createImageSafe(bbuf, info[step21][0], info[step21][1]);
            int step22 = step21 + 1;
            this.emSlot8[0] = createImageSafe(bbuf, info[step22][0], info[step22][1]);
            int step23 = step22 + 1;
            this.emSlot8[1] = createImageSafe(bbuf, info[step23][0], info[step23][1]);
            int step24 = step23 + 1;
            this.emSlot9[0] = createImageSafe(bbuf, info[step24][0], info[step24][1]);
            int step25 = step24 + 1;
            this.emSlot9[1] = createImageSafe(bbuf, info[step25][0], info[step25][1]);
            int step26 = step25 + 1;
            this.emSingleB = createImageSafe(bbuf, info[step26][0], info[step26][1]);
            int step27 = step26 + 1;
            this.emSingleC = createImageSafe(bbuf, info[step27][0], info[step27][1]);
            int step28 = step27 + 1;
            this.emSlot13[0] = createImageSafe(bbuf, info[step28][0], info[step28][1]);
            int step29 = step28 + 1;
            this.emSlot13[1] = createImageSafe(bbuf, info[step29][0], info[step29][1]);
            int step30 = step29 + 1;
            this.emSlot13[2] = createImageSafe(bbuf, info[step30][0], info[step30][1]);
            int step31 = step30 + 1;
            this.emSlot13[3] = createImageSafe(bbuf, info[step31][0], info[step31][1]);
            int step32 = step31 + 1;
            this.emSlot16[0] = createImageSafe(bbuf, info[step32][0], info[step32][1]);
            int step33 = step32 + 1;
            this.emSlot16[1] = createImageSafe(bbuf, info[step33][0], info[step33][1]);
            int step34 = step33 + 1;
            this.emSlot17[0] = createImageSafe(bbuf, info[step34][0], info[step34][1]);
            int step35 = step34 + 1;
            this.emSlot17[1] = createImageSafe(bbuf, info[step35][0], info[step35][1]);
            int step36 = step35 + 1;
            this.emSlot20[0] = createImageSafe(bbuf, info[step36][0], info[step36][1]);
            int step37 = step36 + 1;
            this.emSlot20[1] = createImageSafe(bbuf, info[step37][0], info[step37][1]);
            int step38 = step37 + 1;
            this.emSlot21[0] = createImageSafe(bbuf, info[step38][0], info[step38][1]);
            int step39 = step38 + 1;
            this.emSlot21[1] = createImageSafe(bbuf, info[step39][0], info[step39][1]);
            // step40 is 38 here, so thrusters take 38 to 47 and explosions 48 to 59.
            int step40 = step39 + 1;
            for (int i = 0; i < this.thrusterImages.length; i++) {
                for (int j = 0; j < this.thrusterImages[0].length; j++) {
                    this.thrusterImages[i][j] = createImageSafe(bbuf, info[step40][0], info[step40][1]);
                    step40++;
                }
            }
            for (int i2 = 0; i2 < this.explosionImages.length; i2++) {
                for (int j2 = 0; j2 < this.explosionImages[0].length; j2++) {
                    this.explosionImages[i2][j2] = createImageSafe(bbuf, info[step40][0], info[step40][1]);
                    step40++;
                }
            }
            // Bullets 0 to 3 come from entries 60 to 63. emFrames then takes 64 to 71 and bullets
            // 4 to 8 take 72 to 76, so the file interleaves these groups and the loop order must
            // stay as is.
            for (int i3 = 0; i3 < 4; i3++) {
                this.bulletImages[i3] = createImageSafe(bbuf, info[step40][0], info[step40][1]);
                step40++;
            }
            for (int i4 = 0; i4 < this.emFrames.length; i4++) {
                this.emFrames[i4] = createImageSafe(bbuf, info[step40][0], info[step40][1]);
                step40++;
            }
            for (int i5 = 0; i5 < 5; i5++) {
                this.bulletImages[i5 + 4] = createImageSafe(bbuf, info[step40][0], info[step40][1]);
                step40++;
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("em image create err:").append(e).append(".").append(0).toString());
        }
    }

    /**
     * Guarded by itemImages. It reads 14 entries from /item.dat: twelve item images from entries 0
     * to 11, then itemExtras from entries 12 and 13.
     */
    public final void loadItemImages() {
        if (this.itemImages != null) {
            return;
        }
        this.itemImages = new Image[12];
        this.itemExtras = new Image[2];
        int[][] info = readInfoTable("/item.inf");
        int step = 0;
        try {
            InputStream is = getClass().getResourceAsStream("/item.dat");
            byte[] bbuf = new byte[info[info.length - 1][0] + info[info.length - 1][1]];
            new DataInputStream(is).readFully(bbuf);
            is.close();
            int index = 0;
            for (int i = 0; i < this.itemImages.length; i++) {
                this.itemImages[i] = Image.createImage(bbuf, info[index][0], info[index][1]);
                index++;
            }
            this.itemExtras[0] = Image.createImage(bbuf, info[index][0], info[index][1]);
            this.itemExtras[1] = Image.createImage(bbuf, info[index + 1][0], info[index + 1][1]);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("item image create err:").append(e).append(".").append(0).toString());
        }
    }
}
