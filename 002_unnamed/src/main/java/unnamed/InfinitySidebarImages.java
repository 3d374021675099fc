/*
 * Draws menu and sidebar icons from a 4×4 atlas image that is read once from the classpath and
 * uploaded as an OpenGL texture. menuIcon picks a cell from a category and a lower-cased name, and
 * draw maps the cell to a quarter-by-quarter texture region. Names with no cell, or any failure
 * with the atlas, go to InfinityIcons instead.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.lwjgl.opengl.GL11;

public final class InfinitySidebarImages {
    /**
     * texture stays -1 until an upload succeeds; attempted blocks any retry, even after a failed
     * load.
     */
    private static int texture = -1; private static boolean attempted;
    /**
     * "atlas0" to "atlas15" map directly; named icons share cells (gear and brick give 10,
     * headset, ticket and info give 4), and -1 means use the fallback.
     */
    private static int index(String icon){ if(icon!=null&&icon.matches("atlas(?:[0-9]|1[0-5])"))return Integer.parseInt(icon.substring(5)); if("globe".equals(icon))return 9; if("gem".equals(icon))return 0; if("history".equals(icon))return 2; if("portal".equals(icon))return 5; if("chest".equals(icon))return 8; if("crown".equals(icon))return 1; if("gear".equals(icon))return 10; if("headset".equals(icon))return 4; if("help".equals(icon))return 6; if("player".equals(icon))return 7; if("pickaxe".equals(icon))return 11; if("brick".equals(icon))return 10; if("ticket".equals(icon)||"info".equals(icon))return 4; return -1; }
    /**
     * ARGB ints are rewritten as RGBA bytes to match GL_RGBA, and flip resets the position to 0
     * for the upload; nearest filtering keeps the pixels sharp.
     */
    private static void load() throws Exception { if(attempted)return; attempted=true; InputStream in=InfinitySidebarImages.class.getResourceAsStream("/assets/infinityclient/textures/gui/menu-items-r8.png"); if(in==null)throw new IllegalStateException("Missing existing menu atlas"); BufferedImage image; try{image=ImageIO.read(in);}finally{in.close();} int w=image.getWidth(), h=image.getHeight(); ByteBuffer pixels=ByteBuffer.allocateDirect(w*h*4).order(ByteOrder.nativeOrder()); for(int y=0; y<h; y++)for(int x=0; x<w; x++){int argb=image.getRGB(x,y); pixels.put((byte)(argb>>16)).put((byte)(argb>>8)).put((byte)argb).put((byte)(argb>>24));} pixels.flip(); texture=GL11.glGenTextures(); GL11.glBindTexture(GL11.GL_TEXTURE_2D,texture); GL11.glTexParameteri(GL11.GL_TEXTURE_2D,GL11.GL_TEXTURE_MIN_FILTER,GL11.GL_NEAREST); GL11.glTexParameteri(GL11.GL_TEXTURE_2D,GL11.GL_TEXTURE_MAG_FILTER,GL11.GL_NEAREST); GL11.glTexImage2D(GL11.GL_TEXTURE_2D,0,GL11.GL_RGBA,w,h,0,GL11.GL_RGBA,GL11.GL_UNSIGNED_BYTE,pixels); }
    /**
     * Cell i sits at column i%4 and row i/4, e.g. 9 gives u .25, v .5. Pop restores GL state even
     * on failure. After a failed load, later calls skip loading, fail the texture check, print and
     * fall back.
     */
    public static void draw(String icon,int x,int y,int size,int fallback){int i=index(icon); if(i<0){InfinityIcons.draw(icon,x,y,size,fallback);return;} boolean ok=false; GL11.glPushAttrib(GL11.GL_CURRENT_BIT|GL11.GL_ENABLE_BIT|GL11.GL_COLOR_BUFFER_BIT|GL11.GL_TEXTURE_BIT); try{load(); if(texture<=0)throw new IllegalStateException("Menu atlas unavailable"); GL11.glEnable(GL11.GL_TEXTURE_2D); GL11.glEnable(GL11.GL_BLEND); GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA); GL11.glColor4f(1,1,1,1); GL11.glBindTexture(GL11.GL_TEXTURE_2D,texture); float u=(i%4)/4f,v=(i/4)/4f; GL11.glBegin(GL11.GL_QUADS); GL11.glTexCoord2f(u,v); GL11.glVertex2f(x,y); GL11.glTexCoord2f(u,v+.25f); GL11.glVertex2f(x,y+size); GL11.glTexCoord2f(u+.25f,v+.25f); GL11.glVertex2f(x+size,y+size); GL11.glTexCoord2f(u+.25f,v); GL11.glVertex2f(x+size,y); GL11.glEnd(); ok=true;}catch(Exception ex){texture=-1; System.err.println("[InfinityClient] Menu atlas unavailable: "+ex);}finally{GL11.glPopAttrib();} if(!ok)InfinityIcons.draw(icon,x,y,size,fallback);}
    /**
     * Always returns true; the default cell is 4. In the last branch the first matching rule wins,
     * so "topmoney" gives 1 because "top" is checked before "money".
     */
    public static boolean menuIcon(int category,String name,int x,int y,int size){String n=name==null?"":name.toLowerCase(Locale.ROOT); int i=4; if(category==3){i=n.equals("construcao")?9:n.equals("diario")?2:n.equals("comida")?14:n.equals("inicial")?8:n.equals("adm")?15:n.startsWith("infinity")?7:n.startsWith("streamer")||n.startsWith("youtuber")?4:n.startsWith("star")?7:n.startsWith("galaxy")?5:14;} else if(category==2){i=n.contains("caixa")?14:n.contains("deep")?11:n.contains("encantar")?10:n.equals("end")?5:n.equals("loja")?13:n.equals("nether")?12:n.equals("vip")?1:9; } else if(category==7){i=2;} else{ if(n.contains("top")||n.contains("rank"))i=1; else if(n.contains("cash")||n.contains("money")||n.contains("balance")||n.equals("economy"))i=0; else if(n.contains("pay"))i=3; else if(n.contains("time")||n.equals("total"))i=2; else if(n.contains("warp"))i=9; else if(n.contains("kit"))i=8; else if(n.contains("tpa"))i=5; else if(n.contains("pref"))i=6; else if(n.equals("echest"))i=14; else if(n.contains("vote")||n.contains("referral"))i=7;} draw("atlas"+i,x,y,size,0xffffff); return true;}
}
