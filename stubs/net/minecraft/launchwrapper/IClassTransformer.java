// Stand-in for the launcher's (LaunchWrapper's) class transformer type; not part of the mod.
package net.minecraft.launchwrapper;

public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
