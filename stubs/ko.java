// Stand-in for Minecraft 1.12.2's time-update packet (runtime name ko); not part of the mod.
// The server sends one every 20 of its ticks.
public class ko extends ht {
}
