/*
 * Patches the client player class in two ways. onUpdate gains a call to Hooks.onUpdate, followed
 * by a step that in Exact mode (state 2) copies the packet-counted tick total into the player's
 * swing counter. A new public no-argument method is also added that zeroes both that counter and
 * Hooks.ticksSinceLastSwingPackets.
 */
package me.evtanex.cooldownfix.transformer;

import static jdk.internal.org.objectweb.asm.Opcodes.*;

import jdk.internal.org.objectweb.asm.MethodVisitor;
import jdk.internal.org.objectweb.asm.Opcodes;
import jdk.internal.org.objectweb.asm.Type;
import jdk.internal.org.objectweb.asm.tree.AbstractInsnNode;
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

public class EntityPlayerSPTransformer extends Transformer {
    public EntityPlayerSPTransformer() {
        super(classEntityPlayerSP);
        registerMethodTransformer(entity_onUpdateName, "()V", this::transformOnUpdate);
    }

    @Override
    public void transform(ClassNode cn) {
        super.transform(cn);

        // The method is added after super.transform, so the registered handlers never see it;
        // visitMethod on a ClassNode appends it to cn.methods.
        MethodVisitor mv = cn.visitMethod(ACC_PUBLIC, entityPlayer_resetCooldownName, "()V", null, null);
        mv.visitCode();
        mv.visitVarInsn(ALOAD, 0);
        mv.visitInsn(ICONST_0);
        mv.visitFieldInsn(PUTFIELD, classEntityPlayerSP, entityPlayer_ticksSinceLastSwingName, "I");
        mv.visitInsn(ICONST_0);
        mv.visitFieldInsn(PUTSTATIC, Type.getInternalName(Hooks.class), "ticksSinceLastSwingPackets", "I");
        mv.visitInsn(RETURN);
        // Two stack slots cover this plus the constant 0 before PUTFIELD; one local slot holds
        // this.
        mv.visitMaxs(2, 1);
        mv.visitEnd();
    }

    /**
     * Hooks.onUpdate();
     * if (Hooks.attackIndicatorState == 2) {
     *     this.ticksSinceLastSwing = Hooks.ticksSinceLastSwingPackets - 1;
     * }
     */
    private void transformOnUpdate(InsnList list) {
        AbstractInsnNode inject = new MethodInsnNode(INVOKESTATIC, Type.getInternalName(Hooks.class),
                "onUpdate", "()V", false);
        // The call goes ahead of the method's third instruction node, so onUpdate must have at
        // least three nodes or insertBefore receives null.
        list.insertBefore(list.getFirst().getNext().getNext(), inject);

        InsnList l = new InsnList();
        LabelNode after = new LabelNode();
        l.add(new FieldInsnNode(GETSTATIC, Type.getInternalName(Hooks.class), "attackIndicatorState", "I"));
        l.add(new InsnNode(ICONST_2));
        l.add(new JumpInsnNode(IF_ICMPNE, after));
        l.add(new VarInsnNode(ALOAD, 0));
        l.add(new FieldInsnNode(GETSTATIC, Type.getInternalName(Hooks.class), "ticksSinceLastSwingPackets", "I"));
        l.add(new InsnNode(ICONST_1));
        // The block stores packet ticks minus one; for example, 5 ticks counted by the network
        // thread become 4 in the player's field.
        l.add(new InsnNode(ISUB));
        l.add(new FieldInsnNode(PUTFIELD, classEntityPlayerSP, entityPlayer_ticksSinceLastSwingName, "I"));
        l.add(after);
        // The jump target needs a frame because frames are not recomputed; F_SAME fits because the
        // stack is empty there and no locals change.
        l.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
        list.insert(inject, l);
    }
}
