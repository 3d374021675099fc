/*
 * Keeps two shared static tables, rank palettes (label, gradient colours, speed) and player
 * entries (rank key, nickname), and uses them to draw player names and tags in animated colour
 * gradients. The palettes start from built-in defaults; binary packets read by handle, or calls to
 * update, add palettes and replace the player table. Lookups go from a name to a player entry to
 * its palette, and fall back to matching the player's raw prefix against palette labels. The
 * drawing methods strip § formatting codes to find positions and colour each character from a
 * time-based ping-pong blend.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class InfinityRankVisual {
    public static final String CHANNEL = "IC|RANKS";
    /**
     * Keyed by lower-case key; handle and update add or replace entries but nothing removes them,
     * so defaults loads the built-ins only once.
     */
    private static final Map<String, Palette> palettes = new HashMap<String, Palette>();
    /**
     * Keyed by the name exactly as received; handle and update replace the whole table, and clear
     * empties it.
     */
    private static final Map<String, Player> players = new HashMap<String, Player>();
    /**
     * Built-in palettes use speed 2.2: color divides seconds by speed, so one sweep through the
     * colours takes 2.2 s and the full back-and-forth takes 4.4 s.
     */
    private static Palette palette(String key, String label, String roleId, int... colors) { return new Palette(key, label, roleId, colors, 2.2f); }
    /**
     * Aliases such as ceo and mod repeat the label and colours of diretor and moderador; membro
     * has only two colours and an empty role id.
     */
    private static void defaults() { if (!palettes.isEmpty()) return; Palette[] d = { palette("diretor","DIRETOR","1490801686646886490",0xff3333,0xff9900,0xffe64e),palette("ceo","CEO","1490801686646886490",0xff3333,0xff9900,0xffe64e),palette("admin","ADMIN","1490801721862127677",0xff4444,0xffa500,0xffd700),palette("dev","DEV","1490801760072368188",0x00a1ff,0x007bff,0xc2ffff),palette("moderador","MOD","1490801724336636076",0x3b9fff,0x5dffff,0xc1ffff),palette("mod","MOD","1490801724336636076",0x3b9fff,0x5dffff,0xc1ffff),palette("suporte","SUPORTE","1490801726387654656",0x24ff92,0x58ffa8,0xb9ffd0),palette("ajudante","SUPORTE","1490801726387654656",0x24ff92,0x58ffa8,0xb9ffd0),palette("helper","SUPORTE","1490801726387654656",0x24ff92,0x58ffa8,0xb9ffd0),palette("marketing","MKT","1491642073581883462",0xff4098,0xff8fd5,0xffd7f0),palette("youtuber","YT","1490801742997225552",0xff3232,0xff7d00,0xffffff),palette("yt","YT","1490801742997225552",0xff3232,0xff7d00,0xffffff),palette("infinity","INFINITY","1490801730963890198",0xae6bff,0x00ffe5,0xffd47f),palette("quantum","QUANTUM","1490801728447053978",0x00a0ff,0x7ba1ff,0xe0dcff),palette("nano","NANO","1490801727490883696",0x33ff9f,0x00a1ff,0xb3ffe1),palette("ultra","ULTRA","1490801730963890198",0xae6bff,0x00ffe5,0xffd47f),palette("mega","MEGA","1490801728447053978",0x00a0ff,0x7ba1ff,0xe0dcff),palette("vip","VIP","1490801727490883696",0x33ff9f,0x00a1ff,0xb3ffe1),palette("membro","MEMBRO","",0x99aab5,0xccd6ee) }; for(Palette p:d) palettes.put(p.key,p); }
    /**
     * Packet layout: a version byte that must be 1, then an unsigned-short palette count capped at
     * 32, each with key, label and role strings cut to 24 chars, a float speed, a colour count
     * capped at 4 and that many ints masked to 24-bit RGB. A player count capped at 256 follows,
     * each with name (16), key (24, lower-cased) and nick (32), and an empty nick becomes the
     * name. Any read error stops parsing silently and keeps the palettes and players stored so
     * far; players are cleared only once the palette section has been read.
     */
    public static void handle(byte[] data) { defaults(); try{DataInputStream in=new DataInputStream(new ByteArrayInputStream(data)); if(in.readUnsignedByte()!=1) return; int paletteCount=Math.min(32,in.readUnsignedShort()); for(int i=0;i<paletteCount;i++){String key=text(in,24).toLowerCase(Locale.ROOT), label=text(in,24), role=text(in,24); float speed=in.readFloat(); int n=Math.min(4,in.readUnsignedByte()); int[] c=new int[n]; for(int j=0;j<n;j++) c[j]=in.readInt()&0xffffff; if(!key.isEmpty()&&n>0) palettes.put(key,new Palette(key,label,role,c,speed));} int playerCount=Math.min(256,in.readUnsignedShort()); players.clear(); for(int i=0;i<playerCount;i++){String name=text(in,16), key=text(in,24).toLowerCase(Locale.ROOT), nick=text(in,32); if(!name.isEmpty()&&!key.isEmpty()) players.put(name,new Player(key,nick.isEmpty()?name:nick));}}catch(Exception ignored){}}
    /**
     * findPlayer tries an exact match, then a case-insensitive scan. rankOrder gives 99 without a
     * palette, 1 to 10 for known keys (lower sorts first, e.g. "ultra" gives 8) and 20 for any
     * other key.
     */
    private static String text(DataInputStream in,int max)throws Exception{String s=in.readUTF(); return s.length()<=max?s:s.substring(0,max);} private static Player findPlayer(String name){ if(name==null)return null; Player direct=players.get(name); if(direct!=null)return direct; for(Map.Entry<String,Player>e:players.entrySet()) if(e.getKey().equalsIgnoreCase(name)) return e.getValue(); return null; } public static int rankOrder(String player){Palette p=forPlayer(player); if(p==null||p.key==null)return 99; String k=p.key.toLowerCase(Locale.ROOT); if(k.equals("diretor")||k.equals("ceo")||k.equals("dono")||k.equals("subdono"))return 1; if(k.equals("admin")||k.equals("administrador"))return 2; if(k.equals("dev")||k.equals("desenvolvedor"))return 3; if(k.equals("moderador")||k.equals("mod"))return 4; if(k.equals("suporte")||k.equals("ajudante")||k.equals("helper"))return 5; if(k.equals("marketing")||k.equals("mkt"))return 6; if(k.equals("youtuber")||k.equals("yt"))return 7; if(k.equals("infinity")||k.equals("ultra"))return 8; if(k.equals("quantum")||k.equals("mega"))return 9; if(k.equals("nano")||k.equals("vip"))return 10; return 20;}

    /**
     * update merges palettes but replaces players. forPlayer uses the mapped key only if that
     * palette exists; otherwise it matches the raw prefix, so an unknown key "xyz" falls through
     * to the prefix.
     */
    public static void clear(){ players.clear(); } public static void update(Map<String,Palette> p, Map<String,Player> map){ defaults(); if(p!=null) palettes.putAll(p); players.clear(); if(map!=null) players.putAll(map); } public static Palette forKey(String key){ defaults(); if(key==null)return null; Palette exact=palettes.get(key.toLowerCase(Locale.ROOT)); return exact!=null?exact:byLabel(key); } public static Palette forLabel(String label){ defaults(); return byLabel(label); } public static Palette forPlayer(String name){ defaults(); Player p=findPlayer(name); if(p!=null&&palettes.containsKey(p.key)) return palettes.get(p.key); Palette byPrefix=byLabel(InfinityExperience152.INSTANCE.rawPrefix(name)); if(byPrefix!=null)return byPrefix; return null; }
    /**
     * Strips codes, brackets and spaces, so "§c[ADMIN]" matches admin. With several palettes
     * sharing a label (MOD), HashMap order decides which one is returned.
     */
    private static Palette byLabel(String raw){ String clean=plain(raw).replace("[","").replace("]","").trim(); for(Palette p:palettes.values()) if(p.label.equalsIgnoreCase(clean)||p.key.equalsIgnoreCase(clean)) return p; return null; }
    /**
     * nickname returns the input unchanged for unmapped players; plain removes § plus one colour
     * or style code, in either case.
     */
    public static String nickname(String player){Player p=findPlayer(player); return p==null?player:p.nick;} public static boolean has(String player){return forPlayer(player)!=null;} private static String plain(String s){return s==null?"":s.replaceAll("(?i)\u00a7[0-9a-fk-or]","");}
    /**
     * §r resets are ignored; any other § counts, even one not followed by a valid code.
     */
    public static boolean hasCustomNickColors(String s){ if(s==null)return false; String c=s.replaceAll("(?i)\u00a7r",""); return c.indexOf(0x00a7)>=0; }
    /**
     * mix blends each channel linearly and forces full alpha. In color, pos adds time/speed to the
     * character's share i/(n-1), takes it mod 2, folds it into 0..1 and smooths it. With three
     * colours, the lower half of t blends colour 0 to 1 and the upper half blends 1 to 2; raw 0.5
     * gives t 0.5, which is exactly colours[1].
     */
    private static int mix(int a,int b,float t){return 0xff000000|((int)(((a>>16)&255)*(1-t)+((b>>16)&255)*t))<<16|((int)(((a>>8)&255)*(1-t)+((b>>8)&255)*t))<<8|((int)((a&255)*(1-t)+(b&255)*t));} public static int color(Palette p,int i,int n){if(p==null||p.colors.length==0)return 0xfff2f5fa;if(p.colors.length==1||p.speed<=0)return 0xff000000|p.colors[0]; double pos=(System.nanoTime()/1_000_000_000d/p.speed+i/(double)Math.max(1,n-1))%2d; float raw=(float)(pos<=1?pos:2-pos); float t=raw*raw*(3-2*raw); if(p.colors.length==2)return mix(p.colors[0],p.colors[1],t); return t<.5f?mix(p.colors[0],p.colors[1],t*2):mix(p.colors[1],p.colors[2],(t-.5f)*2);}
    /**
     * The gradient overload takes only the top byte of alpha and the RGB from color, and returns x
     * after the last character. A non-empty raw prefix wins over the palette's "[LABEL] ", and the
     * tag is empty when there is neither.
     */
    public static int drawGradient(awv r,String text,int x,int y,Palette p){return drawGradient(r,text,x,y,p,0xffffffff);} public static int drawGradient(awv r,String text,int x,int y,Palette p,int alpha){String s=plain(text); for(int i=0;i<s.length();i++){String ch=s.substring(i,i+1); InfinityTheme.text(r,ch,x,y,(alpha&0xff000000)|(color(p,i,s.length())&0x00ffffff)); x+=r.a(ch);} return x;} public static String tagForPlayer(String player,Palette p){ String fixed=plain(InfinityExperience152.INSTANCE.rawPrefix(player)).trim(); if(!fixed.isEmpty())return fixed+" "; return p==null?"":"["+p.label+"] "; }
    /**
     * When the nick carries its own codes, only the tag gets the gradient and the nick keeps its
     * codes; max minus the tag's span, but at least 12, is passed with it to r.a.
     */
    public static void drawPlayer(awv r,String player,int x,int y,int max,int fallback){Palette p=forPlayer(player); if(p==null){InfinityTheme.text(r,r.a(player,max),x,y,fallback);return;} String tag=tagForPlayer(player,p), nick=nickname(player); if(hasCustomNickColors(nick)){int sx=drawGradient(r,tag,x,y,p); InfinityTheme.text(r,r.a(nick,Math.max(12,max-(sx-x))),sx,y,fallback);} else drawGradient(r,r.a(tag+plain(nick),max),x,y,p);}
    /**
     * The same split as drawPlayer, with no width argument; a nick with its own codes is drawn on
     * an opaque white base.
     */
    public static void drawNameplate(awv r,String player,int centerX,int y,Palette p){String tag=tagForPlayer(player,p),nick=nickname(player); if(hasCustomNickColors(nick)){int sx=drawGradient(r,tag,centerX,y,p); InfinityTheme.text(r,nick,sx,y,0xffffffff);} else drawGradient(r,tag+plain(nick),centerX,y,p);}
    /**
     * First pass: for each mapped player it looks for tag+nick, then tag+name, in the plain text,
     * maps both ends back with rawIndex, and draws the part before, the gradient span and then the
     * rest. lastFormatting is put before the rest so the earlier formatting carries on. Second
     * pass: a "[LABEL] " followed by at least one char up to a space, ':' or '»' gets the
     * gradient. The first match returns true; HashMap order decides which player is tried first.
     */
    public static boolean drawChat(awv r,String text,int x,int y,int color){String plain=plain(text); for(Map.Entry<String,Player> e:players.entrySet()){String name=e.getKey(); Player player=e.getValue(); Palette palette=player==null?null:palettes.get(player.key); if(palette==null)continue; String tag=tagForPlayer(name,palette); if(tag.isEmpty())continue; String nick=plain(player.nick),nameToken=tag+nick,keyToken=tag+name; int start=plain.indexOf(nameToken),end=-1; if(start>=0)end=start+nameToken.length(); else{start=plain.indexOf(keyToken); if(start>=0)end=start+keyToken.length();} if(start<0||end<=start)continue; int rs=rawIndex(text,start),re=rawIndex(text,end); String before=text.substring(0,rs),after=text.substring(re); InfinityTheme.text(r,before,x,y,color); int sx=x+r.a(before),ex=sx; if(hasCustomNickColors(player.nick)){int gx=drawGradient(r,tag,sx,y,palette,color); InfinityTheme.text(r,player.nick,gx,y,color); ex=gx+r.a(player.nick);} else ex=drawGradient(r,plain.substring(start,end),sx,y,palette,color); InfinityTheme.text(r,lastFormatting(text.substring(0,re))+after,ex,y,color); return true;} for(Palette p:palettes.values()){ String marker="["+p.label+"] "; int start=plain.indexOf(marker); if(start<0)continue; int end=start+marker.length(); while(end<plain.length()&&plain.charAt(end)!=' '&&plain.charAt(end)!=':'&&plain.charAt(end)!='\u00bb')end++; if(end==start+marker.length())continue; int rs=rawIndex(text,start),re=rawIndex(text,end); String before=text.substring(0,rs),after=text.substring(re); InfinityTheme.text(r,before,x,y,color); int sx=x+r.a(before),ex=drawGradient(r,plain.substring(start,end),sx,y,p,color); InfinityTheme.text(r,lastFormatting(text.substring(0,re))+after,ex,y,color); return true;} return false;}
    // maps an index in the formatting-free text to the matching index in the raw text
    private static int rawIndex(String raw,int target){int visible=0; for(int i=0;i<raw.length();i++){ if(visible==target)return i; if(raw.charAt(i)=='\u00a7'&&i+1<raw.length())i++; else visible++; } return raw.length();}
    /**
     * Colour codes and §r replace the result and styles k–o are appended, so "§a§lHi§e" traces
     * through "§a" and "§a§l" and ends as "§e".
     */
    public static String lastFormatting(String s){String f=""; for(int i=0;i+1<s.length();i++) if(s.charAt(i)=='\u00a7'){ char c=Character.toLowerCase(s.charAt(++i)); if("0123456789abcdefr".indexOf(c)>=0)f="\u00a7"+c; else if("klmno".indexOf(c)>=0)f+="\u00a7"+c; } return f;}
    public static boolean hasMappedPlayer(String argument){ return findPlayer(argument)!=null; }
    /**
     * The colours array is stored as given, without copying.
     */
    public static final class Palette { public final String key,label,discordRoleId; public final int[] colors; public final float speed; public Palette(String key,String label,String roleId,int[]colors,float speed){this.key=key;this.label=label;this.discordRoleId=roleId;this.colors=colors;this.speed=speed;}} public static final class Player { public final String key,nick; public Player(String key,String nick){this.key=key;this.nick=nick;}}}
