// Stand-in for Bukkit's chat colours: the colours the plug-in uses, as Minecraft's section-sign codes.
package org.bukkit;

public enum ChatColor {
	DARK_PURPLE('5'), DARK_GRAY('8'), GREEN('a'), RED('c'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String text) {
		// Strips § with any next character; Bukkit strips only colour codes and gives null for
		// null.
		return text.replaceAll("\u00a7.", "");
	}
}
