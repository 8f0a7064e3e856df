/*
 * Checks Graph end to end through main and, for its rules, through direct calls on a Graph object.
 * The drawing tests write a tab-separated table to a temporary file, run main with -I and -O, read
 * the PNG back, and compare pixel counts and bounding boxes of palette colours with ratios taken
 * from the data. run swaps System.in and System.out so main can read and write standard streams,
 * and restores both afterwards. The rule tests build a Graph of 800 by 600, sometimes set public
 * fields such as maximumDataValue first, and then call single methods.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class GraphTest {

  /**
   * JUnit creates a fresh directory before each test and deletes it afterwards, so every input,
   * output and zip lives only for one test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  //first three colours of the default palette
  static final int RED = 0xDF1F1F;
  static final int GREEN = 0x1FDF1F;
  static final int BLUE = 0x1F1FDF;

  /**
   * The leading tab leaves the corner cell empty, so A and B are column headers. Column A sums to
   * 14 (3, 7, 4), which the pie test relies on.
   */
  static final String TWO_COLUMNS = "\tA\tB\nrow1\t3\t5\nrow2\t7\t2\nrow3\t4\t4\n";

  /**
   * newFile fails if the name already exists, which is why callers add System.nanoTime to each
   * name.
   */
  File file(String name, String text) throws Exception {
    File file = folder.newFile(name);
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  //runs main on the input path with -I and -O and reads the PNG back
  BufferedImage drawFrom(String input, String... args) throws Exception {
    File out = new File(folder.getRoot(), "out" + System.nanoTime() + ".png");
    // copyOf pads the copy with four nulls, which are then filled. The job name and options stay
    // in front, and -I and -O follow them.
    String [] all = Arrays.copyOf(args, args.length + 4);
    all[args.length] = "-I";
    all[args.length + 1] = input;
    all[args.length + 2] = "-O";
    all[args.length + 3] = out.getPath();
    Graph.main(all);
    // ImageIO.read returns null when the file holds no readable image, so a missing PNG shows up
    // as a NullPointerException in the caller.
    return ImageIO.read(out);
  }

  BufferedImage draw(String table, String... args) throws Exception {
    return drawFrom(file("in" + System.nanoTime() + ".txt", table).getPath(), args);
  }

  //what main writes to standard output, reading standard input from the given bytes
  static byte [] run(byte [] stdin, String... args) {
    // Both streams are saved first so that the finally block can put them back even if main
    // throws. Otherwise later tests would print into a dead buffer.
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      System.setIn(new ByteArrayInputStream(stdin));
      // Autoflush is on, and the explicit flush below pushes out anything still buffered before
      // the bytes are taken.
      System.setOut(new PrintStream(bytes, true));
      Graph.main(args);
      System.out.flush();
    } finally {
      System.setIn(in);
      System.setOut(out);
    }
    return bytes.toByteArray();
  }

  static int rgb(BufferedImage image, int x, int y) {
    // The mask drops the alpha byte, so pixels compare against plain 0xRRGGBB constants such as
    // RED.
    return image.getRGB(x, y) & 0xFFFFFF;
  }

  //pixels of one colour left of maxX, optionally in row y only
  static int count(BufferedImage image, int color, int maxX, int y) {
    int n = 0;
    // A negative y scans every row. Any other y scans only that one row, from y to y + 1.
    int from = y < 0 ? 0 : y, to = y < 0 ? image.getHeight() : y + 1;
    for(int x=0;x<maxX;x++) {
      for(int r=from;r<to;r++) {
        if(rgb(image, x, r) == color)n++;
      }
    }
    return n;
  }

  static int count(BufferedImage image, int color) {
    return count(image, color, image.getWidth(), -1);
  }

  //{minX, minY, maxX, maxY} of one colour left of maxX
  static int [] box(BufferedImage image, int color, int maxX) {
    // The sentinels stay unchanged when the colour is absent, giving {MAX_VALUE, MAX_VALUE, -1,
    // -1}.
    int [] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
    for(int x=0;x<maxX;x++) {
      for(int y=0;y<image.getHeight();y++) {
        if(rgb(image, x, y) == color) {
          box[0] = Math.min(box[0], x);
          box[1] = Math.min(box[1], y);
          box[2] = Math.max(box[2], x);
          box[3] = Math.max(box[3], y);
        }
      }
    }
    return box;
  }

  /**
   * Counts pixels whose red, green and blue sum to less than 200, so it measures how much dark
   * ink, such as text, an image holds.
   */
  static int dark(BufferedImage image) {
    int n = 0;
    for(int x=0;x<image.getWidth();x++) {
      for(int y=0;y<image.getHeight();y++) {
        Color c = new Color(rgb(image, x, y));
        if(c.getRed() + c.getGreen() + c.getBlue() < 200)n++;
      }
    }
    return n;
  }

  static boolean same(BufferedImage a, BufferedImage b) {
    int w = a.getWidth(), h = a.getHeight();
    if(w != b.getWidth() || h != b.getHeight())return false;
    // Sizes are compared first because getRGB over the full width and height would throw on a
    // smaller image.
    return Arrays.equals(a.getRGB(0, 0, w, h, null, 0, w), b.getRGB(0, 0, w, h, null, 0, w));
  }

  Graph load(String type, String table) throws Exception {
    // Builds an 800 by 600 graph and loads the table into it without drawing. The type is passed
    // in lower case.
    Graph graph = new Graph(type, 800, 600);
    graph.loadData(file("load" + System.nanoTime() + ".txt", table).getPath());
    return graph;
  }

  // ---- the jobs, through main

  @Test(timeout = 30000)
  public void barDrawsOneBarPerRowInProportionHorizontalOrVerticalAndStacksSeveralColumns() throws Exception {
    // With the values 10, 20 and 40, each bar is twice the previous one. The first row is drawn in
    // red, the second in green and the third in blue, so each pixel-count ratio should be 2.
    String table = "a\t10\nb\t20\nc\t40\n";
    for(boolean vertical : new boolean[] {false, true}) {
      BufferedImage image = vertical ? draw(table, "BAR", "-v") : draw(table, "BAR");
      assertEquals(2.0, (double)count(image, GREEN) / count(image, RED), 0.05);
      assertEquals(2.0, (double)count(image, BLUE) / count(image, GREEN), 0.05);
      int [] box = box(image, RED, image.getWidth());
      // A bar whose box is taller than it is wide is vertical, and that must match whether -v was
      // passed.
      assertEquals(vertical, box[3] - box[1] > box[2] - box[0]);
    }
    // Two columns turn BAR into a composite, so the two images must match pixel for pixel.
    assertTrue(same(draw(TWO_COLUMNS, "BAR"), draw(TWO_COLUMNS, "COMPOSITE")));
    //a negative cell leaves the other bars in proportion
    BufferedImage image = draw("a\t10\nb\t-5\nc\t20\n", "BAR");
    // The bars for 20 and 10 still hold a 2 to 1 ratio when a negative row sits between them.
    assertEquals(2.0, (double)count(image, BLUE) / count(image, RED), 0.05);
  }

  @Test
  public void compositeStacksTheColumnsOfEachRowWithALegendOfTheHeaderCells() throws Exception {
    BufferedImage image = draw(TWO_COLUMNS, "COMPOSITE");
    // The legend is assumed to lie in the last 60 pixels, so counts taken left of legendX leave
    // out the swatches.
    int legendX = image.getWidth() - 60;
    //the first bar lies above the vertically centred legend
    int y = box(image, RED, legendX)[1] + 10;
    int red = count(image, RED, legendX, y);
    int green = count(image, GREEN, legendX, y);
    // In a row that crosses the first bar, the red and green segment lengths follow row1's values
    // 3 and 5. Their ratio is 5/3, which shows the columns are stacked side by side.
    assertEquals(5.0 / 3.0, (double)green / red, 0.05);
    assertTrue(box(image, GREEN, legendX)[0] > box(image, RED, legendX)[0]);
    //two header cells, two swatches: the third palette colour is unused
    assertTrue(box(image, RED, image.getWidth())[2] > legendX);
    assertTrue(box(image, GREEN, image.getWidth())[2] > legendX);
    // Colours follow columns, not rows. Three rows but only two columns means blue never appears.
    assertEquals(0, count(image, BLUE));
  }

  @Test
  public void lineDrawsOneLinePerColumnScaledToItsValues() throws Exception {
    BufferedImage image = draw("\tA\tB\nr1\t1\t2\nr2\t3\t5\nr3\t2\t4\n", "LINE", "-v");
    int legendX = image.getWidth() - 80;
    int [] red = box(image, RED, legendX);
    int [] green = box(image, GREEN, legendX);
    //column A spans values 1 to 3, column B 2 to 5
    assertEquals(2.0 / 3.0, (double)(red[3] - red[1]) / (green[3] - green[1]), 0.03);
    // Both lines cover the same three rows, so their horizontal extents agree to within 2 pixels.
    assertEquals(red[2] - red[0], green[2] - green[0], 2);
    assertTrue(box(image, RED, image.getWidth())[2] > legendX);
  }

  @Test
  public void pieClosesItsCircleWithSlicesOfColumnZero() throws Exception {
    // At 900 by 400 the circle is bounded by the height. The legend is taken to lie in the last
    // 150 pixels.
    BufferedImage image = draw(TWO_COLUMNS, "PIE", "-W", "900", "-H", "400");
    int legendX = image.getWidth() - 150;
    double [] area = new double[3];
    int top = Integer.MAX_VALUE, bottom = -1;
    int [] colors = {RED, GREEN, BLUE};
    for(int c=0;c<3;c++) {
      area[c] = count(image, colors[c], legendX, -1);
      int [] box = box(image, colors[c], legendX);
      top = Math.min(top, box[1]);
      bottom = Math.max(bottom, box[3]);
      //the legend holds the row labels: one swatch per row
      assertTrue(box(image, colors[c], image.getWidth())[2] > legendX);
    }
    double total = area[0] + area[1] + area[2];
    // The diameter runs from the topmost to the lowest pixel of any slice.
    double diameter = bottom - top + 1;
    // The slices together must fill about π d² / 4, within 4 percent, which means the circle is
    // closed with no gap.
    assertEquals(1.0, total / (Math.PI * diameter * diameter / 4), 0.04);
    // The slices use column A, with values 3, 7 and 4 out of 14. Each slice's share of the total
    // area must match its share of the column.
    assertEquals(3.0 / 14, area[0] / total, 0.01);
    assertEquals(7.0 / 14, area[1] / total, 0.01);
    assertEquals(4.0 / 14, area[2] / total, 0.01);
  }

  @Test
  public void overlayDrawsTheTallestColumnFirstSoTheShorterStaysVisible() throws Exception {
    BufferedImage image = draw("\tsmall\tbig\nr1\t2\t6\nr2\t1\t4\n", "OVERLAY");
    int legendX = image.getWidth() - 80;
    //after the sort, big is column 0 (red) and small column 1 (green), painted over it
    int y = box(image, GREEN, legendX)[1] + 10;
    int red = count(image, RED, legendX, y);
    int green = count(image, GREEN, legendX, y);
    // In row r1, big is 6 and small is 2, both drawn from the same base. Green covers 2 units and
    // red shows for 6 - 2 = 4 units, so red / green = 2.
    assertEquals(2.0, (double)red / green, 0.1);
    // Green is painted over red from the same start, so red's visible part begins further right.
    assertTrue(box(image, GREEN, legendX)[0] < box(image, RED, legendX)[0]);
  }

  @Test
  public void colorOptionSelectsAPaletteOrAList() throws Exception {
    // Each key is passed to -c as it stands. The values are the first three colours that option
    // must produce. The last key mixes a colour name, a hex code and another name.
    Map<String, int []> palettes = new LinkedHashMap<String, int []>();
    palettes.put("default", new int [] {RED, GREEN, BLUE});
    palettes.put("base", new int [] {0x1FDF1F, 0x1F1FDF, 0xDFDF1F});
    palettes.put("excel", new int [] {0xFE0000, 0x00FF01, 0x0000FE});
    palettes.put("qv", new int [] {0xFF0000, 0xFF0606, 0xFF0C0C});
    palettes.put("red,#00FF00,navy", new int [] {0xFF0000, 0x00FF00, 0x000080});
    for(Map.Entry<String, int []> palette : palettes.entrySet()) {
      BufferedImage image = draw("a\t1\nb\t2\nc\t3\n", "BAR", "-c", palette.getKey());
      for(int color : palette.getValue()) {
        // Each expected colour must cover more than 100 pixels. The failure message names the
        // palette.
        assertTrue(palette.getKey(), count(image, color) > 100);
      }
    }
  }

  @Test
  public void titlesTakeSeveralWordsAndSizeSetsTheImage() throws Exception {
    String table = "a\t1\nb\t2\n";
    // Each of these options takes every word up to the next option.
    for(String option : new String [] {"-t", "-R", "-C"}) {
      BufferedImage words = draw(table, "BAR", option, "Reads", "per", "sample", "-W", "500", "-H", "300");
      BufferedImage word = draw(table, "BAR", option, "Reads", "-W", "500", "-H", "300");
      assertEquals(500, words.getWidth());
      assertEquals(300, words.getHeight());
      // Three words must leave more dark pixels than one word. This shows that all the words
      // reached the image and the size options still applied after them.
      assertTrue(option, dark(words) > dark(word));
    }
  }

  @Test
  public void simplifyDropsWhatAllLabelsShare() throws Exception {
    // Both labels start with "chr" and end with "_x".
    String table = "\tA\tB\nchr1_x\t3\t5\nchr2_x\t7\t2\n";
    int none = dark(draw(table, "COMPOSITE", "-v"));
    int start = dark(draw(table, "COMPOSITE", "-v", "--simplifyStart"));
    int both = dark(draw(table, "COMPOSITE", "-v", "-s"));
    // Dropping the shared start removes some label text, and -s removes more, so the dark pixel
    // count falls at each step.
    assertTrue(none > start);
    assertTrue(start > both);
  }

  @Test
  public void simplifyOptionsTakeTheSpellingOfTheHelp() throws Exception {
    String table = "\tA\tB\nchr1_x\t3\t5\nchr2_x\t7\t2\n";
    BufferedImage none = draw(table, "COMPOSITE");
    for(String option : new String [] {"simplifyStart", "simplifyEnd"}) {
      BufferedImage single = draw(table, "COMPOSITE", "-" + option);
      // The single-dash and double-dash spellings must draw the same image, and that image must
      // differ from the unsimplified one.
      assertTrue(option, same(single, draw(table, "COMPOSITE", "--" + option)));
      assertFalse(option, same(single, none));
    }
  }

  @Test
  public void standardInputAndOutputServeWhenNoFileIsNamed() throws Exception {
    // With no -I or -O, main reads the table from standard input and writes the PNG bytes to
    // standard output.
    byte [] png = run(TWO_COLUMNS.getBytes(StandardCharsets.UTF_8), "COMPOSITE");
    assertTrue(same(draw(TWO_COLUMNS, "COMPOSITE"), ImageIO.read(new ByteArrayInputStream(png))));
  }

  File zip(String table) throws Exception {
    File zip = new File(folder.getRoot(), "table" + System.nanoTime() + ".zip");
    // try-with-resources closes the stream, which writes the central directory. Without it the zip
    // could not be read.
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      out.putNextEntry(new ZipEntry("table.txt"));
      out.write(table.getBytes(StandardCharsets.UTF_8));
    }
    return zip;
  }

  @Test
  public void zipFileGivesTheSameImageAsThePlainFile() throws Exception {
    BufferedImage plain = draw(TWO_COLUMNS, "BAR");
    assertTrue(same(plain, drawFrom(zip(TWO_COLUMNS).getPath(), "BAR")));
  }

  @Test
  public void httpUrlGivesTheSameImageAsTheFileZippedOrNot() throws Exception {
    byte [] plain = TWO_COLUMNS.getBytes(StandardCharsets.UTF_8);
    byte [] zipped = Files.readAllBytes(zip(TWO_COLUMNS).toPath());
    // Port 0 lets the system pick a free port. A backlog of 0 takes the system default.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // The handler serves the zip bytes for any path ending in .zip and the plain table for every
      // other path.
      byte [] body = exchange.getRequestURI().getPath().endsWith(".zip") ? zipped : plain;
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/table";
      BufferedImage file = draw(TWO_COLUMNS, "BAR");
      assertTrue(same(file, drawFrom(url + ".txt", "BAR")));
      assertTrue(same(file, drawFrom(url + ".zip", "BAR")));
    } finally {
      // Stopping with no delay in finally keeps the server from outliving the test, even when an
      // assertion fails.
      server.stop(0);
    }
  }

  @Test
  public void helpPrintsForHOrNoArgument() throws Exception {
    // With no arguments main prints its usage. Adding -h after a job must print exactly the same
    // text.
    String none = new String(run(new byte [0]), StandardCharsets.UTF_8);
    assertTrue(none.contains("Usage: java Graph"));
    assertEquals(none, new String(run(new byte [0], "BAR", "-h"), StandardCharsets.UTF_8));
  }

  // ---- the rules the jobs rest on

  @Test
  public void getGoodSpanSnapsToRoundSteps() {
    Graph graph = new Graph("bar", 800, 600);
    // The cases pin the snapping: 37 gives 25 but 40 gives 50, 130 gives 100, 0.08 gives 0.1, and
    // 0 gives 1 rather than failing.
    assertEquals(25, graph.getGoodSpan(37), 1e-9);
    assertEquals(0.1, graph.getGoodSpan(0.08), 1e-9);
    assertEquals(100, graph.getGoodSpan(130), 1e-9);
    assertEquals(2, graph.getGoodSpan(1.6), 1e-9);
    assertEquals(50, graph.getGoodSpan(40), 1e-9);
    assertEquals(1, graph.getGoodSpan(0), 1e-9);
  }

  @Test
  public void roundValueKeepsSignificantFigures() {
    // With 3 as the first argument, each case keeps four significant figures: 123.5, 98770 and
    // 0.01235. Zero stays zero.
    assertEquals(123.5, Graph.roundValue(3, 123.456789), 1e-9);
    assertEquals(98770, Graph.roundValue(3, 98765.4), 1e-9);
    assertEquals(0.01235, Graph.roundValue(3, 0.0123456), 1e-12);
    assertEquals(0, Graph.roundValue(3, 0), 0);
  }

  @Test
  public void assignGoodSpansReturnsTheTopStep() {
    Graph graph = new Graph("bar", 800, 600);
    Vector<String> labels = new Vector<String>();
    // maximumDataValue is set directly. With a step of 25, the value 87 returns 100 while the
    // labels stop at 75. A value of exactly 100 adds the label "100".
    graph.maximumDataValue = 87;
    assertEquals(100, graph.assignGoodSpans(labels, 25), 0);
    assertEquals(Arrays.asList("0", "25", "50", "75"), labels);
    graph.maximumDataValue = 100;
    assertEquals(100, graph.assignGoodSpans(labels, 25), 0);
    // The vector is filled from scratch on each call rather than appended to, since it holds five
    // labels after a second call.
    assertEquals(Arrays.asList("0", "25", "50", "75", "100"), labels);
    graph.maximumDataValue = 6;
    // The value 6 with a step of 2.5 returns 7.5, and the labels drop a ".0", as in "0" and "5".
    assertEquals(7.5, graph.assignGoodSpans(labels, 2.5), 0);
    assertEquals(Arrays.asList("0", "2.5", "5"), labels);
  }

  @Test
  public void simplifyRemovesTheSharedStartOrEnd() {
    Graph graph = new Graph("bar", 800, 600);
    // "sample" is removed first, then ".txt". Both calls return true because each changed the
    // labels.
    Vector<String> labels = new Vector<String>(Arrays.asList("sampleA.txt", "sampleB.txt"));
    assertTrue(graph.simplifyBeginning(labels));
    assertEquals(Arrays.asList("A.txt", "B.txt"), labels);
    assertTrue(graph.simplifyEnd(labels));
    assertEquals(Arrays.asList("A", "B"), labels);
    // When nothing is shared any more, both methods return false.
    assertFalse(graph.simplifyBeginning(labels));
    assertFalse(graph.simplifyEnd(labels));
    // When one label is the whole shared prefix, it becomes the empty string.
    Vector<String> prefix = new Vector<String>(Arrays.asList("ab", "abc"));
    assertTrue(graph.simplifyBeginning(prefix));
    assertEquals(Arrays.asList("", "c"), prefix);
    //a single label is left alone
    graph.setSimplifyStart(true);
    Vector<String> one = new Vector<String>(Arrays.asList("alone"));
    graph.simplifyLabels(one);
    assertEquals(Arrays.asList("alone"), one);
  }

  @Test
  public void setColorReadsPalettesAndLists() {
    Graph graph = new Graph("bar", 800, 600);
    graph.setColor(null);
    // These checks use identity: null selects the shared default array itself. Palette names match
    // in any case, as BASE and Excel show.
    assertTrue(graph.colors == Graph.defaultColors);
    graph.setColor("BASE");
    assertTrue(graph.colors == Graph.baseColors);
    graph.setColor("Excel");
    assertTrue(graph.colors == Graph.excelColors);
    graph.setColor("qv");
    // In the qv palette, index 0 is pure red and indices 40 and 80 are white.
    assertEquals(new Color(255, 0, 0), graph.colors[0]);
    assertEquals(Color.white, graph.colors[40]);
    assertEquals(Color.white, graph.colors[80]);
    // Unknown names are skipped, and a # code is read as hex, so #102030 becomes (16, 32, 48).
    graph.setColor("Navy,nosuch,#102030");
    assertArrayEquals(new Color [] {new Color(0, 0, 128), new Color(16, 32, 48)}, graph.colors);
    graph.setColor("nosuch,other");
    // When no entry is recognised, the palette falls back to a single black.
    assertArrayEquals(new Color [] {Color.black}, graph.colors);
  }

  @Test
  public void barBecomesCompositeOnlyWithSeveralColumns() throws Exception {
    // A single column keeps BAR_GRAPH. One row with two values is enough to make a composite,
    // while LINE keeps its own type.
    assertEquals(Graph.BAR_GRAPH, load("bar", "a\t1\nb\t2\n").type);
    assertEquals(Graph.COMPOSITE_BAR_GRAPH, load("bar", "a\t1\t2\nb\t2\n").type);
    assertEquals(Graph.LINE_GRAPH, load("line", "a\t1\t2\nb\t2\t1\n").type);
  }

  @Test
  public void overlaySortTakesTheFirstRowOrderThatFitsEveryRow() throws Exception {
    //row1's order (ties kept) fails on row2, so row2's order is taken
    Graph graph = load("overlay", "\tA\tB\tC\nr1\t3\t3\t1\nr2\t1\t2\t0\n");
    // A stable descending sort of row1 (3, 3, 1) keeps the order A, B, C. Row2 is 1, 2, 0 in that
    // order, which does not descend, so row2's order B, A, C is taken instead. The data columns
    // move along with the headers.
    assertEquals(Arrays.asList("B", "A", "C"), graph.rowStrings);
    assertArrayEquals(new double [] {3, 3, 1}, graph.data[0], 0);
    assertArrayEquals(new double [] {2, 1, 0}, graph.data[1], 0);
    //no order fits both rows: data and labels stay as read
    graph = load("overlay", "\tA\tB\nr1\t1\t2\nr2\t2\t1\n");
    assertEquals(Arrays.asList("A", "B"), graph.rowStrings);
    assertArrayEquals(new double [] {1, 2}, graph.data[0], 0);
    assertArrayEquals(new double [] {2, 1}, graph.data[1], 0);
  }

  @Test
  public void pixelPaintsAGridOfCellsSingleValuesBlackMissingWhite() throws Exception {
    // In a 200 by 100 image, the two-by-two grid gives 100 by 50 pixel cells, and each point
    // tested is a cell centre. "255,0,0" is red. The single value 7 paints black. The missing
    // fourth cell stays white.
    BufferedImage image = draw("255,0,0\t7\n0,0,255\n", "PIXEL", "-W", "200", "-H", "100");
    assertEquals(0xFF0000, rgb(image, 50, 25));
    assertEquals(0x000000, rgb(image, 150, 25));
    assertEquals(0x0000FF, rgb(image, 50, 75));
    assertEquals(0xFFFFFF, rgb(image, 150, 75));
  }
}
