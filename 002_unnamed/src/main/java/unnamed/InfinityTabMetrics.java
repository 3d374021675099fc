/*
 * Works out the tab overlay's layout in a scaled virtual space: scale, panel size, whether a
 * second column fits, rows per page and the clamped page slice. Every value is final and set once
 * in the constructor.
 */
package unnamed;

public final class InfinityTabMetrics {
    public final float scale;
    public final int vw, vh, w, h, rows, visible, pages, page, start, count;
    public final int staffH, bodyH;
    public final boolean dual, compact;

    public InfinityTabMetrics(int displayWidth, int displayHeight, int total, int staff, int requestedPage) {
        if (displayWidth < 1 || displayHeight < 1 || total < 0 || staff < 0) {
            throw new IllegalArgumentException("Invalid TAB dimensions or counts");
        }
        // Fits an 800x450 design to the display, capped at 1.6. For example, 1920x1080 gives
        // min(2.4, 2.4) capped to 1.6, so vw is 1200 and vh is 675.
        scale = Math.min(1.60F, Math.min(displayWidth / 800F, displayHeight / 450F));
        vw = (int)(displayWidth / scale);
        vh = (int)(displayHeight / scale);
        w = Math.min(620, vw - 28);
        dual = w >= 470;
        int playerBody = Math.max(40, Math.min(290, vh - 120));
        // Rows are 22 units with 58 reserved for the header; for example, vh 675 gives playerBody
        // 290 and 10 rows.
        int rowCapacity = Math.max(1, (playerBody - 58) / 22);
        int fittedVisible = Math.min(total, rowCapacity);
        int staffRows = Math.max(1, Math.min(3, staff));
        staffH = 36 + 22 * staffRows;
        int infoH = 79;
        int singleColumnInfoH = 51;
        int rowsHeight = 36 + 22 * Math.max(1, fittedVisible) + (total > fittedVisible ? 20 : 0);
        compact = dual && total <= 4;
        if (compact) {
            int compactRows = Math.max(1, Math.max(total, staffRows));
            rowsHeight = 36 + 22 * compactRows + 8 + singleColumnInfoH;
        }
        int teamContent = dual ? staffH + 8 + infoH : 0;
        int card = compact ? rowsHeight : Math.max(rowsHeight, teamContent);
        int height = 64 + card + 43;
        // If the panel breaks the 20-unit screen margin, the card shrinks to fit and the row
        // capacity is recomputed, never below one row.
        if (height > vh - 20) {
            card = Math.max(50, vh - 127);
            rowCapacity = Math.max(1, (card - 58) / 22);
            fittedVisible = Math.min(total, rowCapacity);
            height = 64 + card + 43;
        }
        h = height;
        bodyH = card;
        rows = rowCapacity;
        visible = fittedVisible;
        pages = Math.max(1, (total + rows - 1) / rows);
        // Out-of-range requests, including negative ones, are clamped into 0..pages-1.
        page = Math.max(0, Math.min(requestedPage, pages - 1));
        start = page * rows;
        count = Math.min(visible, Math.max(0, total - start));
    }
}
