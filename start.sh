#!/usr/bin/env bash
# Starts the mod in the stand-in game (stubs/), as the launcher would: type the game's commands,
# one a line. The game runs in target/, where it keeps attack-indicator.txt.
set -e
cd "$(dirname "$0")"
mvn -B -q compile dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=target/classpath.txt </dev/null
cd target
exec java --add-exports java.base/jdk.internal.org.objectweb.asm=ALL-UNNAMED \
    --add-exports java.base/jdk.internal.org.objectweb.asm.tree=ALL-UNNAMED \
    -Dlog4j2.loggerContextFactory=org.apache.logging.log4j.simple.SimpleLoggerContextFactory \
    -cp "classes:$(cat classpath.txt)" net.minecraft.launchwrapper.Launch --tweakClass me.evtanex.cooldownfix.Tweaker
