/*
 * Makes the client's outgoing-packet method ask Hooks.onPacketSent first and return without
 * sending when the hook answers true.
 */
package me.evtanex.cooldownfix.transformer;

import static jdk.internal.org.objectweb.asm.Opcodes.*;

import jdk.internal.org.objectweb.asm.Opcodes;
import jdk.internal.org.objectweb.asm.Type;
import jdk.internal.org.objectweb.asm.tree.FrameNode;
import jdk.internal.org.objectweb.asm.tree.InsnList;
import jdk.internal.org.objectweb.asm.tree.InsnNode;
import jdk.internal.org.objectweb.asm.tree.JumpInsnNode;
import jdk.internal.org.objectweb.asm.tree.LabelNode;
import jdk.internal.org.objectweb.asm.tree.MethodInsnNode;
import jdk.internal.org.objectweb.asm.tree.VarInsnNode;

import me.evtanex.cooldownfix.Hooks;

public class NetHandlerPlayClientTransformer extends Transformer {
    public NetHandlerPlayClientTransformer() {
        super(classNetHandlerPlayClient);
        registerMethodTransformer(netHandlerPlayClient_sendPacketName, netHandlerPlayClient_sendPacketDesc, this::transformSendPacket);
    }

    /**
     * if (Hooks.onPacketSent(packet)) return;
     */
    private void transformSendPacket(InsnList list) {
        InsnList inject = new InsnList();
        LabelNode skip = new LabelNode();

        // Slot 1 is the packet argument, since slot 0 holds this.
        inject.add(new VarInsnNode(ALOAD, 1));
        inject.add(new MethodInsnNode(INVOKESTATIC, Type.getInternalName(Hooks.class),
                "onPacketSent", "(Ljava/lang/Object;)Z", false));
        // IFEQ takes a false (0) result past the RETURN; a /attackindicator chat packet yields
        // true, so the method returns and its original body is skipped.
        inject.add(new JumpInsnNode(IFEQ, skip));
        inject.add(new InsnNode(RETURN));
        inject.add(skip);
        // The frame at the label matches the method's entry state, since the block sits at the
        // very start and leaves the stack empty.
        inject.add(new FrameNode(Opcodes.F_SAME, 0, new Object[]{}, 0, new Object[]{}));

        list.insert(inject);
    }
}
