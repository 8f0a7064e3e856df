/*
 * Reads a tab-separated table from standard input, a file or an http URL (a .zip source is read
 * from its first entry) and draws it as a bar, composite, overlay, line, pie or pixel graph into a
 * PNG image. Calls must come in order: the type is set first, then loadData stores the raw lines
 * and calls setData to fill data, the label vectors and the value range. Next setBufferedImage
 * creates the canvas whose FontMetrics the label and table layout measures with. Then paint lays
 * out once through setGraphDimension and draws, and saveImage writes the PNG. Layout results live
 * in shared fields (graph*, table*, xLabels, yLabels, maximumGraphValue) that the paint methods
 * read back, and series colors come cyclically from the array chosen by setColor.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Holds one graph's data, layout and image; an instance is filled once and painted once, since
 * several label vectors are appended to rather than rebuilt.
 */
public class Graph {

  //Set the buffered image
  protected BufferedImage bufferedImage;//where to draw the graph
  /**
   * FontMetrics of the canvas's default font, used by getLongestStringWidth, the table and the
   * axis labels; it stays null until setBufferedImage runs, so layout and painting must come after
   * that call.
   */
  protected FontMetrics metrics;

  //graph type and image size
  public Graph(String type, int width, int height) {
    // The type is set before anything else because loadData counts columns differently for PIXEL;
    // setDimension also raises needUpdate, so the first paint always runs the layout.
    setType(type);
    setDimension(width, height);
  }
  /**
   * Creates an ARGB canvas of the current width and height, filled white. It does not follow later
   * setDimension calls by itself, so it must run again after a size change.
   */
  public void setBufferedImage() {
    bufferedImage = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
    Graphics2D graphics = bufferedImage.createGraphics();
    graphics.setColor(Color.white);//background color
    graphics.fillRect(0,0,width,height);
    metrics = graphics.getFontMetrics();
  }

  //color scheme
  protected Color [] colors;
  /**
   * Fixed palette selected by the name "excel" in setColor; colors are used by index modulo its
   * length, and some entries repeat.
   */
  protected static Color [] excelColors = {
    Color.decode("#FE0000"),//1
    Color.decode("#00FF01"),
    Color.decode("#0000FE"),
    Color.decode("#FFFF01"),
    Color.decode("#FF00FE"),
    Color.decode("#01FFFF"),//6
    Color.decode("#800000"),
    Color.decode("#008001"),
    Color.decode("#010080"),
    Color.decode("#818001"),
    Color.decode("#81007F"),
    Color.decode("#008081"),//12
    Color.decode("#C0C0C0"),
    Color.decode("#808080"),
    Color.decode("#9A99FF"),
    Color.decode("#993365"),
    Color.decode("#FFFFCD"),
    Color.decode("#CDFFFF"),//18
    Color.decode("#660066"),
    Color.decode("#FE8081"),
    Color.decode("#0066CB"),
    Color.decode("#CCCCFF"),
    Color.decode("#0100D0"),
    Color.decode("#FF00FE"),//24
    Color.decode("#FFFF01"),
    Color.decode("#01FFFF"),
    Color.decode("#81007F"),
    Color.decode("#800000"),
    Color.decode("#008081"),
    Color.decode("#0000FE"),//30
    Color.decode("#00CCFF"),
    Color.decode("#CDFFFF"),
    Color.decode("#CDFFCC"),
    Color.decode("#FEFF99"),
    Color.decode("#99CDFF"),
    Color.decode("#FF99CB"),//36
    Color.decode("#CC99FE"),
    Color.decode("#FFCC9A"),
    Color.decode("#3366FF"),
    Color.decode("#33CBCC"),
    Color.decode("#99CC01"),
    Color.decode("#FFCC00"),//42
    Color.decode("#FE9900"),
    Color.decode("#FF6600"),
    Color.decode("#66669A"),
    Color.decode("#969696"),
    Color.decode("#003466"),
    Color.decode("#339967"),//48
    Color.decode("#013300"),
    Color.decode("#333301"),
    Color.decode("#993400"),
    Color.decode("#993365"),
    Color.decode("#343399"),
    Color.decode("#333333"),//54
    Color.decode("#000000"),
    Color.decode("#FFFFFF")};//56
  /**
   * Five-entry palette selected by "base"; with colors taken by index, the first five series or
   * rows get green, blue, yellow, red and black in that order.
   */
  protected static Color [] baseColors = {
    Color.decode("#1FDF1F"),//green
    Color.decode("#1F1FDF"),//blue
    Color.decode("#DFDF1F"),//yellow
    Color.decode("#DF1F1F"),//red
    Color.decode("#1F1F1F") //black
  };
  /**
   * Palette used when setColor gets null or "default"; it contains a few repeated colors, so
   * series far apart can share a color.
   */
  protected static Color [] defaultColors = {
    Color.decode("#DF1F1F"),//red
    Color.decode("#1FDF1F"),//green
    Color.decode("#1F1FDF"),//blue
    Color.decode("#DFDF1F"),//yellow
    Color.decode("#DF1FDF"),//magenta
    Color.decode("#1FDFDF"),//cyan
    Color.decode("#7FDF1F"),
    Color.decode("#DF1F7F"),
    Color.decode("#DF7F1F"),
    Color.decode("#1F7FDF"),
    Color.decode("#1FDF7F"),
    Color.decode("#7F1FDF"),
    Color.decode("#7FFF00"),//chartreuse
    Color.decode("#1F1F1F"),//black
    Color.decode("#DFDFDF"),//white
    Color.decode("#FF7F50"),//coral
    Color.decode("#6496ED"),//cornflower blue
    Color.decode("#FFF8DC"),//cornsil
    Color.decode("#DC143C"),//crimson
    Color.decode("#00008B"),//darkblue
    Color.decode("#D2691E"),//chocolate
    Color.decode("#9932CC"),//darkorchid
    Color.decode("#F0F8FF"),//Aliceblue
    Color.decode("#7FFFD4"),//aquamarine
    Color.decode("#483D8B"),//darkslateblue
    Color.decode("#9ACD32"),//yellowgreen
    Color.decode("#FFE4C4"),//bisque
    Color.decode("#FF8C00"),//darkorange
    Color.decode("#FF00FF"),//Fuchsia
    Color.decode("#B8860B"),//darkgoldenrod
    Color.decode("#A9A9A9"),//darkgray
    Color.decode("#006400"),//darkgreen
    Color.decode("#F8F8FF"),//ghostwhite
    Color.decode("#BDB76B"),//darkkhaki
    Color.decode("#8B008B"),//darkmagenta
    Color.decode("#FAEBD7"),//Antiquewhite
    Color.decode("#00FFFF"),//cyan
    Color.decode("#8B0000"),//darkred
    Color.decode("#E9967A"),//darksalmon
    Color.decode("#8FBC8F"),//darkseagreen
    Color.decode("#FFFF00"),//yellow
    Color.decode("#2F4F4F"),//darkslategray
    Color.decode("#0000FF"),//blue
    Color.decode("#FFEBCD"),//blanchedalmond
    Color.decode("#8A2BE2"),//blueviolet
    Color.decode("#A52A2A"),//brown
    Color.decode("#DEB887"),//burlywood
    Color.decode("#F0FFFF"),//azure
    Color.decode("#5F9EA0"),//cadetblue
    Color.decode("#556B2F"),//darkolivegreen
    Color.decode("#00CED1"),//darkturquoise
    Color.decode("#9400D3"),//darkviolet
    Color.decode("#DAA520"),//goldenrod
    Color.decode("#00BFFF"),//deepskyblue
    Color.decode("#B22222"),//firebrick
    Color.decode("#FFFAF0"),//floralwhite
    Color.decode("#228B22"),//forestgreen
    Color.decode("#DCDCDC"),//gainsboro
    Color.decode("#008B8B"),//darkcyan
    Color.decode("#FFD700"),//gold
    Color.decode("#FF1493"),//deeppink
    Color.decode("#808080"),//gray
    Color.decode("#008000"),//green
    Color.decode("#ADFF2F"),//greenyellow
    Color.decode("#F0FFF0"),//honeydew
    Color.decode("#FF69B4"),//hotpink
    Color.decode("#CD5C5C"),//indianred
    Color.decode("#4B0082"),//indigo
    Color.decode("#FFFFF0"),//ivory
    Color.decode("#F0E68C"),//khaki
    Color.decode("#E6E6FA"),//lavender
    Color.decode("#FFF0F5"),//lavenderblush
    Color.decode("#7CFC00"),//lawngreen
    Color.decode("#FFFACD"),//lemonchiffon
    Color.decode("#ADD8E6"),//lightblue
    Color.decode("#F08080"),//lightcoral
    Color.decode("#E0FFFF"),//lightcyan
    Color.decode("#FAFAD2"),//lightgoldenrodyellow
    Color.decode("#90EE90"),//lightgreen
    Color.decode("#D3D3D3"),//lightgrey
    Color.decode("#FFB6C1"),//lightpink
    Color.decode("#FFA07A"),//lightsalmon
    Color.decode("#20B2AA"),//lightseagreen
    Color.decode("#87CEFA"),//lightskyblue
    Color.decode("#778899"),//lightslategray
    Color.decode("#B0C4DE"),//lightsteelblue
    Color.decode("#FFFFE0"),//lightyellow
    Color.decode("#00FF00"),//lime
    Color.decode("#32CD32"),//limegreen
    Color.decode("#FAF0E6"),//linen
    Color.decode("#00FF00"),//lime duplicated
    Color.decode("#66CDAA"),//mediumaquamarine
    Color.decode("#FAF0E6"),//linen duplication
    Color.decode("#BA55D3"),//mediumorchid
    Color.decode("#9370DB"),//mediumpurple
    Color.decode("#3CB371"),//mediumseagreen
    Color.decode("#7B68EE"),//mediumslateblue
    Color.decode("#00FA9A"),//mediumspringgreen
    Color.decode("#48D1CC"),//mediumturquoise
    Color.decode("#C71585"),//mediumvioletred
    Color.decode("#191970"),//midnightblue
    Color.decode("#F5FFFA"),//mintcream
    Color.decode("#FFE4E1"),//mistyrose
    Color.decode("#FFE4B5"),//moccasin
    Color.decode("#FFDEAD"),//navajowhite
    Color.decode("#000080"),//navy
    Color.decode("#FDF5E6"),//oldlace
    Color.decode("#808000"),//olive
    Color.decode("#6B8E23"),//olivedrab
    Color.decode("#FFA500"),//orange
    Color.decode("#FF4500"),//orangered
    Color.decode("#DA70D6"),//orchid
    Color.decode("#EEE8AA"),//palegoldenrod
    Color.decode("#98FB98"),//palegreen
    Color.decode("#AFEEEE"),//paleturquoise
    Color.decode("#DB7093"),//palevioletred
    Color.decode("#FFEFD5"),//papayawhip
    Color.decode("#FFDAB9"),//peachpuff
    Color.decode("#CD853F"),//peru
    Color.decode("#FFC0CB"),//pink
    Color.decode("#FFEFD5"),//papayawhip duplication
    Color.decode("#B0E0E6"),//powderblue
    Color.decode("#800080"),//purple
    Color.decode("#FF0000"),//red duplication
    Color.decode("#BC8F8F"),//rosybrown
    Color.decode("#4169E1"),//royalblue
    Color.decode("#8B4513"),//saddlebrown
    Color.decode("#FA8072"),//salmon
    Color.decode("#F4A460"),//sandybrown
    Color.decode("#2E8B57"),//seagreen
    Color.decode("#FFF5EE"),//seashell
    Color.decode("#A0522D"),//sienna
    Color.decode("#C0C0C0"),//silver
    Color.decode("#87CEEB"),//skyblue
    Color.decode("#6A5ACD"),//slateblue
    Color.decode("#708090"),//slategray
    Color.decode("#FFFAFA"),//snow
    Color.decode("#00FF7F"),//springgreen
    Color.decode("#4682B4"),//steelblue
    Color.decode("#D2B4BC"),//tan
    Color.decode("#008080"),//teal
    Color.decode("#D8BFD8"),//thistle
    Color.decode("#FF6347"),//tomato
    Color.decode("#40E0D0"),//turquoise
    Color.decode("#EE82EE"),//violet
    Color.decode("#F5DEB3"),//wheat
    Color.decode("#F5F5F5"),//whitesmoke
    Color.decode("#F5F5DC"),//beige
    Color.decode("#FFFFFF"),//white duplication
    Color.decode("#000000") //black duplication
                        };
  /**
   * Filled by the static block at the end of the class: 81 entries, indices 0 to 40 fading from
   * red to white and 41 to 80 all white.
   */
  protected static Color [] qvColors;

