/*
 * Stand-in for Minecraft 1.5.2's NetClientHandler (obfuscated bdk), the client's connection.
 * Minecraft 1.5.2 is served by no registry here and this one has no server behind it: it keeps the
 * tab list and records what the client sends. It is its own network manager too.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class bdk extends ej implements cg {
    /** The tab list: bdw entries. */
    @SuppressWarnings("rawtypes")
    public List c = new ArrayList();
    /** Host: custom payloads the client sent, in order. */
    public final List<dk> sent = new ArrayList<dk>();
    /** Host: chat lines and commands the client sent, in order. */
    public final List<String> chat = new ArrayList<String>();
}
