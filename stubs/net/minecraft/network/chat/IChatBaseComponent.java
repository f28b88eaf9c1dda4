// Stand-in for the server's interface IChatBaseComponent, a chat text.
package net.minecraft.network.chat;

public interface IChatBaseComponent {
    String getString();

    static IChatBaseComponent b(String text) {
        return () -> text;
    }
}