  /**
   * Chooses the colors array. A null or a keyword (compared case-insensitively) makes colors point
   * at one of the shared static arrays. Any other string is read as a comma-separated list of
   * names or #hex codes. For example "red,#00FF00,foo" yields two colors, since unknown names are
   * dropped.
   */
  public void setColor(String pColor) {
    //only do this if pColor is given
    if(pColor == null) {
      colors = defaultColors;
      return;
    }
    if(pColor.equalsIgnoreCase("default")) {
      colors = defaultColors;
      return;
    }
    if(pColor.equalsIgnoreCase("base")) {
      colors = baseColors;
      return;
    }
    if(pColor.equalsIgnoreCase("excel")) {
      colors = excelColors;
      return;
    }
    if(pColor.equalsIgnoreCase("qv")) {
      colors = qvColors;
      return;
    }
    // Each comma-separated token is resolved with getColor; a token that is not a known name and
    // does not start with '#' returns null and is skipped.
    Vector<Color> colorVector = new Vector<Color>();
    StringTokenizer st = new StringTokenizer(pColor,",");
    while(st.hasMoreTokens()) {
      Color color = getColor(st.nextToken());
      if(color != null) {
        colorVector.add(color);
      }
    }

    //no color info
    if(colorVector.size() == 0) {
      // Falls back to a single black entry so the paint methods, which index colors by modulo its
      // length, never divide by a zero length.
      colorVector.add(Color.black);
    }
  
    //get colors[]
    Color [] colorArray = new Color[colorVector.size()];
    colorVector.toArray(colorArray);
    colors = colorArray;
  }
  /**
   * Maps a case-insensitive color name to a fixed RGB color, or decodes a string starting with '#'
   * through Color.decode, which throws NumberFormatException on a malformed code. Unknown names
   * return null, which setColor relies on to drop them. Aliases such as aqua and cyan, or magenta
   * and fuchsia, give equal colors.
   */
  public static Color getColor(String name) {
    if(name.startsWith("#"))return Color.decode(name);
    if(name.equalsIgnoreCase("red"))return new Color(255,0,0);
    if(name.equalsIgnoreCase("darkred"))return new Color(139,0,0);
    if(name.equalsIgnoreCase("maroon"))return new Color(128,0,0);
    if(name.equalsIgnoreCase("lightcoral"))return new Color(240,128,128);
    if(name.equalsIgnoreCase("rosybrown"))return new Color(188,143,143);
    if(name.equalsIgnoreCase("indianred"))return new Color(205,92,92);
    if(name.equalsIgnoreCase("firebrick"))return new Color(178,34,34);
    if(name.equalsIgnoreCase("brown"))return new Color(165,42,42);
    if(name.equalsIgnoreCase("mistyrose"))return new Color(225,228,225);
    if(name.equalsIgnoreCase("salmon"))return new Color(250,128,114);
    if(name.equalsIgnoreCase("tomato"))return new Color(255,99,71);
    if(name.equalsIgnoreCase("darksalmon"))return new Color(233,150,122);
    if(name.equalsIgnoreCase("coral"))return new Color(255,127,80);
    if(name.equalsIgnoreCase("orangered"))return new Color(255,69,0);
    if(name.equalsIgnoreCase("lightsalmon"))return new Color(255,160,122);
    if(name.equalsIgnoreCase("sienna"))return new Color(160,82,45);
    if(name.equalsIgnoreCase("seashell"))return new Color(255,245,238);
    if(name.equalsIgnoreCase("saddlebrown"))return new Color(139,69,19);
    if(name.equalsIgnoreCase("sandybrown"))return new Color(244,164,96);
    if(name.equalsIgnoreCase("peachpuff"))return new Color(255,218,185);
    if(name.equalsIgnoreCase("peru"))return new Color(205,133,65);
    if(name.equalsIgnoreCase("linen"))return new Color(250,240,230);
    if(name.equalsIgnoreCase("chocolate"))return new Color(210,105,30);
    if(name.equalsIgnoreCase("bisque"))return new Color(255,228,196);
    if(name.equalsIgnoreCase("darkorange"))return new Color(255,140,0);
    if(name.equalsIgnoreCase("burlywood"))return new Color(222,184,135);
    if(name.equalsIgnoreCase("tan"))return new Color(210,180,140);
    if(name.equalsIgnoreCase("antiquewhite"))return new Color(250,235,215);
    if(name.equalsIgnoreCase("navajowhite"))return new Color(255,222,173);
    if(name.equalsIgnoreCase("blanchedalmond"))return new Color(255,235,205);
    if(name.equalsIgnoreCase("papayawhip"))return new Color(255,239,213);
    if(name.equalsIgnoreCase("moccasin"))return new Color(255,228,181);
    if(name.equalsIgnoreCase("orange"))return new Color(255,165,0);
    if(name.equalsIgnoreCase("oldlace"))return new Color(253,245,230);
    if(name.equalsIgnoreCase("wheat"))return new Color(245,222,179);
    if(name.equalsIgnoreCase("floralwhite"))return new Color(255,250,240);
    if(name.equalsIgnoreCase("darkgoldenrod"))return new Color(184,134,11);
    if(name.equalsIgnoreCase("goldenrod"))return new Color(218,165,32);
    if(name.equalsIgnoreCase("cornsilk"))return new Color(255,248,220);
    if(name.equalsIgnoreCase("gold"))return new Color(255,215,0);
    if(name.equalsIgnoreCase("lemonchiffon"))return new Color(255,250,205);
    if(name.equalsIgnoreCase("palegoldenrod"))return new Color(238,232,170);
    if(name.equalsIgnoreCase("khaki"))return new Color(240,230,140);
    if(name.equalsIgnoreCase("darkkhaki"))return new Color(189,183,107);
    if(name.equalsIgnoreCase("ivory"))return new Color(255,255,240);
    if(name.equalsIgnoreCase("lightyellow"))return new Color(255,255,224);
    if(name.equalsIgnoreCase("beige"))return new Color(245,245,220);
    if(name.equalsIgnoreCase("lightgoldenrodyellow"))return new Color(250,250,210);
    if(name.equalsIgnoreCase("yellow"))return new Color(255,255,0);
    if(name.equalsIgnoreCase("olive"))return new Color(128,128,0);
    if(name.equalsIgnoreCase("yellowgreen"))return new Color(154,205,50);
    if(name.equalsIgnoreCase("olivedrab"))return new Color(107,142,35);
    if(name.equalsIgnoreCase("darkolivegreen"))return new Color(85,107,47);
    if(name.equalsIgnoreCase("greenyellow"))return new Color(173,255,47);
    if(name.equalsIgnoreCase("chartreuse"))return new Color(127,255,0);
    if(name.equalsIgnoreCase("lawngreen"))return new Color(124,252,0);
    if(name.equalsIgnoreCase("lime"))return new Color(0,255,0);
    if(name.equalsIgnoreCase("green"))return new Color(0,128,0);
    if(name.equalsIgnoreCase("darkgreen"))return new Color(0,100,0);
    if(name.equalsIgnoreCase("honeydew"))return new Color(240,255,240);
    if(name.equalsIgnoreCase("palegreen"))return new Color(152,251,152);
    if(name.equalsIgnoreCase("lightgreen"))return new Color(144,238,144);
    if(name.equalsIgnoreCase("limegreen"))return new Color(50,205,50);
    if(name.equalsIgnoreCase("darkseagreen"))return new Color(143,188,143);
    if(name.equalsIgnoreCase("forestgreen"))return new Color(34,139,34);
    if(name.equalsIgnoreCase("mediumseagreen"))return new Color(60,179,113);
    if(name.equalsIgnoreCase("seagreen"))return new Color(46,139,87);
    if(name.equalsIgnoreCase("springgreen"))return new Color(0,255,127);
    if(name.equalsIgnoreCase("mintcream"))return new Color(245,255,250);
    if(name.equalsIgnoreCase("mediumspringgreen"))return new Color(0,250,154);
    if(name.equalsIgnoreCase("mediumaquamarine"))return new Color(102,205,170);
    if(name.equalsIgnoreCase("aquamarine"))return new Color(127,255,212);
    if(name.equalsIgnoreCase("turquoise"))return new Color(64,224,208);
    if(name.equalsIgnoreCase("lightseagreen"))return new Color(32,178,170);
    if(name.equalsIgnoreCase("mediumturquoise"))return new Color(72,209,204);
    if(name.equalsIgnoreCase("azure"))return new Color(250,255,255);
    if(name.equalsIgnoreCase("lightcyan"))return new Color(224,255,255);
    if(name.equalsIgnoreCase("aqua"))return new Color(0,255,255);
    if(name.equalsIgnoreCase("cyan"))return new Color(0,255,255);
    if(name.equalsIgnoreCase("darkcyan"))return new Color(0,139,139);
    if(name.equalsIgnoreCase("teal"))return new Color(0,128,128);
    if(name.equalsIgnoreCase("darkslategray"))return new Color(47,79,79);
    if(name.equalsIgnoreCase("paleturquoise"))return new Color(175,238,238);
    if(name.equalsIgnoreCase("darkturquoise"))return new Color(0,206,209);
    if(name.equalsIgnoreCase("cadetblue"))return new Color(95,158,160);
    if(name.equalsIgnoreCase("powderblue"))return new Color(176,224,230);
    if(name.equalsIgnoreCase("lightblue"))return new Color(173,216,230);
    if(name.equalsIgnoreCase("deepskyblue"))return new Color(0,191,255);
    if(name.equalsIgnoreCase("skyblue"))return new Color(135,206,235);
    if(name.equalsIgnoreCase("lightskyblue"))return new Color(135,206,250);
    if(name.equalsIgnoreCase("aliceblue"))return new Color(240,248,255);
    if(name.equalsIgnoreCase("steelblue"))return new Color(70,130,180);
    if(name.equalsIgnoreCase("dodgerblue"))return new Color(30,144,255);
    if(name.equalsIgnoreCase("lightslategray"))return new Color(119,136,153);
    if(name.equalsIgnoreCase("slategray"))return new Color(112,128,144);
    if(name.equalsIgnoreCase("lightsteelblue"))return new Color(176,196,222);
    if(name.equalsIgnoreCase("cornflowerblue"))return new Color(100,149,237);
    if(name.equalsIgnoreCase("royalblue"))return new Color(65,105,225);
    if(name.equalsIgnoreCase("blue"))return new Color(0,0,255);
    if(name.equalsIgnoreCase("mediumblue"))return new Color(0,0,205);
    if(name.equalsIgnoreCase("darkblue"))return new Color(0,0,139);
    if(name.equalsIgnoreCase("navy"))return new Color(0,0,128);
    if(name.equalsIgnoreCase("ghostwhite"))return new Color(248,248,255);
    if(name.equalsIgnoreCase("lavender"))return new Color(230,230,250);
    if(name.equalsIgnoreCase("midnightblue"))return new Color(25,25,112);
    if(name.equalsIgnoreCase("mediumslateblue"))return new Color(123,104,238);
    if(name.equalsIgnoreCase("slateblue"))return new Color(106,90,205);
    if(name.equalsIgnoreCase("darkslateblue"))return new Color(72,61,139);
    if(name.equalsIgnoreCase("mediumpurple"))return new Color(147,112,219);
    if(name.equalsIgnoreCase("blueviolet"))return new Color(138,43,226);
    if(name.equalsIgnoreCase("indigo"))return new Color(75,0,130);
    if(name.equalsIgnoreCase("darkorchid"))return new Color(153,50,204);
    if(name.equalsIgnoreCase("darkviolet"))return new Color(148,0,211);
    if(name.equalsIgnoreCase("mediumorchid"))return new Color(186,85,211);
    if(name.equalsIgnoreCase("magenta"))return new Color(255,0,255);
    if(name.equalsIgnoreCase("fuchsia"))return new Color(255,0,255);
    if(name.equalsIgnoreCase("darkmagenta"))return new Color(139,0,139);
    if(name.equalsIgnoreCase("purple"))return new Color(128,0,128);
    if(name.equalsIgnoreCase("violet"))return new Color(238,130,238);
    if(name.equalsIgnoreCase("thistle"))return new Color(216,191,216);
    if(name.equalsIgnoreCase("plum"))return new Color(221,160,221);
    if(name.equalsIgnoreCase("orchid"))return new Color(218,112,214);
    if(name.equalsIgnoreCase("mediumvioletred"))return new Color(199,21,133);
    if(name.equalsIgnoreCase("deeppink"))return new Color(255,20,147);
    if(name.equalsIgnoreCase("hotpink"))return new Color(255,105,180);
    if(name.equalsIgnoreCase("lavenderblush"))return new Color(255,240,245);
    if(name.equalsIgnoreCase("palevioletred"))return new Color(219,112,147);
    if(name.equalsIgnoreCase("crimson"))return new Color(220,20,60);
    if(name.equalsIgnoreCase("pink"))return new Color(255,192,203);
    if(name.equalsIgnoreCase("lightpink"))return new Color(255,182,193);
    if(name.equalsIgnoreCase("snow"))return new Color(250,250,250);
    if(name.equalsIgnoreCase("white"))return new Color(255,255,255);
    if(name.equalsIgnoreCase("whitesmoke"))return new Color(245,245,245);
    if(name.equalsIgnoreCase("gainsboro"))return new Color(220,220,220);
    if(name.equalsIgnoreCase("lightgray"))return new Color(211,211,211);
    if(name.equalsIgnoreCase("silver"))return new Color(192,192,192);
    if(name.equalsIgnoreCase("darkgray"))return new Color(169,169,169);
    if(name.equalsIgnoreCase("gray"))return new Color(128,128,128);
    if(name.equalsIgnoreCase("dimgray"))return new Color(105,105,105);
    if(name.equalsIgnoreCase("black"))return new Color(0,0,0);
    return null;
  }

