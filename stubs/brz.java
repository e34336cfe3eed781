// Stand-in for Minecraft 1.12.2's client net handler (runtime name brz); not part of the mod.
public class brz {
    /**
     * sendPacket: prints what reaches the server.
     */
    public void a(ht packet) {
        System.out.println("sent " + packet);
    }
}
