/*
 * Rewrites selected classes as they load. Each class name is looked up among the target classes of
 * a fixed transformer list. On a match, the bytes are parsed into a ClassNode, handed to that
 * transformer and serialized back; every other class passes through unchanged.
 */
package me.evtanex.cooldownfix.transformer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import jdk.internal.org.objectweb.asm.ClassReader;
import jdk.internal.org.objectweb.asm.ClassWriter;
import jdk.internal.org.objectweb.asm.tree.ClassNode;

import net.minecraft.launchwrapper.IClassTransformer;

/**
 * This class handles transforming the bytecode to apply the cooldown fix.
 */
public class BytecodeTransformer implements IClassTransformer {

    private List<Transformer> transformers = Arrays.asList(
            new NetworkManagerTransformer(),
            new EntityPlayerSPTransformer(),
            new NetHandlerPlayClientTransformer(),
            new GuiIngameTransformer(),
            new EntityPlayerTransformer(),
            new GuiIngameTransformer(),
            new GuiIngameForgeTransformer()
    );
    private List<String> transformerNames = transformers.stream().map(Transformer::getTargetClass)
            .collect(Collectors.toList());

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // indexOf returns the first entry whose target equals name, so at most one transformer
        // runs per class.
        int index = transformerNames.indexOf(name);
        if (index != -1) {
            ClassNode classNode = new ClassNode();
            new ClassReader(basicClass).accept(classNode, 0);

            transformers.get(index).transform(classNode);

            // COMPUTE_MAXS recomputes stack and local sizes but not stack map frames, which is why
            // injected branches supply their own FrameNode.
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            classNode.accept(writer);
            return writer.toByteArray();
        }

        return basicClass;
    }
}