  //main data
  protected Vector<String> rowStrings = new Vector<String>();
  /**
   * Holds the first cell of every data row, in file order; for PIXEL input it stays empty because
   * setData reads no label cell there. rowStrings holds the header line's tokens instead.
   */
  protected Vector<String> columnStrings = new Vector<String>();
  /**
   * Counts of data rows and of value columns, set by loadData; columnSize is the widest row, so
   * shorter rows are padded by setData.
   */
  public int rowSize = 0;
  public int columnSize = 0;
  /**
   * Number of lines that loadData took as a header (a tab-led line after a comment or at the
   * start); setData reads a header only when this is above zero.
   */
  public int labelSize = 0;
  /**
   * Number of lines starting with '#'; setData skips this many lines first, so comments are
   * expected before the header and the data.
   */
  public int commentSize = 0;
  /**
   * Values indexed [data row][column], sized rowSize by columnSize; cells missing from a short row
   * stay 0.
   */
  public double [][] data;
  /**
   * Per-cell RGB components, allocated only for PIXEL graphs; paint reads them for every cell.
   */
  public int [][] red;
  public int [][] green;
  public int [][] blue;

  //set the data
  public double minimumDataValue = 0;//minimum value from the data
  /**
   * Set by setMaximumValue and then rounded in setData; the axis scale starts from
   * maximumDataValue.
   */
  public double maximumDataValue = 0;//maximum data value
  public double totalDataValue = 0;//total data value
  /**
   * Replays the lines kept by loadData in the same order they were counted: comments, an optional
   * header, then rowSize data lines. The counts from loadData size the arrays, so calling setData
   * without loadData leaves empty arrays. Non-PIXEL data then promotes the type, computes the
   * value range and, for overlay graphs, reorders columns.
   */
  public void setData() {

    //set iterator pointing at the beginning of vector
    Iterator<String> i = lines.iterator();

    //skip
    for(int c=0;c<commentSize;c++) {
      // Each comment line is split on '=' and two tokens are taken; a '#' line without text on
      // both sides of '=' throws NoSuchElementException here.
      String line = i.next();
      StringTokenizer st = new StringTokenizer(line,"=");
      st.nextToken();
      st.nextToken();
    }

    //get the first row labels
    if(labelSize > 0){
      // StringTokenizer drops empty tokens, so the leading tab of a header such as "\tA\tB" gives
      // just A and B.
      String line = i.next();
      StringTokenizer st = new StringTokenizer(line,"\t");
      while(st.hasMoreTokens()) {
        rowStrings.addElement(st.nextToken());
      }
    }

    //make a 2d array of data
    data = new double[rowSize][columnSize];

    // A PIXEL data row has no label cell; every tab-separated cell is either one number or three
    // comma-separated RGB integers.
    if(type == PIXEL) {//PIXEL is different type of input
      //data strings are seperated by the comma
      red = new int[rowSize][columnSize];
      green = new int[rowSize][columnSize];
      blue = new int[rowSize][columnSize];
      for(int r=0;r<rowSize;r++) {

        //get the multiple data
        String line = i.next();
        // One line per pixel row; a cell such as "255,0,0" sets red, green and blue for that
        // position.
        StringTokenizer st = new StringTokenizer(line,"\t");
        for(int col=0;col<columnSize;col++) {
          if(st.hasMoreTokens()) {
            //two possibilities. 1) single value without comma 2) 3 values with two commas
            String dataString = st.nextToken();
            StringTokenizer subSt = new StringTokenizer(dataString,",");
            // A one-token cell is stored in data only, so its red, green and blue stay 0 and paint
            // draws it black.
            if(subSt.countTokens() == 1) {
              //single value is stored as data
              data[r][col] = Double.valueOf(subSt.nextToken());
            }
            else {
              // Three values are expected here; a cell with exactly two comma-separated values
              // throws on the third nextToken.
              red[r][col] = Integer.valueOf(subSt.nextToken());
              green[r][col] = Integer.valueOf(subSt.nextToken());
              blue[r][col] = Integer.valueOf(subSt.nextToken());
            }
          }
          else {
            // Cells missing from a short line are painted white.
            red[r][col] = 255;
            green[r][col] = 255;
            blue[r][col] = 255;
          }
        }
      }
    }
    else {

      //get each single data value
      for(int r=0;r<rowSize;r++) {

        //get each row
        String line = i.next();
        // Consecutive tabs collapse, because StringTokenizer skips empty tokens, so an empty cell
        // shifts later values one column left rather than becoming 0.
        StringTokenizer st = new StringTokenizer(line,"\t");

        //put first column label fromthe vector
        // The first cell of each data row is its label. A blank data line has no token here and
        // throws.
        columnStrings.addElement(st.nextToken());

        //get the multiple data
        for(int col=0;col<columnSize;col++) {
          if(st.hasMoreTokens()) {
            data[r][col] = Double.valueOf(st.nextToken());
          }
          //there are some case where tab counts but no data is present;
          else {
            data[r][col] = 0;
          }
        }
      }

      //determine the type
      setType();

      //get the maximum value
      setMaximumValue();
      // Rounds both ends of the range to about four significant figures, for example 12345.678
      // becomes 12350.
      minimumDataValue = roundValue(3,minimumDataValue);
      maximumDataValue = roundValue(3,maximumDataValue);

      //special for OVERLAY
      if(type == OVERLAY_BAR_GRAPH) {
        // Overlay bars are all drawn from the origin, later columns over earlier ones, so columns
        // are put in descending order to keep smaller bars visible on top.
        sortDataValues(data);
      }
    }
  }
  /**
   * Computes minimumDataValue, maximumDataValue and totalDataValue. For composite graphs the range
   * is over row sums, because stacked bars reach a row's sum. For other types it is over single
   * cells. The total is the sum of column 0 in both branches.
   */
  protected void setMaximumValue() {

    //get the maximum value
    totalDataValue = 0;
    // Starting points for the scan: each cell or row sum replaces them when it is larger or
    // smaller.
    maximumDataValue = Double.MIN_VALUE;
    minimumDataValue = Double.MAX_VALUE;
    // Example for a composite graph: rows {1,2} and {3,4} give row sums 3 and 7, so the range is 3
    // to 7, while totalDataValue is 1+3 = 4.
    if(type == COMPOSITE_BAR_GRAPH) {
      for(int r=0;r<rowSize;r++) {
        // The total covers column 0 only, the column a pie draws.
        totalDataValue += data[r][0];
        double rowSum = 0;
        for(int col=0;col<columnSize;col++) {
          rowSum += data[r][col];
        }
        if(minimumDataValue > rowSum)minimumDataValue = rowSum;
        if(maximumDataValue < rowSum)maximumDataValue = rowSum;
      }
    }
    else {
      for(int r=0;r<rowSize;r++) {
        for(int col=0;col<columnSize;col++) {
          if(col == 0)totalDataValue += data[r][col];
          if(minimumDataValue > data[r][col])minimumDataValue = data[r][col];
          if(maximumDataValue < data[r][col])maximumDataValue = data[r][col];
        }
      }
    }
    // The axis top starts at the data maximum; setHorizontalLabels or setVerticalLabels later
    // replace it with the rounded-up label limit.
    maximumGraphValue = maximumDataValue;
  }
  /**
   * Tries each row's descending order of columns as a permutation; the first permutation that
   * leaves every row non-increasing is applied to all rows and to rowStrings, then the labeled
   * block is exited. If no row's order works for all rows, data and labels stay unchanged.
   */
  private void sortDataValues(double [][] data) {//values will be sorted in each column

    //guess the indices
    data: {
      for(int x=0;x<data.length;x++) {
        // Example: row {2,5,3} gives indices {1,2,0}, meaning column 1 first, then 2, then 0.
        int [] indeces = guessIndeces(data[x]);
        // Every row must be non-increasing under the same permutation, so that columns keep one
        // meaning across all bars.
        if(checkIndeces(indeces,data)) {

          //correct order them for all
          for(int c=0;c<data.length;c++) {
            // A temporary copy is needed because writing in place would overwrite values that
            // later positions still read.
            double [] dummy = new double[data[c].length];
            for(int z=0;z<data[c].length;z++) {
              dummy[z] = data[c][indeces[z]];
            }
            for(int z=0;z<data[c].length;z++) {
              data[c][z] = dummy[z];
            }
          }
          // The header labels are copied first and then permuted with the same indices, so each
          // label stays with its column.
          String [] rowDummy = new String[rowStrings.size()];
          {
            Iterator<String> si = rowStrings.iterator();
            int sd = 0;
            while(si.hasNext()) {
              rowDummy[sd] = si.next();
              sd++;
            }
          }
          for(int z=0;z<rowStrings.size();z++) {
            rowStrings.set(z,rowDummy[indeces[z]]);
          }
          // Stops after the first permutation that fits; later rows would give the same or an
          // equally valid order.
          break data;
        }
      }
    }
  }
  /**
   * Returns false as soon as any row has a smaller value before a larger one under the given
   * column order; equal neighbours are allowed.
   */
  private boolean checkIndeces(int [] indeces, double [][] data) {
    for(int r=0;r<data.length;r++) {
      for(int c=0;c<data[r].length-1;c++) {
        if(data[r][indeces[c]] < data[r][indeces[c+1]]) {
          return false;
        }
      }
    }
    return true;
  }
  /**
   * Bubble-sorts column indices by descending value of one row, leaving the values untouched.
   * Swaps happen only on a strict less-than, so equal values keep their original order.
   */
  private int [] guessIndeces(double [] data) {
    int [] indeces = new int[data.length];
    for(int c=0;c<data.length;c++) {
      indeces[c] = c;
    }
    boolean moved = true;
    // Repeats full passes until one pass makes no swap.
    while(moved) {
      moved = false;
      for(int c=0;c<data.length-1;c++) {
        if(data[indeces[c]] < data[indeces[c+1]]) {
          int dummy = indeces[c+1];
          indeces[c+1] = indeces[c];
          indeces[c] = dummy;
          moved = true;
        }
      }
    }
    return indeces;
  }
  /**
   * Keeps digits+1 significant figures (digits+2 when the scaled value lands exactly on
   * 10^(digits+1)). It scales the value into the range 10^digits to 10^(digits+1) by powers of
   * ten, rounds it, and scales back. Zero returns at once; the scaling loops would never end on
   * it.
   */
  public static double roundValue(int digits, double value) {
    if(value == 0)return 0;
    // The loops below scale a positive value, so a negative one is rounded as its magnitude.
    if(value < 0)return -roundValue(digits,-value);
    // With digits 3 the target range is 1000 to 10000.
    double lower = Math.pow(10,digits);
    double higher = Math.pow(10,digits+1);
    int minus = 0;
    // Example: 12345.678 is divided once to 1234.5678 with minus at 1; rounding gives 1235, and
    // multiplying by 10 restores 12350.
    while(value > higher) {
      value = value / 10;
      minus++;
    }
    // Small values are scaled up instead, for example 0.5 becomes 5000 with minus at -4.
    while(value < lower) {
      value = value * 10;
      minus--;
    }
    value = Math.round(value);
    // Multiplying back by 10^minus can leave binary floating-point noise in the last digits.
    value = value * Math.pow(10,minus);
    return value;
  }

