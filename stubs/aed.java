// Stand-in for Minecraft 1.12.2's player (runtime name aed); not part of the mod.
public class aed {
    /**
     * ticksSinceLastSwing
     */
    protected int aE;

    /**
     * onUpdate
     */
    public void B_() {
        ++this.aE;
    }

    /**
     * resetCooldown
     */
    public void ds() {
        this.aE = 0;
    }

    /**
     * getCooledAttackStrength: the attack indicator, over a cooldown period of 12.5 ticks.
     */
    public float n(float adjustTicks) {
        return Math.min(((float) this.aE + adjustTicks) / 12.5F, 1.0F);
    }
}
