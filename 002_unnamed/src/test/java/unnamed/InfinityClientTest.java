package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import host.Host;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.EventBus;

import org.junit.Test;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.TickRegistry;

/** Job 1: the mod loads as FML loads it and registers everything it needs. */
public class InfinityClientTest
{
    @Test
    public void initRegistersChannelsHandlersAndEvents() throws Exception
    {
        Host host = Host.start();
        Object mod = host.load("unnamed.InfinityClient");

        assertTrue(NetworkRegistry.instance().channels().keySet().containsAll(
                Arrays.asList("ICMN", "ICUI", "ICPR", "ICEX", "IC|RANKS", "ICSP")));

        List<Class<?>> ticks = new ArrayList<Class<?>>();
        for (ITickHandler handler : TickRegistry.clientHandlers()) ticks.add(handler.getClass());
        // List equality fixes both the order, the mod's own handler before the lantern's, and that
        // no other client tick handler is registered.
        assertEquals(Arrays.<Class<?>>asList(InfinityClient.class, InfinityLanternClient152.class), ticks);
        // The registered handler is the very instance that was loaded.
        assertTrue(TickRegistry.clientHandlers().contains(mod));

        // Exactly one connection handler, the lantern.
        assertEquals(1, NetworkRegistry.instance().connectionHandlers().size());
        assertTrue(NetworkRegistry.instance().connectionHandlers().get(0) instanceof InfinityLanternClient152);

        // The stand-in bus keeps its listeners private; read them to see who subscribed.
        Field targets = EventBus.class.getDeclaredField("targets");
        targets.setAccessible(true);
        HashSet<Class<?>> listeners = new HashSet<Class<?>>();
        for (Object target : (List<?>) targets.get(MinecraftForge.EVENT_BUS)) listeners.add(target.getClass());
        // Set comparison: exactly these two classes subscribe, in any order.
        assertEquals(new HashSet<Class<?>>(Arrays.<Class<?>>asList(InfinityClient.class, InfinityRankNameplate.class)), listeners);

        // The loaded mod runs a connection, a tick and a frame without a throw.
        host.connect("Jogador", "jogar.example.net:25565");
        host.tick();
        host.frame();
    }
}
