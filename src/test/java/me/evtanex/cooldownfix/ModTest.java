/*
 * Tests the mod end to end. play runs Launch with Tweaker as the tweak class, feeding typed
 * commands on standard input and returning captured standard output, which indicators turns into
 * HUD values. Other tests build a LaunchClassLoader with loader to check single transformed
 * classes, and modeAtStart reloads Hooks in a fresh loader to read the saved mode. The tests share
 * the mode file in the working directory and Hooks' static fields.
 */
package me.evtanex.cooldownfix;

import static jdk.internal.org.objectweb.asm.Opcodes.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import jdk.internal.org.objectweb.asm.ClassWriter;
import jdk.internal.org.objectweb.asm.MethodVisitor;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import org.junit.jupiter.api.Test;

import me.evtanex.cooldownfix.transformer.BytecodeTransformer;

/**
 * Runs the mod in the stand-in game (stubs/) as the launcher starts it.
 */
class ModTest {
    /**
     * Where the compiled classes were loaded from; a directory, since ht.class is read inside it
     * and forge is placed beside it.
     */
    private static final URL CLASSES = Hooks.class.getProtectionDomain().getCodeSource().getLocation();
    /**
     * Relative, so it resolves against the working directory.
     */
    private static final Path MODE_FILE = Paths.get("attack-indicator.txt");

