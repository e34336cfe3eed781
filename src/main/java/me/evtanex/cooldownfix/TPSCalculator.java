package me.evtanex.cooldownfix;

/**
 * Measures the server's ticks per second from its time-update packets, which it sends once every
 * 20 of its ticks.
 */
public class TPSCalculator {
    private static final TPSCalculator INSTANCE = new TPSCalculator();

    /**
     * When the last time packet arrived, or 0 if none has since the last world join.
     */
    private long lastTime;
    /**
     * Volatile so that getTPS, which may run on another thread than the packet handler, sees the
     * latest rate.
     */
    private volatile double tps = 20;

    public static TPSCalculator getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the measurement afresh: 20 until two time packets have arrived.
     */
    public void onWorldLoad() {
        lastTime = 0;
        tps = 20;
    }

    /**
     * Example: time packets 2 s apart give 20 / 2 = 10 TPS; packets 0.5 s apart give 40, which is
     * capped at 20.
     */
    public void onTimePacketReceived() {
        long now = System.nanoTime();
        // The first packet after a join only sets the start time, because one interval needs two
        // packets.
        if (lastTime != 0) {
            // 20 ticks over the seconds between the last two packets, at most 20.
            tps = Math.min(20, 20 / ((now - lastTime) / 1e9));
        }
        lastTime = now;
    }

    public static double getTPS() {
        return INSTANCE.tps;
    }
}
