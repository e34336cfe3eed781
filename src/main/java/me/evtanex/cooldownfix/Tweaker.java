/*
 * Starts the mod under LaunchWrapper: the launcher passes its parsed options to acceptOptions,
 * then injectIntoClassLoader registers BytecodeTransformer so each class the launch loader later
 * defines passes through it, and getLaunchArguments returns the gathered list to the main of
 * getLaunchTarget.
 */
package me.evtanex.cooldownfix;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.LaunchClassLoader;

import me.evtanex.cooldownfix.transformer.BytecodeTransformer;

/**
 * The mod's start: launched with "--tweakClass me.evtanex.cooldownfix.Tweaker", it registers the
 * transformer and, as the primary tweaker, hands the game its arguments.
 */
public class Tweaker implements ITweaker {
    private final List<String> args = new ArrayList<>();

    @Override
    public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) {
        // The launcher's leftover arguments come first, then the options it parsed out, put back
        // as flag-value pairs, with a null one left out: args [--username, Steve], gameDir "game",
        // no assets and profile "1.12.2" give [--username, Steve, --gameDir, game, --version,
        // 1.12.2].
        this.args.addAll(args);
        if (gameDir != null) addArg("--gameDir", gameDir.getPath());
        if (assetsDir != null) addArg("--assetsDir", assetsDir.getPath());
        if (profile != null) addArg("--version", profile);
    }

    private void addArg(String name, String value) {
        this.args.add(name);
        this.args.add(value);
    }

    @Override
    public void injectIntoClassLoader(LaunchClassLoader classLoader) {
        classLoader.registerTransformer(BytecodeTransformer.class.getName());
    }

    @Override
    public String getLaunchTarget() {
        return "net.minecraft.client.main.Main";
    }

    @Override
    public String[] getLaunchArguments() {
        return this.args.toArray(new String[0]);
    }
}
