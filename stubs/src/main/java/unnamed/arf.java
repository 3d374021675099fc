/*
 * Stand-in for Minecraft 1.5.2's ScorePlayerTeam (obfuscated arf). Minecraft 1.5.2 is served by no
 * registry here; this plain version holds a team's prefix and suffix.
 */
package unnamed;

public class arf {
    private final String prefix;
    private final String suffix;

    public arf(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    /** The name with the team's prefix and suffix; the name alone for no team. */
    public static String a(arf team, String name) {
        return team == null ? name : team.prefix + name + team.suffix;
    }
}