  //size and position for each object
  protected int width = 600;
  /**
   * Image size in pixels; main overrides the defaults with 800 by 600 through the constructor.
   */
  protected int height = 400;
  /**
   * Title and column positions are text baselines used by drawString; rowX and rowY are the pivot
   * of the rotated row title.
   */
  protected int titleX, titleY, titleWidth, titleHeight;//left bottom corner of title position
  protected int columnX, columnY, columnWidth, columnHeight;//left bottom corner of -column position
  protected int rowX, rowY, rowWidth, rowHeight;//left bottom corner of -row position
  protected int graphX, graphY, graphWidth, graphHeight;//graph position
  protected int tableX, tableY, tableWidth, tableHeight;//table position and size
  /**
   * Static, so one value serves every instance, and the Font fields below are built from it when
   * each instance is created.
   */
  protected static int titleFontSize = 18;//used by all graph types
  protected static int rowFontSize = 18;
  protected static int columnFontSize = 18;
  /**
   * Only records the size and marks the layout stale; the canvas is not recreated.
   */
  public void setDimension(int width, int height) {
    this.width = width;
    this.height = height;
    needUpdate = true;
  }
  //set font
  protected Font titleFont = new Font("Serif",Font.PLAIN,titleFontSize);
  /**
   * Row and column titles use a plain Serif face at their static sizes; the axis labels and table
   * use the canvas's default font instead.
   */
  protected Font columnFont = new Font("Serif",Font.PLAIN,columnFontSize);
  protected Font rowFont = new Font("Serif",Font.PLAIN,rowFontSize);
  /**
   * Set by setTableDimension when a table of labels is laid out.
   */
  protected boolean existsTable = false;

  //labels
  protected Vector<String> xLabels = new Vector<String>();
  /**
   * Axis label strings: the value axis gets numbers from assignGoodSpans and the category axis
   * gets copies of columnStrings, depending on orientation.
   */
  protected Vector<String> yLabels = new Vector<String>();
  /**
   * Appends rather than replaces, so the target grows if layout runs twice.
   */
  protected void copyLabels(Vector<String> source, Vector<String> target) {
    Iterator<String> si = source.iterator();
    while(si.hasNext()) {
      target.add(si.next());
    }
  }

  //set title bound
  protected int colorMargin = 20;
  /**
   * Gap in pixels used around every layout block; colorMargin is the width of each color swatch in
   * the table.
   */
  protected int margin = 5;
  /**
   * Centers the title horizontally and puts its baseline at the bottom of the image. Example:
   * height 600, font size 18 and an ascent of 14 give yDiff 4 and titleY = 600 - 4 - 5 = 591.
   * Without a title every size stays 0, which the other layout methods read as no title.
   */
  public void setTitleDimension(Graphics2D mainGraphics) {
    titleX = 0;titleY = 0;titleWidth = 0;titleHeight = 0;
    if(titleString == null || titleString.length() == 0)return;

    //get position of title
    titleHeight = titleFontSize;
    // Measured with titleFont, not the shared metrics, because the title uses its own font.
    FontMetrics metrics = mainGraphics.getFontMetrics(titleFont);
    int stringWidth = metrics.stringWidth(titleString);
    titleWidth = stringWidth;

    //set title bottom height
    titleX = (width-titleWidth)/2;
    // The height reserved is the font size, so only the part below the ascent is subtracted to
    // place the baseline.
    int yDiff = titleHeight;
    yDiff -= metrics.getAscent();
    titleY = height - yDiff - margin;
  }
  /**
   * Lays out the row title, which paintRowTitle draws rotated a quarter turn. Because of the
   * rotation, rowWidth is the font size (horizontal thickness) and rowHeight is the string's
   * measured length.
   */
  public void setRowDimension(Graphics2D mainGraphics) {
    rowX = 0;rowY = 0;rowWidth = 0;rowHeight = 0;
    if(rowString == null || rowString.length() == 0)return;

    //get the real text width size
    //and store it so that we can use that later
    rowWidth = rowFontSize;
    // Measured with rowFont, the font paintRowTitle draws with.
    FontMetrics metrics = mainGraphics.getFontMetrics(rowFont);
    int strLen = metrics.stringWidth(rowString);
    rowHeight = strLen;

    //set rowX and rowY
    //set row bottom height
    rowX = metrics.getAscent();
    // After rotation the baseline is vertical, so its x lies one ascent plus a margin from the
    // left edge.
    rowX += margin;
    // After the -90 degree rotation the text runs upward from rowY, so rowY marks its lower end;
    // adding the text length centers it in the height above the column and title strips.
    rowY = height - columnHeight + rowHeight;
    if(titleHeight > 0)rowY -= titleHeight + margin;
    // Example: height 600, no title, columnHeight 0 and text length 200 give rowY = (600 + 200) /
    // 2 = 400, so the text spans y 200 to 400.
    rowY /= 2;
  }
  /**
   * Lays out the column title as a horizontal line of text centered under the graph and above the
   * title; when a row title exists, the center shifts right by half of its width plus a margin.
   */
  public void setColumnDimension(Graphics2D mainGraphics) {
    columnX = 0;columnY = 0;columnWidth = 0;columnHeight = 0;
    if(columnString == null || columnString.length() == 0)return;

    //get the real text width size
    //and store it so that we can use that later
    columnHeight = columnFontSize;
    FontMetrics metrics = mainGraphics.getFontMetrics(columnFont);
    int strLen = metrics.stringWidth(columnString);
    columnWidth = strLen;

    //set columnX and columnY
    //set column bottom height
    columnX = rowWidth > 0?(width-columnWidth+rowWidth+margin)/2:(width-columnWidth)/2;
    // Baseline of the column title: one font size plus a margin above the bottom, then raised
    // again by the title strip when a title is shown.
    columnY = height - columnHeight - margin + metrics.getAscent();
    if(titleHeight > 0)columnY -= titleHeight + margin;
  }
  /**
   * Runs the layout in order: titles first, because every later block subtracts their sizes, then
   * the table and axis labels per type. Plain bar graphs get no table, so their rows are told
   * apart only by the category labels. Other types put a color table on the right, built from the
   * label set whose entries match the color indices their paint method uses.
   */
  public void setGraphDimension(Graphics2D mainGraphics) {
    setTitleDimension(mainGraphics);
    setRowDimension(mainGraphics);
    setColumnDimension(mainGraphics);
    // Vertical bars take category labels along x and numeric labels on y; horizontal bars swap the
    // two.
    if(type == BAR_GRAPH) {
      setTableDimension(null);
      if(vertical) {
        // Category labels are copied, not shared, so simplifying them leaves columnStrings intact
        // for toString.
        copyLabels(columnStrings,xLabels);
        if(simplifyStart || simplifyEnd) {
          simplifyLabels(xLabels);
        }
        setVerticalLabels(xLabels);
      }
      else {
        copyLabels(columnStrings,yLabels);
        if(simplifyStart || simplifyEnd) {
          simplifyLabels(yLabels);
        }
        setHorizontalLabels(yLabels);
      }
    }
    else if(type == PIE_CHART) {
      //the table is filled with columnStrings
      if(simplifyStart || simplifyEnd) {
        // For pie charts columnStrings itself is simplified, because the table shows one entry per
        // data row.
        simplifyLabels(columnStrings);
      }
      setTableDimension(columnStrings);
      setPieGraphDimensions();
    }
    else if(type == PIXEL) {
      // For PIXEL input columnStrings is empty, so the table here has no entries.
      if(simplifyStart || simplifyEnd) {
        simplifyLabels(columnStrings);
      }
      setTableDimension(columnStrings);
      setPixelDimension();
    }
    else if(type == COMPOSITE_BAR_GRAPH || type == LINE_GRAPH || type == OVERLAY_BAR_GRAPH) {
      if(vertical) {
        if(simplifyStart || simplifyEnd) {
          simplifyLabels(rowStrings);
        }
        setTableDimension(rowStrings);
        copyLabels(columnStrings,xLabels);
        if(simplifyStart || simplifyEnd) {
          simplifyLabels(xLabels);
        }
        setVerticalLabels(xLabels);
      }
      else {
        if(simplifyStart || simplifyEnd) {
          simplifyLabels(rowStrings);
        }
        setTableDimension(rowStrings);
        copyLabels(columnStrings,yLabels);
        if(simplifyStart || simplifyEnd) {
          simplifyLabels(yLabels);
        }
        setHorizontalLabels(yLabels);
      }
    }
    // Cleared last, so paint skips the layout on later calls.
    needUpdate = false;
  }
  /**
   * Non-integer label spans are formatted with at most two decimals, for example 2.5 prints as
   * "2.5" and 0.333 as "0.33".
   */
  protected DecimalFormat df = new DecimalFormat("#.##");
  /**
   * Fills labels with 0, span, 2*span and so on while below maximumDataValue, and returns the
   * first step at or above it, which becomes the axis top (maximumGraphValue). Example: maximum 37
   * and span 10 give labels 0, 10, 20, 30 and return 40; with maximum 40 a final "40" is added as
   * well. A maximum of 0 gives the single label "0" and returns 0.
   */
  protected double assignGoodSpans(Vector<String> labels, double span) {

    //fill labels from 0 up to the maximum value by span
    labels.clear();
    // An integer span uses an int counter so labels print without ".0"; the compound assignment
    // narrows each sum back to int.
    if(isInteger(span)) {
      int c = 0;
      for(c = 0;c < maximumDataValue;c += span) {
        labels.addElement(""+c);
      }
      // The top label is added only when a step lands exactly on the maximum; otherwise the axis
      // extends one step past the last label.
      if(c == maximumDataValue) {
        labels.addElement(""+c);
      }
      // The returned counter is the value the loop stopped at, not the last label.
      return c;
    }
    else {
      double c = 0;
      for(c = 0;c < maximumDataValue;c += span) {
        labels.addElement(df.format(c));
      }
      if(c == maximumDataValue) {
        labels.addElement(df.format(c));
      }
      return c;
    }
  }

