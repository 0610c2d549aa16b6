/**
 * Holds one actor's numbers as public fields that other code reads and writes directly. kind must
 * run before use: it sets use to 1, clears every counter and applies type-dependent defaults.
 * killed later sets state to 1 and picks a blastTimer length from type.
 */
public final class ActorStats extends Sprite {
    public byte use = 0;
    public int type = 5;
    public int speed = 4;
    public int move = 3;
    public int shot = 0;
    public int trgx = 0;
    public int pt = 0;
    public int count = 0;
    public int blastTimer = 0;
    public int state = 0;
    public boolean flash = false;
    public int flip = 0;

    // Resets every field, then applies the defaults that depend on the type.
    public final void kind(int type) {
        this.use = 1;
        this.type = 5;
        this.speed = 4;
        this.move = 3;
        this.shot = 0;
        this.trgx = 0;
        this.pt = 0;
        this.count = 0;
        this.blastTimer = 0;
        this.state = 0;
        this.flash = false;
        this.flip = 0;
        this.type = type;
        // kind(9) ends with shot 2 and pt 10, since 9 also falls in the range below.
        if (this.type == 9) {
            this.shot = 2;
        }
        if (this.type == 21) {
            this.trgx = 1;
        }
        // Types 5 to 15 take pt 10 and return before the checks below.
        if (this.type > 4 && this.type < 16) {
            this.pt = 10;
            return;
        }
        // Of the rest, 2, 3 and 4 reach pt 100 and type 1 gets 1000. Any other type (0, 16 and up)
        // keeps pt 0, so kind(21) ends with trgx 1 and pt 0.
        if (this.type != 2 && this.type != 3 && this.type != 4) {
            if (this.type == 1) {
                this.pt = 1000;
            }
            return;
        }
        this.pt = 100;
    }

    /**
     * blastTimer becomes 8 for types 0 to 4, 16 and 17, and 5 for types 5 to 13. Types 14, 15 and
     * 18 and up keep their blastTimer, which is 0 straight after kind.
     */
    public final void killed() {
        this.state = 1;
        switch (this.type) {
            case 0:
                this.blastTimer = 8;
                return;
            case 1:
                this.blastTimer = 8;
                return;
            case 2:
                this.blastTimer = 8;
                return;
            case 3:
            case 16:
            case 17:
                this.blastTimer = 8;
                return;
            case 4:
                this.blastTimer = 8;
                return;
            case 5:
                this.blastTimer = 5;
                return;
            case 6:
                this.blastTimer = 5;
                return;
            case 7:
                this.blastTimer = 5;
                return;
            case 8:
                this.blastTimer = 5;
                return;
            case 9:
                this.blastTimer = 5;
                return;
            case 10:
                this.blastTimer = 5;
                return;
            case 11:
                this.blastTimer = 5;
                return;
            case 12:
                this.blastTimer = 5;
                return;
            case 13:
                this.blastTimer = 5;
                return;
            default:
                return;
        }
    }
}
