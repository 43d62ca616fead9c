/*
 * Builds and draws a ring chart of a directory tree with Piccolo. The folder constructor walks the
 * file system through createChildElements, making an Element per entry and adding up sizes.
 * ForgeTheRing then lays the root over the full 360 degrees. ForgeTheLayer splits each ring's
 * angle among its children in proportion to size, one nRingWidth further out per level, and
 * makePath turns each sector into a band shape added to the layer. The static center must be set
 * before any layout or gradient is built.
 */
package privono;

import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.activities.PActivity;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.io.File;
import java.util.ArrayList;

public class Root extends PPath
{
	public File ElementFile = null;
	/**
	 * Holds the first Root ever constructed; later constructions leave it unchanged.
	 */
	public static Root root = null;

	Element parent ;

	/**
	 * Once set, the parent's ForgeTheLayer stops reassigning colors, so later relayouts keep the
	 * first colors.
	 */
	public boolean bInitialised = false;
	boolean bIsdistorted = false;
	boolean bContainsDistortedChild = false;
	boolean bIsLeav = false;
	boolean bOpen = false;
	
	// Sizes
	double nSize = 0;

	
	ArrayList childs = new ArrayList();
	
	/**
	 * The folder constructor reads center.x, so a null center fails there with a
	 * NullPointerException.
	 */
	public  static Point center;

	// Postitition
	public static int nRingWidth = 40;
	/**
	 * Inner radius of this band; the band reaches out to nRadius + nRingWidth.
	 */
	public double nRadius = 40;
	public double nStartAngle;
	public double nEndAngle;

	GradientPaint gradient;

	//Colors
	public double HSB_H_Start = 00;
	public double HSB_H_End = 00;
	public Color elementColorStart = null;
	public Color elementColorEnd = null;

	// Standard Farben

	public static double HSB_H = 00.0;
	public static double HSB_S = 1;
	public static double HSB_B = 1;

	public static long nAnimationStartTime;
	
	/**
	 * Target whose mid-angle the layer rotates to when ForgeTheRing animates; it is copied into
	 * AktElemnt afterwards.
	 */
	Element newAktElement = null;
	Element AktElemnt = null;

	public Root()
	{
		if ( root == null )
		{
			root = this;
		}
	}

	public Root(String sFolder)
	{
		this();
		ElementFile = new File( sFolder );
		createChildElements();
		
		gradient = new GradientPaint(
				(float)(center.x - nRadius - nRingWidth),
				(float)(center.y - nRadius - nRingWidth),
				Color.white,
				(float)(center.x + nRadius + nRingWidth),
				(float)(center.y + nRadius + nRingWidth),
				Color.GREEN,
				true );
	}

	public void createChildElements()
	{
		File[] children = ElementFile.listFiles();
		// listFiles gives null for a non-directory, which marks a leaf; an empty directory gives
		// an empty array, so it is not a leaf and nSize stays 0.
		if ( children == null )
		{
			bIsLeav = true;
		}
		else
		{
			bIsLeav = false;
			for (int i=0; i<children.length; i++)
			{
				Element child = new Element ( children[i], this );
				childs.add( child );
				child.createChildElements();
				// Added only after the child's own createChildElements has run.
				nSize += child.getSize();
			}
		}
	}

	public void print(String spaces)
	{
		System.out.println(spaces + ElementFile.getName());
		for ( int i = 0; i < childs.size(); i++ )
		{
			((Element)childs.get(i)).print(spaces + "   " );
		}
	}

	public ArrayList getChilds()
	{
		return childs;
	}
	
