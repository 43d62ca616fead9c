// Stand-in for JBuilder's XYConstraints (com.borland.jbcl.layout), which no registry serves:
// only what PropertyDialog calls. A width or height of -1 means the preferred size.
package com.borland.jbcl.layout;

public class XYConstraints
{
  int x;
  int y;
  int width;
  int height;

  public XYConstraints(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
