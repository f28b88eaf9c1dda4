// Stand-in for the server's enum EnumProtocolDirection.
package net.minecraft.network.protocol;

public enum EnumProtocolDirection {
    a
}