    /**
     * Starts the game through Launch and the mod's tweaker, types the commands and returns what
     * the game printed.
     */
    private static String play(String... commands) throws Exception {
        // Both streams are swapped for the whole JVM, so they are kept here and restored in
        // finally even when the launch throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The game reads lines until end of input, so Launch.main returns once the last command
        // has run.
        System.setIn(new ByteArrayInputStream(String.join("\n", commands).getBytes()));
        System.setOut(new PrintStream(printed, true));
        try {
            Launch.main(new String[]{"--tweakClass", Tweaker.class.getName()});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString();
    }

    private static double[] indicators(String printed) {
        // Only the indicator lines are kept, so index 0 is the value printed by the first hud
        // command.
        return printed.lines().filter(line -> line.startsWith("attack indicator: "))
                .mapToDouble(line -> Double.parseDouble(line.substring("attack indicator: ".length()))).toArray();
    }

    private static LaunchClassLoader loader(URL... sources) {
        LaunchClassLoader loader = new LaunchClassLoader(sources);
        // Excluding the mod's package makes Tweaker, Hooks and the transformer come from the
        // test's own loader, so the test and the game see the same Hooks statics.
        loader.addClassLoaderExclusion("me.evtanex.cooldownfix");
        new Tweaker().injectIntoClassLoader(loader);
        return loader;
    }

    @Test
    void startRegistersTheTransformer() throws Exception {
        LaunchClassLoader loader = loader(CLASSES);
        // The client player comes out with the resetCooldown that the mod adds.
        assertNotNull(loader.loadClass("bud").getDeclaredMethod(Mappings.entityPlayer_resetCooldownName));
        byte[] packet = Files.readAllBytes(Paths.get(CLASSES.toURI()).resolve("ht.class"));
        // A class the mod leaves alone must come back as the very same array.
        assertSame(packet, new BytecodeTransformer().transform("ht", "ht", packet));

        Tweaker tweaker = new Tweaker();
        // A null assetsDir adds no --assetsDir pair.
        tweaker.acceptOptions(List.of("--username", "Steve"), new File("game"), null, "1.12.2");
        assertEquals(List.of("--username", "Steve", "--gameDir", "game", "--version", "1.12.2"),
                Arrays.asList(tweaker.getLaunchArguments()));
    }

    @Test
    void commandSetsShowsAndExplainsTheModeAndOnlyChatReachesTheServer() throws Exception {
        // The mode name is matched without regard to case, a bare command shows the mode and a bad
        // name lists the choices; only the plain chat prints "sent", so command packets never
        // reach the server. Without ticks the indicator stays 0.0.
        String printed = play("chat /attackindicator eXaCt", "hud",
                "chat /attackindicator", "hud",
                "chat /attackindicator nope", "hud",
                "chat hello", "hud");
        assertEquals(String.join("\n", "overlay: Set to Exact", "attack indicator: 0.0",
                "overlay: Attack Indicator: Exact", "attack indicator: 0.0",
                "overlay: Must be one of: Vanilla, Tickrate, Exact", "attack indicator: 0.0",
                "sent chat \"hello\"", "attack indicator: 0.0", ""), printed);
        assertEquals("2", Files.readString(MODE_FILE));
    }

    @Test
    void forgeHudShowsTheOverlayMessageOnce() throws Exception {
        // GuiIngameForge: a HUD of its own, whose renderGameOverlay does nothing by itself.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        // GuiIngameForge is built to extend biq, with an a(F)V that only returns.
        writer.visit(V1_8, ACC_PUBLIC, "net/minecraftforge/client/GuiIngameForge", null, "biq", null);
        MethodVisitor init = writer.visitMethod(ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(ALOAD, 0);
        init.visitMethodInsn(INVOKESPECIAL, "biq", "<init>", "()V", false);
        init.visitInsn(RETURN);
        init.visitMaxs(0, 0);
        MethodVisitor render = writer.visitMethod(ACC_PUBLIC, "a", "(F)V", null, null);
        render.visitInsn(RETURN);
        render.visitMaxs(0, 0);
        // Written beside the classes and listed first in the loader, so it is found there and goes
        // through the transformer like a game class.
        Path forge = Paths.get(CLASSES.toURI()).resolveSibling("forge");
        Path file = forge.resolve("net/minecraftforge/client/GuiIngameForge.class");
        Files.createDirectories(file.getParent());
        Files.write(file, writer.toByteArray());

        LaunchClassLoader loader = loader(forge.toUri().toURL(), CLASSES);
        Object hud = loader.loadClass("net.minecraftforge.client.GuiIngameForge").getConstructor().newInstance();
        Field overlay = loader.loadClass("biq").getDeclaredField("overlayMessage");
        overlay.setAccessible(true);
        // Hooks is shared through the exclusion, so the transformed HUD must move this title into
        // biq's overlayMessage and clear titleString, which keeps a later render from showing it
        // again.
        Hooks.titleString = "Set to Tickrate";
        hud.getClass().getMethod("a", float.class).invoke(hud, 0f);
        assertEquals("Set to Tickrate", overlay.get(hud));
        assertNull(Hooks.titleString);
    }

    @Test
    void modeSurvivesARestart() throws Exception {
        play("chat /attackindicator tickrate");
        // Each call initializes Hooks afresh from the file; unparsable "fast" and a missing file
        // both fall back to Vanilla.
        assertEquals(Hooks.TICKRATE, modeAtStart());
        Files.writeString(MODE_FILE, "fast");
        assertEquals(Hooks.VANILLA, modeAtStart());
        Files.delete(MODE_FILE);
        assertEquals(Hooks.VANILLA, modeAtStart());
    }

    @Test
    void tickrateScalesTheIndicatorByTheMeasuredServerRate() throws Exception {
        // After join, "server 10 41" sends time packets at server ticks 20 and 40, 20 sleeps of
        // 100 ms apart, so the measured rate is 20 / 2 s = 10 TPS. Five client ticks give 5 / 12.5
        // = 0.4 in Vanilla, and Tickrate is expected to halve that at the halved rate. A later
        // join resets to 20, and "server 40 41" measures 20 / 0.5 s = 40, capped at 20, so both
        // values stay 0.4.
        double[] shown = indicators(play("chat /attackindicator tickrate", "join", "server 10 41",
                "attack", "tick 5", "hud",
                "chat /attackindicator vanilla", "hud",
                // A join starts the measurement afresh, and a faster server counts as 20 TPS.
                "chat /attackindicator tickrate", "join", "hud", "server 40 41", "hud"));
        // The tolerance allows for sleeps running longer than asked, which lowers the measured
        // rate.
        assertEquals(0.2, shown[0], 0.03);
        assertArrayEquals(new double[]{0.4, 0.4, 0.4}, Arrays.copyOfRange(shown, 1, 4), 1e-6);
    }

    @Test
    void exactCountsServerTicksFromPacketsOnTheNetworkThread() throws Exception {
        // "server 20 10" delivers 10 ordinary packets, and 10 / 12.5 = 0.8, so 0.6 leaves room for
        // timing; the second attack has no packets after it and must show 0.
        double[] shown = indicators(play("chat /attackindicator exact", "attack", "server 20 10", "tick 1", "hud",
                "attack", "tick 1", "hud"));
        // About 10 server ticks against the client's 1.
        assertTrue(shown[0] >= 0.6, "indicator " + shown[0]);
        assertEquals(0, shown[1]);

        // These packets arrive on the test thread, not one named like the client's network thread,
        // and must leave the packet count at 0.
        for (int i = 0; i < 3; i++) {
            Hooks.onPacketReceived(new Object());
            Thread.sleep(60);
        }
        assertEquals(0, Hooks.ticksSinceLastSwingPackets);
    }

    /**
     * The mode a fresh start of the game reads.
     */
    private static int modeAtStart() throws Exception {
        // With the platform loader as parent, Hooks is defined and initialized anew instead of
        // reusing the test's loaded class.
        try (URLClassLoader fresh = new URLClassLoader(new URL[]{CLASSES}, ClassLoader.getPlatformClassLoader())) {
            return Class.forName(Hooks.class.getName(), true, fresh).getField("attackIndicatorState").getInt(null);
        }
    }
}
