package me.evtanex.cooldownfix.transformer;

import static jdk.internal.org.objectweb.asm.Opcodes.*;

import jdk.internal.org.objectweb.asm.Type;
import jdk.internal.org.objectweb.asm.tree.AbstractInsnNode;
import jdk.internal.org.objectweb.asm.tree.ClassNode;
import jdk.internal.org.objectweb.asm.tree.InsnList;
import jdk.internal.org.objectweb.asm.tree.InsnNode;
import jdk.internal.org.objectweb.asm.tree.MethodInsnNode;

import me.evtanex.cooldownfix.Hooks;

public class EntityPlayerTransformer extends Transformer {
    /**
     * Creates a new transformer that transforms some methods in the EntityPlayer class
     **/
    public EntityPlayerTransformer() {
        super(classEntityPlayer);
        registerMethodTransformer(entityPlayer_getCooledAttackStrengthName, "(F)F", this::transformGetCooledAttackStrength);
    }

    /**
     * (float) x --> (float) x * Hooks.getTPSMultiplier()
     * for every int-to-float conversion, so the indicator follows the current tps ratio
     */
    private void transformGetCooledAttackStrength(InsnList list) {
        // Copies the list to an array first, so the FMUL injected after each I2F is not itself
        // visited.
        for (AbstractInsnNode node : list.toArray()) {
            // I2F
            if (node.getOpcode() == I2F) {
                InsnList inject = new InsnList();
                inject.add(new MethodInsnNode(INVOKESTATIC, Type.getInternalName(Hooks.class),
                        "getTPSMultiplier", "()F", false));
                // Multiplies every int-to-float result. At multiplier 1 the method behaves as
                // before.
                inject.add(new InsnNode(FMUL));
                list.insert(node, inject);
            }
        }
    }

    @Override
    public void transform(ClassNode cn) {
        super.transform(cn);
    }

}
