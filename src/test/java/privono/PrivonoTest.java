/*
 * Drives the Privono window end to end by sending synthetic mouse, wheel and key events to its
 * Piccolo canvas on the Swing event thread. Before each test, setup builds a small temporary tree,
 * clears the static Root.root and opens a fresh window. Helpers find the middle of an element's
 * arc in canvas pixels, poll until a dialog or a condition appears, and build rings directly
 * through forgeRings without the settings dialog. The tests check the settings dialog, ring sizes
 * and angles, opening and closing folders, enlarging, tooltips and the view keys.
 */
package privono;

import static org.junit.Assert.*;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PBounds;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrivonoTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  File folder, docs, sub;
  Privono privono;
  PCanvas canvas;
  PLayer layer;

  @Before
  public void start() throws Exception
  {
    // The tree is docs/a.txt (1000 bytes), docs/sub/c.txt (3000) and img/b.png (3000); these byte
    // counts feed the size sums checked in ringsSumSizesAndShareAngles.
    folder = tmp.getRoot();
    docs = new File(folder, "docs");
    sub = new File(docs, "sub");
    sub.mkdirs();
    new File(folder, "img").mkdir();
    Files.write(new File(docs, "a.txt").toPath(), new byte[1000]);
    Files.write(new File(sub, "c.txt").toPath(), new byte[3000]);
    Files.write(new File(folder, "img/b.png").toPath(), new byte[3000]);
    // Root.root is static, so without this reset the previous test's tree would carry over into
    // the new window.
    Root.root = null;
    privono = new Privono();
    // An empty invokeAndWait returns only after all work the constructor queued on the event
    // thread has run, so the canvas is ready to read.
    SwingUtilities.invokeAndWait(() -> { });
    canvas = privono.getCanvas();
    layer = canvas.getLayer();
  }

  @After
  public void stop() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> privono.dispose());
  }

  /** What the "Einstellungen..." handler does after OK. */
  void forgeRings() throws Exception
  {
    SwingUtilities.invokeAndWait(() ->
    {
      layer.removeAllChildren();
      Root.root = null;
      privono.root = new Root(folder.getAbsolutePath());
      privono.root.nRingWidth = 40;
      privono.root.nRadius = 40;
      // With a radius and ring width of 40, the root's children sit at radius 80 and their
      // children at 120, as the tests assert.
      privono.root.ForgeTheRing(layer, false);
    });
  }

  static Element child(Root parent, String name)
  {
    // Linear search by file name; a missing name throws an AssertionError carrying that name, so a
    // wrong tree fails with a readable message.
    for (Object o : parent.getChilds())
      if (((Element)o).ElementFile.getName().equals(name))
        return (Element)o;
    throw new AssertionError(name);
  }

  /** The middle of an element's arc in canvas coordinates. */
  Point at(Element e)
  {
    // The angle is the arc's midpoint, e.g. an arc from 0 to 90 gives 45 degrees; r is the middle
    // of the ring, e.g. 80 + 40 / 2 = 100.
    double a = Math.toRadians((e.nStartAngle + e.nEndAngle) / 2);
    double r = e.nRadius + Root.nRingWidth / 2.0;
    // Y is subtracted because screen y grows downward while the angles count counterclockwise;
    // localToGlobal then applies the layer's turn, zoom and offset.
    Point2D p = e.localToGlobal(new Point2D.Double(Root.center.x + r * Math.cos(a), Root.center.y - r * Math.sin(a)));
    // The camera maps view coordinates to canvas pixels, and the result is truncated to whole
    // pixels.
    p = canvas.getCamera().viewToLocal(p);
    return new Point((int)p.getX(), (int)p.getY());
  }

  void press(Point p, int button, int count)
  {
    // Only the left button is told apart; any other button gets the right-button mask.
    int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
    // Only the press carries the button mask, since the button is up for release and click; count
    // goes into all three events, so 2 reads as a double click.
    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, mask, p.x, p.y, count, false, button));
    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, count, false, button));
    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, p.x, p.y, count, false, button));
  }

  void click(Element e, int button, int count) throws Exception
  {
    // invokeAndWait returns only after the handlers have run, so the next assertion sees their
    // effect.
    SwingUtilities.invokeAndWait(() -> press(at(e), button, count));
  }

  void key(int code) throws Exception
  {
    // Only KEY_PRESSED is sent, with no modifiers and CHAR_UNDEFINED, so the handlers must act on
    // the key code.
    SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(
        new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
  }

  static <T> T waitFor(Callable<T> c) throws Exception
  {
    // Up to 100 polls at 50 ms, about five seconds; null and Boolean.FALSE both mean not yet, so
    // the same helper waits for objects and for conditions.
    for (int i = 0; i < 100; i++)
    {
      T t = c.call();
      if (t != null && !Boolean.FALSE.equals(t))
        return t;
      Thread.sleep(50);
    }
    throw new AssertionError("timed out");
  }

  static JDialog shownBy(Window owner) throws Exception
  {
    // Callers show modal dialogs with invokeLater, since a modal dialog blocks the event thread
    // until it closes, and then find the dialog here by its owner.
    return waitFor(() ->
    {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog && w.getOwner() == owner)
          return (JDialog)w;
      return null;
    });
  }

  @Test
  public void startShowsSettingsTextAndCentre()
  {
    // Camera child 0 is the settings text; the point (5, 5) clicked in the next test lands on it.
    assertEquals("Einstellungen...", ((PText)canvas.getCamera().getChild(0)).getText());
    assertEquals(new Point(450, 400), Element.center);
  }

  @Test
  public void settingsDialogChecksNumbersAndBuildsRings() throws Exception
  {
    SwingUtilities.invokeLater(() -> press(new Point(5, 5), MouseEvent.BUTTON1, 1));
    PropertyDialog dialog = (PropertyDialog)shownBy(privono);
    assertEquals(System.getProperty("user.dir"), dialog.jTFRootFolder.getText());
    assertEquals("40.0", dialog.jTFRootRadius.getText());
    assertEquals("40.0", dialog.jTFLayerRadius.getText());

    SwingUtilities.invokeLater(() -> dialog.jButton1.doClick());
    // JFileChooser shows itself in a dialog whose content pane holds the chooser as its first
    // component.
    JFileChooser chooser = (JFileChooser)shownBy(dialog).getContentPane().getComponent(0);
    SwingUtilities.invokeAndWait(() ->
    {
      chooser.setSelectedFile(folder);
      chooser.approveSelection();
    });
    // Flushes the event queue so the chooser's result has reached the text field.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(folder.getAbsolutePath(), dialog.jTFRootFolder.getText());

    // A non-numeric radius must raise a message dialog, leave the settings dialog open and keep
    // the previous radius of 40.
    SwingUtilities.invokeAndWait(() -> dialog.jTFRootRadius.setText("sechzig"));
    SwingUtilities.invokeLater(() -> dialog.jBOK.doClick());
    JDialog message = shownBy(dialog);
    SwingUtilities.invokeAndWait(message::dispose);
    assertTrue(dialog.isShowing());
    assertEquals(40, dialog.nRootRadius, 0);

    SwingUtilities.invokeAndWait(() ->
    {
      dialog.jTFRootRadius.setText("60");
      // The ring width of 30.9 ends up as 30.
      dialog.jTFLayerRadius.setText("30.9");
      dialog.jBOK.doClick();
    });
    SwingUtilities.invokeAndWait(() -> { });
    assertFalse(dialog.isShowing());
    assertEquals(folder, privono.root.ElementFile);
    assertEquals(60, privono.root.nRadius, 0);
    assertEquals(30, Root.nRingWidth);
    assertTrue(layer.getChildrenReference().contains(privono.root));

    // Abbrechen keeps the presets, and the rings are rebuilt from them.
    Root before = privono.root;
    SwingUtilities.invokeLater(() -> press(new Point(5, 5), MouseEvent.BUTTON1, 1));
    PropertyDialog again = (PropertyDialog)shownBy(privono);
    assertEquals("30.0", again.jTFLayerRadius.getText());
    SwingUtilities.invokeAndWait(() -> again.jBAbbrechen.doClick());
    SwingUtilities.invokeAndWait(() -> { });
    // Cancel still builds a new Root, from the values kept from the last OK.
    assertNotSame(before, privono.root);
    assertEquals(folder, privono.root.ElementFile);
    assertEquals(60, privono.root.nRadius, 0);
    assertEquals(30, Root.nRingWidth);

    // A new folder leaves nothing enlarged from the old tree behind.
    click(child(privono.root, "img"), MouseEvent.BUTTON3, 1);
    SwingUtilities.invokeLater(() -> press(new Point(5, 5), MouseEvent.BUTTON1, 1));
    PropertyDialog third = (PropertyDialog)shownBy(privono);
    SwingUtilities.invokeAndWait(() ->
    {
      // Setting the field skips the file chooser.
      third.fSelectedFolder = docs;
      third.jBOK.doClick();
    });
    SwingUtilities.invokeAndWait(() -> { });
    Element s = child(privono.root, "sub");
    click(s, MouseEvent.BUTTON3, 1);
    assertTrue(s.bIsdistorted);
  }

  @Test
  public void ringsSumSizesAndShareAngles() throws Exception
  {
    forgeRings();
    Root root = privono.root;
    Element d = child(root, "docs"), img = child(root, "img"), s = child(d, "sub");
    // A folder's size is its own length() plus everything below it, e.g. sub = length(sub) + 3000,
    // while the root sums only its two children.
    assertEquals(sub.length() + 3000, s.nSize, 0);
    assertEquals(docs.length() + 1000 + s.nSize, d.nSize, 0);
    assertEquals(d.nSize + img.nSize, root.nSize, 0);
    // Each child spans its share of 360 degrees, here 360 * img / root.
    assertEquals(360 * img.nSize / root.nSize, img.nEndAngle - img.nStartAngle, 1e-9);
    assertEquals(80, d.nRadius, 0);
    // Before any folder is opened, only the top-level rings are on the layer.
    assertTrue(layer.getChildrenReference().contains(d));
    assertFalse(layer.getChildrenReference().contains(s));

    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Captures System.out; the finally block restores it so a failure does not leave the stream
    // redirected.
    System.setOut(new PrintStream(bytes, true));
    try
    {
      d.print("");
    }
    finally
    {
      System.setOut(out);
    }
    // Dropping \r lets the check pass with Windows line ends; each level is indented by three
    // spaces.
    String printed = bytes.toString().replace("\r", "");
    assertTrue(printed, printed.startsWith("docs\n"));
    assertTrue(printed, printed.contains("\n   sub\n      c.txt\n"));
    assertTrue(printed, printed.contains("\n   a.txt\n"));
  }

  @Test
  public void doubleClickOpensAndClosesFolder() throws Exception
  {
    forgeRings();
    Element d = child(privono.root, "docs");
    click(d, MouseEvent.BUTTON1, 2);
    assertTrue(layer.getChildrenReference().contains(child(d, "a.txt")));
    // Opening docs puts sub on the next ring, 80 + 40 = 120.
    assertEquals(120, child(d, "sub").nRadius, 0);
    click(d, MouseEvent.BUTTON1, 2);
    assertFalse(layer.getChildrenReference().contains(child(d, "a.txt")));
    assertTrue(layer.getChildrenReference().contains(d));
  }

  @Test
  public void rightClickEnlargesPerTopLevelFolder() throws Exception
  {
    forgeRings();
    Root root = privono.root;
    Element d = child(root, "docs"), img = child(root, "img"), s = child(d, "sub"), a = child(d, "a.txt");
    // Opens both levels so every element is on the layer.
    click(d, MouseEvent.BUTTON1, 2);
    click(s, MouseEvent.BUTTON1, 2);

    // Enlarging img halves its sibling docs, and img takes the rest, so the sum stays root.nSize.
    click(img, MouseEvent.BUTTON3, 1);
    assertEquals(d.nSize * 0.5, d.getSize(), 0);
    assertEquals(root.nSize - d.nSize * 0.5, img.getSize(), 0);
    // The layer turns so that the enlarged element's middle lies at angle 0.
    double turn = Math.toRadians((img.nStartAngle + img.nEndAngle) / 2);
    // atan2 of sin and cos brings the expected angle into (-pi, pi] so it can be compared with the
    // layer's rotation; the test polls for it.
    waitFor(() -> Math.abs(layer.getRotation() - Math.atan2(Math.sin(turn), Math.cos(turn))) < 1e-6);
    // A second right click on the same element restores all sizes and clears the enlarged set.
    click(img, MouseEvent.BUTTON3, 1);
    assertEquals(d.nSize, d.getSize(), 0);
    assertEquals(img.nSize, img.getSize(), 0);
    assertNull(privono.hDistortedElements);

    click(img, MouseEvent.BUTTON3, 1);
    // Enlarging a.txt under docs clears img; sub is halved and a.txt takes the rest of docs.
    click(a, MouseEvent.BUTTON3, 1);
    assertFalse(img.bIsdistorted);
    assertEquals(img.nSize, img.getSize(), 0);
    assertEquals(s.nSize * 0.5, s.getSize(), 0);
    assertEquals(d.nSize - s.nSize * 0.5, a.getSize(), 0);

    Element c = child(s, "c.txt");
    // Enlarging c.txt inside sub keeps a.txt enlarged, leaving two entries.
    click(c, MouseEvent.BUTTON3, 1);
    assertTrue(a.bIsdistorted);
    assertTrue(c.bIsdistorted);
    assertEquals(2, privono.hDistortedElements.size());
  }

  @Test
  public void tooltipShowsRelativePath() throws Exception
  {
    forgeRings();
    Element d = child(privono.root, "docs");
    click(d, MouseEvent.BUTTON1, 2);
    SwingUtilities.invokeAndWait(() ->
    {
      Point p = at(child(d, "a.txt"));
      // Hovering over a.txt fills camera child 1 with the path relative to the root.
      canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false));
    });
    assertEquals("docs" + File.separator + "a.txt", ((PText)canvas.getCamera().getChild(1)).getText());
  }

  @Test
  public void wheelKeysTurnZoomMoveAndFit() throws Exception
  {
    forgeRings();
    Point2D centre = new Point2D.Double(450, 400);
    // Right and Down each move the layer by 5 pixels.
    key(KeyEvent.VK_RIGHT);
    key(KeyEvent.VK_DOWN);
    assertEquals(new Point2D.Double(5, 5), layer.getOffset());
    SwingUtilities.invokeAndWait(() ->
    {
      // Clearing the offset leaves only the turn to check; one wheel notch turns the layer by 0.5
      // rad.
      layer.setOffset(0, 0);
      canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 450, 400, 0, false,
                                               MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
    });
    assertEquals(0.5, layer.getRotation(), 1e-9);
    key(KeyEvent.VK_H);
    assertEquals(1.0, layer.getRotation(), 1e-9);
    // G turns back by 0.5 and minus zooms to 0.8, both around the centre (450, 400), which stays
    // in place.
    key(KeyEvent.VK_G);
    key(KeyEvent.VK_MINUS);
    assertEquals(0.5, layer.getRotation(), 1e-9);
    assertEquals(0.8, layer.getScale(), 1e-9);
    assertEquals(0, centre.distance(layer.localToParent(new Point2D.Double(450, 400))), 1e-9);

    PBounds b = privono.root.getBounds();
    // A grows the root's bounds by 50 on each side, so x and y drop by 50 and width and height
    // grow by 100; the test polls until this holds.
    key(KeyEvent.VK_A);
    waitFor(() ->
    {
      PBounds n = privono.root.getBounds();
      return Math.abs(n.x - b.x + 50) + Math.abs(n.y - b.y + 50) + Math.abs(n.width - b.width - 100)
             + Math.abs(n.height - b.height - 100) < 1e-6;
    });
  }
}
