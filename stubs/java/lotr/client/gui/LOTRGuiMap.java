/* Stand-in for the LOTR mod (host); no part of this mod. Written from the mod's calls. */
package lotr.client.gui;

public class LOTRGuiMap extends LOTRGuiMenuBase {
}
