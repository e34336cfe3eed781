// Stand-in for Minecraft 1.12.2's client player (runtime name bud); not part of the mod.
// It declares no resetCooldown (ds): the mod adds one.
public class bud extends aed {
    @Override
    public void B_() {
        super.B_();
    }
}
