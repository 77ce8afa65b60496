/*
 * Stores two int values, a starting x position and a time difference, each in dp. The constructor
 * sets both together and the setters can change them; no conversion or range check happens here.
 */
package blend.androidapp.com.blend.BlendNewDev.Objects.DailyView;

public class DailyViewTimeToDps {
    private int startTimeXDps;
    private int timeDiffDps;

    public DailyViewTimeToDps(int startTimeXDps, int timeDiffDps) {
        this.startTimeXDps = startTimeXDps;
        this.timeDiffDps = timeDiffDps;
    }

    public int getStartTimeXDps() {
        return startTimeXDps;
    }

    public void setStartTimeXDps(int startTimeXDps) {
        this.startTimeXDps = startTimeXDps;
    }

    public int getTimeDiffDps() {
        return timeDiffDps;
    }

    public void setTimeDiffDps(int timeDiffDps) {
        this.timeDiffDps = timeDiffDps;
    }
}
