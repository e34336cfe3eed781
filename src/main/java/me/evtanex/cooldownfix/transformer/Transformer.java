/*
 * Base class for per-class rewrites. A subclass names its target class and, in its constructor,
 * maps method name and descriptor pairs to handlers. transform then walks every method of the
 * loaded class and runs the matching handler on that method's instruction list.
 */
package me.evtanex.cooldownfix.transformer;

import java.util.HashMap;
import java.util.function.Consumer;

import jdk.internal.org.objectweb.asm.tree.ClassNode;
import jdk.internal.org.objectweb.asm.tree.InsnList;
import jdk.internal.org.objectweb.asm.tree.MethodNode;

import me.evtanex.cooldownfix.Mappings;
import me.evtanex.cooldownfix.Mod;

public abstract class Transformer implements Mappings {
    private String targetClass;
    private HashMap<MethodRef, Consumer<InsnList>> methodTransformers;

    /**
     * Creates a new transformer
     */
    public Transformer(String targetClass) {
        this.targetClass = targetClass;
        this.methodTransformers = new HashMap<>();
    }

    /**
     * Transforms a class described by cn
     */
    public void transform(ClassNode cn) {
        Mod.ASM.info("Transforming class " + cn.name);
        for (MethodNode mn : cn.methods) {
            // The keys are scanned for an equal name and descriptor rather than looked up
            // directly; with no match, orElse(null) makes get(null) return null, because
            // registration never stores a null key.
            Consumer<InsnList> handler = this.methodTransformers.get(this.methodTransformers.keySet().stream()
                    .filter(methodRef -> methodRef.getName().equals(mn.name) && methodRef.getDesc().equals(mn.desc))
                    .findFirst().orElse(null));
            if (handler != null) {
                Mod.ASM.info("Transforming method " + mn.name + mn.desc);
                try {
                    // A handler that throws is logged and skipped, so the remaining methods are
                    // still processed and the class is still written back.
                    handler.accept(mn.instructions);
                } catch (Exception e) {
                    Mod.ASM.error("An error occurred while applying transformation.");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers a transformation to be applied to the specified method
     */
    protected void registerMethodTransformer(String name, String desc, Consumer<InsnList> handler) {
        this.methodTransformers.put(new MethodRef(name, desc), handler);
    }

    /**
     * Gets the name of the class this transformer applies to
     */
    public String getTargetClass() {
        return this.targetClass;
    }
}
