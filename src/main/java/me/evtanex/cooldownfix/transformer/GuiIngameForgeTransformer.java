/*
 * Patches the Forge in-game overlay renderer. At the start of each renderGameOverlay call, a
 * pending Hooks.titleString is shown through setOverlayMessage and then cleared, so each message
 * is handed over once.
 */
package me.evtanex.cooldownfix.transformer;

import static jdk.internal.org.objectweb.asm.Opcodes.*;

import jdk.internal.org.objectweb.asm.Opcodes;
import jdk.internal.org.objectweb.asm.Type;
import jdk.internal.org.objectweb.asm.tree.FieldInsnNode;
import jdk.internal.org.objectweb.asm.tree.FrameNode;
import jdk.internal.org.objectweb.asm.tree.InsnList;
import jdk.internal.org.objectweb.asm.tree.InsnNode;
import jdk.internal.org.objectweb.asm.tree.JumpInsnNode;
import jdk.internal.org.objectweb.asm.tree.LabelNode;
import jdk.internal.org.objectweb.asm.tree.MethodInsnNode;
import jdk.internal.org.objectweb.asm.tree.VarInsnNode;

import me.evtanex.cooldownfix.Hooks;

public class GuiIngameForgeTransformer extends Transformer {
    public GuiIngameForgeTransformer() {
        // The target is named by its full dotted class name rather than a Mappings entry, while
        // the method is still found by the mapped name and descriptor shared with the vanilla
        // class.
        super("net.minecraftforge.client.GuiIngameForge");
        registerMethodTransformer(guiIngame_renderGameOverlayName, guiIngame_renderGameOverlayDesc, this::transformRenderGameOverlay);
    }

    /**
     * Shows Hooks.titleString as the overlay message at the start of renderGameOverlay.
     */
    private void transformRenderGameOverlay(InsnList list) {
        LabelNode jump = new LabelNode();
        InsnList inject = new InsnList();

        /**
         * <Hooks.class>.titleString == null --> skip
         */
        inject.add(new FieldInsnNode(GETSTATIC, Type.getInternalName(Hooks.class),
                "titleString", "Ljava/lang/String;"));
        inject.add(new JumpInsnNode(IFNULL, jump));

        /**
         * if (<Hooks.class>.titleString != null) {
         *     this.setOverlayMessage(Hooks.titleString, false);
         *     <Hooks.class>.titleString = null;
         */
        inject.add(new VarInsnNode(ALOAD, 0));
        inject.add(new FieldInsnNode(GETSTATIC, Type.getInternalName(Hooks.class), "titleString", "Ljava/lang/String;"));
        // false is the boolean second argument that the descriptor (Ljava/lang/String;Z)V
        // requires.
        inject.add(new InsnNode(ICONST_0));
        // Calls by the vanilla owner class name. This relies on the Forge class inheriting
        // setOverlayMessage.
        inject.add(new MethodInsnNode(INVOKEVIRTUAL, classGuiIngame, guiIngame_setOverlayMessageName, guiIngame_setOverlayMessageDesc, false));
        // Once the field is cleared after the call, later renders jump straight to the label until
        // Hooks sets a new message.
        inject.add(new InsnNode(ACONST_NULL));
        inject.add(new FieldInsnNode(PUTSTATIC, Type.getInternalName(Hooks.class), "titleString", "Ljava/lang/String;"));
        inject.add(jump);
        inject.add(new FrameNode(Opcodes.F_SAME, 0, new Object[]{}, 0, new Object[]{}));
        // The one-argument insert puts the block at the head of the method, where the stack is
        // empty and the locals are just the parameters, so the F_SAME frame is valid.
        list.insert(inject);
    }
}