	public void ForgeTheRing(PLayer layer, boolean doAnimation)
	{
		bOpen = true;
		setParameters( nRadius, 0, 360 );
		// Children start one ring width outside the root's band.
		ForgeTheLayer( nRadius + nRingWidth, 0, 360, layer, doAnimation);
		makePath(layer);
		if ( ! bInitialised )
		{
			bInitialised = true;
		}
		if( doAnimation )
		{
			if ( newAktElement != null )
			{
				AffineTransform tx = new AffineTransform();
				// Mid-angle of the target sector, e.g. start 30 and end 90 give 60 degrees, about
				// 1.047 radians after the next step.
				double nAngleMove =  (newAktElement.nEndAngle - newAktElement.nStartAngle) / 2 + newAktElement.nStartAngle;
				// Bogenmaß:
				double nAngleInRad = nAngleMove * 0.0174532925199432957;
				tx.rotate( nAngleInRad ,center.x,center.y);
				PActivity activity = layer.animateToTransform (tx,2000);  
				activity.setStartTime(nAnimationStartTime);  
			}
			AktElemnt = newAktElement;
		}
	}

	public void ForgeTheLayer(double nRadius, double nStartAngle, double nEndAngle, PLayer layer, boolean doAnimation)
	{
		double nAngleRange = (nEndAngle - nStartAngle);
		double nAktAngle = nStartAngle;
		if ( bOpen )
		{
			for ( int i = 0; i < childs.size(); i++ )
			{
				Element aktElement = (Element)childs.get(i);
				// Share of the angle range by size, e.g. a child of size 25 under nSize 100 over
				// 360 degrees gets 90 degrees.
				double nElementWidth = aktElement.getSize() / nSize * nAngleRange;
				aktElement.setParameters( nRadius, nAktAngle, nAktAngle + nElementWidth );
				if ( ! aktElement.bInitialised  )
				{
					aktElement.setColors(nAktAngle, nAktAngle + nElementWidth);
					aktElement.bInitialised = true;
				}
				aktElement.makePath(layer);
				if ( ! aktElement.bIsLeav )
				{
					// The child's own angle span is passed down, so grandchildren stay inside
					// their parent's wedge.
					aktElement.ForgeTheLayer(nRadius + nRingWidth, nAktAngle, nAktAngle + nElementWidth, layer, doAnimation);
				}
				nAktAngle += nElementWidth;
			}
		}
	}

	public void setDistortedSizes()
	{
		// Non-distorted children take half their size and the distorted one takes what is left;
		// e.g. nSize 100 with children 50 (distorted), 30, 20 gives 15, 10 and 75.
		double nRestSize = nSize;
		Element distortedElement = null;
		// With two or more children, one must have bIsdistorted set; if several do, the last one
		// gets the remainder.
		if ( childs.size() > 1 )
		{
			for ( int i = 0; i < childs.size(); i++ )
			{
				Element aktElement = (Element)childs.get(i);
				if ( aktElement.bIsdistorted )
				{
					distortedElement = aktElement;
				}
				else
				{
					aktElement.nDistortedSize = aktElement.nSize * 0.5;
					nRestSize -= aktElement.nDistortedSize;
				}
			}
			distortedElement.nDistortedSize = nRestSize;
		}
	}
	
	public void setNonDistortedSizes()
	{
		for ( int i = 0; i < childs.size(); i++ )
		{
			Element aktElement = (Element)childs.get(i);
			aktElement.nDistortedSize = 0;
		}
	}

	public void changeBOpen()
	{
		bOpen = ! bOpen;
	}
	
	protected void paint(PPaintContext paintContext) 
	{
	    // Fills with the gradient, because getPaint is overridden to return only the start color.
	    Paint p = getMyPaint();
	    Graphics2D g2 = paintContext.getGraphics();
		double alphafaktor = 0;
		// Divides by 10 until the factor is at most 1, e.g. radius 40 and width 40 give 0.1 and
		// alpha 0.9, and radius 800 gives 2, then 0.2 and alpha 0.8.
		for ( alphafaktor = nRadius / nRingWidth/10 ;  alphafaktor > 1; alphafaktor = alphafaktor / 10 )
		{
		}
		
		float alpha = (float)( 1 - alphafaktor);
		g2.setComposite(AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha));
	    if (p != null) {
	        g2.setPaint(p);
	        g2.fill(getPathReference());
	    }

