// Stand-in for the server's enum ChatColor; as text, a colour code.
package org.bukkit;

public enum ChatColor {
    RED('c'), GREEN('a'), GOLD('6'), AQUA('b'), YELLOW('e'), WHITE('f'), LIGHT_PURPLE('d');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
