// Stand-in for Minecraft 1.12.2's chat packet (runtime name la); not part of the mod.
public class la extends ht {
    /**
     * The message: the first declared field, which the mod reads by position.
     */
    private final String a;

    public la(String message) {
        // Keeps the whole message; the game's chat packet cuts it to 256 characters.
        this.a = message;
    }

    @Override
    public String toString() {
        return "chat \"" + a + "\"";
    }
}