	    if (getStroke() != null && getStrokePaint() != null) {
	        g2.setPaint(getStrokePaint());
	        g2.setStroke(getStroke());
	        g2.draw(getPathReference());
	    }
	}

	public void makePath(PLayer layer)
	{
		// Clears earlier geometry so that calling this on each relayout does not pile up shapes.
		this.removeAllChildren();
		reset();
		Arc2D arcBig = new Arc2D.Double(
				center.x - nRadius - nRingWidth, 
				center.y - nRadius - nRingWidth, 
				2*nRadius + 2*nRingWidth, 
				2*nRadius + 2*nRingWidth, 
				nStartAngle, 
				nEndAngle - nStartAngle,
			   	Arc2D.PIE);
		// The inner pie reaches 10 degrees past both edges, so subtracting it removes the whole
		// inner wedge and leaves only the band between nRadius and nRadius + nRingWidth.
		double nDiff = 10;
		Arc2D arcSmall = new Arc2D.Double(
				center.x - nRadius, 
				center.y - nRadius, 
				2*nRadius, 
				2*nRadius, 
				nStartAngle - nDiff, 
				nEndAngle - nStartAngle + 2 * nDiff,
				Arc2D.PIE);
		
		Area areaBig = new Area(arcBig);
		Area areaSmall = new Area(arcSmall);
		areaBig.subtract(areaSmall);
		append( areaBig, false );
		setPaint(gradient );
		layer.addChild( this );
	}

	public Paint getPaint()
	{
		return elementColorStart;
	}
	public Paint getMyPaint()
	{
		return gradient;
	}

	public void setColors(double _HSB_H_Start, double _HSB_H_End)
	{
		// Angles divided by 100 become hues, e.g. 0 to 90 degrees give hues 0 to 0.9 with the
		// start color at the middle hue 0.45; getHSBColor uses only the fractional part, so 360
		// gives 3.6 and wraps around.
		if (parent == null )
		{
			HSB_H_Start = _HSB_H_Start / 100;
			HSB_H_End = _HSB_H_End / 100;
			elementColorStart = java.awt.Color.getHSBColor( (float)(HSB_H_Start + (HSB_H_End-HSB_H_Start) / 2), (float)HSB_S, (float)HSB_B );
			elementColorEnd = java.awt.Color.getHSBColor( (float)HSB_H_End, (float)HSB_S, (float)HSB_B );

			gradient = new GradientPaint(
					(float)(center.x - nRadius - nRingWidth),
					(float)(center.y - nRadius - nRingWidth),
					elementColorStart,
					(float)(center.x + nRadius + nRingWidth),
					(float)(center.y + nRadius + nRingWidth),
					elementColorEnd,
					true );
		}
		else
		{
			// Below the top level, an element copies its parent's hue range instead of using its
			// own angles.
			HSB_H_Start = parent.HSB_H_Start;
			HSB_H_End = parent.HSB_H_End;

			//Colors
			elementColorStart = java.awt.Color.getHSBColor( (float)(parent.HSB_H_Start), (float)HSB_S, (float)HSB_B );
			elementColorEnd = java.awt.Color.getHSBColor( (float)(parent.HSB_H_End), (float)HSB_S, (float)HSB_B );
			gradient = new GradientPaint(
					(float)(center.x - nRadius - nRingWidth),
					(float)(center.y - nRadius - nRingWidth),
					elementColorStart,
					(float)(center.x + nRadius + nRingWidth),
					(float)(center.y + nRadius + nRingWidth),
					elementColorEnd,
					true );
		}
	}

	/**
	 * Only stores the geometry; makePath must run afterwards for the change to show.
	 */
	public void setParameters( double _nRadius, double _nStartAngle, double _nEndAngle)
	{
		nRadius = _nRadius;
		nStartAngle = _nStartAngle;
		nEndAngle = _nEndAngle;
	}
}
