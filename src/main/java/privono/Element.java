/*
 * Builds a file-system tree: createChildElements lists a directory, wraps each entry as a child,
 * recurses into it and adds the child's size to its own, so each directory totals its subtree.
 */
package privono;

import java.io.File;

public class Element extends Root
{
  double nDistortedSize=0;

  public Element(File file)
  {
    ElementFile = file;
  }

  public Element(File file, Element parentElement)
  {
    ElementFile = file;
    parent = parentElement;
    nSize=ElementFile.length();
  }

  public Element(File file, Root parentElement)
  {
    ElementFile = file;
    parent = null;
    nSize=ElementFile.length();
  }

  public void createChildElements()
  {
    File[] children = ElementFile.listFiles();
    if (children == null)
    {
      //Kein Verzeichnis oder nicht lesbar
      bIsLeav = true;
    }
    else
    {
      bIsLeav = false;
      for (int i = 0; i < children.length; i++)
      {
        Element child = new Element(children[i], this);
        childs.add(child);
        // Recursing before the size is added means the child's total already includes its own
        // subtree.
        child.createChildElements();
        nSize+=child.getSize();
      }
    }
  }

  public double getSize()
  {
    return nDistortedSize==0?nSize:nDistortedSize;
  }
}
