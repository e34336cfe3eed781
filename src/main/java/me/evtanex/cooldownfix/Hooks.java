package me.evtanex.cooldownfix;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.lang.reflect.Field;

/**
 * This class is meant to store all the methods that may ever be called via
 * injected code.
 */
@SuppressWarnings("unused")
public class Hooks implements Mappings {
    /**
     * These constants are indexes into VALUES and are also the values stored in
     * attack-indicator.txt.
     */
    public static final int
            VANILLA       = 0,
            TICKRATE      = 1,
            PACKETSYNC    = 2;
    /**
     * Display names and command arguments. Their order must match the constants above, since the
     * command index is stored as the state.
     */
    public static final String[] VALUES = {"Vanilla", "Tickrate", "Exact"};

    //////////////////////////////////////////////////////////////////////////
    /// Getting/setting the attack indicator's state
    //////////////////////////////////////////////////////////////////////////

    /**
     * Counter of how many ticks have passed, measured by received packets, since the last cooldown reset.
     * The network thread adds to it atomically while the game thread reads and resets it.
     */
    public static volatile int ticksSinceLastSwingPackets = 0;
    private static final VarHandle PACKET_TICKS;
    static {
        try {
            PACKET_TICKS = MethodHandles.lookup().findStaticVarHandle(Hooks.class, "ticksSinceLastSwingPackets", int.class);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
    /**
     * Pending overlay message. The injected renderGameOverlay code shows it once and then sets it
     * back to null.
     */
    public static String     titleString                = null;
    /**
     * Loaded once when the class initialises. It is indexed into VALUES without a range check, so
     * the file must hold 0, 1 or 2.
     */
    public static int        attackIndicatorState       = FileUtils.read("attack-indicator.txt");
    private static       boolean firstRun                   = true;

    /**
     * Keeps the in-memory state and the file in step, so the choice survives a restart.
     */
    private static void setAttackIndicatorState(int state) {
        attackIndicatorState = state;
        FileUtils.write("attack-indicator.txt", attackIndicatorState);
    }

    //////////////////////////////////////////////////////////////////////////
    /// EntityPlayerSP (reset cooldown) Hooks
    ////////////////////////////////////////////////////////////////////////*/

    /**
     * Called at the start of every EntityPlayerSP onUpdate.
     */
    public static void onUpdate() {
        if (firstRun) {
            firstRun = false;
        }
    }

    /*//////////////////////////////////////////////////////////////////////////
    /// NetHandlerPlayClient Hooks
    ////////////////////////////////////////////////////////////////////////*/

    /**
     * Handles the "/attackindicator" chat command. Returns true if the message was a command
     * and must not be sent to the server.
     */
    private static boolean transformChatPacket(Object packet) {
        try {
            // Relies on the message string being the first declared field of the chat packet
            // class.
            Field chatPacketClass_message = packet.getClass().getDeclaredFields()[0];
            chatPacketClass_message.setAccessible(true);

            String msg = (String) chatPacketClass_message.get(packet);
            String prefix = "/attackindicator";
            // Any message starting with the prefix is swallowed, including an unknown argument,
            // which gets a usage message instead of reaching the server.
            if (msg.startsWith(prefix)) {
                String[] commands = new String[VALUES.length];
                for (int i = 0; i < commands.length; i++) {
                    commands[i] = prefix + " " + VALUES[i];
                }

                int index = -1;
                for (int i = 0; i < commands.length; i++) {
                    // Matching is case-insensitive on the whole message, so "/attackindicator
                    // exact" selects index 2.
                    if (commands[i].equalsIgnoreCase(msg)) {
                        index = i;
                    }
                }

                if (index >= 0) {
                    titleString = "Set to " + VALUES[index];
                    setAttackIndicatorState(index);
                } else if (msg.substring(prefix.length()).trim().isEmpty()) {
                    titleString = "Attack Indicator: " + VALUES[attackIndicatorState];
                } else {
                    StringBuilder values = new StringBuilder();
                    for (int i = 0; i < VALUES.length; i++) {
                        values.append(VALUES[i]).append(", ");
                    }

                    // Strips the trailing ", " so the list reads "Vanilla, Tickrate, Exact".
                    if (values.toString().endsWith(", ")) {
                        values.delete(values.length() - 2, values.length());
                    }

                    titleString = "Must be one of: " + values.toString();
                }

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for non-command messages and when reflection fails, so the packet is still sent.
        return false;
    }

    /**
     * Called for every packet sent by NetHandlerPlayClient. Returns true if the packet must not be sent.
     */
    public static boolean onPacketSent(Object packet) {
        // Each case lists both the readable class name and the short runtime name, so it matches
        // under either naming.
        switch (packet.getClass().getName()) {
            case "net.minecraft.network.play.client.CPacketClientSettings":
            case packetSettingsName:
                TPSCalculator.getInstance().onWorldLoad();
                break;
            case "net.minecraft.network.play.client.CPacketChatMessage":
            case packetChatName:
                return transformChatPacket(packet);
            default:
                break;
        }

        return false;
    }

    private static long lastTime, counter;

    /**
     * Called on every packet received by the client.
     */
    public static void onPacketReceived(Object packet) {
        String threadName = Thread.currentThread().getName();
        // Only packets read on the client network threads advance the counter.
        if (threadName.startsWith("Netty Client") || threadName.startsWith("Netty Local Client")) {
            switch (packet.getClass().getName()) {
                case "net.minecraft.network.play.server.SPacketTimeUpdate":
                case packetTimeName:
                    TPSCalculator.getInstance().onTimePacketReceived();
                    break;
                default:
                    break;
            }

            // The first packet only sets the time base. There is no earlier time to measure a
            // delta from.
            if (lastTime == 0) {
                lastTime = System.nanoTime();
                return;
            }

            // Add the delta time from when the last packet was received to the time counter
            long now = System.nanoTime();
            counter += now - lastTime;

            // 1/20 sec == 50000000 ns
            if (counter >= 50000000) { // 20 TPS
                if (attackIndicatorState == PACKETSYNC) PACKET_TICKS.getAndAdd(1);
                // Resetting to 0 drops any time past 50 ms, so one long gap counts as a single
                // tick. For example, a 120 ms gap adds only one.
                counter = 0;
            }

            lastTime = now;
        }
    }

    public static float getTPSOffset() {
        // Gives zero outside Tickrate mode. At 18 TPS it gives -2.
        return attackIndicatorState == TICKRATE? (float) (TPSCalculator.getTPS() - 20) : 0;
    }

    public static float getTPSMultiplier() {
        // Gives 1 outside Tickrate mode. At 18 TPS it gives 0.9, so cooldown progress scales with
        // server speed.
        return attackIndicatorState != TICKRATE? 1 : (float) (TPSCalculator.getTPS() / 20);
    }
}
