/*
 * Stand-in for Forge 1.5.2's RenderLivingEvent. Forge 1.5.2 is served by no registry here; the
 * entity is an Object because the stand-in has no living-entity type beyond the player (sq).
 */
package net.minecraftforge.client.event;

import net.minecraftforge.event.Event;

public abstract class RenderLivingEvent extends Event {
    public final Object entity;

    public RenderLivingEvent(Object entity) {
        this.entity = entity;
    }

    public abstract static class Specials extends RenderLivingEvent {
        public Specials(Object entity) {
            super(entity);
        }

        /** Posted before a living entity's name label is drawn; cancelling it drops the label. */
        public static class Pre extends Specials {
            public Pre(Object entity) {
                super(entity);
            }
        }
    }
}
