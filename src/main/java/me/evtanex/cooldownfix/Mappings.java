/*
 * Holds the runtime class names, member names and JVM descriptors that the transformers and Hooks
 * match against. Both implement this interface, so the constants are usable unqualified, and
 * because they are compile-time String constants they can serve as switch case labels.
 */
package me.evtanex.cooldownfix;

public interface Mappings {
    /**
     * The packets that Hooks tells apart by class name.
     */
    String packetSettingsName = "lc";
    /**
     * Hooks compares these against packet.getClass().getName(), so each must equal the full
     * runtime class name exactly.
     */
    String packetTimeName = "ko";
    String packetChatName = "la";

    /**
     * EntityPlayer Mappings
     */
    String classEntityPlayer = "aed";
    String entity_onUpdateName = "B_";
    String entityPlayer_resetCooldownName = "ds";
    String entityPlayer_ticksSinceLastSwingName = "aE";
    String entityPlayer_getCooledAttackStrengthName = "n";
    String classNetworkMgr = "gw";
    String netMgr_channelRead0Name = "a";
    /**
     * Transformer matches a method only when both name and descriptor equal the MethodNode's, so
     * descriptors must match character for character; within one class, methods sharing a name
     * such as "a" are told apart only by the descriptor.
     */
    String netMgr_channelRead0Desc = "(Lio/netty/channel/ChannelHandlerContext;Lht;)V";

    /**
     * Minecraft Mappings
     */
    String classGuiBtn = "bja";
    String classEntityPlayerSP = "bud";
    String classMinecraft = "bib";
    String classNetHandlerPlayClient = "brz";
    String guiIngame_setOverlayMessageName = "a";
    String guiIngame_setOverlayMessageDesc = "(Ljava/lang/String;Z)V";
    String netHandlerPlayClient_sendPacketName = "a";
    String netHandlerPlayClient_sendPacketDesc = "(Lht;)V";
    String classGuiScreen = "blk";
    String classGuiIngame = "biq";
    String guiIngame_renderGameOverlayName = "a";
    String guiIngame_renderGameOverlayDesc = "(F)V";
    String mc_ingameGuiName = "q";
    String guiNewChat_printChatMessageName = "a";
    String classTextComponentString = "ho";
    String minecraft_getMinecraftName = "z";
    /**
     * Object types in descriptors use the internal form L<name>; this one takes no arguments and
     * returns the class named by classMinecraft.
     */
    String minecraft_getMinecraftDesc = "()Lbib;";
    String classWorld = "ul";
    String minecraft_worldName = "Z";
    String classGuiOptions = "ble";
    String guiOptions_initGuiName = "b";
    String guiBtn_id = "k";
    String guiScreen_width = "l";
    String guiScreen_height = "m";
    String guiScreen_mcName = "j";
    String guiScreen_mcDesc = "Lbib;";
    String mc_displayGuiScreenName = "a";
    String mc_displayGuiScreenDesc = "(Lblk;)V";
    String guiScreen_actionPerformedName = "a";
    String guiScreen_actionPerformedDesc = "(Lbja;)V";
    String classFontRenderer = "bip";
    String guiOptions_buttonListName = "n";
    String guiOptions_buttonListDesc = "Ljava/util/List;";
    String classEntityLivingBase = "vp";
}
