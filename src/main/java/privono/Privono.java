/*
 * Opens a Piccolo window that draws a chosen folder through Root.ForgeTheRing on the canvas layer
 * and lets the user steer the view. A settings text fixed to the camera opens a modal
 * PropertyDialog; when a folder comes back, the old drawing, the static Root.root and the
 * distortion map are dropped and a new Root is built and drawn. Keys and the wheel zoom, pan and
 * rotate the layer, double left click toggles an element open, and right click enlarges or
 * restores one, tracked in hDistortedElements by absolute path together with the parents'
 * bContainsDistortedChild flags.
 */
package privono;

import edu.umd.cs.piccolo.PCamera;
import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PBounds;
import edu.umd.cs.piccolox.PFrame;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class Privono extends PFrame
{
  /**
   * Set by the no-argument constructor only after the superclass constructor has run; the event
   * handlers use it as the dialog owner and to redraw.
   */
  public static Privono instance=null;
  /**
   * Maps absolute path to enlarged Element; set back to null when the last entry is removed, and
   * the right-click handler tests for null first.
   */
  HashMap hDistortedElements = null;
  Root root=null;

  public Privono()
  {
    this(new PCanvas());
    instance = this;
  }

  public Privono(final PCanvas aCanvas)
  {
    super("Privono", false, aCanvas);
  }

  public void beforeInitialize() { }
  public Rectangle getDefaultFrameBounds() {return new Rectangle(50, 50, 900, 800);  }

  public void addButtonsAndListeners()
  {

    final PText einstellungen = new PText("Einstellungen...");
    einstellungen.addInputEventListener(new PBasicInputEventHandler()
    {
      public void mouseClicked(PInputEvent aEvent)
      {
        PropertyDialog dialog = new PropertyDialog(Privono.instance, "Einstellungen",true);
        // Prefills the dialog from the current root, or with the working directory and radii of 40
        // when nothing has been drawn yet.
        if (root!=null)
        {
          dialog.fSelectedFolder=root.ElementFile;
          dialog.nLayerRadius= root.nRingWidth;
          dialog.nRootRadius = root.nRadius;
          dialog.showValues();
        }
        else
        {
          dialog.fSelectedFolder = new File(System.getProperty("user.dir"));
          dialog.nLayerRadius=40;
          dialog.nRootRadius=40;
          dialog.showValues();
        }
        // Centers the dialog on the frame: a frame at x 50 and 900 wide with a 400-wide dialog
        // gives 50 + 450 - 200 = 300.
        dialog.setLocation(getLocation().x+getWidth()/2-dialog.getWidth()/2,
                           getLocation().y+getHeight()/2-dialog.getHeight()/2);
        // The dialog is modal, so this call returns only after OK, cancel or closing hides it.
        dialog.show();
        // Cancel leaves the prefilled folder in place, so the drawing is rebuilt then too; only
        // declining the folder chooser makes this null.
        if (dialog.fSelectedFolder!=null)
        {
          getCanvas().getLayer().removeAllChildren();
          Root.root=null;
          hDistortedElements=null;
          root = new Root(dialog.fSelectedFolder.getAbsolutePath());
          // The layer radius is truncated to an int here, so 40.7 becomes 40.
          root.nRingWidth=(int)dialog.nLayerRadius;
          root.nRadius=dialog.nRootRadius;
          root.ForgeTheRing(getCanvas().getLayer(),false);
        }
      }
    });
    // Added to the camera rather than the layer, so it stays in place while the layer is zoomed,
    // panned or rotated.
    getCanvas().getCamera().addChild(einstellungen);

    // Tooltip-Knoten, der den Pfad des Elements unter der Maus anzeigt
    PCamera camera = getCanvas().getCamera();
    // Not pickable, so the node picked under the pointer is the element beneath and not the
    // tooltip itself.
    final PText tooltipNode = new PText();
    tooltipNode.setPickable(false);
    camera.addChild(tooltipNode);

    getCanvas().addKeyListener(new KeyListener()
    {
      public void keyTyped(KeyEvent e)
      {
      }
      public void keyPressed(KeyEvent e)
      {
        //+
        if (e.getKeyCode()==KeyEvent.VK_PLUS)
        {
          // 1.25 and 0.8 are reciprocals, so one plus and one minus press restore the previous
          // scale.
          getCanvas().getLayer().scaleAboutPoint(1.25,root.center);
        }
        //-
        if (e.getKeyCode()==KeyEvent.VK_MINUS)
        {
          getCanvas().getLayer().scaleAboutPoint(0.8,root.center);
        }
        //up
        if (e.getKeyCode()==KeyEvent.VK_UP)
        {
          getCanvas().getLayer().translate(0,-5);
        }
        //down
        if (e.getKeyCode()==KeyEvent.VK_DOWN)
        {
          getCanvas().getLayer().translate(0,5);
        }
        //left
        if (e.getKeyCode()==KeyEvent.VK_LEFT)
        {
          getCanvas().getLayer().translate(-5,0);
        }
        //right
        if (e.getKeyCode()==KeyEvent.VK_RIGHT)
        {
          getCanvas().getLayer().translate(5,0);
        }
        //H
        if (e.getKeyCode()==KeyEvent.VK_H)
        {
          // H and G rotate by half a radian in opposite directions about root.center.
          getCanvas().getLayer().rotateAboutPoint(0.5,root.center);
        }
        //G
        if (e.getKeyCode()==KeyEvent.VK_G)
        {
          getCanvas().getLayer().rotateAboutPoint(-0.5,root.center);
        }
        //A
        if (e.getKeyCode()==KeyEvent.VK_A&&root!=null)
        {
          // Animates the root over 1000 ms to its bounds grown by 50 on each side, e.g.
          // 0,0,200,200 becomes -50,-50,300,300.
          PBounds b = root.getBounds();
          root.animateToBounds(b.getMinX()-50,b.getMinY()-50,b.getWidth()+100,b.getHeight()+100,1000);
        }
      }

      public void keyReleased(KeyEvent e)
      {
      }

    });

    camera.addInputEventListener(new PBasicInputEventHandler()
    {
      public void mouseMoved(PInputEvent event)
      {
        updateToolTip(event);
      }

      public void mouseDragged(PInputEvent event)
      {
        updateToolTip(event);
      }

      public void mouseWheelRotated(PInputEvent pInputEvent)
      {
        int notches = pInputEvent.getWheelRotation();
        // Each wheel notch turns the layer half a radian; the sign of the rotation count picks the
        // direction.
        getCanvas().getLayer().rotateAboutPoint(notches*0.5,root.center);
      }

      public void mouseClicked(PInputEvent aEvent)
      {
        // Double left click toggles the picked element and redraws from scratch without animation.
        if (aEvent.getClickCount()==2&&aEvent.getButton()==MouseEvent.BUTTON1)
        {
          PNode cklickedElement=aEvent.getInputManager().getMouseOver().getPickedNode();
          if (cklickedElement instanceof Element)
          {
            ((Element)cklickedElement).changeBOpen();
            instance.myrepaint(false);
          }
        }

        // Right click toggles enlargement, allowing at most one enlarged child per parent and
        // keeping enlarged elements within the branch of one top-level entry below the root.
        if (aEvent.getButton()==MouseEvent.BUTTON3)
        {
          PNode cklickedElement=aEvent.getInputManager().getMouseOver().getPickedNode();
          if (cklickedElement instanceof Element)
          {
            Element distortedElement=null;
            if (hDistortedElements!=null)
            {
              // Clicking an element that is already enlarged restores its parent's sizes (the
              // root's when parent is null, as for entries directly in the root) and removes it
              // from the map.
              if (hDistortedElements.containsKey(((Element)cklickedElement).ElementFile.getAbsolutePath()))
              {
                distortedElement=(Element)(hDistortedElements.get(((Element)cklickedElement).ElementFile.getAbsolutePath()));
                //Es wird auf ein Element bereits vorhandendes geklickt
                if (distortedElement.parent!=null)
                {
                  distortedElement.parent.setNonDistortedSizes();
                  distortedElement.parent.bContainsDistortedChild=false;
                }
                else
                {
                  root.setNonDistortedSizes();
                  root.bContainsDistortedChild=false;
                }
                distortedElement.bIsdistorted=false;
                hDistortedElements.remove(distortedElement.ElementFile.getAbsolutePath());
                //Es ist aktuell kein weiteres Element verzerrt
                if (hDistortedElements.size()==0)
                  hDistortedElements=null;
                // Left null so the block below enlarges nothing for this click.
                distortedElement=null;
              }
              else
              {
                //Ein neues Element wurde angeklickt
                distortedElement=(Element)cklickedElement;
                Element oneOfTheDistortedElements=(Element)hDistortedElements.
                                                   values().iterator().next();
                String sRootPath=root.ElementFile.getAbsolutePath();
                String sSelectedPath=oneOfTheDistortedElements.ElementFile.getAbsolutePath();
                String sNewPath=distortedElement.ElementFile.getAbsolutePath();
                //Nur beim ersten Trennzeichen testen
                sSelectedPath = sSelectedPath.substring(sRootPath.length(),sSelectedPath.length());
                sNewPath=sNewPath.substring(sRootPath.length(),sNewPath.length());
                if (sSelectedPath.indexOf(File.separator,2)!=-1)
                  sSelectedPath = sSelectedPath.substring(0,sSelectedPath.indexOf(File.separator,2));
                //Es wird ein Element aus einem anderen Verzeichnis gewählt
                if (!sNewPath.startsWith(sSelectedPath))
                {
                  //Alle markierten Elemente auf nicht verzerrt setzen
                  Iterator elemnts = hDistortedElements.values().iterator();
                  // A click in another branch restores every enlarged element and its parent, then
                  // starts a new map holding only the clicked element.
                  while (elemnts.hasNext())
                  {
                    Element aktElement = (Element)elemnts.next();
                    if (aktElement.parent!=null)
                    {
                      aktElement.parent.setNonDistortedSizes();
                      aktElement.parent.bContainsDistortedChild=false;
                    }
                    else
                    {
                      root.setNonDistortedSizes();
                      root.bContainsDistortedChild=false;
                    }
                    aktElement.bIsdistorted=false;
                  }
                  hDistortedElements = new HashMap();
                  //Es wird jetzt nur noch ein Element verzerrt!
                  distortedElement=(Element)cklickedElement;
                  hDistortedElements.put(distortedElement.ElementFile.getAbsolutePath(),distortedElement);
                }
              }
            }
            else
            {
              //Es waren noch kein anderes verziertes Element vorhanden
              hDistortedElements=new HashMap();
              // With no map yet, a fresh one is created and the clicked element becomes the
              // candidate.
              distortedElement=(Element)cklickedElement;
            }
            if (distortedElement!=null)
            {
              if (distortedElement.parent!= null)
              {
                // If the parent already has an enlarged child, the click changes nothing apart
                // from the animation restart below.
                if (!distortedElement.parent.bContainsDistortedChild)
                {
                  distortedElement.bIsdistorted=true;
                  distortedElement.parent.bContainsDistortedChild=true;
                  distortedElement.parent.setDistortedSizes();
                  hDistortedElements.put(distortedElement.ElementFile.getAbsolutePath(),distortedElement);
                  root.newAktElement=distortedElement;
                }
              }
              else
              {
                //Element liegt direkt im Root Verzeichnis
                if (!root.bContainsDistortedChild)
                {
                  distortedElement.bIsdistorted=true;
                  root.bContainsDistortedChild=true;
                  root.setDistortedSizes();
                  hDistortedElements.put(distortedElement.ElementFile.getAbsolutePath(),distortedElement);
                  root.newAktElement=distortedElement;
                }
              }
            }
            // Runs on every right click on an element; the start time is set 400 ms ahead before
            // the animated redraw.
            root.nAnimationStartTime = new Date().getTime()+400;
            instance.myrepaint(true);
          }
        }
      }
      public void updateToolTip(PInputEvent event)
      {
        PNode n=event.getInputManager().getMouseOver().getPickedNode();
        // Over anything but an element the tooltip keeps its last text and position.
        if ( n instanceof Element)
        {
          String tooltipString=((Element)n).ElementFile.getAbsolutePath();
          Point2D p = event.getCanvasPosition();
          // Drops the root path and the separator after it: root /data and element /data/a/b give
          // a/b.
          tooltipString = tooltipString.substring(root.ElementFile.getAbsolutePath().length()+1,tooltipString.length());
          // Converts the canvas point into camera coordinates, where the tooltip node lives, then
          // places the text 8 units right of and above the pointer.
          event.getPath().canvasToLocal(p, camera);
          tooltipNode.setText(tooltipString);
          tooltipNode.setOffset(p.getX() + 8, p.getY() - 8);
        }
      }
    });
  }

  public void initialize()
  {
    addButtonsAndListeners();
    int hoehe = getHeight();
    int breite = getWidth();
    // Stores the frame's midpoint, e.g. (450, 400) for a 900 by 800 frame.
    Element.center = new Point(breite/2,hoehe/2);
  }

  public void myrepaint(boolean animate)
  {
    // The non-animated path clears the layer so ForgeTheRing rebuilds every node; the animated
    // path keeps the existing nodes on the layer.
    if (!animate)
    {
      getCanvas().getLayer().removeAllChildren();
      getCanvas().getLayer().repaint();
    }
    root.ForgeTheRing(getCanvas().getLayer(),animate);
  }
  public static void main(String[] args)
  {
    new Privono();
  }
}
