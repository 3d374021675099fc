/*
 * Stand-in for Forge 1.5.2's RenderGameOverlayEvent. Forge 1.5.2 is served by no registry here;
 * the stand-in host posts Pre and Post for the whole overlay (ALL).
 */
package net.minecraftforge.client.event;

import net.minecraftforge.event.Event;

public class RenderGameOverlayEvent extends Event {
    public static enum ElementType {
        /**
         * Forge has many more element types; this stub only ALL.
         */
        ALL
    }

    public final ElementType type;

    public RenderGameOverlayEvent(ElementType type) {
        this.type = type;
    }

    public static class Pre extends RenderGameOverlayEvent {
        public Pre(ElementType type) {
            super(type);
        }
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(ElementType type) {
            super(type);
        }
    }
}
