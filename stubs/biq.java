// Stand-in for Minecraft 1.12.2's in-game HUD (runtime name biq); not part of the mod.
public class biq {
    private String overlayMessage;

    /**
     * setOverlayMessage
     */
    public void a(String message, boolean animateColor) {
        this.overlayMessage = message;
    }

    /**
     * renderGameOverlay: prints the overlay message, once, and the attack indicator.
     */
    public void a(float partialTicks) {
        if (overlayMessage != null) {
            System.out.println("overlay: " + overlayMessage);
            overlayMessage = null;
        }
        System.out.println("attack indicator: " + bib.z().player.n(0));
    }
}
