/*
 * Naming modes for dummies; only CUSTOM takes a name argument.
 */
package com.ixmetra.dummyPlayers;

public enum NameSelectionMode {
    SERIAL,
    RANDOM,
    CUSTOM
}
