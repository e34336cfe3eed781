package me.evtanex.cooldownfix.transformer;

import static jdk.internal.org.objectweb.asm.Opcodes.*;

import jdk.internal.org.objectweb.asm.Type;
import jdk.internal.org.objectweb.asm.tree.AbstractInsnNode;
import jdk.internal.org.objectweb.asm.tree.InsnList;
import jdk.internal.org.objectweb.asm.tree.MethodInsnNode;
import jdk.internal.org.objectweb.asm.tree.VarInsnNode;

import me.evtanex.cooldownfix.Hooks;
import me.evtanex.cooldownfix.Mod;

public class NetworkManagerTransformer extends Transformer {

    /**
     * NetworkManager Transformer Constructor
     */
    public NetworkManagerTransformer() {
        super(classNetworkMgr);
        registerMethodTransformer(netMgr_channelRead0Name, netMgr_channelRead0Desc, this::channelRead0Handler);
    }

    /**
     * Extracts the packet from the passed in arguments and sends it to the Hooks class
     * (the method args are [ChannelHandlerContext, Packet]).
     */
    public void channelRead0Handler(InsnList insns) {
        for (AbstractInsnNode node : insns.toArray()) {
            // ALOAD 2
            if (node instanceof VarInsnNode && ((VarInsnNode) node).var == 2) {
                Mod.ASM.info("Found channelRead0 pattern to inject into.");
                /**
                 * For every load of the 2nd argument of channelRead0 (the Packet), pass the loaded value
                 * to the hook and load it again right after.
                 */
                insns.insert(node, new MethodInsnNode(INVOKESTATIC, Type.getInternalName(Hooks.class),
                        "onPacketReceived", "(Ljava/lang/Object;)V", false));
                // The hook consumes the loaded packet, so it is loaded again to leave the stack as
                // the original code expects.
                insns.insert(node.getNext(), new VarInsnNode(ALOAD, 2));
            }
        }
    }
}
