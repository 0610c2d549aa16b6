public final class ActorStats extends Sprite {
    public byte active = 0;
    public int type = 5;
    public int primaryStat = 4;
    public int secondaryStat = 3;
    public int extraA = 0;
    public int extraB = 0;
    public int scoreValue = 0;
    public int counter = 0;
    public int range = 0;
    public int rangeMode = 0;
    public boolean flagged = false;
    public int timer = 0;

    // Resets every field, then applies the defaults that depend on the type.
    public final void init(int type) {
        this.active = 1;
        this.type = 5;
        this.primaryStat = 4;
        this.secondaryStat = 3;
        this.extraA = 0;
        this.extraB = 0;
        this.scoreValue = 0;
        this.counter = 0;
        this.range = 0;
        this.rangeMode = 0;
        this.flagged = false;
        this.timer = 0;
        this.type = type;
        if (this.type == 9) {
            this.extraA = 2;
        }
        if (this.type == 21) {
            this.extraB = 1;
        }
        if (this.type > 4 && this.type < 16) {
            this.scoreValue = 10;
            return;
        }
        if (this.type != 2 && this.type != 3 && this.type != 4) {
            if (this.type == 1) {
                this.scoreValue = 1000;
            }
            return;
        }
        this.scoreValue = 100;
    }

    public final void computeRange() {
        this.rangeMode = 1;
        switch (this.type) {
            case 0:
                this.range = 8;
                return;
            case 1:
                this.range = 8;
                return;
            case 2:
                this.range = 8;
                return;
            case 3:
            case 16:
            case 17:
                this.range = 8;
                return;
            case 4:
                this.range = 8;
                return;
            case 5:
                this.range = 5;
                return;
            case 6:
                this.range = 5;
                return;
            case 7:
                this.range = 5;
                return;
            case 8:
                this.range = 5;
                return;
            case 9:
                this.range = 5;
                return;
            case 10:
                this.range = 5;
                return;
            case 11:
                this.range = 5;
                return;
            case 12:
                this.range = 5;
                return;
            case 13:
                this.range = 5;
                return;
            default:
                return;
        }
    }
}
