// Stand-in for the launcher's (LaunchWrapper's) main class; not part of the mod.
package net.minecraft.launchwrapper;

import java.io.File;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game through a tweaker: java net.minecraft.launchwrapper.Launch --tweakClass NAME
 * [--gameDir DIR] [--assetsDir DIR] [--version PROFILE] [game arguments...]
 */
public class Launch {
    public static void main(String[] args) throws Exception {
        String tweakClass = null, profile = null;
        File gameDir = null, assetsDir = null;
        List<String> gameArgs = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            String value = i + 1 < args.length ? args[i + 1] : null;
            switch (args[i]) {
                case "--tweakClass": tweakClass = value; i++; break;
                case "--gameDir": gameDir = new File(value); i++; break;
                case "--assetsDir": assetsDir = new File(value); i++; break;
                case "--version": profile = value; i++; break;
                default: gameArgs.add(args[i]);
            }
        }
        // A missing --tweakClass throws here, while the real Launch falls back to its default
        // vanilla tweaker.
        if (tweakClass == null) throw new IllegalArgumentException("--tweakClass is required");

        String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] sources = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) sources[i] = Paths.get(paths[i]).toUri().toURL();
        LaunchClassLoader loader = new LaunchClassLoader(sources);
        loader.addClassLoaderExclusion(tweakClass.substring(0, tweakClass.lastIndexOf('.')));

        ITweaker tweaker = (ITweaker) loader.loadClass(tweakClass).getConstructor().newInstance();
        tweaker.acceptOptions(gameArgs, gameDir, assetsDir, profile);
        tweaker.injectIntoClassLoader(loader);
        Class.forName(tweaker.getLaunchTarget(), false, loader).getMethod("main", String[].class)
                .invoke(null, (Object) tweaker.getLaunchArguments());
    }
}