  //pie chart specific
  protected void setPieGraphDimensions() {

    //PIE chart should not stretch to maximum th graph
    graphWidth = tableX - 2*margin;
    // The pie is fitted into the area left of the table and above the title strip, then made
    // square by taking the smaller side.
    graphHeight = height - 2*margin;
    if(titleHeight > 0)graphHeight -= titleHeight + margin;
    // Despite its name, this flag is true when the width is the smaller side.
    boolean heightLimit = false;

    //size of the graph should be the minimum between height and width
    if(graphWidth < graphHeight) {
      // Example: tableX 650 gives width 640 and a height of 590 without a title; since 590 is
      // smaller, the width becomes 590, graphY is 5 and graphX = (650 - 590) / 2 = 30.
      graphHeight = graphWidth;
      heightLimit = true;
    }
    else {
      graphWidth = graphHeight;
    }

    //set X
    graphX = (tableX-graphWidth)/2;

    //set Y. this is likely to be the same
    if(heightLimit) {
      // When the width limits the square, the pie is centered vertically in the space above the
      // title strip.
      graphY = height - graphHeight;
      if(titleHeight > 0)graphY -= titleHeight + margin;
      graphY /= 2;
    }
    else {
      graphY = margin;
    }
  }
  /**
   * A null vector removes the table. Otherwise the table is sized to fit every label plus its
   * swatch, right-aligned with a margin, and centered vertically in the space above the title and
   * column strips.
   */
  protected void setTableDimension(Vector<String> labels) {
    if(labels == null) {
      tableX = 0;
      tableY = 0;
      tableWidth = 0;
      tableHeight = 0;
      existsTable = false;
    }
    else {
      // Three margins cover the left pad, the gap between swatch and text, and the right pad.
      tableWidth = getLongestStringWidth(labels) + 3*margin + colorMargin;
      // Each entry takes one text line plus a margin, and one extra margin closes the bottom,
      // matching the steps paintTable uses.
      tableHeight = labels.size() * (metrics.getHeight() + margin) + margin;
      tableX = width - tableWidth - margin;
      // Can go negative when the entries are taller than the image, which places the table above
      // the top edge.
      tableY = (height - titleHeight - columnHeight - tableHeight)/2;

      existsTable = true;
    }
  }
  /**
   * The pixel grid fills the image except for a left strip for the row title and bottom strips for
   * the column label and title.
   */
  protected void setPixelDimension() {
    graphY = 0;
    graphX = 0;
    if(rowWidth > 0)graphX += rowWidth + margin;//rowHeight to be the width
    graphWidth = width - graphX;
    graphHeight = height;
    if(columnHeight > 0)graphHeight -= columnHeight + margin;
    if(titleHeight > 0)graphHeight -= titleHeight + margin;
  }
  //standard bar graph specific
  protected void setHorizontalLabels(Vector<String> labels) {
    // Horizontal bars: the category labels in the passed vector set the left margin, and the
    // numeric labels go below the graph into xLabels. The top starts half a text line down so the
    // first category label is not clipped.
    graphY = margin+metrics.getHeight()/2;
    int length = getLongestStringWidth(labels);
    graphX = margin+length+margin;
    if(rowWidth > 0)graphX += rowWidth + margin;
    graphWidth = width - tableWidth - margin - graphX;
    // Leaves room for half of the widest value label, which is centered on the rightmost grid
    // line.
    graphWidth -= metrics.stringWidth(""+maximumDataValue)/2;
     
    if(tableWidth > 0)graphWidth -= margin;
    // One text line and two margins are kept below the graph for the value labels.
    graphHeight = height - 2*margin - metrics.getHeight() - graphY;
    if(columnHeight > 0)graphHeight -= columnHeight + margin;
    if(titleHeight > 0)graphHeight -= titleHeight + margin;// title height

    //make good labels
    double guessSpan = guessGoodSpanHorizontal(maximumDataValue , graphWidth);
    // The raw span is rounded to 1, 2, 2.5 or 5 times a power of ten before the labels are built.
    goodSpan = getGoodSpan(guessSpan);
    maximumGraphValue = assignGoodSpans(xLabels , goodSpan);
  }
  /**
   * Vertical bars: the height is fixed first because the numeric y labels depend on it, and only
   * then can the widest y label set graphX and the width.
   */
  protected void setVerticalLabels(Vector<String> labels) {
    //top margin
    graphY = margin+metrics.getHeight()/2;
    // Subtracts two margins, one text line for the x labels and the top offset.
    graphHeight = height - 2*margin - metrics.getHeight() - graphY;

    if(columnHeight > 0)graphHeight -= columnHeight + margin;
    if(titleHeight > 0)graphHeight -= titleHeight + margin;

    //find good label span for y
    goodSpan = getGoodSpan(guessGoodSpanVertical(maximumDataValue ,graphHeight));
    // The returned limit becomes the axis top, so bars scale against a rounded value rather than
    // the raw maximum.
    maximumGraphValue = assignGoodSpans(yLabels , goodSpan);

    //the y labels decide the left margin of the graph
    int length = getLongestStringWidth(yLabels);
    // The widest numeric label plus a margin on each side fixes where the graph starts.
    graphX = margin+length+margin;
    if(rowWidth > 0)graphX += rowWidth + margin;
    graphWidth = width - tableWidth - margin - graphX;
    if(tableWidth > 0)graphWidth -= margin;
  }
  /**
   * Tries ever fewer label counts, starting from as many as the width allows for the maximum's
   * text, and returns maxValue divided by the first count whose labels, each padded by a margin on
   * both sides, fit in graphWidth. When even one label is wider than the graph, the loop never
   * runs and maxValue itself is the span.
   */
  protected double guessGoodSpanHorizontal(double maxValue, int graphWidth) {
    int goodLengthEstimateFactor = 1;
    // Example: width 600 and "100.0" measuring 30 pixels start at 20 labels, a span of 5.
    for(int allow = graphWidth/metrics.stringWidth(""+maxValue);allow>0;allow--) {
      double span = maxValue/allow;

      int totalAllow = 0;//get the maximum width, less than allow
      {
        Vector<String> copyLabels = new Vector<String>();
        assignGoodSpans(copyLabels,span);
        int charLength = getLongestStringWidth(copyLabels);
        // Measures the labels this span would actually print, since their text can be wider than
        // the maximum's.
        totalAllow = (margin+charLength+margin)*copyLabels.size();
      }
      // With a factor of 1 the whole width may be filled.
      if(totalAllow < graphWidth/goodLengthEstimateFactor) { 
        return span;
      }
    }
    // Reached when no count fits, giving a single step from 0 to the maximum.
    return maxValue;
  }
  protected double guessGoodSpanVertical(double maxValue, int graphHeight) {
    // Aims at one label every two text lines; integer division is used throughout, for example 400
    // / 16 / 2 = 12 steps, so maxValue / 12.
    return maxValue / (graphHeight / metrics.getHeight() / 2);
  }
  /**
   * Widest label in pixels under the shared metrics; an empty vector gives 0.
   */
  public int getLongestStringWidth(Vector<String> labels) {
    int width = 0;
    Iterator<String> i = labels.iterator();
    while(i.hasNext()) {
      String label = i.next();
      int fontWidth = metrics.stringWidth(label);
      if(width < fontWidth) {
        width = fontWidth;
      }
    }
    return width;
  }
/**
 * Returns the first registered writer for the format, bound to System.out when the name is
 * "stdout" in any case or to the named file otherwise. Returns null when no writer exists for the
 * format or opening the output throws, after printing the stack trace.
 */
public static ImageWriter getImageWriter(String outputFile, String format) {
  try {
    Iterator<ImageWriter> iterator = ImageIO.getImageWritersByFormatName(format);
    // The iterator is empty when no installed writer handles the format name.
    if(!iterator.hasNext())return null;
    ImageWriter imageWriter = iterator.next();
    if(outputFile.equalsIgnoreCase("stdout")) {
      imageWriter.setOutput(ImageIO.createImageOutputStream(System.out));
    }
    else {
      imageWriter.setOutput(ImageIO.createImageOutputStream(new File(outputFile)));
    }
    return imageWriter;
  } catch(Exception e) {
    e.printStackTrace(System.err);
  }
  return null;
}
/**
 * True only if the image was written and its output closed. The writer is reset and disposed in
 * every case, so it cannot be reused after this call.
 */
public static boolean write(BufferedImage image, ImageWriter imageWriter) {
  // The output stream is opened by getImageWriter and closed here, so each writer serves one
  // image.
  try {
    //write an image
    imageWriter.write(image);
    //close the output stream, which dispose leaves open
    ((ImageOutputStream)imageWriter.getOutput()).close();
    return true;
  } catch(Exception e) {
    e.printStackTrace(System.err);
  } finally {
    //clear and dispose ImageWriter
    imageWriter.reset();
    imageWriter.dispose();
  }
  return false;
}
/**
 * Raw input lines in file order, kept by loadData so setData can parse them after the sizes are
 * known.
 */
protected Vector<String> lines = new Vector<String>();
/**
 * Reads every line, classifying each as a comment, the header or a data row, while counting them
 * and the widest row, then calls setData. The counters are reset, but lines, rowStrings and
 * columnStrings are not, so one instance should load data only once.
 */
public void loadData(String input) {
  //loaded lines has information like this
  //
  //#key=value,value2
  //#key2=value
  //row<tab>column1<tab>column2
  //row<tab>column1<tab>column2
  BufferedReader readBuffer = null;
  // The counters must be zero because setData trusts them to know how many lines to skip and how
  // large to make the arrays.
  commentSize = 0;
  columnSize = 0;
  rowSize = 0;
  labelSize = 0;
  try {
    readBuffer = getReader(input);
    String line = null;
    boolean beginning = true;
    // If getReader returned null, readLine throws right here; the catch prints it and setData runs
    // on whatever lines were collected.
    while ((line = readBuffer.readLine()) != null) {

      //add it to check it later
      //and remember how many comments and labels and data size
      if ( line.startsWith("#") ) {
        commentSize++;
        beginning = true;
      }
      else if ( line.startsWith("\t") && beginning ) {
        // Only a tab-led line at the start or right after a comment counts as a header; a later
        // tab-led line is taken as a data row.
        labelSize++;
        beginning = false;
      }
      else {
        // Empty cells collapse in StringTokenizer, so for example "x\t1\t\t3" counts three tokens
        // and two value columns.
        StringTokenizer st = new StringTokenizer(line,"\t");
        int colSize = st.countTokens();
        // Non-PIXEL rows start with a label cell, which is not a value column.
        if(type != PIXEL) {
          colSize--;//first column is the tag
        }
        if(colSize > columnSize) {
          columnSize = colSize;
        }
        beginning = false;
        rowSize++;
      }
      // Every line is kept, including comments and the header, because setData skips them by count
      // rather than by content.
      lines.add(line);
    }
  }
  catch (Exception ex) {
    // A read error is only printed, and the lines read so far are still parsed.
    ex.printStackTrace(System.err);
  }
  finally {
    try {
      if(readBuffer != null)readBuffer.close();
    } catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
  }
  // Called even after a read failure, so the object always holds arrays sized by the counts.
  setData();
}
/**
 * Prints usage to standard output; main shows it when no argument or a help flag is given and then
 * exits without drawing.
 */
public static void help() {
  System.out.println("Program: Creates PNG Graph image");
  System.out.println("Usage: java Graph [TYPE] [OPTION] < [INPUT] > [OUTPUT]");
  System.out.println("Usage: java Graph [TYPE] [OPTION] -I [INPUT] > [OUTPUT]");
  System.out.println("Usage: java Graph [TYPE] [OPTION] -O [OUTPUT] < [INPUT]");
  System.out.println("Usage: java Graph [TYPE] [OPTION] -I [INPUT] -O [OUTPUT]");
  System.out.println("   TYPE:  'BAR' - bar graph");
  System.out.println("   TYPE:  'COMPOSITE' - composite bar graph");
  System.out.println("   TYPE:  'LINE' - line graph");
  System.out.println("   TYPE:  'PIE' - pie chart");
  System.out.println("   TYPE:  'PIXEL' - pixel graph for displaying sequence base distribution");
  System.out.println("   TYPE:  'OVERLAY' - composite bar graph where all the bars starts from the origin");
  System.out.println(" OPTION:  -c Color to use (default='default')");
  System.out.println(" OPTION:  -C Column label (default='none')");
  System.out.println(" OPTION:  -h Show help");
  System.out.println(" OPTION:  -H Height of graph (default='600')");
  System.out.println(" OPTION:  -I Input text file (default='STDIN')");
  System.out.println(" OPTION:  -O Output PNG file (default='STDOUT')");
  System.out.println(" OPTION:  -R Row label (default='none')");
  System.out.println(" OPTION:  -s Simplify start and end of labels (default='none')");
  System.out.println(" OPTION:  -t Display title of a graph on bottom of image (default='none')");
  System.out.println(" OPTION:  -v Vertical graph (default='horizontal')");
  System.out.println(" OPTION:  -W Width of graph (default='800')");
  System.out.println(" OPTION:  -simplifyStart Simplify start of labels (default='none')");
  System.out.println(" OPTION:  -simplifyEnd Simplify end of labels (default='none')");
  System.out.println("  COLOR:  'default' - default colors various colors");
  System.out.println("  COLOR:  'base' - A(green), C(blue), G(yellow), T(red), N(black)");
  System.out.println("  COLOR:  'qv' - QV of 0(red) to 40(white), white above 40");
  System.out.println("  INPUT:  Tab delimed graph data table");
  System.out.println(" OUTPUT:  Output image graph in PNG format");
  System.out.println("");
  System.out.println("HISTORY: 2013/04/12 - Made help message better");
  System.out.println(" AUTHOR: Alex Sample <alex.sample@lab.example>");
  System.out.println("UPDATED: 2013/04/12");
}
/**
 * this is command line function to allow running Graph class to work on commandline
 */
public static void main(String [] args) {

  //there must be some argument given
  if(args.length == 0) {
    // No arguments means no graph type, so only the usage is shown.
    help();
    return;
  }

  //initialization here
  int width = 800;
  // These defaults override the 600 by 400 field defaults through the constructor.
  int height = 600;
  boolean vertical = false;
  boolean simplifyStart = false;
  boolean simplifyEnd = false;
  // The first argument is the graph type; an unknown word leaves the bar type in place. The option
  // loop below starts at index 0 as well, so the type word is also tested as an option.
  String type = args[0];
  String input = "STDIN";
  String output = "STDOUT";
  String title = null;
  String rowTitle = null;
  String columnTitle = null;
  String color = "default";

  //get the arguments here
  for(int arg=0;arg<args.length;arg++) {
    // Each value option consumes the next argument; an option given last with no value throws
    // ArrayIndexOutOfBoundsException.
    if(args[arg].equals("-help") || args[arg].equals("-h")) {
      help();
      return;
    }
    else if(args[arg].equals("--help") || args[arg].equals("--h")) {
      help();
      return;
    }
    else if(args[arg].equals("--input") || args[arg].equals("-I")) {
      // "STDIN" and "STDOUT" are matched case-insensitively by getReader and getImageWriter.
      input = args[++arg];
    }
    else if(args[arg].equals("--output") || args[arg].equals("-O")) {
      output = args[++arg];
    }
    else if(args[arg].equals("--color") || args[arg].equals("-c")) {
      // The value may span several arguments: following words are joined with spaces until one
      // starts with '-'.
      color = args[++arg];
      //allow the multiple gaps
      while(arg+1<args.length) {
        // For example -t My First Graph -v gives the title "My First Graph" and then reads -v as
        // an option.
        if(!args[arg+1].startsWith("-")) {
          color = color + " " + args[++arg];
        }
        else {
          break;
        }
      }
    }
    else if(args[arg].equals("--row") || args[arg].equals("-R")) {
      rowTitle = args[++arg];
      //allow the multiple gaps
      while(arg+1<args.length) {
        if(!args[arg+1].startsWith("-")) {
          rowTitle = rowTitle + " " + args[++arg];
        }
        else {
          break;
        }
      }
    }
    else if(args[arg].equals("--column") || args[arg].equals("-C")) {
      columnTitle = args[++arg];
      //allow the multiple gaps
      while(arg+1<args.length) {
        if(!args[arg+1].startsWith("-")) {
          columnTitle = columnTitle + " " + args[++arg];
        }
        else {
          break;
        }
      }
    }
    else if(args[arg].equals("--title") || args[arg].equals("-t")) {
      title = args[++arg];
      //allow the multiple gaps
      while(arg+1<args.length) {
        if(!args[arg+1].startsWith("-")) {
          title = title + " " + args[++arg];
        }
        else {
          break;
        }
      }
    }
    else if(args[arg].equals("--width") || args[arg].equals("-W")) {
      // Integer.valueOf throws NumberFormatException on a non-numeric size.
      width = Integer.valueOf(args[++arg]);
    }
    else if(args[arg].equals("--height") || args[arg].equals("-H")) {
      height = Integer.valueOf(args[++arg]);
    }
    else if(args[arg].equals("--vertical") || args[arg].equals("-v")) {
      vertical = true;
    }
    else if(args[arg].equals("--simplify") || args[arg].equals("-s")) {
      simplifyStart = true;
      simplifyEnd = true;
    }
    else if(args[arg].equals("--simplifyStart") || args[arg].equals("-simplifyStart")) {
      simplifyStart = true;
    }
    else if(args[arg].equals("--simplifyEnd") || args[arg].equals("-simplifyEnd")) {
      simplifyEnd = true;
    }
  }

  //handle excepitons
  if(rowTitle != null) {
    // Empty strings become null, which the layout methods treat as no title and reserve no space
    // for.
    if(rowTitle.equals("")) {
      rowTitle = null;
    }
  }
  if(columnTitle != null) {
    if(columnTitle.equals("")) {
      columnTitle = null;
    }
  }
  if(title != null) {
    if(title.equals("")) {
      title = null;
    }
  }

  //main part starts here
  Graph graph = new Graph(type, width, height);
  // Settings must all be in place before loadData and paint, since loading and layout read them.
  graph.setVertical(vertical);
  graph.setSimplifyStart(simplifyStart);
  graph.setSimplifyEnd(simplifyEnd);
  graph.setColor(color);
  graph.setTitleString(title);
  graph.setRowString(rowTitle);
  graph.setColumnString(columnTitle);
  // The type was set by the constructor, so PIXEL input is already counted without label cells.
  graph.loadData(input);
  // The canvas is created before paint because layout measures text with its metrics.
  graph.setBufferedImage();
  graph.paint();
  // Writes PNG to the file named by -O, or to standard output.
  graph.saveImage(output);
}
/**
 * True whenever the size changes; paint runs the layout only while it is set.
 */
protected boolean needUpdate = false;
/**
 * Bars never grow wider than 40 pixels; wider slots center the bar inside them.
 */
protected int maximumBarWidth = 40;
/**
 * Lays out if needed, draws the graph frame, the three titles and then the graph for the current
 * type. Types other than PIXEL first draw their axis labels or table so the bars and lines land on
 * top of the grid lines.
 */
public void paint() {
  Graphics2D mainGraphics = (Graphics2D)bufferedImage.getGraphics();
  // The layout runs once on the first paint because the constructor set needUpdate.
  if(needUpdate)setGraphDimension(mainGraphics);
  // Outline of the graph area, drawn before the color is switched to black.
  mainGraphics.drawRect(graphX,graphY,graphWidth,graphHeight);
  mainGraphics.setColor(Color.black);
  paintTitle(mainGraphics);
  paintRowTitle(mainGraphics);
  paintColumnTitle(mainGraphics);
  if(type == BAR_GRAPH) {
    if(vertical) {
      paintVerticalLabels(mainGraphics);
    }
    else {
      paintHorizontalLabels(mainGraphics);
    }
    paintBarGraph(mainGraphics);
  }
  else if(type == PIE_CHART) {
    paintTable(mainGraphics,columnStrings);
    paintPieChart(mainGraphics);
  }
  else if(type == LINE_GRAPH) {
    paintTable(mainGraphics,rowStrings);
    if(vertical) {
      paintVerticalLabels(mainGraphics);
    }
    else {
      paintHorizontalLabels(mainGraphics);
    }
    paintLineGraph(mainGraphics);
  }
  else if(type == COMPOSITE_BAR_GRAPH) {
    paintTable(mainGraphics,rowStrings);
    if(vertical) {
      paintVerticalLabels(mainGraphics);
    }
    else {
      paintHorizontalLabels(mainGraphics);
    }
    paintCompositeBarGraph(mainGraphics);
  }
  else if(type == OVERLAY_BAR_GRAPH) {
    paintTable(mainGraphics,rowStrings);
    if(vertical) {
      paintVerticalLabels(mainGraphics);
    }
    else {
      paintHorizontalLabels(mainGraphics);
    }
    paintOverlayBarGraph(mainGraphics);
  }
  else if(type == PIXEL) {

    //fill each cell with its own color
    double intervalXd = (double)graphWidth/columnSize;
    // Cell sizes stay as doubles so cell positions add up without drift across the grid.
    double intervalYd = (double)graphHeight/rowSize;
    // Each cell is drawn rounded up, so neighbouring cells overlap by up to a pixel instead of
    // leaving gaps. Example: width 795 over 10 columns gives 79.5, so cells start at 0, 79, 159
    // and each is 80 wide.
    int graphWidth = (int)Math.ceil(intervalXd);
    int graphHeight = (int)Math.ceil(intervalYd);
    for(int x=0;x<columnSize;x++) {
      for(int y=0;y<rowSize;y++) {
        // Rows index the y direction and columns the x direction.
        Color color = new Color(red[y][x],green[y][x],blue[y][x]);
        mainGraphics.setColor(color);
        mainGraphics.fillRect((int)(intervalXd*x)+graphX,(int)(intervalYd*y)+graphY,graphWidth,graphHeight);
      }
    }
  }
}
/**
 * Draws the row title rotated a quarter turn counter-clockwise around (rowX, rowY), so it reads
 * bottom to top, then restores the transform and font so later drawing is unaffected.
 */
public void paintRowTitle(Graphics2D mainGraphics) {
  //paint the row title rotated to vertical
  if(rowString == null || rowString.length() == 0)return;

  //keep the current font
  Font font = mainGraphics.getFont();
  mainGraphics.setFont(rowFont);

  // The transform is saved before rotating because rotate changes it for every later draw call on
  // this Graphics2D.
  AffineTransform affine = mainGraphics.getTransform();
  // Rotating about the text anchor keeps that point fixed while the text turns upright.
  mainGraphics.rotate(-Math.PI/2,rowX,rowY);
  FontRenderContext frc = mainGraphics.getFontRenderContext();
  TextLayout layout = new TextLayout(rowString, rowFont, frc);
  layout.draw(mainGraphics,rowX,rowY);
  // Restored right after drawing; without it, all later titles and labels would be drawn rotated.
  mainGraphics.setTransform(affine);
  mainGraphics.setFont(font);
}
public void paintColumnTitle(Graphics2D mainGraphics) {
  // Unlike the row title, an empty column string still reaches drawString here, which just draws
  // nothing.
  if(columnString == null)return;

  //keep the current font
  Font font = mainGraphics.getFont();
  mainGraphics.setFont(columnFont);
  mainGraphics.drawString(columnString,columnX,columnY);
  mainGraphics.setFont(font);
}
/**
 * Draws the title at the baseline set by setTitleDimension, keeping the caller's font.
 */
public void paintTitle(Graphics2D mainGraphics) {
  if(titleString == null)return;

  //keep the current font
  Font font = mainGraphics.getFont();
  mainGraphics.setFont(titleFont);
  mainGraphics.drawString(titleString,titleX,titleY);
  mainGraphics.setFont(font);
}
/**
 * Draws the side rules, then the category labels centered under each slot, skipping labels when
 * they would crowd, then a grid line and value label for every entry in yLabels.
 */
public void paintVerticalLabels(Graphics2D mainGraphics) {
  mainGraphics.setColor(Color.lightGray);
  mainGraphics.drawLine(graphX,graphY,graphX,graphY+graphHeight);
  mainGraphics.drawLine(graphX+graphWidth,graphY,graphX+graphWidth,graphY+graphHeight);

  // One slot per category label, side by side across the width.
  double xPIntervals = (double)graphWidth/xLabels.size();

  //label the x axis
  mainGraphics.setColor(Color.black);
  // Gives each drawn label about twice its widest width. Example: longest label 40, 50 labels and
  // width 700 give 4000 / 700 = 5.71, rounded by getGoodSpan to 5, so every fifth label is drawn.
  int gap = (int)getGoodSpan( (double)(2*getLongestStringWidth(xLabels)*xLabels.size())/graphWidth);
  // Small ratios round down to 0 after the cast, which would break the modulo below, so at least
  // every label is drawn.
  if(gap == 0)gap = 1;
  int g = 0;
  Iterator<String> i = xLabels.iterator();
  while(i.hasNext()) {
    String str = i.next();
    // Only every gap-th label is drawn, counting from the first.
    if(g%gap == 0) {
      int charWidth = metrics.stringWidth(str);
      // The label is centered in its slot and its baseline is one text line below the graph.
      mainGraphics.drawString(str,(int)(graphX+xPIntervals*g+(xPIntervals-charWidth)/2.0),graphY+graphHeight+metrics.getHeight());
    }
    g++;
  }

  //label the y axis
  i = yLabels.iterator();
  int fontHeight = metrics.getHeight();
  int fontDecent = metrics.getDescent();
  while(i.hasNext()) {
    String str = i.next();
    int charWidth = metrics.stringWidth(str);
    // The y labels are numbers produced by assignGoodSpans, so each can be parsed back to find its
    // height.
    double value = Double.valueOf(str);
    // A value v sits at a fraction 1 - v/maximumGraphValue down the graph, so 0 lands on the
    // bottom and the axis top on the top edge.
    int positionY = (int)(graphY + graphHeight*(1-value/maximumGraphValue));
    mainGraphics.setColor(Color.lightGray);
    mainGraphics.drawLine(graphX,positionY,graphX+graphWidth,positionY);//horizontal line
    mainGraphics.setColor(Color.black);
    mainGraphics.drawString(str,graphX-margin-charWidth, positionY - fontDecent + fontHeight/2);
  }
}
/**
 * Draws the top and bottom rules, a grid line and centered value label for every entry in xLabels,
 * then the category labels in yLabels down the left side, one per bar slot, skipping some when
 * they do not fit.
 */
public void paintHorizontalLabels(Graphics2D mainGraphics) {

  //draw marking lines x by y
  mainGraphics.setColor(Color.lightGray);
  mainGraphics.drawLine(graphX,graphY,graphX+graphWidth,graphY);
  mainGraphics.drawLine(graphX,graphY+graphHeight,graphX+graphWidth,graphY+graphHeight);

  //set default intervals (possible font slot in between)
  double xPIntervals = graphWidth/maximumGraphValue;
  // One horizontal slot per data row, the same slots paintBarGraph uses.
  double yPIntervals = (double)graphHeight/rowSize;

  //labeld the x axis
  int g = 0;
  Iterator<String> i = xLabels.iterator();
  while(i.hasNext()) {
    String str = i.next();
    int charWidth = metrics.stringWidth(str);
    int fontHeight = metrics.getHeight();
    int fontDecent = metrics.getDescent();

    double value = Double.valueOf(str);
    // A value's x position is its share of maximumGraphValue across the width.
    int positionX = (int)(graphX + (graphWidth * value)/maximumGraphValue);
    mainGraphics.setColor(Color.lightGray);
    mainGraphics.drawLine(positionX,graphY,positionX,graphY+graphHeight);//vertical line
    mainGraphics.setColor(Color.black);
    // The label is centered on its grid line with its baseline one text line plus a margin below
    // the graph.
    mainGraphics.drawString(str,
        positionX-charWidth/2/*Centering factor*/,
        graphY+graphHeight+fontHeight-fontDecent+margin);
    g++;
  }

  //labeld the y axis
  int height = 0;
  // Total height all category labels would need if each took one text line.
  for(int c=0;c<yLabels.size();c++) {
    height += metrics.getHeight();
  }
  //skip labels when their total height exceeds graphHeight
  int gap = (int)getGoodSpan(height / graphHeight);
  // Example: 60 labels of 16 pixels need 960 pixels; with a graph height of 400 the integer ratio
  // 2 gives a gap of 2, so every second label is drawn. A ratio of 0 makes getGoodSpan return 1.
  i = yLabels.iterator();
  g = 0;
  mainGraphics.setColor(Color.black);
  while(i.hasNext()) {
    String str = i.next();
    // Only every gap-th label is drawn, counting from the first.
    if(g%gap == 0) {
      // The text is right-aligned a margin left of the graph and vertically centered in its slot.
      mainGraphics.drawString(str,graphX-margin-metrics.stringWidth(str),
          (int)(graphY+yPIntervals*g+yPIntervals*.5+metrics.getHeight()/2));
    }
    g++;
  }
}
/**
 * Draws one bar per data row from column 0 only, colored by row index, filled and then outlined in
 * black. Bars grow up from the bottom when vertical and right from the left edge otherwise.
 */
public void paintBarGraph(Graphics2D mainGraphics) {
  if(vertical) {

    //size of the interval
    double vIntervals = (double)graphWidth / rowSize;
    // Example: width 600 and 5 rows give 120-pixel slots, so bars are 40 wide and offset 40 to
    // center them.
    double barWidth = vIntervals > maximumBarWidth? maximumBarWidth : vIntervals;
    // The offset centers a capped bar in its slot; when bars are not capped they fill the slot
    // with no offset.
    double barX = vIntervals > maximumBarWidth? (vIntervals - maximumBarWidth)/2.0 : 0;

    //draw bars in a row
    for(int r=0;r<rowSize;r++) {

      //size of the graph
      int dataIndex = r % colors.length;
      // Length is the value's share of maximumGraphValue; the rounded-up axis top keeps the
      // longest bar inside the graph.
      double value = data[r][0];
      double barLength = graphHeight*value/maximumGraphValue;

      mainGraphics.setColor(colors[dataIndex]);
      // The top edge is the bottom of the graph minus the bar length, since y grows downward.
      mainGraphics.fillRect((int)(vIntervals*r+graphX+barX),(int)(graphHeight-barLength+graphY),(int)barWidth,(int)barLength);
      mainGraphics.setColor(Color.black);
      mainGraphics.drawRect((int)(vIntervals*r+graphX+barX),(int)(graphHeight-barLength+graphY),(int)barWidth,(int)barLength);
    }
  }
  else {

    //size of the interval
    double hIntervals = (double)graphHeight/rowSize;
    // Same capping and centering as the vertical case, along the height.
    double barHeight = hIntervals > maximumBarWidth? maximumBarWidth : hIntervals;
    double barY = hIntervals > maximumBarWidth? (hIntervals - maximumBarWidth)/2.0 : 0;
    //draw bars in a row
    for(int r=0;r<rowSize;r++) {

      //size of the graph
      int dataIndex = r % colors.length;
      double value = data[r][0];
      // Horizontal bars start at graphX and grow right.
      double barLength = graphWidth*value/maximumGraphValue;

      mainGraphics.setColor(colors[dataIndex]);
      mainGraphics.fillRect(graphX,(int)(hIntervals*r+graphY+barY),(int)barLength,(int)barHeight);
      mainGraphics.setColor(Color.black);
      mainGraphics.drawRect(graphX,(int)(hIntervals*r+graphY+barY),(int)barLength,(int)barHeight);
    }
  }
}
/**
 * Draws the table frame and one entry per label: a swatch colored by the label's position, using
 * the same modulo as the graph series, then the text. Entries step down by one text line plus a
 * margin, as setTableDimension sized them.
 */
public void paintTable(Graphics2D mainGraphics, Vector<String> labels) {
  int fontHeight = metrics.getHeight();
  mainGraphics.setColor(Color.black);
  mainGraphics.drawRect(tableX,tableY,tableWidth,tableHeight);
  Iterator<String> i = labels.iterator();
  int gapX = tableX+margin;
  // gapY is the text baseline of the current entry; the swatch spans one text line above it.
  int gapY = tableY+margin+fontHeight;
  int pos = 0;
  while(i.hasNext()) {
    // Uses the same index modulo the colors length as the series, so swatch and series colors
    // match.
    int dataIndex = pos%colors.length;
    mainGraphics.setColor(colors[dataIndex]);
    // The swatch is colorMargin wide and one text line tall, outlined in black.
    mainGraphics.fillRect(gapX,gapY-fontHeight,colorMargin,fontHeight);
    mainGraphics.setColor(Color.black);
    mainGraphics.drawRect(gapX,gapY-fontHeight,colorMargin,fontHeight);
    String label = i.next();
    mainGraphics.drawString(label,gapX+colorMargin+margin,gapY);
    gapY += fontHeight+margin;
    pos++;
  }
}
/**
 * Draws every column of a row as its own bar starting at the axis, later columns over earlier
 * ones. setData sorted columns so values descend, making each drawn bar no longer than the one
 * under it.
 */
public void paintOverlayBarGraph(Graphics2D mainGraphics) {
  if(vertical) {

    //size of the interval
    double vIntervals = (double)graphWidth / rowSize;
    double barWidth = vIntervals > maximumBarWidth? maximumBarWidth : vIntervals;
    double barX = vIntervals > maximumBarWidth? (vIntervals - maximumBarWidth)/2.0 : 0;

    //draw bars in a row, every bar starts from the origin
    for(int r=0;r<rowSize;r++) {
      // Column index picks the color, so one color marks the same column in every row and matches
      // the table built from rowStrings.
      for(int c=0;c<columnSize;c++) {

        //size of the graph
        int dataIndex = c % colors.length;
        // Each bar is scaled alone, not stacked, so the longest is the row's largest value.
        double value = data[r][c];
        double barLength = (graphHeight*value/maximumGraphValue);

        mainGraphics.setColor(colors[dataIndex]);
        mainGraphics.fillRect((int)(vIntervals*r+graphX+barX),(int)(graphHeight-barLength+graphY),(int)barWidth,(int)barLength);
        mainGraphics.setColor(Color.black);
        mainGraphics.drawRect((int)(vIntervals*r+graphX+barX),(int)(graphHeight-barLength+graphY),(int)barWidth,(int)barLength);
      }
    }
  }
  else {

    //size of the interval
    double hIntervals = (double)graphHeight/rowSize;
    double barHeight = hIntervals > maximumBarWidth? maximumBarWidth : hIntervals;
    double barY = hIntervals > maximumBarWidth? (hIntervals - maximumBarWidth)/2.0 : 0;
    //draw bars in a row, every bar starts from the origin
    for(int r=0;r<rowSize;r++) {
      for(int c=0;c<columnSize;c++) {

        //size of the graph
        int dataIndex = c % colors.length;
        double value = data[r][c];
        double barLength = (graphWidth*value/maximumGraphValue);

        mainGraphics.setColor(colors[dataIndex]);
        mainGraphics.fillRect(graphX,(int)(hIntervals*r+graphY+barY),(int)barLength,(int)barHeight);
        mainGraphics.setColor(Color.black);
        mainGraphics.drawRect(graphX,(int)(hIntervals*r+graphY+barY),(int)barLength,(int)barHeight);
      }
    }
  }
}
/**
 * Stacks each row's columns into one bar, colored by column, with each segment starting where the
 * previous one ended. The axis top comes from row sums, so a full stack fits the graph.
 */
public void paintCompositeBarGraph(Graphics2D mainGraphics) {
  if(vertical) {

    //size of the interval
    double vIntervals = (double)graphWidth / rowSize;
    double barWidth = vIntervals > maximumBarWidth? maximumBarWidth : vIntervals;
    double barX = vIntervals > maximumBarWidth? (vIntervals - maximumBarWidth)/2.0 : 0;

    //draw bars in a row
    for(int r=0;r<rowSize;r++) {

      //height already stacked in this bar
      double store = 0;

      // store holds the pixel length already stacked in this bar, so each segment starts at its
      // end.
      for(int c=0;c<columnSize;c++) {

        //size of the graph
        int dataIndex = c % colors.length;
        double value = data[r][c];
        double barLength = (graphHeight*value/maximumGraphValue);

        mainGraphics.setColor(colors[dataIndex]);
        // Vertical segments stack upward, so each one's top is moved up by the stacked length.
        mainGraphics.fillRect((int)(vIntervals*r+graphX+barX),(int)(graphHeight-barLength+graphY-store),(int)barWidth,(int)barLength);
        mainGraphics.setColor(Color.black);
        mainGraphics.drawRect((int)(vIntervals*r+graphX+barX),(int)(graphHeight-barLength+graphY-store),(int)barWidth,(int)barLength);
        // Lengths are summed as doubles but each segment is drawn with truncated sizes, so gaps of
        // a pixel can appear between segments.
        store += barLength;
      }
    }
  }
  else {

    //size of the interval
    double hIntervals = (double)graphHeight/rowSize;
    double barHeight = hIntervals > maximumBarWidth? maximumBarWidth : hIntervals;
    double barY = hIntervals > maximumBarWidth? (hIntervals - maximumBarWidth)/2.0 : 0;
    //draw bars in a row
    for(int r=0;r<rowSize;r++) {
      // Reset for every row, so each horizontal bar starts at graphX.
      double store = 0;
      for(int c=0;c<columnSize;c++) {

        //size of the graph
        int dataIndex = c % colors.length;
        double value = data[r][c];
        double barLength = (graphWidth*value/maximumGraphValue);

        mainGraphics.setColor(colors[dataIndex]);
        // Horizontal segments are laid left to right from graphX.
        mainGraphics.fillRect((int)(graphX+store),(int)(hIntervals*r+graphY+barY),(int)barLength,(int)barHeight);
        mainGraphics.setColor(Color.black);
        mainGraphics.drawRect((int)(graphX+store),(int)(hIntervals*r+graphY+barY),(int)barLength,(int)barHeight);
        store += barLength;
      }
    }
  }
}
/**
 * Draws only column 0, starting at 90 degrees (the top). Negative extents run clockwise. The
 * slices close the full circle, as totalDataValue is the sum of column 0.
 */
public void paintPieChart(Graphics2D mainGraphics) {
  //start at the top and go clockwise
  double start = 90;
  // Each row becomes one slice, colored by row index to match the table built from columnStrings.
  for(int r=0;r<rowSize;r++) {

    double value = data[r][0];
    int dataIndex = r % colors.length;
    mainGraphics.setColor(colors[dataIndex]);
    // Example: total 200 and value 50 give next = 90 - 90 = 0, a quarter-circle slice.
    double next = start - value/totalDataValue*360;
    // The extent is taken between truncated endpoints, so each slice starts on the integer angle
    // where the previous one ended and no gaps appear.
    mainGraphics.fillArc(graphX,graphY,graphWidth,graphHeight,(int)start,(int)next - (int)start);
    mainGraphics.setColor(Color.black);
    mainGraphics.drawArc(graphX,graphY,graphWidth,graphHeight,(int)start,(int)next - (int)start);
    // The next slice starts where this one ends, keeping the fractional angle so rounding does not
    // accumulate.
    start = next;
  }
}
/**
 * Draws one polyline per column, colored by column index. lastX and lastY hold the last point.
 */
public void paintLineGraph(Graphics2D mainGraphics) {
  // Only one quotient is used: rows are spaced evenly along x when vertical and along y otherwise.
  double xQuotient = 0;
  double xPosition = 0;
  double yQuotient = 0;
  double yPosition = 0;
  if(vertical) {
    // The first row sits on graphX and the last on graphX + graphWidth. Example: width 600 and 7
    // rows give 100 pixels between points.
    xQuotient = (double)graphWidth/(rowSize-1);
  }
  else {
    // In the horizontal case values run along x and rows down the height.
    yQuotient = (double)graphHeight/(rowSize-1);
  }
  for(int c=0;c<columnSize;c++) {
    double lastX = 0;
    double lastY = 0;
    for(int r=0;r<rowSize;r++) {
      double value = data[r][c];
      int dataIndex = c % colors.length;
      if(vertical) {
        xPosition = graphX + xQuotient * r;
        yPosition = graphY + graphHeight * (1-value/maximumGraphValue);
      }
      else {//horizontal
        xPosition = graphX + graphWidth * value/maximumGraphValue;
        yPosition = graphY + yQuotient * r;
      }
      mainGraphics.setColor(colors[dataIndex]);
      // The first point of a column has no predecessor, so lines start at the second row.
      if(r > 0) {
        mainGraphics.drawLine((int)lastX,(int)lastY,(int)xPosition,(int)yPosition);
      }
      lastX = xPosition;
      lastY = yPosition;
    }
  }
}
/**
 * Opens a reader on standard input, an http URL or a local file, reading the first zip entry when
 * the name ends in .zip. On any failure it prints the stack trace and returns null, which loadData
 * meets as an exception.
 */
public BufferedReader getReader(String input) {
  BufferedReader in = null;
  try {
    // The keyword matches in any case, as "STDIN" from main does.
    if(input.equalsIgnoreCase("stdin")) {
      in = new BufferedReader(new InputStreamReader(System.in));
    }
    else if(input.startsWith("http://")) {
      URL url = new URL(input);
      if(input.endsWith(".zip")) {
        ZipInputStream zip = new ZipInputStream(url.openStream());
        // Positions the stream on the first entry; later entries in the archive are not read.
        zip.getNextEntry();
        in = new BufferedReader(new InputStreamReader(zip));
      }
      else {
        in = new BufferedReader(new InputStreamReader(url.openStream()));
      }
    }
    else {
      // A local .zip name is opened the same way, reading only its first entry.
      if(input.endsWith(".zip")) {
        ZipInputStream zip = new ZipInputStream(new FileInputStream(input));
        zip.getNextEntry();
        in = new BufferedReader(new InputStreamReader(zip));
      }
      else {
        in = new BufferedReader(new FileReader(input));
      }
    }
    return in;
  } catch( Exception ex) {
    ex.printStackTrace(System.err);
  }
  // Reached only when opening failed and the exception was printed.
  return null;
}
/**
 * Writes the canvas as PNG; if getImageWriter returns null, write meets that null inside its try,
 * and the finally block then throws the resulting NullPointerException out of this method.
 */
public void saveImage(String file) {
  ImageWriter imageWriter = getImageWriter(file,"png");
  write(bufferedImage,imageWriter);
}
/**
 * Builds a text dump of the loaded data: header labels, each data row with its label, the label
 * vectors and the value range, span, table and graph boxes.
 */
public String toString() {
  String str = ">Data\n";
  if(rowStrings.size() > 0) {
  Iterator<String> i = rowStrings.iterator();
  while(i.hasNext()) {
    str = str + "\t" + i.next();
  }
  str = str + "\n";
  }
  // The outer index runs over data rows, pairing each row's label in columnStrings with its
  // values.
  for(int c=0;c<rowSize;c++) {
    str += columnStrings.get(c);
    for(int r=0;r<columnSize;r++) {
      str += "\t" + data[c][r];
    }
    str += "\n";
  }
  str += ">Row labels\n";
  Iterator<String> i = rowStrings.iterator();
  while(i.hasNext()) {
    str = str + i.next() + " ";
  }
  str += "\n";
  str += ">Column labels\n";
  i = columnStrings.iterator();
  while(i.hasNext()) {
    str = str + i.next() + " ";
  }
  str += "\n";
  str += ">X labels\n";
  i = xLabels.iterator();
  while(i.hasNext()) {
    str = str + i.next() + " ";
  }
  str += "\n";
  str += ">Y labels\n";
  i = yLabels.iterator();
  while(i.hasNext()) {
    str = str + i.next() + " ";
  }
  str += "\n";
  str += ">minimumDataValue=" + minimumDataValue + "\n";
  str += ">maximumDataValue=" + maximumDataValue + "\n";
  str += ">goodSpan=" + goodSpan + "\n";
  str += ">table size(" + tableX + "," + tableY + "," + tableWidth + "," + tableHeight + ")\n";
  str += ">graph size(" + graphX + "," + graphY + "," + graphWidth + "," + graphHeight + ")\n";
  str += ">type=" + type + "\n";
  return str;
}
public void setSimplifyStart(boolean b) {
  simplifyStart = b;
}
/**
 * When set, layout strips the prefix shared by all labels in a set before measuring and drawing.
 */
protected boolean simplifyStart = false;
public void setSimplifyEnd(boolean b) {
  simplifyEnd = b;
}
protected boolean simplifyEnd = false;
/**
 * Does nothing for fewer than two labels, since a lone label is its own shared prefix and suffix
 * and would be cut down to an empty string. Prefix stripping runs before suffix stripping.
 */
public void simplifyLabels(Vector<String> labels) {
  if(labels.size() < 2)return;
  if(simplifyStart) {
    simplifyBeginning(labels);
  }
  if(simplifyEnd) {
    simplifyEnd(labels);
  }
}
/**
 * Finds the longest prefix shared by every label and cuts it off, returning true when anything was
 * removed. Example: "sample_01" and "sample_02" share "sample_0" and become "1" and "2". Stripping
 * stops as soon as any label runs out of characters, so no label is emptied.
 */
public boolean simplifyBeginning(Vector<String> labels) {
  int position = 0;
  char letter = 0;
  boolean same = true;
  // Each pass compares the character at position across all labels and moves one character further
  // while they all agree.
  do {
    same = true;
    letter = 0;
    Iterator<String> i = labels.iterator();
    while(i.hasNext()) {
      String label = i.next();
      // A label that ends here stops the search, so the prefix is never the whole of any label.
      if(label.length() <= position) {
        same = false;
        break;
      }
      // The char 0 marks that no reference character has been taken yet in this pass.
      if(letter == 0) {
        letter = label.charAt(position);
      }
      else if(letter != label.charAt(position)) {
        same = false;
        break;
      }
    }
    if(same) {
      position++;
    }
    else {
      // Replacing through set during iteration is allowed because the vector's size does not
      // change.
      if(position > 0 ) {
        i = labels.iterator();
        int sn = 0;
        while(i.hasNext()) {
          String label = i.next();
          labels.set(sn, label.substring(position));
          sn++;
        }
        return true;
      }
      else {
        return false;
      }
    }
  }while(true);
}
/**
 * Mirror of simplifyBeginning for the shared suffix. Example: "a.txt" and "b.txt" become "a" and
 * "b". Stripping stops when any label runs out of characters, so no label is emptied.
 */
public boolean simplifyEnd(Vector<String> labels) {
  int position = 0;
  char letter = 0;
  boolean same = true;
  do {
    same = true;
    letter = 0;
    Iterator<String> i = labels.iterator();
    while(i.hasNext()) {
      String label = i.next();
      if(label.length() <= position) {
        same = false;
        break;
      }
      if(letter == 0) {
        // position counts from the end, so 0 is the last character.
        letter = label.charAt(label.length()-1-position);
      }
      else if(letter != label.charAt(label.length()-1-position)) {
        same = false;
        break;
      }
    }
    if(same) {
      position++;
    }
    else {
      if(position > 0 ) {
        i = labels.iterator();
        int sn = 0;
        while(i.hasNext()) {
          String label = i.next();
          // Removes position characters from the end of every label.
          labels.set(sn, label.substring(0,label.length()-position));
          sn++;
        }
        return true;
      }
      else {
        return false;
      }
    }
  }while(true);
}
/**
 * Last label span chosen by the layout; it is only reported by toString.
 */
protected double goodSpan = 0;
/**
 * Top of the value axis; all bar lengths and label positions are drawn as fractions of it.
 */
protected double maximumGraphValue = 0;
/**
 * Rounds a raw span to 1, 2, 2.5, 5 or 10 times the power of ten at or below it. Example: 37 has
 * power 10 and spread 3.7, which falls in the 2.5 band, giving 25. A span of 0 returns 1, because
 * the logarithm of 0 is undefined.
 */
public double getGoodSpan(double span) {
  if(span == 0.0)return 1;
  // The largest power of ten not above the span, for example 10 for 37 and 0.1 for 0.37.
  double gap = Math.pow(10,Math.floor(Math.log(span)/Math.log(10)));
  double spread = span/gap;
  double mod = 1;
  // The thresholds sit between the allowed multipliers, so 8 becomes 10, 4 becomes 5 and 1.2 stays
  // 1.
  if(spread > 7.5) {
    mod = 10;
  }
  else if(spread > 3.75) {
    mod = 5;
  }
  else if(spread > 2.25) {
    mod = 2.5;
  }
  else if(spread > 1.5) {
    mod = 2;
  }
  // The result stays within the same decade unless the spread rounds up to 10.
  return gap * mod;
}

