/*
 * Patches the vanilla in-game overlay class. renderGameOverlay begins with a check of
 * Hooks.titleString; when it is set, the text is passed to setOverlayMessage and the field is
 * reset to null.
 */
package me.evtanex.cooldownfix.transformer;

import static jdk.internal.org.objectweb.asm.Opcodes.*;

import jdk.internal.org.objectweb.asm.Opcodes;
import jdk.internal.org.objectweb.asm.Type;
import jdk.internal.org.objectweb.asm.tree.ClassNode;
import jdk.internal.org.objectweb.asm.tree.FieldInsnNode;
import jdk.internal.org.objectweb.asm.tree.FrameNode;
import jdk.internal.org.objectweb.asm.tree.InsnList;
import jdk.internal.org.objectweb.asm.tree.InsnNode;
import jdk.internal.org.objectweb.asm.tree.JumpInsnNode;
import jdk.internal.org.objectweb.asm.tree.LabelNode;
import jdk.internal.org.objectweb.asm.tree.MethodInsnNode;
import jdk.internal.org.objectweb.asm.tree.VarInsnNode;

import me.evtanex.cooldownfix.Hooks;

public class GuiIngameTransformer extends Transformer {
    public GuiIngameTransformer() {
        super(classGuiIngame);
        registerMethodTransformer(guiIngame_renderGameOverlayName, guiIngame_renderGameOverlayDesc, this::transformRenderGameOverlay);
    }

    /**
     * Adds nothing to the base behaviour; the renderGameOverlay handler registered in the
     * constructor does all the work.
     */
    @Override
    public void transform(ClassNode cn) {
        super.transform(cn);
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
        // IFNULL consumes the value just read; when it is null, control lands on the label and the
        // original method body runs untouched.
        inject.add(new JumpInsnNode(IFNULL, jump));

        /**
         * if (<Hooks.class>.titleString != null) {
         *     this.setOverlayMessage(Hooks.titleString, false);
         *     <Hooks.class>.titleString = null;
         */
        inject.add(new VarInsnNode(ALOAD, 0));
        inject.add(new FieldInsnNode(GETSTATIC, Type.getInternalName(Hooks.class), "titleString", "Ljava/lang/String;"));
        inject.add(new InsnNode(ICONST_0));
        // The stack holds this, the message and 0, which INVOKEVIRTUAL consumes as receiver,
        // String and boolean, leaving nothing behind.
        inject.add(new MethodInsnNode(INVOKEVIRTUAL, classGuiIngame, guiIngame_setOverlayMessageName, guiIngame_setOverlayMessageDesc, false));
        inject.add(new InsnNode(ACONST_NULL));
        inject.add(new FieldInsnNode(PUTSTATIC, Type.getInternalName(Hooks.class), "titleString", "Ljava/lang/String;"));
        inject.add(jump);
        inject.add(new FrameNode(Opcodes.F_SAME, 0, new Object[]{}, 0, new Object[]{}));
        // Because the block sits at the head, the message is shown on the first renderGameOverlay
        // call after Hooks sets it, such as right after a /attackindicator command.
        list.insert(inject);
    }
}
