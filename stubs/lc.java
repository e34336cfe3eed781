// Stand-in for Minecraft 1.12.2's client-settings packet (runtime name lc); not part of the mod.
public class lc extends ht {
    @Override
    public String toString() {
        return "client settings";
    }
}