  //set figure title
protected String titleString = null;
/**
 * Axis titles; null or empty strings reserve no layout space.
 */
protected String rowString = null;
protected String columnString = null;
/**
 * Titles must be set before the first paint, since layout reads them only once.
 */
public void setTitleString(String string) {
  titleString = string;
}
public void setRowString(String string) {
  rowString = string;
}
public void setColumnString(String string) {
  columnString = string;
}

  //type of graph
public int type = BAR_GRAPH;
/**
 * Type codes compared against the type field throughout layout and painting.
 */
public final static int BAR_GRAPH = 1;
public final static int PIE_CHART = 2;
public final static int LINE_GRAPH = 3;
public final static int COMPOSITE_BAR_GRAPH = 4;
public final static int PIXEL = 5;
public final static int OVERLAY_BAR_GRAPH = 6;
/**
 * Maps a case-insensitive type word to its code; an unrecognized word leaves the current type
 * unchanged.
 */
public void setType(String type) {
  if(type.equalsIgnoreCase("bar")) {
    this.type = BAR_GRAPH;
  }
  else if(type.equalsIgnoreCase("pie")) {
    this.type = PIE_CHART;
  }
  else if(type.equalsIgnoreCase("line")) {
    this.type = LINE_GRAPH;
  }
  else if(type.equalsIgnoreCase("composite")) {
    this.type = COMPOSITE_BAR_GRAPH;
  }
  else if(type.equalsIgnoreCase("pixel")) {
    this.type = PIXEL;
  }
  else if(type.equalsIgnoreCase("overlay")) {
    this.type = OVERLAY_BAR_GRAPH;
  }
}
/**
 * A bar graph with more than one value column is promoted to a composite graph, so multi-column
 * input always stacks.
 */
protected void setType() {
  if(type == BAR_GRAPH && columnSize > 1) {
    type = COMPOSITE_BAR_GRAPH;
  }
}
/**
 * True when the value survives an int cast unchanged, for example 2.0 but not 2.5.
 */
protected boolean isInteger(double f) {
  return f == (int)f;
}

  /**
   * True puts the value axis vertical with bars growing upward; false lays bars out horizontally.
   */
  protected boolean vertical = false;

  static {
    //get the color for quality
    {
      // 81 entries, so indices 0 to 80 are valid.
      qvColors = new Color[40*2+1];
      double ratio = 255.0 / 40.0;
      for(int i = 0;i <= 40;i++) {
        // Green and blue rise together with the index, for example index 20 gives (255, 127, 127),
        // so 0 is pure red and 40 is white.
        qvColors[i] = new Color(255,(int)(ratio * i),(int)(ratio*i));
      }
      // Indices 41 to 80 are all white.
      for(int i = 1;i <= 40;i++) {
       qvColors[40 + i] = Color.white;
      }
    }
  }
/**
 * Must be set before the first paint, because layout chooses axis orientation once.
 */
public void setVertical(boolean b) {
  vertical = b;
}
}
