// Stand-in for Minecraft 1.20.1 (not the game): the game's font, drawn with a java.awt font. Of the § codes, §l
// makes bold and §r resets; the others are codes, not text.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.function.BiConsumer;

public class Font {
    private static final java.awt.Font PLAIN = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private static final java.awt.Font BOLD = PLAIN.deriveFont(java.awt.Font.BOLD);
    private final FontMetrics plain;
    private final FontMetrics bold;

    public Font() {
        Graphics2D scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        plain = scratch.getFontMetrics(PLAIN);
        bold = scratch.getFontMetrics(BOLD);
    }

    public int m_92895_(String text) {
        int[] width = {0};
        runs(text, (run, isBold) -> width[0] += (isBold ? bold : plain).stringWidth(run));
        return width[0];
    }

    /** Host side: draws text with its top left at x, y. */
    public void draw(Graphics2D g, String text, int x, int y) {
        int[] cx = {x};
        runs(text, (run, isBold) -> {
            g.setFont(isBold ? BOLD : PLAIN);
            g.drawString(run, cx[0], y + 7);
            cx[0] += (isBold ? bold : plain).stringWidth(run);
        });
    }

    /** Host side: the text without its § codes. */
    public static String strip(String text) {
        StringBuilder sb = new StringBuilder();
        runs(text, (run, isBold) -> sb.append(run));
        return sb.toString();
    }

    private static void runs(String text, BiConsumer<String, Boolean> run) {
        boolean isBold = false;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§' && i + 1 < text.length()) {
                if (sb.length() > 0) run.accept(sb.toString(), isBold);
                sb.setLength(0);
                char code = Character.toLowerCase(text.charAt(++i));
                isBold = code == 'l' || (isBold && code != 'r');
            } else {
                sb.append(text.charAt(i));
            }
        }
        if (sb.length() > 0) run.accept(sb.toString(), isBold);
    }
}
