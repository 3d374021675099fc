/*
 * Static hooks that widen a page title list to eleven entries, give page 10 its own subtitle and
 * open that page through InfinityMenuClient.
 */
package unnamed;

import java.util.Arrays;

public final class InfinityCashPage
{
    public static String[] titles(String[] original)
    {
        // copyOf truncates or pads with null to length 11, so entries 0 to 8 come from the input
        // and are null when it is shorter.
        String[] titles = Arrays.copyOf(original, 11);
        titles[9] = "AJUDA";
        titles[10] = "INFINITY CASH";
        return titles;
    }

    public static String subtitle(int page)
    {
        return page == 10 ? "Sua carteira e o catalogo oficial da loja"
                : "1 Chave Comum por voto";
    }

    public static void ensure(int page)
    {
        if (page == 10)
        {
            InfinityMenuClient.INSTANCE.open(10);
        }
    }

    private InfinityCashPage()
    {
    }
}
