/*
 * Two log4j loggers: LOGGER for general messages, ASM for the transformers' per-class and
 * per-method reports.
 */
package me.evtanex.cooldownfix;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the loggers of the mod.
 */
public class Mod {
    public static final Logger LOGGER = LogManager.getLogger("AttackIndicator");
    public static final Logger ASM    = LogManager.getLogger("AttackIndicator/Bytecode");
}
