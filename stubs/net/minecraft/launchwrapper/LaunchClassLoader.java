// Stand-in for the launcher's (LaunchWrapper's) class loader; not part of the mod.
package net.minecraft.launchwrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Defines each class of its sources itself, after passing its bytes through every registered
 * transformer. JDK classes come from the platform loader; excluded packages from the loader that
 * loaded the launcher.
 */
public class LaunchClassLoader extends URLClassLoader {
    private final List<IClassTransformer> transformers = new ArrayList<>();
    private final List<String> exclusions =
            new ArrayList<>(Arrays.asList("net.minecraft.launchwrapper.", "org.apache.logging."));

    public LaunchClassLoader(URL[] sources) {
        super(sources, ClassLoader.getPlatformClassLoader());
    }

    public void addClassLoaderExclusion(String prefix) {
        exclusions.add(prefix);
    }

    public void registerTransformer(String className) {
        try {
            transformers.add((IClassTransformer) loadClass(className).getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            // Throws here; LaunchWrapper's loader logs the failure and carries on without the
            // transformer.
            throw new IllegalStateException("Cannot create transformer " + className, e);
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        for (String prefix : exclusions) {
            if (name.startsWith(prefix)) return LaunchClassLoader.class.getClassLoader().loadClass(name);
        }
        URL resource = findResource(name.replace('.', '/') + ".class");
        if (resource == null) throw new ClassNotFoundException(name);
        byte[] bytes;
        try (InputStream in = resource.openStream()) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        for (IClassTransformer transformer : transformers) {
            bytes = transformer.transform(name, name, bytes);
        }
        return defineClass(name, bytes, 0, bytes.length);
    }
}
