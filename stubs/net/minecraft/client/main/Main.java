// Stand-in for Minecraft 1.12.2's launch target; not part of the mod.
package net.minecraft.client.main;

public class Main {
    /**
     * Ignores args, unlike the game's Main, which parses them.
     */
    public static void main(String[] args) throws Exception {
        // The game class sits in the default package, which source in a package cannot name.
        ((Runnable) Class.forName("bib").getConstructor().newInstance()).run();
    }
}
