/*
 * Draws a scaled support home panel with three hover-highlighted cards and a close icon, and
 * routes left clicks on them. Drawing and hit testing share the same layout helpers and divide
 * mouse coordinates by the same scale, so card boxes line up with what is drawn. Card 0 opens an
 * InfinityTicketCompose with empty arguments, card 1 calls InfinitySupportClient.history() without
 * opening a screen here, and card 2 opens InfinityHelpScreen.
 */
package unnamed;

import java.util.List;

import org.lwjgl.opengl.GL11;

public final class InfinitySupportHome extends axr
{
    /**
     * The four arrays are index-aligned per card; render and click both loop over exactly three
     * cards.
     */
    private static final String[] TITLES = { "ABRIR ATENDIMENTO", "MEUS ATENDIMENTOS", "CENTRAL DE AJUDA" };
    private static final String[] DETAILS = { "Precisa falar com a equipe?", "Acompanhe suas solicitações.", "Encontre respostas e comandos." };
    private static final String[] ICONS = { "ticket", "history", "help" };
    private static final int[] COLORS = { -13482, -6039886, -1852829 };

    private float scale() {
        // The smaller of h/800 and i/450, capped at 1.6. For example, h=1200 and i=900 give
        // min(1.5, 2) = 1.5.
        return Math.min(1.6f, Math.min(this.h / 800.0f, this.i / 450.0f));
    }

    private int vw() {
        return (int)(this.h / this.scale());
    }

    private int vh() {
        return (int)(this.i / this.scale());
    }

    private int width() {
        // Panel width is 620 at most, otherwise 28 short of the virtual width.
        return Math.min(620, this.vw() - 28);
    }

    private int left() {
        return (this.vw() - this.width()) / 2;
    }

    private int height() {
        return 237;
    }

    private int top() {
        return (this.vh() - this.height()) / 2;
    }

    private int cw() {
        // Three cards share the width minus 48. For example, width 620 gives cards 190 wide.
        return (this.width() - 48) / 3;
    }

    private int cardX(final int index) {
        // Card i starts at left+14+i*200 when cards are 190 wide, so card 2 ends at left+604 and
        // leaves 16 on the right.
        return this.left() + 14 + index * (this.cw() + 10);
    }

    private int cardY() {
        return this.top() + 78;
    }

    @Override
    public void a(final int mouseX, final int mouseY, final float partialTicks) {
        final float scale = this.scale();
        final int scaledX = (int)(mouseX / scale);
        final int scaledY = (int)(mouseY / scale);
        final int left = this.left();
        final int top = this.top();
        final int width = this.width();
        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, 1.0f);
        try {
            InfinityTheme.panel(left, top, width, this.height(), -13482);
            InfinityTheme.card(left + 15, top + 13, 34, 34, -13482, false);
            InfinityIcons.draw("headset", left + 22, top + 20, 20, -13482);
            InfinityTheme.brand(this.m, left + 60, top + 17, 1.6f);
            InfinityTheme.text(this.m, "S U P O R T E", left + 61, top + 39, -4405055);
            InfinityTheme.text(this.m, "§lCENTRAL DE SUPORTE", left + width - 155, top + 20, -6039886);
            // The icon is drawn 18 square at width-29, while the click handler accepts a larger 35
            // by 33 corner box.
            InfinityTheme.iconButton(left + width - 29, top + 9, 18, "close", -6039886, scaledX >= left + width - 29 && scaledX < left + width - 11 && scaledY >= top + 9 && scaledY < top + 27);
            InfinityTheme.divider(left + 14, top + 63, width - 28, -13482);
            for (int index = 0; index < 3; ++index) {
                final int cardX = this.cardX(index);
                final int cardY = this.cardY();
                final int color = COLORS[index];
                final boolean hovered = scaledX >= cardX && scaledX < cardX + this.cw() && scaledY >= cardY && scaledY < cardY + 112;
                InfinityTheme.card(cardX, cardY, this.cw(), 112, color, hovered);
                InfinityTheme.card(cardX + 12, cardY + 12, 32, 32, color, false);
                InfinityIcons.draw(ICONS[index], cardX + 18, cardY + 18, 20, color);
                InfinityTheme.text(this.m, "§l" + TITLES[index], cardX + 12, cardY + 53, color);
                final List<String> lines = InfinityTheme.wrap(this.m, DETAILS[index], this.cw() - 30);
                // At most two wrapped description lines are drawn; any further lines are dropped.
                for (int line = 0; line < Math.min(2, lines.size()); ++line) {
                    InfinityTheme.text(this.m, lines.get(line), cardX + 12, cardY + 74 + line * 11, -724505);
                }
                InfinityTheme.text(this.m, ">", cardX + this.cw() - 18, cardY + 19, color);
            }
            InfinityTheme.divider(left + 14, top + this.height() - 33, width - 28, -6039886);
            InfinityIcons.draw("history", left + 16, top + this.height() - 23, 13, -6039886);
            InfinityTheme.text(this.m, "Conversa privada · mesmo atendimento no jogo e no site", left + 38, top + this.height() - 19, -4405055);
        }
        finally {
            GL11.glPopMatrix();
        }
    }

    @Override
    protected void a(final int mouseX, final int mouseY, final int mouseButton) {
        // Only button 0 is handled; other buttons do nothing.
        if (mouseButton != 0) {
            return;
        }
        final int scaledX = (int)(mouseX / this.scale());
        final int scaledY = (int)(mouseY / this.scale());
        final int left = this.left();
        final int top = this.top();
        final int width = this.width();
        // The close box covers the top-right corner of the panel and is tested before the cards; a
        // hit passes null to g.a.
        if (scaledX >= left + width - 35 && scaledX < left + width && scaledY >= top && scaledY < top + 33) {
            this.g.a((axr)null);
            return;
        }
        for (int index = 0; index < 3; ++index) {
            // Uses the same card boxes as render, and returns after the first hit.
            if (scaledX >= this.cardX(index) && scaledX < this.cardX(index) + this.cw() && scaledY >= this.cardY() && scaledY < this.cardY() + 112) {
                if (index == 0) {
                    this.g.a(new InfinityTicketCompose("", ""));
                }
                else if (index == 1) {
                    InfinitySupportClient.history();
                }
                else {
                    this.g.a(new InfinityHelpScreen());
                }
                return;
            }
        }
    }

    public boolean f() {
        return false;
    }
}
